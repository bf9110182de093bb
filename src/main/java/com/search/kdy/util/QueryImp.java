package com.search.kdy.util;

/**
 * Callback of the query popups: cOk runs the query.
 */
public interface QueryImp {
	void cOk();

	void cNo();
}
