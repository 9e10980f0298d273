package com.cysanix.smarttouch.sem.tools.dao;

import unnamed.ErrorReporter;

/**
 * Base of the SDK's data objects. A request to the USP server builds its URL (generateUrl); other
 * data objects have none.
 */
public abstract class AbstractDao {
	public String generateUrl() {
		return null;
	}

	/** Logs a data object. */
	public void dump(AbstractDao dao) {
		ErrorReporter.log("dao " + dao);
	}
}
