/*
 * Holds one draft as plain fields with getters and setters: Groupid, NDATE, Content and Content2,
 * Txcontent and Adcontent with their titles Txtitle and Adtitle, ckDate, the count SendToTal, and
 * the integers WenZi, YuYin, Nclass, Tid and Tid2. Nothing here converts or checks them. The int
 * fields read 0 until they are set, and the String fields read null.
 */
package com.search.kdy.bean;

/**
 * A draft saved from the send page, as the drafts list (GetMessageTempList02) returns it.
 */
public class ReturnReceiptRecordTempBean {
	private String Groupid;
	private String NDATE;
	private String Content;
	private String Content2;
	private String Txcontent;
	private String Adcontent;
	private String Txtitle;
	private String Adtitle;
	private String ckDate;
	/**
	 * The number count is text here, the same as in ReturnReceiptRecordBaseBean, so it must be
	 * parsed before any arithmetic.
	 */
	private String SendToTal;
	/**
	 * WenZi and YuYin are plain ints, and the class gives no meaning to any of their values.
	 */
	private int WenZi;
	private int YuYin;
	/**
	 * Nclass is an int here, but ReturnReceiptRecordShiBaiBean.getNClass returns a String, so code
	 * that moves the value between the two types must convert it.
	 */
	private int Nclass;
	/**
	 * Tid and Tid2 are kept as they arrive; nothing in this class maps them onto SendSmsBase's TID
	 * or AID.
	 */
	private int Tid;
	private int Tid2;

	public String getGroupid() {
		return Groupid;
	}

	public void setGroupid(String groupid) {
		Groupid = groupid;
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

	public String getContent2() {
		return Content2;
	}

	public void setContent2(String content2) {
		Content2 = content2;
	}

	public String getTxcontent() {
		return Txcontent;
	}

	public void setTxcontent(String txcontent) {
		Txcontent = txcontent;
	}

	public String getAdcontent() {
		return Adcontent;
	}

	public void setAdcontent(String adcontent) {
		Adcontent = adcontent;
	}

	public String getTxtitle() {
		return Txtitle;
	}

	public void setTxtitle(String txtitle) {
		Txtitle = txtitle;
	}

	public String getAdtitle() {
		return Adtitle;
	}

	public void setAdtitle(String adtitle) {
		Adtitle = adtitle;
	}

	public String getCkDate() {
		return ckDate;
	}

	public void setCkDate(String ckDate) {
		this.ckDate = ckDate;
	}

	public String getSendToTal() {
		return SendToTal;
	}

	public void setSendToTal(String sendToTal) {
		SendToTal = sendToTal;
	}

	public int getWenZi() {
		return WenZi;
	}

	public void setWenZi(int wenZi) {
		WenZi = wenZi;
	}

	public int getYuYin() {
		return YuYin;
	}

	public void setYuYin(int yuYin) {
		YuYin = yuYin;
	}

	public int getNclass() {
		return Nclass;
	}

	public void setNclass(int nclass) {
		Nclass = nclass;
	}

	public int getTid() {
		return Tid;
	}

	public void setTid(int tid) {
		Tid = tid;
	}

	public int getTid2() {
		return Tid2;
	}

	public void setTid2(int tid2) {
		Tid2 = tid2;
	}
}
