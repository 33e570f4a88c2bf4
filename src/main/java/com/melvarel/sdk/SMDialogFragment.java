/*
 * Dialog fragment that renders an InternalInAppMessage passed through its arguments: a title, a
 * scrollable body, and rows of buttons. The number of buttons per row depends on measured button
 * widths and on 75 percent of the screen width. onCreateDialog inflates the layout and fills it,
 * while addButtons lays out the buttons using style attributes read through StyleHelper. onResume
 * sizes the window to the same 75 percent. Dismissal sends a local broadcast and clears the in-app
 * message data that observers watch.
 */
package com.melvarel.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

public class SMDialogFragment extends DialogFragment {

	private static final String NOTIFICATION_ARGUMENT = "Notification";
	InternalInAppMessage inAppMessage;
	private final float SCREEN_WIDTH_PERCENTAGE = 0.75f;

	private ButtonFactory buttonFactory;

	@NonNull
	public static SMDialogFragment newInstance(InternalInAppMessage inAppMessage) {
		SMDialogFragment fragment = new SMDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable(NOTIFICATION_ARGUMENT, inAppMessage);
		fragment.setArguments(args);
		return fragment;
	}

	LinearLayout createContainerLayout() {
		return new LinearLayout(getActivity(), null);
	}

	@NonNull
	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return super.getDefaultViewModelCreationExtras();
	}

	@SuppressLint("InflateParams")
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = createDialogBuilder();
		View inAppMessageDialogLayout = null;

		if(getActivity() != null) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			try
			{
				// If inflation fails, the error is logged and inAppMessageDialogLayout stays null.
				// The dialog is then built without content, and the population step is skipped.
				int dialogLayout = R.layout.fragment_smdialog_material;
				inAppMessageDialogLayout = inflater.inflate(dialogLayout, null);
				builder.setView(inAppMessageDialogLayout);
			}catch(Exception e){
				SMLog.e("SM_SDK", "An error occurred while creating the layout of a message", e);
			}
			View decorView = null;
			// This dialog is created only to read its window's decor padding, which is subtracted
			// from the button row width. The dialog that is returned is created separately below.
			Window dialogWindow = builder.create().getWindow();
			if(dialogWindow != null) {
				decorView = dialogWindow.getDecorView();
			}
			if(getArguments() != null) {

				inAppMessage = (InternalInAppMessage) getArguments().getSerializable(NOTIFICATION_ARGUMENT);

				if (inAppMessageDialogLayout != null) {
					try
					{
						populateTitle(inAppMessageDialogLayout, inAppMessage);
						populateMessage(inAppMessageDialogLayout, inAppMessage);
						// Without a decor view no buttons are added, not even the default OK
						// button.
						if (decorView != null) {
							// For example, a 1080 px wide screen gives 810 px, and with 24 px
							// padding on each side 762 px remain for a button row.
							float maxButtonRowWidth = (getScreenWidth() * SCREEN_WIDTH_PERCENTAGE) - decorView.getPaddingLeft() - decorView.getPaddingRight();
							addButtons(inAppMessageDialogLayout, inAppMessage, maxButtonRowWidth);
						}
					} catch (Exception e) {
						SMLog.e("SM_SDK", "An error occurred while creating the layout of a message", e);
					}
				}
			}
		}

		// Created after the view is filled, so the returned dialog carries the populated layout.
		AlertDialog dialog = builder.create();

		//Use the rounded corner background when the drawable exists
		if (getContext() != null) {
			Resources resources = getContext().getResources();
			// The drawable is looked up by name at runtime, so an app that defines
			// sm_dialog_rounded_corner gets it. An id of 0 means it is absent.
			int drawableID = resources.getIdentifier("sm_dialog_rounded_corner", "drawable", getContext().getPackageName());
			if (drawableID != 0) {
				dialog.getWindow().setBackgroundDrawableResource(drawableID);
			}
		}

		return dialog;
	}

	/**
	 * Lays out the message buttons in horizontal rows of calculateButtonsPerRow, or stacks them
	 * directly in the container when only one fits per row.
	 */
	void addButtons(@NonNull View rootView, @NonNull InternalInAppMessage inAppMessage, float maxButtonRowWidth) {
		Resources resources = getResources();

		ButtonFactory buttonFactory = getButtonFactory();
		Activity context = getActivity();
		if (context == null) {
			return;
		}
		SMNotificationButton[] buttons = inAppMessage.buttons;

		// With no buttons, a single OK button with the simple action and id "#" is used, so the
		// dialog always has at least one button.
		if (buttons == null || buttons.length == 0) {
			buttons = new SMNotificationButton[1];
			buttons[0] = new SMNotificationButton();
			buttons[0].action = SMLinkAction.simple;
			buttons[0].id = "#";
			buttons[0].label = resources.getString(R.string.button_ok);
		}
		LinearLayout buttonLayout = rootView.findViewById(R.id.sm_dialog_button_container);

		StyleHelper styleHelper = getStyleHelper();
		// Row width comes from the button row style's layout_width, defaulting to WRAP_CONTENT.
		// Each row gets weight 1.
		int width = styleHelper.getAttributeDimension(context, android.R.attr.layout_width, R.style.Melvarel_Dialog_ButtonRow, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

		// One LayoutParams object is shared by every button, so margins set in the loop apply to
		// all of them.
		LinearLayout.LayoutParams buttonLayoutParams = createWrapContentLayoutParams();
		linearLayoutParams.weight = 1;
		int buttonsPerRow = calculateButtonsPerRow(buttonFactory, buttons, maxButtonRowWidth);

		LinearLayout buttonsRow = null;
		LayoutInflater inflater = context.getLayoutInflater();

		for (int index=0; index<buttons.length; index++) {
			// A new horizontal row starts every buttonsPerRow buttons. For example, 3 buttons at 2
			// per row give one row with buttons 0 and 1, then a row with button 2. At one per row,
			// buttonsRow stays null and buttons go straight into the container.
			if (index % buttonsPerRow == 0 && buttonsPerRow > 1) {
				buttonsRow = createContainerLayout();
				buttonsRow.setLayoutParams(linearLayoutParams);
				buttonsRow.setOrientation(LinearLayout.HORIZONTAL);
				buttonsRow.setGravity(Gravity.BOTTOM);
				buttonLayout.addView(buttonsRow);
			}
			Button button = buttonFactory.createButton(context, R.layout.sm_dialog_button, inflater, buttons[index], inAppMessage, this);

			styleHelper = getStyleHelper();
			// A uniform layout_margin wins. Otherwise each side is read separately, with start
			// falling back to left and end to right, and margins are applied only if some side is
			// non-zero.
			int margin = styleHelper.getAttributeValue(context, android.R.attr.layout_margin, R.style.Melvarel_Dialog_Button, 0);
			if (margin != 0) {
				buttonLayoutParams.setMargins(margin, margin, margin, margin);
			} else {
				int marginLeft = styleHelper.getAttributeValue(context, android.R.attr.layout_marginStart, R.style.Melvarel_Dialog_Button, 0);
				if (marginLeft == 0) {
					marginLeft = styleHelper.getAttributeValue(context, android.R.attr.layout_marginLeft, R.style.Melvarel_Dialog_Button, 0);
				}

				int marginRight = styleHelper.getAttributeValue(context, android.R.attr.layout_marginEnd, R.style.Melvarel_Dialog_Button, 0);
				if (marginRight == 0) {
					marginRight = styleHelper.getAttributeValue(context, android.R.attr.layout_marginRight, R.style.Melvarel_Dialog_Button, 0);
				}
				int marginTop = styleHelper.getAttributeValue(context, android.R.attr.layout_marginTop, R.style.Melvarel_Dialog_Button, 0);
				int marginBottom = styleHelper.getAttributeValue(context, android.R.attr.layout_marginBottom, R.style.Melvarel_Dialog_Button, 0);
				if (marginLeft != 0 || marginTop != 0 || marginRight != 0 || marginBottom != 0) {
					buttonLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
				}
			}
			button.setLayoutParams(buttonLayoutParams);
			// Labels wrap to at most two lines.
			button.setMaxLines(2);
			if (buttonsRow != null) {
				buttonsRow.addView(button);
			} else {
				buttonLayout.addView(button);
			}
		}
	}

	void populateMessage(@NonNull View rootView, @NonNull InternalInAppMessage inAppMessage) {
		TextView messageView = rootView.findViewById(R.id.sm_dialog_message);
		messageView.setText(inAppMessage.body);
		messageView.setVerticalScrollBarEnabled(true);
		// The body scrolls inside its own view when it is longer than the space the dialog gives
		// it.
		messageView.setMovementMethod(new ScrollingMovementMethod());
	}

	void populateTitle(@NonNull View rootView, @NonNull InternalInAppMessage inAppMessage) {
		TextView titleView = rootView.findViewById(R.id.sm_dialog_title);
		// A null or empty title hides both the title view and the divider above the message.
		if(inAppMessage.title  != null && !inAppMessage.title.equals("")) {
			titleView.setText(inAppMessage.title);
		} else {
			titleView.setVisibility(View.GONE);
			View upperDivider = rootView.findViewById(R.id.sm_dialog_upper_divider);
			upperDivider.setVisibility(View.GONE);
		}
	}

	AlertDialog.Builder createDialogBuilder(){
		return new AlertDialog.Builder(getActivity());
	}

	ButtonFactory getButtonFactory(){
		if (buttonFactory == null){
			buttonFactory = new ButtonFactory();
		}
		return buttonFactory;
	}

	LinearLayout.LayoutParams createWrapContentLayoutParams(){
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * calculateButtonsPerRow
	 *
	 * @param buttonFactory
	 * @param buttons
	 * @param maxButtonRowWidth
	 * @return the number of buttons that fit in the layout. If the size of the buttons is bigger than the maxWidth,
	 * will return 1 ( one button row ) to support long labels.
	 */
	int calculateButtonsPerRow(ButtonFactory buttonFactory, SMNotificationButton[] buttons, float maxButtonRowWidth)
	{
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Both widths are measured against the row width and the container and button styles.
			// The comparison and the division below use them.
			float[] buttonWidths = buttonFactory.getButtonMaxWidths(getActivity(), R.layout.sm_dialog_button, getActivity().getLayoutInflater(), maxButtonRowWidth, buttons, R.style.Melvarel_Dialog_ButtonContainer, R.style.Melvarel_Dialog_Button);
			// If the button width is bigger than the available width, only 1 button will fit per row.
			if (buttonWidths[1] > buttonWidths[0]) {
				return 1;
			}
			// For example, a 762 px row and a second width of 250 px give floor(3.048) = 3 buttons
			// per row.
			return (int)Math.floor(maxButtonRowWidth / buttonWidths[1]);
		}
		// addButtons returns before calling this when the activity is missing, so this 0 does not
		// reach its modulo.
		return 0;
	}

	/**
	 *
	 * @return screenWidth in Pixels
	 */
	float getScreenWidth()
	{
		// Point starts at 0, 0, so without an activity the width is 0.
		Point size = new Point();
		if (getActivity() != null) {
			getActivity().getWindowManager().getDefaultDisplay().getSize(size);
		}
		return size.x;
	}

	@Override
	public void onResume() {
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Width is 75 percent of the screen width, the same share used for button rows.
				// Height wraps the content.
				window.setLayout((int) (getScreenWidth() * SCREEN_WIDTH_PERCENTAGE), LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}
		super.onResume();
	}

	@Override
	public void onDismiss(@NonNull DialogInterface dialog) {
		// A local broadcast announces the dismissal before the in-app message data is cleared and
		// the base dismissal runs.
		Intent intent = new Intent("SMEventWillDismissNotification");
		SMLog.i("SM_SDK", "Sending broadcast SMEventWillDismissNotification");
		SMLocalBroadcastManager localBroadcastManager = getLocalBroadcastManager();
		localBroadcastManager.sendBroadcast(getActivity(), intent);

		SMManager.getInstance().getObserverManager().getInAppMessageData().postValue(null); //Clear the displayed in-app message
		super.onDismiss(dialog);
	}

	SMLocalBroadcastManager getLocalBroadcastManager() {
		return new SMLocalBroadcastManager();
	}

	StyleHelper getStyleHelper() {
		return new StyleHelper();
	}

}
