/*
 * Enumerates the groups a key can belong to, each carrying a number from 0 to 10 equal to its
 * declaration position. SIZE matches the eleven constants, and KEY_LIST holds the nine groups
 * other than FIXED and RANDOM.
 */
package com.veltavio.secure.keypad.type;

@SuppressWarnings("unused")
public enum KeyClass {
	FIXED(0), NUMBER(1), NUMBER_LEFT(2), NUMBER_RIGHT(3),
	QWERTY_QWERT(4), QWERTY_YUIOP(5), QWERTY_ASDFG(6), QWERTY_HJKL(7), QWERTY_ZXCV(8), QWERTY_BNM(9),
	RANDOM(10);
	private int m_nKeyClass;
	public static final int SIZE = 11;
	public static final KeyClass[] KEY_LIST = new KeyClass[]{
		NUMBER,
		NUMBER_LEFT,
		NUMBER_RIGHT,
		QWERTY_QWERT,
		QWERTY_YUIOP,
		QWERTY_ASDFG,
		QWERTY_HJKL,
		QWERTY_ZXCV,
		QWERTY_BNM
	};
	KeyClass(int nClass) {
		m_nKeyClass = nClass;
	}
	public final int getValue() {
		return m_nKeyClass;
	}
}
