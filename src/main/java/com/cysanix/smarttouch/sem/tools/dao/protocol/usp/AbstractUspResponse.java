package com.cysanix.smarttouch.sem.tools.dao.protocol.usp;

import com.cysanix.smarttouch.sem.tools.dao.AbstractDao;

/** Base of the USP server's replies: the header with its result code and message. */
public abstract class AbstractUspResponse extends AbstractDao {
	protected HeaderOfUsp header = null;

	public HeaderOfUsp getHeader() {
		return header;
	}

	public void setHeader(HeaderOfUsp header) {
		this.header = header;
	}
}
