/*
 * Feeds a ViewPager2 with two pages and passes the navigator to the login page only.
 */
package de.oblatix.business.onetwothreetv.base.setting.registration_and_login;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import navigation.RegistrationNavigator;

/**
 * Pages of the login and registration screen: login at position 0, registration at position 1.
 * The login page gets the navigator so its "no customer yet" link can switch to registration.
 */
public final class RegistrationPagerAdapter extends FragmentStateAdapter {

    private RegistrationNavigator navigator;

    public RegistrationPagerAdapter(Fragment fragment) {
        super(fragment);
    }

    /**
     * Must be called before the login page is created, or that page gets a null listener.
     */
    public void attach(RegistrationNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 1 yields the login page.
        if (position == 1) {
            return RegistrationFragmentRedesign.Companion.newInstance();
        }
        LoginFragmentRedesign fragment = LoginFragmentRedesign.factory.newInstance();
        fragment.setRegistrationListener(navigator);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // Fixed at two, so createFragment is only asked for positions 0 and 1.
        return 2;
    }
}
