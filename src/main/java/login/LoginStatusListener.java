/*
 * Forwards LoginStatusCallback's onResult to onLoginChecked, so an implementer overrides only
 * onLoginChecked.
 */
package login;

import data.LoginStatusCallback;

/**
 * Receives whether the stored login is still valid on the server.
 */
public interface LoginStatusListener extends LoginStatusCallback {

    void onLoginChecked(boolean isLoggedIn);

    @Override
    default void onResult(boolean loggedIn) {
        onLoginChecked(loggedIn);
    }
}
