/*
 * Hosts a two-page ViewPager2 whose tabs switch between the normal program list and the plus
 * program list. onCreateView inflates the layout, and ButterKnife fills tabLayout and viewPager.
 * setupTabs then installs a TabPagerAdapter and links the TabLayout to the pager through a
 * TabLayoutMediator. The page index decides both the page content and the tab label: index 0 is
 * the normal program and index 1 is the plus program. onDestroyView releases the view bindings,
 * and after that the getters throw until the view is created again.
 */
package de.oblatix.business.onetwothreetv.base.shows.redesign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the program in two tabs, the normal and the plus program.
 */
public final class ProgramTabsFragment extends TVFragment {

    private Unbinder unbinder;
    /**
     * Set in setupTabs, so the link between tabs and pages stays referenced for the life of the
     * view.
     */
    private TabLayoutMediator mediator;

    @BindView(ViewIds.tab_layout)
    public TabLayout tabLayout;

    @BindView(ViewIds.view_pager)
    public ViewPager2 viewPager;

    public static final Companion Companion = new Companion(null);

    /**
     * Label callback for the mediator. Position 0 gets the program title and any other position
     * gets the plus program title, matching createFragment, where index 1 is the plus page.
     */
    private static void configureTab(ProgramTabsFragment this$0, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");

        if (position == 0) {
            tab.setText(this$0.getString(StringIds.tab_program));
        } else {
            tab.setText(this$0.getString(StringIds.tab_plus_program));
        }
    }

    public static final class TabPagerAdapter extends FragmentStateAdapter {

        private final Fragment fragment;

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            this.fragment = fragment;
        }

        @Override
        public int getItemCount() {
            // Fixed at two pages. configureTab and createFragment only tell index 0 from index 1,
            // so adding a page needs changes in both.
            return 2;
        }

        @Override
        public Fragment createFragment(int i) {
            // Index 1 maps to the plus program; index 0 and any other index fall back to the
            // normal program.
            ProgramFragment.Type type = i == 1
                    ? ProgramFragment.Type.PlusProgram
                    : ProgramFragment.Type.NormalProgram;
            return ProgramFragment.Companion.newInstance(type);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private void setupTabs() {
        FragmentStateAdapter adapter = createAdapter();
        // The adapter must be set before attach, because TabLayoutMediator refuses to attach to a
        // pager that has no adapter.
        getViewPager().setAdapter(adapter);
        mediator = new TabLayoutMediator(
                getTabLayout(),
                getViewPager(),
                (tab, position) -> configureTab(this, tab, position));
        // attach builds one tab per adapter item and from then on keeps tab selection and pager
        // position in sync.
        mediator.attach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View view = inflater.inflate(LayoutIds.fragment_program_tabs, container, false);

        // Binding has to come before setupTabs, because the getters that setupTabs uses throw
        // while tabLayout or viewPager is still null.
        unbinder = ButterKnife.bind(this, view);
        setupTabs();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view was never created. Unbinding sets tabLayout and viewPager back to
        // null.
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private FragmentStateAdapter createAdapter() {
        return new TabPagerAdapter(this);
    }

    public final TabLayout getTabLayout() {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            return tabLayout;
        }
        // The helper always throws, so the null return is never reached; callers get either a
        // non-null view or an exception.
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        return null;
    }

    public final ViewPager2 getViewPager() {
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            return viewPager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        return null;
    }
}
