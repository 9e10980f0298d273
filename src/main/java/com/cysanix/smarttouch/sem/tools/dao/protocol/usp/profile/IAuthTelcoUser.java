/*
 * Describes the carrier user-authentication exchange with the USP server as nested types: the
 * request carries a body whose field names become the JSON keys when USPManager sends it, and the
 * response's fields are filled by name from the server's reply.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp.profile;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspResponse;

/**
 * Request/response pair for the carrier's user authentication: the USIM's ICCID and the user's
 * birth/registration number in, the result, its transaction id and message out.
 */
public interface IAuthTelcoUser {

	static class BodyOfIAuthTelcoUser extends AbstractDao {
		/**
		 * The field names iccid and jumin are the keys sent to the server, so renaming a field
		 * changes the wire format.
		 */
		protected String iccid;
		protected String jumin;

		public void setIccid(String iccid) {
			this.iccid = iccid;
		}

		public void setJumin(String jumin) {
			this.jumin = jumin;
		}
	}

	static class Request extends AbstractUspRequest {
		protected BodyOfIAuthTelcoUser body = null;

		@Override
		public String generateUrl() {
			// The host is chosen on every call, so a change of server type applies to the next
			// request built.
			String slash = LibraryFeatures.isREAL_SERVER() ? "https://core.usp.example" : "https://core-test.usp.example";
			return slash.concat("/api/mobile/authTelcoUser");
		}

		public void setBody(BodyOfIAuthTelcoUser body) {
			this.body = body;
		}
	}

	static class Response extends AbstractUspResponse {
		protected boolean authResult;
		protected String tid;
		protected String authResult_msg;

		public boolean isAuthResult() {
			return authResult;
		}

		public String getTid() {
			return tid;
		}

		public String getAuthResult_msg() {
			return authResult_msg;
		}
	}
}
