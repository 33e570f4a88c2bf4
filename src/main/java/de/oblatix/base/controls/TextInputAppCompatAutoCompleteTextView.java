/*
 * An autocomplete field that fills EditorInfo.hintText from the nearest enclosing TextInputLayout
 * when the keyboard connection is created without a hint. Input methods can then show the same
 * label that the layout draws. The connection from the superclass is returned unchanged.
 */
package de.oblatix.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputAppCompatAutoCompleteTextView extends AppCompatAutoCompleteTextView
{
	public TextInputAppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public TextInputAppCompatAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo editorInfo)
	{
		final InputConnection ic = super.onCreateInputConnection(editorInfo);

		// A hint already set on the EditorInfo takes precedence. Nothing is filled when there is
		// no connection.
		if (ic != null && editorInfo.hintText == null)
		{
			// take the hint from the enclosing TextInputLayout
			ViewParent parentView = getParent();
			// The walk stops at the first TextInputLayout, or at the top of the hierarchy where
			// the parent is not a View or is null.
			while (parentView instanceof View)
			{
				if (parentView instanceof TextInputLayout)
				{
					TextInputLayout textInputLayout = (TextInputLayout) parentView;
					editorInfo.hintText = textInputLayout.getHint();
					break;
				}
				parentView = parentView.getParent();
			}
		}

		return ic;
	}
}
