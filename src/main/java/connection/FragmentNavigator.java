/*
 * The caller builds the new fragment; the implementer decides how it replaces the current one.
 */
package connection;

import androidx.fragment.app.Fragment;

/**
 * Swaps the screen shown inside a container for another one; the API error screens use it to go
 * on to the report and thanks screens.
 */
public interface FragmentNavigator {

    void replaceFragment(Fragment newFragment);
}
