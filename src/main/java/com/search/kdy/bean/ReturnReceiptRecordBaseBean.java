/*
 * Plain holder for one send batch, filled through its setters; every field is a String, including
 * the number count SendToTal.
 */
package com.search.kdy.bean;

/**
 * One send batch in the send summary (GetMessageDXList03): its GroupId, time, content and number count.
 */
public class ReturnReceiptRecordBaseBean {
	private String GroupId;
	private String NDATE;
	private String Content;
	/**
	 * The count is text here, so any arithmetic on it needs a parse first.
	 */
	private String SendToTal;

	public String getGroupId() {
		return GroupId;
	}

	public void setGroupId(String groupId) {
		GroupId = groupId;
	}

	public String getNDATE() {
		return NDATE;
	}

	public void setNDATE(String nDATE) {
		NDATE = nDATE;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSendToTal() {
		return SendToTal;
	}

	public void setSendToTal(String sendToTal) {
		SendToTal = sendToTal;
	}
}
