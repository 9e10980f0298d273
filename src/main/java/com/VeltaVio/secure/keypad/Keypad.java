/*
 * Declares the keypad contract used by implementations. A view, a listener and an optional public
 * key are attached, and a key layout is set as rows and columns. Touches are then fed in by pixel
 * position, and Enter or Reset act on the typed input. The string constants are shared key names.
 */
package com.veltavio.secure.keypad;

import android.view.View;

import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.type.Key;

import java.security.PublicKey;

public interface Keypad
{
    public static final String QUERY_TYPE = "INPUT_TYPE";
    public static final String KEYPAD_RESULT = "KEYPAD_RESULT";
    public static final String INPUT_TEXT = "INPUT_TEXT";
    public static final String ENCODE_KEY = "ENCODE_KEY";
    public static final String INPUT_ERROR = "INPUT_ERROR";
    
    public static final int PIN_LENGTH_UNDEFINED = -1;
    
    public void 	SetKeypadListener(View canvas, KeypadListener keypadListener, PublicKey encodeKey);

    public void		Reset(boolean bForce) throws KeypadException;
    
    public void DoEnter() throws KeypadException;
    
    public void 	TouchEvent(int nWidth, int nHeight, int nPosX, int nPosY) throws KeypadException;
    /**
     * nIndex is a position on the keypad, which an implementation may map to a different key than
     * the one at the same index in the layout.
     */
    public Key		GetKey(int nIndex);
    
	public byte[]	GetText(boolean bEncode);
	public void 	SetPinLength(int nPinLen, boolean bQNA);
    
    /**
     * keys is expected to hold nRows times nColumns entries; NativeKeypad checks this in Reset,
     * not here.
     */
    public void		SetKeypad(final Key[] keys, int nRows, int nColumns);
    
    public boolean	HasEncodeKey();
}
