/*
 * Hosts a two-page pager with a tab strip for login and registration. onCreateView inflates the
 * layout and binds the tab strip and pager. onViewCreated sets the pager adapter, links tabs to
 * pages through TabLayoutMediator and then selects the page stored in the arguments by
 * newInstance. jumpToRegistration lets other code switch straight to the registration page. The
 * bound views exist only between onCreateView and onDestroyView, and outside that window the
 * getters throw.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import navigation.RegistrationNavigator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationAndLoginFragment extends TVFragment implements RegistrationNavigator {
    /**
     * Filled when onCreateView binds and set back to null on unbind; read it through getTabLayout,
     * which throws while it is null.
     */
    @BindView(ViewIds.tab_layout) public TabLayout tabLayout;

    @BindView(ViewIds.view_pager) public ViewPager2 viewPager;

    private Unbinder unbinder;

    /**
     * Created anew in each onViewCreated, so a recreated view gets a fresh adapter.
     */
    private RegistrationPagerAdapter pagerAdapter;

    public static final Companion Companion = new Companion(null);

    // Tab 0 shows the login page, tab 1 the registration page
    private static final void configureTab(RegistrationAndLoginFragment registrationAndLoginFragment, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(registrationAndLoginFragment, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Any position other than 0 or 1 leaves the tab text as it is.
        if (position != 0) {
            if (position == 1) {
                tab.setText(registrationAndLoginFragment.getString(StringIds.tab_title_registration));
            }
        } else {
            tab.setText(registrationAndLoginFragment.getString(StringIds.tab_title_login));
        }
    }

    /**
     * Runs after the adapter is set, so the stored index refers to its pages. A missing key gives
     * 0, the login page, and with no arguments the pager keeps its current page. For example,
     * newInstance(1) opens on the registration page without a scroll animation.
     */
    private final void applyPreselection() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int i = arguments.getInt("preselection", 0);
            getViewPager().setCurrentItem(i, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View view = layoutInflater.inflate(LayoutIds.fragment_registration_and_login, viewGroup, false);
        // Binding must happen here, before onViewCreated, because every getter used there throws
        // until the views are set.
        Unbinder unbinder = ButterKnife.bind(this, view);
        Intrinsics.checkNotNullExpressionValue(unbinder, "bind(this, view)");
        this.unbinder = unbinder;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder unbinder = this.unbinder;
        if (unbinder == null) {
            // The unbinder is null only if onCreateView never ran; the call throws, so the
            // assignment below is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("unbinder");
            unbinder = null;
        }
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.pagerAdapter = new RegistrationPagerAdapter(this);
        this.pagerAdapter.attach(this);
        ViewPager2 pager = getViewPager();
        RegistrationPagerAdapter registrationPagerAdapter = this.pagerAdapter;
        if (registrationPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            registrationPagerAdapter = null;
        }
        pager.setAdapter(registrationPagerAdapter);
        // The mediator names each tab through configureTab and keeps the selected tab and the
        // pager page in step.
        new TabLayoutMediator(getTabLayout(), getViewPager(), (tab, i) -> configureTab(this, tab, i)).attach();
        applyPreselection();
    }

    @Override
    public void jumpToRegistration() {
        // Index 1 is the registration page; false switches without animation.
        getViewPager().setCurrentItem(1, false);
    }

    public final TabLayout getTabLayout() {
        TabLayout tabLayout = this.tabLayout;
        if (tabLayout != null) {
            return tabLayout;
        }
        // Reached before onCreateView or after onDestroyView, when unbind has cleared the field.
        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final ViewPager2 getViewPager() {
        ViewPager2 viewPager = this.viewPager;
        if (viewPager != null) {
            return viewPager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final RegistrationAndLoginFragment newInstance(int i) {
            RegistrationAndLoginFragment registrationAndLoginFragment = new RegistrationAndLoginFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("preselection", i);
            registrationAndLoginFragment.setArguments(bundle);
            return registrationAndLoginFragment;
        }
    }
}
