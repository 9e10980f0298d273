/*
 * Receives keypad events: each key press with its index and the current input length, the finished
 * input bytes with their input type, and cancellation.
 */
package com.veltavio.secure.keypad;

import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.type.Key;

public interface KeypadListener {
	public void OnPressedKey(int nIndex, Key key, int nLength);
	public void OnEndInput(byte[] data, int nInputType) throws KeypadException;
	public void OnCancel();
}
