package com.cysanix.smarttouch.sem.tools.dao.protocol.usp.device;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspResponse;

public interface IAvailable {
	
	/**
	 * Request and Response share the BodyOfIAvailable type, but each holds its own body field.
	 */
	public class Request extends AbstractUspRequest{
		
		/**
		 * Null until setBody runs.
		 */
		protected BodyOfIAvailable body = null;
		
		
		/**
		 * Chooses the host by calling LibraryFeatures.isREAL_SERVER() on every call, so a change
		 * to that flag shows up in the next URL. The same path is appended to either host.
		 */
		public String generateUrl(){
			String ret = null;
			if(LibraryFeatures.isREAL_SERVER()){
				ret = "https://core.service.example";
			} else {
				ret = "https://core-test.service.example";
			}
			ret = ret.concat("/api/mobile/checkNfcAvailable");
			return ret;
		}

		/**
		 * @return the body
		 */
		public BodyOfIAvailable getBody() {
			return body;
		}


		/**
		 * @param body the body to set
		 */
		public void setBody(BodyOfIAvailable body) {
			this.body = body;
		}
	}
	
	public class Response extends AbstractUspResponse {
		protected BodyOfIAvailable body = null;

		/**
		 * @return the body
		 */
		public BodyOfIAvailable getBody() {
			return body;
		}


		/**
		 * @param body the body to set
		 */
		public void setBody(BodyOfIAvailable body) {
			this.body = body;
		}
	}
	
	/**
	 * Holds the fields of both directions. Any field that is never set stays null.
	 */
	public class BodyOfIAvailable extends AbstractDao {
		
		protected String mdn = null;
		protected String tid = null;
		protected String result_yn = null;
		protected String result_msg = null;
		protected String result_code = null;
		/**
		 * @return the mdn
		 */
		public String getMdn() {
			return mdn;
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
		/**
		 * @return the result_yn
		 */
		public String getResultYn() {
			return result_yn;
		}
		/**
		 * @return the tid
		 */
		public String getTid() {
			return tid;
		}
		/**
		 * @param mdn the mdn to set
		 */
		public void setMdn(String mdn) {
			this.mdn = mdn;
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
		/**
		 * @param result_yn the result_yn to set
		 */
		public void setResultYn(String result_yn) {
			this.result_yn = result_yn;
		}
		/**
		 * @param tid the tid to set
		 */
		public void setTid(String tid) {
			this.tid = tid;
		}

	}
}
