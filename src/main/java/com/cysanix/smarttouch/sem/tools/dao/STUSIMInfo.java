package com.cysanix.smarttouch.sem.tools.dao;

/** The USIM information (ICCID, IMSI) that the certified-USIM component reports. */
public class STUSIMInfo extends AbstractDao {
}
