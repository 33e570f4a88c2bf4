/*
 * Builds ValidationError instances for TextView fields. regex tests the field's current text with
 * String.matches, and regexRule and pattern are aliases with identical behaviour.
 */
package l9;

import android.widget.TextView;

import validation.ValidationError;

/**
 * Ready-made rules for text fields.
 */
public class ValidationRules {

    /**
     * The whole text must match the regular expression; with trimInput, surrounding whitespace is
     * removed first, so ".+" rejects a blank field.
     */
    public static ValidationError<TextView> regex(String message, final String regex, final boolean trimInput) {
        return new ValidationError<TextView>(message) {
            @Override
            public boolean validate(TextView view) {
                String text = view.getText().toString();
                // String.matches requires a full match: "\\d+" accepts "123" but not "12a", and
                // with trimInput " 123 " also passes.
                return (trimInput ? text.trim() : text).matches(regex);
            }
        };
    }

    public static ValidationError<TextView> regexRule(String message, String regex, boolean trimInput) {
        return regex(message, regex, trimInput);
    }

    public static ValidationError<TextView> pattern(String message, String regex, boolean trimInput) {
        return regex(message, regex, trimInput);
    }
}
