package events;

/**
 * Posted on the bus after the customer has been logged in.
 */
public class LoginSuccessEvent {
}
