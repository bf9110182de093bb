/*
 * Adds an int primary key that the caller must assign (autoGen is false), and converts into the
 * cache form, whose String id is derived from userId and nPage.
 */
package com.search.kdy.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A message as the send page sends or saves it; also carried to the send page as extra "sendSmsBean".
 */
@Table(name = "SendSmsBean")
public class SendSmsBean extends SendSmsBase {
	private static final long serialVersionUID = 1L;
	@Column(name = "id", isId = true, autoGen = false)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Formats the Date as yyyy-MM-dd HH:mm:ss in the device's default time zone and stores that
	 * text in the inherited String column.
	 */
	public void setSendDate(java.util.Date date) {
		setSendDate(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
	}

	public SendSmsCacheBean toSendSmsCacheBean() {
		SendSmsCacheBean b = copyTo(new SendSmsCacheBean());
		// The key is userId followed directly by the page number; for example, userId "abc" with
		// nPage 2 gives "abc2".
		b.setId(getUserId() + "" + getnPage());
		return b;
	}
}
