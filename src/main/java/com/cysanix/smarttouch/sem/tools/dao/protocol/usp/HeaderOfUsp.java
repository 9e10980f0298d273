package com.cysanix.smarttouch.sem.tools.dao.protocol.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

import unnamed.BaseClientBuilder;

/**
 * Header sent with USP requests. The constructors fill the package, component, client type and
 * client id; result_code and result_msg stay null until their setters run.
 */
public class HeaderOfUsp extends AbstractDao{
	
	protected String result_code = null;
	protected String result_msg = null;
	protected String client_type = null;
	protected String client_id = null;
	protected String st_id = null;
	protected String package_name = null;
	protected String component_id = null;
	/**
	 * @return the client_id
	 */
	public String getClientId() {
		return client_id;
	}
	/**
	 * @return the client_type
	 */
	public String getClientType() {
		return client_type;
	}
	/**
	 * @return the component_id
	 */
	public String getComponentId() {
		return component_id;
	}
	/**
	 * @return the package_name
	 */
	public String getPackageName() {
		return package_name;
	}
	/**
	 * @return the result_code
	 */
	public String getResultCode() {
		return result_code;
	}
	/**
	 * @return the result_msg
	 */
	public String getResultMsg() {
		return result_msg;
	}
	
	public String getStId(){
		return st_id;
	}
	
	/**
	 * @param client_id the client_id to set
	 */
	public void setClientId(String client_id) {
		this.client_id = client_id;
	}
	/**
	 * @param client_type the client_type to set
	 */
	public void setClientType(String client_type) {
		this.client_type = client_type;
	}
	/**
	 * @param component_id the component_id to set
	 */
	public void setComponentId(String component_id) {
		this.component_id = component_id;
	}
	
	/**
	 * @param package_name the package_name to set
	 */
	public void setPackageName(String package_name) {
		this.package_name = package_name;
	}
	/**
	 * @param result_code the result_code to set
	 */
	public void setResultCode(String result_code) {
		this.result_code = result_code;
	}
	/**
	 * @param result_msg the result_msg to set
	 */
	public void setResultMsg(String result_msg) {
		this.result_msg = result_msg;
	}
	
	public void setStId(String stId){
		this.st_id = stId;
	}
	
	public HeaderOfUsp(final Context $context, final String $pkgName, final String $compId){
		package_name = $pkgName;
		component_id = $compId;
		// The client type is fixed once, when the header is built: "EMUL" on an emulator,
		// otherwise "PHONE". Later changes take setClientType.
		if (BaseClientBuilder.isEmulator()) {
			client_type = "EMUL";
		} else {
			client_type = "PHONE";
		}
		// The client id is read from the given context, so the context is needed at construction.
		client_id = BaseClientBuilder.getClientId($context);
	}
	public HeaderOfUsp(final Context $context, final String $pkgName, final String $compId, final String $stId){
		// Chains to the three-argument constructor first, so st_id is the only extra field this
		// overload sets.
		this($context, $pkgName, $compId);
		st_id = $stId;
	}
}
