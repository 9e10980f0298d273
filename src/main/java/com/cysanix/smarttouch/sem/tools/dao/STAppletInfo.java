package com.cysanix.smarttouch.sem.tools.dao;

/** One applet of a list from the USP server. */
public class STAppletInfo extends AbstractDao {
}
