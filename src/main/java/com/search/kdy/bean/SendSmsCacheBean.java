/*
 * Stores one page's unsent state under a String key that the caller supplies, and turns back into
 * a SendSmsBean through the shared copyTo.
 */
package com.search.kdy.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The send page's unsent state for one user and page (id = userId + nPage).
 */
@Table(name = "SendSmsCacheBean")
public class SendSmsCacheBean extends SendSmsBase {
	private static final long serialVersionUID = 1L;
	@Column(name = "id", isId = true, autoGen = false)
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * copyTo skips ids, so the new SendSmsBean has id 0 until the caller sets one.
	 */
	public SendSmsBean toSendSmsBean() {
		return copyTo(new SendSmsBean());
	}
}
