/*
 * Hides the soft keyboard for the given view's window, then plays a key-press haptic on that same
 * view. Callers can use the shared instance directly or the static Companion.perform, which
 * forwards to it.
 */
package hd;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Feedback when the user sends a form: the keyboard is hidden and the device gives a short
 * vibration.
 */
public class ClickFeedback {

    /**
     * Shared instance that Companion.perform forwards to; the class holds no state, so one
     * instance serves every caller.
     */
    public static final ClickFeedback helper = new ClickFeedback();

    public static final class Companion {

        public static void perform(Context context, View view) {
            helper.performFeedback(context, view);
        }
    }

    public void performFeedback(Context context, View view) {
        hideKeyboard(context, view);
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    public static void hideKeyboard(Context context, View view) {
        // The keyboard is hidden for whichever window the view belongs to, found through the
        // view's window token; flag 0 sets no hide conditions.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
