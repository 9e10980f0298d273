/*
 * Models one keypad key as an int code plus a KeyClass, with separate shift and language toggles
 * for each key. Letters are stored lowercase. Control keys use packed four-byte codes, which
 * isSpecial tells apart from single characters. toString and GetValue render the key through
 * getKeyString, which applies the shift flag so that letters become uppercase and digits map
 * through KEY_NUM_UP.
 */
package com.veltavio.secure.keypad.type;

public class Key {
	/**
	 * Each control code packs four bytes with a non-zero top byte, so isSpecial is true for it and
	 * false for every character constant below.
	 */
	public static final int KEY_BACKSPACE	= 66 << 24 | 65 << 16 | 67 << 8 | 75;
	public static final int KEY_ENTER		= 69 << 24 | 78 << 16 | 84 << 8 | 82;
	public static final int KEY_SHIFT		= 0x53 << 24 | 0x48 << 16 | 0x46 << 8 | 0x54;
	public static final int KEY_CANCEL		= 67 << 24 | 78 << 16 | 67 << 8 | 76;
	public static final int KEY_REARRANGE	= 82 << 24 | 69 << 16 | 82 << 8 | 82;
	public static final int KEY_LANGUAGE	= 76 << 24 | 78 << 16 | 71 << 8 | 71;
	public static final int KEY_NONE		= 78 << 24 | 79 << 16 | 78 << 8 | 69;
	// following VALUES SHOULD NOT be changes
	public static final int KEY_0			= 0x30;
	public static final int KEY_1			= 0x31;
	public static final int KEY_2			= 0x32;
	public static final int KEY_3			= 0x33;
	public static final int KEY_4			= 0x34;
	public static final int KEY_5			= 0x35;
	public static final int KEY_6			= 0x36;
	public static final int KEY_7			= 0x37;
	public static final int KEY_8			= 0x38;
	public static final int KEY_9			= 0x39;
	public static final int KEY_a			= 0x61;
	public static final int KEY_z			= 0x7a;
	public static final int KEY_A			= 0x41;
	public static final int KEY_B			= 0x42;
	public static final int KEY_C			= 0x43;
	public static final int KEY_D			= 0x44;
	public static final int KEY_E			= 0x45;
	public static final int KEY_F			= 0x46;
	public static final int KEY_I			= 0x49;
	public static final int KEY_H			= 0x48;
	public static final int KEY_K			= 0x4b;
	public static final int KEY_N			= 0x4e;
	public static final int KEY_L			= 0x4c;
	public static final int KEY_O			= 0x4f;
	public static final int KEY_S			= 0x53;
	public static final int KEY_R			= 0x52;
	public static final int KEY_T			= 0x54;
	public static final int KEY_Z			= 0x5a;
	public static final int KEY_STAR		= 0x2a;
	public static final String STRING_BACKSPACE	= "B";
	public static final String STRING_ENTER		= "E";
	public static final String STRING_SHIFT		= "S";
	public static final String STRING_CANCEL	= "C";
	public static final String STRING_LANGUAGE	= "L";
	
	/**
	 * Indexed by the digit minus KEY_0; toUpper substitutes this entry for a shifted digit.
	 */
	private final static int[] KEY_NUM_UP = new int[] {
		0x29, 0x21, 0x40, 0x23, 0x24, 0x25, 0x5e, 0x26, 0x2a, 0x28
	};
	
	private int m_nKey;
	private KeyClass m_nClass = KeyClass.RANDOM;
	private boolean m_bShift = false;
	private boolean m_bEnglish = false;
	
	public Key(final int key, final KeyClass nClass) {
		// Uppercase letters are folded here, so IsChar and IsLower agree for every constructed
		// key.
		m_nKey = toLower(key);
		m_nClass = nClass;
	}
	public Key(final String key, final KeyClass nClass) {
		this(getKeyValue(key), nClass);
	}
	
	private static final boolean isSpecial(int key) {
		// True when any bit above the low byte is set. For 'a' (0x61) the masked value is 0; for a
		// packed control code it is not.
		return (key & ~0xff) != 0;
	}
	/**
	 * The one-letter names match case-insensitively, so "b" yields KEY_BACKSPACE rather than the
	 * letter. Any other string yields its first char. An empty string throws
	 * StringIndexOutOfBoundsException and null throws NullPointerException.
	 */
	public static final int getKeyValue(final String key) {
		if (key.equalsIgnoreCase(STRING_BACKSPACE)) return KEY_BACKSPACE;
		if (key.equalsIgnoreCase(STRING_ENTER))		return KEY_ENTER;
		if (key.equalsIgnoreCase(STRING_SHIFT))		return KEY_SHIFT;
		if (key.equalsIgnoreCase(STRING_CANCEL)) 	return KEY_CANCEL;
		if (key.equalsIgnoreCase(STRING_LANGUAGE)) 	return KEY_LANGUAGE;
		return key.charAt(0);
	}
	private static final boolean isLargeChar(int key) {
		return key >= KEY_A && key <= KEY_Z;
	}
	private static final boolean isSmallChar(int key) {
		return key >= KEY_a && key <= KEY_z;
	}
	private static final boolean isNumber(int key) {
		return key >= KEY_0 && key <= KEY_9;
	}
	private static final int toLower(int key) {
		if (isLargeChar(key))
			return key + (KEY_a - KEY_A);
		return key;
	}
	private static final int toUpper(int key) {
		// Lowercase letters drop 0x20, digits are replaced from KEY_NUM_UP, and anything else
		// passes through unchanged.
		if (isSmallChar(key))
			key -= KEY_a - KEY_A;
		else if (isNumber(key))
			key = KEY_NUM_UP[key - KEY_0];
		return key;
	}
	private static final String getKeyString(int key, final boolean bUpper) {
		if (isSpecial(key)) {
			switch (key) {
			case KEY_SHIFT:
				return STRING_SHIFT;
			case KEY_BACKSPACE:
				return STRING_BACKSPACE;
			case KEY_ENTER:
				return STRING_ENTER;
			case KEY_CANCEL:
				return STRING_CANCEL;
			case KEY_LANGUAGE:
				return STRING_LANGUAGE;
			}
			// Control codes without a string of their own, such as KEY_REARRANGE and KEY_NONE,
			// render as a single space.
			return " ";
		}
		// %c formats the int as a character, and the key is uppercased only when bUpper is set.
		return String.format("%c", bUpper ? toUpper(key) : key);
	}
	public final int GetKey() {
		return m_nKey;
	}
	public final boolean IsSpecial() {
		return isSpecial(m_nKey);
	}
	public final boolean IsChar() {
		return isLargeChar(m_nKey) || isSmallChar(m_nKey);
	}
	public final boolean IsLower() {
		return isSmallChar(m_nKey);
	}
	public final boolean IsEnglish() {
		return m_bEnglish;
	}
	public final void PressShift() {
		// Shift and language flags belong to each instance, so toggling one key does not change
		// another.
		m_bShift = !m_bShift;
	}
	public final void PressLanguage() {
		m_bEnglish = !m_bEnglish;
	}
	public final boolean IsNumber() {
		return isNumber(m_nKey);
	}
	public final boolean IsShift() {
		return m_bShift;
	}
	@Override
	public final String toString() {
		return getKeyString(m_nKey, m_bShift);
	}
	public final byte GetValue() {
		// Takes the first rendered character, so a control key gives the byte of its letter;
		// backspace, for example, gives 'B'. Characters above 0x7F are narrowed by the cast.
		return (byte) getKeyString(m_nKey, m_bShift).charAt(0);
	}
	public final KeyClass KeyClass() {
		return m_nClass;
	}
}
