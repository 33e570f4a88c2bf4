/*
 * Connects RegistrationAndLoginFragment to its layout. The constructor looks up the pager and tab
 * strip by id, checks their types and stores them in the fragment's fields. unbind clears them
 * again, so the fragment's getters throw afterwards.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import butterknife.internal.Utils;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

public final class RegistrationAndLoginFragment_ViewBinding implements Unbinder {
  private RegistrationAndLoginFragment target;

  public RegistrationAndLoginFragment_ViewBinding(RegistrationAndLoginFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, ViewIds.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    RegistrationAndLoginFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
