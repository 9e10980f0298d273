/*
 * Holds a client type, client id, package name, component id and st id. The constructor sets all
 * five at once, and the setters can change each one later. toString joins four of them with
 * semicolons and leaves the st id out.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

public class USPAgent extends AbstractDao{
    protected String client_type, client_id, stId, pkgName, compId;
    
    /**
     * Arguments are stored as given, with no null or empty checks; st id is the last argument even
     * though it is third in the field list.
     */
    public USPAgent(String $clientType, String $clientId, String $pkgName, String $compId, String $stId){
        client_type = $clientType;
        client_id = $clientId;
        pkgName = $pkgName;
        compId = $compId;
        stId = $stId;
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



    @Override
    public String toString() {
        // Example: type PHONE, id abc, package p and component c give "PHONE;abc;p;c". A null
        // field prints as "null", and the st id never appears.
        return client_type + ";" + client_id + ";" + pkgName + ";" + compId;
    }
    
}
