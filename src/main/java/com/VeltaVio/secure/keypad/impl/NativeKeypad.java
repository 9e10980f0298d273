/*
 * Implements the keypad with native code from the ATKeypad library for entry, text retrieval, PIN
 * length and touch handling, while Java keeps the key layout and shuffles it. SetKeypad stores the
 * keys and groups their indexes by KeyClass into m_ClassMap. Reset then builds m_CurrentKeys,
 * keeping FIXED keys at their own indexes and filling the other slots with a SecureRandom shuffle
 * of each class in KeyClass.KEY_LIST. GetKey reads through that permutation, so the call order
 * must be SetKeypad, then Reset, then GetKey. SetKeypadListener routes ACTION_DOWN touches on the
 * view to the native TouchEvent.
 */
package com.veltavio.secure.keypad.impl;

import android.view.MotionEvent;
import android.view.View;

import com.veltavio.secure.keypad.Keypad;
import com.veltavio.secure.keypad.KeypadListener;
import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.type.Key;
import com.veltavio.secure.keypad.type.KeyClass;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public class NativeKeypad implements Keypad {
	
	private static final String LOG_TAG = "NativeNumberKeypad";
	
	protected View m_View = null;
	protected KeypadListener m_KeypadListener = null;
	
	static {
		System.loadLibrary("ATKeypad");
	}
	
	public NativeKeypad()
	{
	}

	@Override
	public final native void DoEnter() throws KeypadException;
	
	/**
	 * Appends one asterisk per count, so an n of zero or less yields an empty string.
	 */
	public final static String GetAsterikString(int n)
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<n;i++)
		{
			sb.append("*");
		}
		
		return sb.toString();
	}
	
	@Override
	public final native byte[] GetText(boolean rc);
	
	@Override
	public final native void SetPinLength(int nPinLength, boolean bWithQNA);
	
	/**
	 * Set by SetKeypadListener; HasEncodeKey only tests whether it is non-null.
	 */
	protected PublicKey m_EncodeKey = null;

	@Override
	public final native void TouchEvent(int width, int height, int x, int y) throws KeypadException;

	//----------------------------------------------------
	// Keypad Random Setting
	//
	protected int m_nKeyCountOfRows = 4;
	protected int m_nKeyCountOfColumns = 3;
	private Key[] m_Keys = null;
	/**
	 * Slot-to-key permutation: entry i is the index in m_Keys of the key shown at slot i, and -1
	 * marks a slot not yet filled during Reset.
	 */
	private int[] m_CurrentKeys = null;
	/**
	 * One index array per KeyClass value, so getValue() results must fall in 0..10. SetKeypad
	 * fills every entry, using an empty array for a class that has no keys.
	 */
	private int[][] m_ClassMap = new int[11][];
	
	///////////////////////////////////////////////////////////////////////////
	// 
	// Generate Random Number
	// 
	private static Random g_Random = new SecureRandom();
	/**
	 * On a collision the candidate moves upward with wraparound until a free index turns up. With
	 * nMaxValue 4, candidate 2 and indexList {2,3}, it steps to 3 (taken) and then returns 0. It
	 * throws only when all nMaxValue indexes are already taken.
	 */
	private final int GetNextNumber(int nMaxValue, final Vector<Integer> indexList) throws KeypadException
	{
		int nCandidate = g_Random.nextInt(nMaxValue);
		if(!indexList.contains(nCandidate))
		{
			return nCandidate;
		}
		
		// find another one instead
		for(int i=0;i<nMaxValue;i++)
		{
			nCandidate++;
			nCandidate %= nMaxValue;
			if(!indexList.contains(nCandidate))
			{
				return nCandidate;
			}
		}
		
		throw new KeypadException("GetNextNumber error");
	}
	
	/**
	 * Draws distinct indexes one at a time to produce a permutation of sourceArray. An empty
	 * source returns an empty array without calling nextInt, which would reject a bound of 0.
	 */
	private final int[] GetRandomArray(int[] sourceArray) throws KeypadException
	{
		Vector<Integer> indexList = new Vector<Integer>();
		int[] retArray = new int[sourceArray.length];
		for(int i=0;i<sourceArray.length;i++)
		{
			int idx = GetNextNumber(sourceArray.length, indexList);
			retArray[i] = sourceArray[idx];
			indexList.add(idx);
		}
		return retArray;
	}
	
	@Override
	public final Key GetKey(int nIndex)
	{
		// Throws NullPointerException if Reset has not yet built m_CurrentKeys.
		return m_Keys[m_CurrentKeys[nIndex]];
	}

	///////////////////////////////////////////////////////////////////////////
	// 
	// Keypad Procedure
	// 
	@Override
	public boolean HasEncodeKey() {
		return (m_EncodeKey != null);
	}

	public native void ResetValue();

	@Override
	public final void Reset(boolean bForcely) throws KeypadException
	{
		// ResetValue runs before the checks below, so native state is cleared even when they
		// throw.
		ResetValue();
		if(m_Keys == null)
		{
			throw new KeypadException("Keypad is not defined");
		}
		
		if(m_Keys.length != m_nKeyCountOfColumns * m_nKeyCountOfRows)
		{
			throw new KeypadException( "Keypad is not proper size");
		}
		
		// The layout is reshuffled when forced, when no permutation exists yet, or when the key
		// count has changed; otherwise the previous arrangement stays.
		if((m_CurrentKeys != null && m_CurrentKeys.length != m_Keys.length) || bForcely || m_CurrentKeys == null)
		{
			// Start Random set...
			m_CurrentKeys = new int[m_Keys.length];
			for(int i=0;i<m_CurrentKeys.length;i++)
			{
				m_CurrentKeys[i] = -1;
			}
			
			// Fixed Keys
			int[] fFix = m_ClassMap[KeyClass.FIXED.getValue()];
			if(fFix.length != 0)
			{
				for(int i=0;i<fFix.length;i++)
				{
					// Each FIXED key maps to itself, so it always appears at its own index in
					// m_Keys.
					m_CurrentKeys[fFix[i]] = fFix[i];
				}
			}
			
			// Normal Keys
			for(int k=0;k<KeyClass.KEY_LIST.length;k++)
			{
				// For example, with 12 keys where the keys at 9 and 11 are FIXED and the other ten
				// form one class, that class fills slots 0 to 8 and 10 in shuffled order.
				int[] nNormalKeys = GetRandomArray(m_ClassMap[KeyClass.KEY_LIST[k].getValue()]);
				
				if(nNormalKeys.length != 0)
				{
					int nCurIdx = 0;
					int j = 0;
					for(j=0;j<m_CurrentKeys.length;j++)
					{
						if(m_CurrentKeys[j] == -1)
						{
							m_CurrentKeys[j] = nNormalKeys[nCurIdx++];
						}
						// Stopping once this class is placed leaves later empty slots for the next
						// class in KEY_LIST.
						if(nCurIdx >= nNormalKeys.length)
						{
							break;
						}
					}
				}
			}
		}
	}
	
	public final void SetKeypad(final Key[] keys
			, int nRows, int nColumns)
	{
		// No size check is made here; Reset rejects a layout whose key count differs from rows
		// times columns.
		m_Keys = keys;
		m_nKeyCountOfColumns = nColumns;
		m_nKeyCountOfRows = nRows;
		
		// Groups key indexes by class in first-seen order. For classes [A, A, B], this gives A to
		// [0, 1] and B to [2].
		HashMap<KeyClass, Vector> index = new HashMap<KeyClass, Vector>();
		Vector<KeyClass> classes = new Vector<KeyClass>();
		for(int i=0;i<m_Keys.length;i++)
		{
			Vector keyList = index.get(m_Keys[i].KeyClass());
			if(keyList == null)
			{
				keyList = new Vector();
				index.put(m_Keys[i].KeyClass(), keyList);
				classes.add(m_Keys[i].KeyClass());
			}
			keyList.add(i);
		}
		
		// Every class first gets an empty array, so Reset can read lengths for classes that have
		// no keys.
		for(int i=0;i<11;i++)
		{
			m_ClassMap[i] = new int[0];
		}
		
		for(int i=0;i<classes.size();i++)
		{
			if(index.get(classes.get(i)) != null)
			{
				Vector keyList = index.get(classes.get(i));
				m_ClassMap[classes.get(i).getValue()] = new int[keyList.size()];
				for(int j=0;j<keyList.size();j++)
				{
					m_ClassMap[classes.get(i).getValue()][j] = (Integer)keyList.get(j);
				}
			}
		}
	}

	@Override
	public final void SetKeypadListener(View canvas
			, KeypadListener keypadListener, PublicKey encodeKey) {
		m_KeypadListener = keypadListener;
		m_EncodeKey = encodeKey;
		
		// Detaches the listener from the previous view so it no longer feeds this keypad.
		if(m_View != null)
		{
			m_View.setOnTouchListener(null);
		}
		
		m_View = canvas;
		// set listener
		m_View.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent me) {
				// Only the initial press calls TouchEvent, with the view's current size and
				// coordinates truncated to int. Any KeypadException is dropped, and returning true
				// consumes every event, including moves and releases.
				if(me.getAction() == MotionEvent.ACTION_DOWN)
				{
					try
					{
						TouchEvent(canvas.getWidth(), canvas.getHeight()
								, (int)me.getX(), (int)me.getY());
					}
					catch(KeypadException e)
					{
					}
				}
				
				return true;
			}
		});
	}
	
}
