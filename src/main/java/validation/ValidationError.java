/*
 * Base for a field rule: subclasses decide validity in validate, and getMessage returns the
 * message given to the constructor unchanged.
 */
package validation;

import android.view.View;

/**
 * A rule for one form field, with the message shown when the field breaks it.
 */
public abstract class ValidationError<T extends View> {

    private final String message;

    public ValidationError(String message) {
        this.message = message;
    }

    /**
     * @return true if the view's content satisfies the rule
     */
    public abstract boolean validate(T view);

    public String getMessage() {
        return message;
    }
}
