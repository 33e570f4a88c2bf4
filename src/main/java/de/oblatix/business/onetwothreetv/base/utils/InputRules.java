/*
 * Holds one static factory for a shared password rule.
 */
package de.oblatix.business.onetwothreetv.base.utils;

import android.content.Context;
import android.widget.TextView;

import l9.ValidationRules;
import res.StringIds;
import validation.ValidationError;

/**
 * Rules for input fields that are shared by several forms.
 */
public class InputRules {

    /**
     * A password needs at least six characters and no whitespace.
     */
    public static ValidationError<TextView> passwordRule(Context context) {
        // The pattern \S{6,} means six or more characters that are not whitespace. The error text
        // comes from the string resources of the given context.
        return ValidationRules.regex(context.getString(StringIds.passwordValidationError), "\\S{6,}", false);
    }
}
