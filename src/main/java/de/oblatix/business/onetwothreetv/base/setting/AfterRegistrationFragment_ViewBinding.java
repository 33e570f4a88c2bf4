/*
 * ButterKnife binding that copies the two required views from the inflated layout into the
 * fragment fields and clears them again afterwards. The constructor fails if either view is
 * missing or has the wrong type.
 */
package de.oblatix.business.onetwothreetv.base.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import res.ViewIds;

import butterknife.Unbinder;

public class AfterRegistrationFragment_ViewBinding implements Unbinder {
  private AfterRegistrationFragment target;

  public AfterRegistrationFragment_ViewBinding(AfterRegistrationFragment target, View source) {
    this.target = target;

    target.linksListView = Utils.findRequiredViewAsType(source, ViewIds.linksListView, "field 'linksListView'", ListView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, ViewIds.descriptionTextView, "field 'descriptionTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AfterRegistrationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes the binding single-use. A second unbind call sees null and throws
    // IllegalStateException.
    this.target = null;

    target.linksListView = null;
    target.descriptionTextView = null;
  }
}
