/*
 * Callback pair that DialogOkNoUtils invokes from its confirm and cancel buttons.
 */
package com.search.kdy.util;

/**
 * Answer of a DialogOkNoUtils confirm dialog.
 */
public interface DialogOkNoImp {
	void cOk();

	void cNo();
}
