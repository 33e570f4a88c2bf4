/*
 * Fills a RegistrationStepsView's four step icons and three dividers from the given source view,
 * and clears them again in unbind. The view binds itself with source equal to target, so the ids
 * are searched among its own inflated children. unbind may run only once per instance.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import res.ViewIds;

import butterknife.Unbinder;

public final class RegistrationStepsView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as released.
   */
  private RegistrationStepsView target;

  public RegistrationStepsView_ViewBinding(RegistrationStepsView target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the quoted field if an id is missing or the view is not
    // the expected type.
    target.step1ImageView = Utils.findRequiredViewAsType(source, ViewIds.step1ImageView, "field 'step1ImageView'", AppCompatImageView.class);
    target.step2ImageView = Utils.findRequiredViewAsType(source, ViewIds.step2ImageView, "field 'step2ImageView'", AppCompatImageView.class);
    target.step3ImageView = Utils.findRequiredViewAsType(source, ViewIds.step3ImageView, "field 'step3ImageView'", AppCompatImageView.class);
    target.step4ImageView = Utils.findRequiredViewAsType(source, ViewIds.step4ImageView, "field 'step4ImageView'", AppCompatImageView.class);
    target.divider1 = Utils.findRequiredView(source, ViewIds.divider1, "field 'divider1'");
    target.divider2 = Utils.findRequiredView(source, ViewIds.divider2, "field 'divider2'");
    target.divider3 = Utils.findRequiredView(source, ViewIds.divider3, "field 'divider3'");
  }

  @Override
  public void unbind() {
    RegistrationStepsView target = this.target;
    // Calling unbind twice fails here rather than silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.step1ImageView = null;
    target.step2ImageView = null;
    target.step3ImageView = null;
    target.step4ImageView = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider3 = null;
  }
}
