/* Stand-in for the carrier's UCP SDK (com.skt.usp, not served): the base of its data objects. */
package com.skt.usp.tools.dao;

public abstract class AbstractDao {
}
