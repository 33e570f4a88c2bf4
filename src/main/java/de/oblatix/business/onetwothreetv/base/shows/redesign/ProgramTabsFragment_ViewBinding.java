/*
 * Fills ProgramTabsFragment's tabLayout and viewPager from the inflated view and clears them again
 * on unbind, acting as the Unbinder that ButterKnife.bind returns for that fragment.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign;

import butterknife.internal.Utils;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import res.ViewIds;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding for the tab layout and view pager of ProgramTabsFragment.
 */
public final class ProgramTabsFragment_ViewBinding implements Unbinder {

    private ProgramTabsFragment target;

    public ProgramTabsFragment_ViewBinding(ProgramTabsFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without these views fails at bind time.
        target.tabLayout = Utils.findRequiredViewAsType(source, ViewIds.tab_layout, "field 'tabLayout'",
                TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, ViewIds.view_pager, "field 'viewPager'",
                ViewPager2.class);
    }

    @Override
    public void unbind() {
        ProgramTabsFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call and the check trips
        // on the second.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
