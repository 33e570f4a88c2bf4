/*
 * Connects RegistrationFragmentRedesign to its layout. The constructor looks up the steps
 * indicator and scroll view by id, checks their types and stores them in the fragment. unbind
 * clears both, so the fragment's getters throw until the next binding.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ScrollView;

import res.ViewIds;

import butterknife.Unbinder;

public final class RegistrationFragmentRedesign_ViewBinding implements Unbinder {
  private RegistrationFragmentRedesign target;

  public RegistrationFragmentRedesign_ViewBinding(RegistrationFragmentRedesign target, View source) {
    this.target = target;

    target.registrationStepsView = Utils.findRequiredViewAsType(source, ViewIds.registration_steps_view, "field 'registrationStepsView'", RegistrationStepsView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, ViewIds.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    RegistrationFragmentRedesign target = this.target;
    // A second unbind fails here rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registrationStepsView = null;
    target.scrollView = null;
  }
}
