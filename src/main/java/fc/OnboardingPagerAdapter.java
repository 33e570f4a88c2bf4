/*
 * Supplies ViewPager2 with one image fragment per onboarding position, taking the page count from
 * OnboardingPages.
 */
package fc;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.oblatix.business.onetwothreetv.base.onboarding.OnboardingImageFragment;

/**
 * One image page per onboarding page.
 */
public final class OnboardingPagerAdapter extends FragmentStateAdapter {

    public OnboardingPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // ViewPager2 passes positions from 0 to getItemCount() - 1 and may ask again for a
        // position whose fragment it dropped, so each call builds a new fragment.
        return OnboardingImageFragment.Companion.newInstance(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the length of the title list, so a page added there shows up here.
        return OnboardingPages.Companion.pageCount();
    }
}
