/*
 * Holds five strings that identify a USP client agent. Each has a getter and a setter, and four of
 * them can be rendered as one semicolon-separated string. The fields are plain mutable values with
 * no checks, so any of them may be null.
 */
package com.skt.usp.tools.dao.protocol.usp;

import com.skt.usp.tools.dao.AbstractDao;

public class USPAgent extends AbstractDao {
	
	protected String client_type;
    
	protected String client_id;
    
	protected String pkgName;
    
	protected String compId;
    
	/**
	 * stId is stored and reachable through its getter and setter, but toString leaves it out.
	 */
	protected String stId;

    
    /**
     * Stores each argument exactly as given, with no null or format check.
     */
    public USPAgent(String client_type, String client_id, String pkgName, String compId, String stId) {
        this.client_type = client_type;
        this.client_id = client_id;
        this.pkgName = pkgName;
        this.compId = compId;
        this.stId = stId;
    }
    
    public String getClientId() {
        return client_id;
    }
    
    public String getClientType() {
        return client_type;
    }

    public String getCompId() {
        return compId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getStId() {
        return stId;
    }

    public void setClientId(String client_id) {
        this.client_id = client_id;
    }

    public void setClientType(String client_type) {
        this.client_type = client_type;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }
    
    /**
     * Joins client_type, client_id, pkgName and compId with ";" and no trailing separator, so
     * ("A","B","p","c","s") gives "A;B;p;c". A null field shows up as the text "null", because
     * both String.valueOf and StringBuilder.append render null that way.
     */
    public String toString() {
        return new StringBuilder(String.valueOf(client_type)).append(";")
                                            .append(client_id).append(";")
                                            .append(pkgName).append(";")
                                            .append(compId).toString();
    }
}
