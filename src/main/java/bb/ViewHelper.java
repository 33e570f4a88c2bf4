/*
 * Offers static helpers that act on any view passed in and skip null views.
 */
package bb;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Helpers for form views: marking a field as invalid, hiding the keyboard and dropping the focus.
 */
public class ViewHelper {

    public static void showError(View view, CharSequence message) {
        // Only TextViews and their subclasses such as EditText get the error; for any other view
        // nothing happens, not even a focus change.
        if (view instanceof TextView) {
            ((TextView) view).setError(message);
            // The focus moves to the field, so its error popup becomes visible.
            view.requestFocus();
        }
    }

    public static void setError(View view, CharSequence message) {
        showError(view, message);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void clearFocus(View view) {
        if (view == null) {
            return;
        }
        // findFocus searches the view and its descendants, so clearing a container clears a
        // focused child.
        View focused = view.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
