/*
 * Integer codes for keypad input types, grouped into PIN, number and QNA codes, with two
 * predicates that classify a code.
 */
package com.veltavio.secure.keypad.constant;

public class KeypadQueryType  {
	public static final int UNDEFINED = 0;

    // FOR PIN
    public static final int CHECK_PIN = 0x0001;
    public static final int QUERY_PIN = 0x0003;
    public static final int SET_PIN = 0x0004;
    public static final int UPDATE_PIN = 0x0005;
    public static final int MATCH_PIN = 0x0006;
    public static final int UNSET_UPDATE_PIN = 0x0007;

    public static final int INPUT_PIN = 0x0008;
    
    // FOR Etc.
    public static final int INPUT_NUMBER = 0x0008;
    public static final int INPUT_NUMBER2 = 0x0009;
    public static final int SET_NUMBER = 0x0004;
    public static final int INPUT_PIN2 = 0x0009;
    
    // FOR QNA
    public static final int CHECK_QNA = 0x0011;
    public static final int DUMMY_QNA = 0x0015;
    public static final int SET_QNA = 0x0014;
    public static final int INPUT_QNA = 0x0018;
  	/**
  	 * The QWERTY names alias the QNA codes and have the same values.
  	 */
  	public static final int CHECK_QWERTY = CHECK_QNA;
  	public static final int SET_QWERTY = SET_QNA;
  	public static final int INPUT_QWERTY = INPUT_QNA;
    public static final int INPUT_QNA2 = 0x0019;
    public static final int INPUT_QWERTY2 = INPUT_QNA2;
    
    public static boolean IsTypePIN(int type)
    {
    	// UNSET_UPDATE_PIN (0x0007) is not listed, so IsTypePIN(0x0007) returns false.
    	if(type == KeypadQueryType.CHECK_PIN
    			|| type == KeypadQueryType.QUERY_PIN
    			|| type == KeypadQueryType.SET_PIN
    			|| type == KeypadQueryType.UPDATE_PIN
    			|| type == KeypadQueryType.MATCH_PIN
    			|| type == KeypadQueryType.INPUT_PIN
    			|| type == KeypadQueryType.INPUT_PIN2
    			)
    	{
    		return true;
    	}
    	
    	return false;
    }
    
    public static boolean IsTypeQNA(int type)
    {
    	// DUMMY_QNA (0x0015) is not listed, so it gives false. IsTypeQNA(0x0019) is true through
    	// INPUT_QNA2, which INPUT_QWERTY2 also equals.
    	if(type == KeypadQueryType.CHECK_QNA
    			|| type == KeypadQueryType.SET_QNA
    			|| type == KeypadQueryType.INPUT_QNA
    			|| type == KeypadQueryType.INPUT_QNA2
    			)
    	{
    		return true;
    	}
    	
    	return false;
    }
}
