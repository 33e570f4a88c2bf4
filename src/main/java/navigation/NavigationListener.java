/*
 * Every callback is an empty default method, so a host implements only the ones its flow sends,
 * and any other call does nothing. Most of them pass the form data of the step in a Bundle.
 */
package navigation;

import android.os.Bundle;

/**
 * Receives the results of a step form hosted by a flow: the four registration steps report their
 * data and "back"; an address form outside the registration reports save and cancel. Each host
 * overrides only the callbacks of the flow it runs.
 */
public interface NavigationListener {

    default void onLoginDataCompleted(Bundle bundle) {
    }

    default void onPersonalDataCompleted(Bundle bundle) {
    }

    default void onAddressDataCompleted(Bundle bundle) {
    }

    default void onStepBack() {
    }

    default void onNextRequested(Bundle bundle) {
    }

    default void onBackRequested(Bundle bundle) {
    }

    default void onSaveRequested(Bundle bundle) {
    }

    default void onCancelRequested() {
    }

    default void onAddressChanged(Bundle bundle) {
    }

    default void onAddressRequested() {
    }

    default void onBundleReceived(Bundle bundle) {
    }

    default void onBundleUpdated(Bundle bundle) {
    }
}
