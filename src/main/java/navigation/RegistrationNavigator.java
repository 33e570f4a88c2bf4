/*
 * Single callback with no arguments that the login page calls on its host.
 */
package navigation;

/**
 * Lets the login page switch its host to the registration page.
 */
public interface RegistrationNavigator {

    void jumpToRegistration();
}
