/*
 * Fragment base with a check for whether the fragment can still use its activity, and a navigation
 * flag that is off by default.
 */
package za;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * True when the fragment is not added to a running activity (not yet, no longer, or being
     * removed), e.g. when a server reply arrives after the user left the screen.
     */
    public boolean isInactive() {
        // The null check comes before isFinishing, so getActivity is never dereferenced when it
        // returns null.
        return !isAdded() || isRemoving() || getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Whether the screen asks for the app's navigation to show while it is up; screens that want
     * it override this.
     */
    protected boolean shouldShowNavigation() {
        return false;
    }
}
