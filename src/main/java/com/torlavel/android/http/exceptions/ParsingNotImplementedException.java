/*
 * Checked exception with only a no-argument constructor, always carrying a fixed generic message.
 */
package com.torlavel.android.http.exceptions;

public class ParsingNotImplementedException extends Exception{

    private static final long serialVersionUID = 1L;
    
	public ParsingNotImplementedException(){
	    	super("Parsing exception");
	    }
	
}
