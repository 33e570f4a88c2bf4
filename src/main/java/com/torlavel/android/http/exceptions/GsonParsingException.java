/*
 * Checked exception for JSON parsing failures; the no-argument form supplies a fixed default
 * message.
 */
package com.torlavel.android.http.exceptions;

public class GsonParsingException extends Exception {
	private static final long serialVersionUID = 1L;

	public GsonParsingException(){
		super("Failure while pasing JSON");
	}
	
	public GsonParsingException(String message) {
		super(message);
	}
}
