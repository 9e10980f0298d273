/*
 * Describes the installed-applet list exchange. Request and Response both carry the same body
 * type, BodyOfIApplets, so tid, iccid, applet_type and the list of STAppletInfo entries are
 * available on either side. Request builds its URL in two forms: a plain path, or the same path
 * with a staging query parameter. Both forms pick the live or test host from
 * LibraryFeatures.isREAL_SERVER() on each call, and every body field starts null.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp.usim;

import unnamed.Strings;
import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.STAppletInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspResponse;

import java.util.List;

import unnamed.BundleFactory;

public interface IApplets {
	static class Request extends AbstractUspRequest {

		protected BodyOfIApplets	body = null;

		public BodyOfIApplets getBody() {
			return body;
		}

		public void setBody(BodyOfIApplets body) {
			this.body = body;
		}

		/**
		 * Gives the bare list path on the chosen host, with no query string.
		 */
		public String generateUrl() {
			String		slash	= LibraryFeatures.isREAL_SERVER() ? "https://core.usp.example" : "https://core-test.usp.example";

			return slash.concat("/api/mobile/getInstalledAppletList");
		}

		/**
		 * Builds the same list URL as generateUrl() and adds a staging query parameter taken from
		 * staging.
		 */
		public String generateUrl(String staging, String boolean2) {
			String	slash	= LibraryFeatures.isREAL_SERVER() ? "https://core.usp.example" : "https://core-test.usp.example";

			return Strings.concat(slash, "/api/mobile/getInstalledAppletList?staging=", staging);
		}
	}

	static class BodyOfIApplets extends AbstractDao {

		protected String				tid			= null;
		/**
		 * Null by default, so callers of getList must handle null when no list was set.
		 */
		protected List<STAppletInfo>	list		= null;
		protected String				iccid		= null;
		protected String				applet_type	= null;

		/**
		 * The applet_type accessors are named getAppletType and setAppletType rather than after
		 * the field.
		 */
		public String getAppletType() {
			return applet_type;
		}

		public String getIccid() {
			return iccid;
		}

		public List<STAppletInfo> getList() {
			return list;
		}

		public String getTid() {
			return tid;
		}

		public void setAppletType(String applet_type) {
			this.applet_type = applet_type;
		}

		public void setIccid(String iccid) {
			this.iccid = iccid;
		}

		public void setList(List<STAppletInfo> list) {
			this.list = list;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

	}

	static class Response extends AbstractUspResponse {
		/**
		 * Reuses the request body class, so a response body exposes the same four fields as a
		 * request body.
		 */
		protected BodyOfIApplets	body = null;

		public BodyOfIApplets getBody() {
			return body;
		}

		public void setBody(BodyOfIApplets body) {
			this.body = body;
		}
	}
}
