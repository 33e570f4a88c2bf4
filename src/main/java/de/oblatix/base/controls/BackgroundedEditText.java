/*
 * The placeholder is stored as real field content, not as a hint. It is recognized only by
 * comparing the content with placeholderText, so a user entry that equals the placeholder is also
 * cleared on click or focus. The attributes are read once during construction. Both the click
 * listener and the focus handling depend on the placeholderText set there.
 */
package de.oblatix.base.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import res.EditTextAttrs;

/**
 * EditText that shows a placeholder text and color given in xml. The placeholder is cleared when
 * the field is clicked or focused and restored when the field loses focus while empty.
 */

public class BackgroundedEditText extends EditText {

    /**
     * Null when no attribute set is given or the text attribute is missing.
     */
    private String placeholderText;

    public BackgroundedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public BackgroundedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    /**
     * The placeholder is shown, and the click listener installed, only when both text and color
     * are present. placeholderText is assigned even if the color is missing. In that case the
     * field starts empty, but losing focus while empty still writes the placeholder into it.
     */
    private void applyAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, EditTextAttrs.attrs);
            placeholderText = a.getString(EditTextAttrs.text);
            ColorStateList colorStateList = a.getColorStateList(EditTextAttrs.textColor);
            if (placeholderText != null && colorStateList != null) {
                setText(placeholderText);
                setTextColor(colorStateList);

                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking covers the case where the field already has focus, so no focus
                        // change fires to clear the placeholder.
                        if (getText().toString().equals(placeholderText)) {
                            getText().clear();
                        }
                    }
                });
            }
            // Recycled on every path once the values are read. The TypedArray must not be read
            // after this call.
            a.recycle();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus with zero characters restores the placeholder. Gaining focus clears the
        // content only when it equals the placeholder exactly, so real input is kept.
        if (!focused) {
            if (getText() != null && getText().length() == 0) {
                setText(placeholderText);
            }
        }
        else if (getText() != null && getText().toString().equals(placeholderText)) {
            getText().clear();
        }
    }
}
