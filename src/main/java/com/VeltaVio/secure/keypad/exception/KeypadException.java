/*
 * Checked exception that carries only a message; NativeKeypad throws it for layout and
 * random-index errors.
 */
package com.veltavio.secure.keypad.exception;

public class KeypadException extends Exception
{
	private static final long serialVersionUID = 7184704692789411801L;
	
	public KeypadException(String sMsg)
	{
		super(sMsg);
	}		
}
