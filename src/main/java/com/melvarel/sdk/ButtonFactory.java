package com.melvarel.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

/**
 * Makes the buttons of in-app messages and runs the action of a clicked button or link: the click
 * is reported to the push web service and to the observers, then the action is started.
 */
class ButtonFactory {

    /**
     * The id of the OK button SMDialogFragment adds to a message without buttons: it only closes the
     * dialog.
     */
    static final String DEFAULT_BUTTON_ID = "#";

    /**
     * Inflates one button showing the label; a click runs its action and closes the dialog.
     */
    Button createButton(Activity activity, int layoutId, LayoutInflater inflater, SMNotificationButton notificationButton, InternalInAppMessage message, DialogFragment dialog) {
        Button button = (Button) inflater.inflate(layoutId, null);
        button.setText(notificationButton.label);
        button.setOnClickListener(v -> {
            if (!DEFAULT_BUTTON_ID.equals(notificationButton.id)) {
                onButtonClick(activity, notificationButton, message);
            }
            dialog.dismiss();
        });
        return button;
    }

    /**
     * Returns the room a single button has (the row less the container's padding) and the width of
     * the widest button with its margins.
     */
    float[] getButtonMaxWidths(Activity activity, int layoutId, LayoutInflater inflater, float maxButtonRowWidth, SMNotificationButton[] buttons, int containerStyle, int buttonStyle) {
        StyleHelper styleHelper = new StyleHelper();
        float available = maxButtonRowWidth
                - styleHelper.getAttributeValue(activity, android.R.attr.paddingLeft, containerStyle, 0)
                - styleHelper.getAttributeValue(activity, android.R.attr.paddingRight, containerStyle, 0);

        int margin = styleHelper.getAttributeValue(activity, android.R.attr.layout_margin, buttonStyle, 0);
        int margins = margin * 2;
        if (margin == 0) {
            margins = styleHelper.getAttributeValue(activity, android.R.attr.layout_marginStart, buttonStyle, 0)
                    + styleHelper.getAttributeValue(activity, android.R.attr.layout_marginEnd, buttonStyle, 0);
        }

        float widest = 0;
        for (SMNotificationButton notificationButton : buttons) {
            Button button = (Button) inflater.inflate(layoutId, null);
            button.setText(notificationButton.label);
            button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            widest = Math.max(widest, button.getMeasuredWidth() + margins);
        }
        return new float[]{available, widest};
    }

    /**
     * A button of a push or of an in-app message.
     */
    void onButtonClick(Context context, SMNotificationButton button, InternalInAppMessage message) {
        onClick(context, button, message);
    }

    /**
     * A link of an in-app content.
     */
    void onButtonClick(Context context, SMLink link, SMInAppContent content) {
        onClick(context, link, content);
    }

    /**
     * A simple button only closes the message, so it is reported as a cancel; any other as a click.
     */
    private void onClick(Context context, SMNotificationButton button, BaseMessage message) {
        SMEvent event;
        if (button.action == SMLinkAction.simple) {
            event = new SMEventCancel(button.id, message.id, message.logicalType, message.data, button.data);
        } else {
            event = new SMEventButtonClick(button.id, button.label, message.id, message.logicalType, message.data, button.data);
        }
        new WebServiceManager().sendEvent(context, event);

        Intent broadcast = new Intent("SMEventButtonClicked");
        broadcast.putExtra("SMDataButton", button);
        SMLog.i("SM_SDK", "Sending broadcast SMEventButtonClicked");
        new SMLocalBroadcastManager().sendBroadcast(context, broadcast);
        SMManager.getInstance().getObserverManager().getClickedButtonEvent().postValue(button);

        Intent intent = createActionIntent(context, button);
        if (intent != null) {
            // Started from a service or the application, the activity needs a task of its own.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                SMLog.e("SM_SDK", "No application can open " + button.value, e);
            }
        }
    }

    /**
     * The intent that carries out the action, or null when the click itself is all (simple,
     * broadcastEvent, or an unknown null action).
     */
    Intent createActionIntent(Context context, SMNotificationButton button) {
        if (button.action == null) return null;
        switch (button.action) {
            case phone:
                return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + button.value));
            case sms:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + button.value));
            case mail:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + button.value));
            case rateApp:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + button.value));
            case url:
            case externalApp:
            case passbook:
            case deeplink:
                return new Intent(Intent.ACTION_VIEW, Uri.parse(button.value));
            default:
                return null;
        }
    }
}
