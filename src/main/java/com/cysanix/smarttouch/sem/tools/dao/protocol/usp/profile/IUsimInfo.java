/*
 * Groups the request and response shapes for a card-info lookup. A caller puts a BodyOfIUsimInfo
 * holding one cpf_id on Request, and the result is read as STUsimCardInfo from Response.
 * Request.generateUrl picks the live or test host from LibraryFeatures.isREAL_SERVER() and appends
 * a fixed path.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp.profile;

import com.cysanix.smarttouch.sem.tools.LibraryFeatures;
import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;
import com.cysanix.smarttouch.sem.tools.dao.STUsimCardInfo;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspRequest;
import com.cysanix.smarttouch.sem.tools.dao.protocol.usp.AbstractUspResponse;

public interface IUsimInfo {
	
	
	/**
	 * Classes nested in an interface are implicitly public and static, so callers create them as
	 * IUsimInfo.BodyOfIUsimInfo without an enclosing instance.
	 */
	static class BodyOfIUsimInfo extends AbstractDao {
		
		protected String cpf_id;

		public String getCpf_id() {
			return cpf_id;
		}

		public void setCpf_id(String cpf_id) {
			this.cpf_id = cpf_id;
		}
	}
	
	static class Request extends AbstractUspRequest {
		
		/**
		 * Starts null, and generateUrl never reads it, so the URL is the same whether a body is
		 * set or not.
		 */
		protected BodyOfIUsimInfo	body	= null;

		@Override
		public String generateUrl() {
			// The host is chosen on each call, so a change to the server flag shows up in the next
			// URL built.
			String		slash	= LibraryFeatures.isREAL_SERVER() ? "https://core.usp.example" : "https://core-test.usp.example";

			return slash.concat("/api/mobile/getCardInfo");
		}

		public BodyOfIUsimInfo getBody() {
			return body;
		}

		public void setBody(BodyOfIUsimInfo body) {
			this.body = body;
		}
		
	}

	static class Response extends AbstractUspResponse {

		protected STUsimCardInfo	body	= null;

		public STUsimCardInfo getBody() {
			return body;
		}

		public void setBody(STUsimCardInfo body) {
			this.body = body;
		}
	}



}
