package com.cysanix.smarttouch.sem.tools.dao;

/** The transportation configuration file (DF) to set on the USIM: the AID of its application (ADF). */
public class ConfigDFParamData {
    private String adfAid;

    public String getADFAID() {
        return adfAid;
    }
}
