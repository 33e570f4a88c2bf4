/*
 * Shows an in-app message without fragments by publishing it to the observer manager instead of
 * opening a dialog.
 */
package com.melvarel.sdk

/**
 * The in-app message dialog for an activity that is not a FragmentActivity (a plain
 * ComponentActivity, as a Compose host): the message becomes the displayed in-app message, which
 * the host's observers of SMObserverManager show; SMDialogFragment clears it again on dismissal.
 */
internal fun openDialog(message: InternalInAppMessage) {
    SMLog.i("SM_SDK", "In-app message handed to the observers of the displayed message")
    // Nothing is drawn here; only the observers react.
    SMManager.getInstance().getObserverManager().getInAppMessageData().postValue(message)
}
