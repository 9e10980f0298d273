/*
 * Result codes for keypad operations: small values for OK, MATCH, WRONG and WRONG_EXCEED, and
 * codes from 0xf000 up for cancel and failure cases.
 */
package com.veltavio.secure.keypad.constant;

public class KeypadResult  {
    public static final int UNDEFINE = 0;
    public static final int OK = 1;
    public static final int FAILED = 0xf001;
    public static final int CANCEL = 0xf000;
    public static final int WRONG = 24;
    public static final int WRONG_EXCEED = 25;
    public static final int MATCH = 17;
    public static final int NOT_ALLOW = 0xf002;
    public static final int NOT_SAME = 0xf003;
    public static final int ALREADY_EXIST = 0xf004;
}
