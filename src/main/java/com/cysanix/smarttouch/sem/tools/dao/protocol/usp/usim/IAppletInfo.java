/*
 * Describes an applet-detail lookup. Request wraps a BodyOfIAppletInfo carrying one aid and builds
 * its endpoint URL, and Response holds the STAppletDetailInfo result. Both body fields start null,
 * and the nested classes are implicitly public and static.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp.usim;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.STAppletDetailInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspResponse;

public interface IAppletInfo {
	static class Request extends AbstractUspRequest {

		protected BodyOfIAppletInfo	body = null;

		public BodyOfIAppletInfo getBody() {
			return body;
		}

		public void setBody(BodyOfIAppletInfo body) {
			this.body = body;
		}

		@Override
		public String generateUrl() {
			// The live host is used when LibraryFeatures.isREAL_SERVER() returns true and the test
			// host otherwise, and then the fixed path is appended.
			String		slash	= LibraryFeatures.isREAL_SERVER() ? "https://core.usp.example" : "https://core-test.usp.example";

			return slash.concat("/api/mobile/getAppletInfo");
		}
	}

	static class BodyOfIAppletInfo extends AbstractDao {

		/**
		 * Stays null until setAid is called, and nothing in this class checks it before the
		 * request is used.
		 */
		protected String	aid	= null;

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}
	}

	static class Response extends AbstractUspResponse {
		protected STAppletDetailInfo	body = null;

		public STAppletDetailInfo getBody() {
			return body;
		}

		public void setBody(STAppletDetailInfo body) {
			this.body = body;
		}
	}
}
