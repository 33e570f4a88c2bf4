package events;

/**
 * Posted on the bus after the customer has been logged out.
 */
public class LogoutSuccessEvent {
}
