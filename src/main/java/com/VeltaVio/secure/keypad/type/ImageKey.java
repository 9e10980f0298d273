/*
 * Holds the image resource ids for one keypad key and picks one using the language and shift flags
 * inherited from Key. The constructors fill one, two or four slots. GetResourceId turns the flags
 * into a slot number and wraps it by the array length, so shorter arrays still return an id.
 */
package com.veltavio.secure.keypad.type;

public class ImageKey extends Key {
	private int[] m_nResource = new int[1];
	public ImageKey(int key, int resource, KeyClass nClass) {
		super(key, nClass);
		m_nResource[0] = resource;
	}
	public final int GetResourceId() {
		// The index is 0 or 1 in English and 2 or 3 otherwise, plus one when shifted. For example,
		// two resources, non-English and shifted give 3 % 2 = 1.
		return m_nResource[((!IsEnglish() ? 2 : 0) + (IsShift() ? 1 : 0)) % Size()];
	}
	public final int Size() {
		return m_nResource.length;
	}
	public final int GetResourceId(int index) {
		return m_nResource[index % Size()];
	}
	
	public ImageKey(String key, int resource, KeyClass nClass) {
		this(Key.getKeyValue(key), resource, resource, nClass);
	}
	public ImageKey(int key, int res0, int res1, KeyClass nClass) {
		super(key, nClass);
		m_nResource = new int[]{res0, res1};
	}
	public ImageKey(String key, int res0, int res1, KeyClass nClass) {
		this(Key.getKeyValue(key), res0, res1, nClass);
	}
	public ImageKey(int key, int res0, int res1, int res2, KeyClass nClass) {
		super(key, nClass);
		// The fourth slot repeats res2, so a non-English key shows res2 whether it is shifted or
		// not.
		m_nResource = new int[]{res0, res1, res2, res2};
	}
	public ImageKey(int key, int res0, int res1, int res2, int res3, KeyClass nClass) {
		super(key, nClass);
		m_nResource = new int[]{res0, res1, res2, res3};
	}
}
