/*
 * A callback that gets one boolean, true when the user is logged in.
 */
package data;

/**
 * Receives the result of a login status check against the stored login.
 */
public interface LoginStatusCallback {

    void onResult(boolean loggedIn);
}
