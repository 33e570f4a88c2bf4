/*
 * Unchecked exception for a call that needs a logged-in customer when there is none; its message
 * is always the same.
 */
package de.oblatix.business.onetwothreetv.base.exceptions;

/**
 * Thrown when something needs the customer's login and nobody is logged in.
 */
public class NotLoggedInException extends RuntimeException {

    public NotLoggedInException() {
        super("Not logged in");
    }
}
