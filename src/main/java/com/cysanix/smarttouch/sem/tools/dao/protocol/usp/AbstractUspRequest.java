/*
 * Base for request objects that carry a HeaderOfUsp; subclasses add their own body and URL.
 */
package com.cysanix.smarttouch.sem.tools.dao.protocol.usp;

import android.content.Context;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

/**
 * USP로 요청을 보내기 위한 AbstractDao 정의
 *
 */
public abstract class AbstractUspRequest extends AbstractDao {
	/**
	 * Null until setHeader or one of the setUspHeader overloads runs.
	 */
	protected HeaderOfUsp header = null;
	/**
	 * @return the header
	 */
	public HeaderOfUsp getHeader() {
		return header;
	}
	
	/**
	 * @param header the header to set
	 */
	public void setHeader(HeaderOfUsp header) {
		this.header = header;
	}

	/**
	 * Replaces any existing header with a new one whose client type and client id come from
	 * BaseClientBuilder; the st id stays null.
	 */
	public void setUspHeader(final Context $context, final String $pkgName, final String $compId){
		header = new HeaderOfUsp($context, $pkgName, $compId);
	}
	/**
	 * Same as the three-argument overload, but also stores the given st id.
	 */
	public void setUspHeader(final Context $context, final String $pkgName, final String $compId, final String $stId){
		header = new HeaderOfUsp($context, $pkgName, $compId, $stId);
	}
}
