package countdown;

/**
 * Marks a listener for the end of an auction countdown.
 */
public interface CountdownFinishedListener {
}
