package com.cysanix.smarttouch.sem.tools.dao;

/** The USIM card's information from the USP server. */
public class STUsimCardInfo extends AbstractDao {
}
