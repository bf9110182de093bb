/*
 * Declares the xUtils columns that SendSmsBean and SendSmsCacheBean share, and leaves each
 * subclass to add its own table annotation and id column. The two subclasses convert into each
 * other through copyTo, which walks every shared getter and setter pair, so a sent or saved
 * message and the cached page state carry the same values. Only the id differs: it is an int in
 * SendSmsBean and a String in SendSmsCacheBean. A column added here must also be added to copyTo,
 * or both conversions will silently drop it.
 */
package com.search.kdy.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

/**
 * The columns that a sent or saved message (SendSmsBean) and a send page's cache (SendSmsCacheBean) share.
 */
public abstract class SendSmsBase implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * userId and nPage together say whose send page, and which page, the content belongs to;
	 * SendSmsBean.toSendSmsCacheBean builds the cache id from exactly these two values.
	 */
	@Column(name = "userId")
	private String userId;
	@Column(name = "nPage")
	private int nPage;
	/**
	 * The whole number list is kept in one text column rather than in a child table.
	 */
	@Column(name = "PhoneNumJsonStr")
	private String PhoneNumJsonStr;
	@Column(name = "SendContentTxt")
	private String SendContentTxt;
	@Column(name = "SendContentAudio")
	private String SendContentAudio;
	@Column(name = "SendContentTxtTitle")
	private String SendContentTxtTitle;
	@Column(name = "SendContentAudioTitle")
	private String SendContentAudioTitle;
	@Column(name = "SendDate")
	private String SendDate;
	@Column(name = "Groupid")
	private String Groupid;
	/**
	 * ckDate and qianming are written only by a text template in
	 * TemplateManagementBean.toSendSmsCacheBean; a voice template leaves them as they were.
	 */
	@Column(name = "ckDate")
	private String ckDate;
	@Column(name = "qianming")
	private String qianming;
	/**
	 * TemplateManagementBean.toSendSmsCacheBean sets TID from a text template and AID from a voice
	 * template, so a page can refer to one of each at the same time.
	 */
	@Column(name = "TID")
	private int TID;
	@Column(name = "AID")
	private int AID;
	@Column(name = "nMonth")
	private String nMonth;
	@Column(name = "nDay")
	private String nDay;
	/**
	 * num_1 is a String while num_2 is an int, and copyTo keeps each one's type.
	 */
	@Column(name = "num_1")
	private String num_1;
	@Column(name = "num_2")
	private int num_2;
	/**
	 * sort and alphabet are plain ints that default to 0; the class gives no meaning to their
	 * values.
	 */
	@Column(name = "sort")
	private int sort;
	@Column(name = "alphabet")
	private int alphabet;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getnPage() {
		return nPage;
	}

	public void setnPage(int nPage) {
		this.nPage = nPage;
	}

	public String getPhoneNumJsonStr() {
		return PhoneNumJsonStr;
	}

	public void setPhoneNumJsonStr(String PhoneNumJsonStr) {
		this.PhoneNumJsonStr = PhoneNumJsonStr;
	}

	public String getSendContentTxt() {
		return SendContentTxt;
	}

	public void setSendContentTxt(String SendContentTxt) {
		this.SendContentTxt = SendContentTxt;
	}

	public String getSendContentAudio() {
		return SendContentAudio;
	}

	public void setSendContentAudio(String SendContentAudio) {
		this.SendContentAudio = SendContentAudio;
	}

	public String getSendContentTxtTitle() {
		return SendContentTxtTitle;
	}

	public void setSendContentTxtTitle(String SendContentTxtTitle) {
		this.SendContentTxtTitle = SendContentTxtTitle;
	}

	public String getSendContentAudioTitle() {
		return SendContentAudioTitle;
	}

	public void setSendContentAudioTitle(String SendContentAudioTitle) {
		this.SendContentAudioTitle = SendContentAudioTitle;
	}

	public String getSendDate() {
		return SendDate;
	}

	public void setSendDate(String SendDate) {
		this.SendDate = SendDate;
	}

	public String getGroupid() {
		return Groupid;
	}

	public void setGroupid(String Groupid) {
		this.Groupid = Groupid;
	}

	public String getCkDate() {
		return ckDate;
	}

	public void setCkDate(String ckDate) {
		this.ckDate = ckDate;
	}

	public String getQianming() {
		return qianming;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public int getTID() {
		return TID;
	}

	public void setTID(int TID) {
		this.TID = TID;
	}

	public int getAID() {
		return AID;
	}

	public void setAID(int AID) {
		this.AID = AID;
	}

	public String getnMonth() {
		return nMonth;
	}

	public void setnMonth(String nMonth) {
		this.nMonth = nMonth;
	}

	public String getnDay() {
		return nDay;
	}

	public void setnDay(String nDay) {
		this.nDay = nDay;
	}

	public String getNum_1() {
		return num_1;
	}

	public void setNum_1(String num_1) {
		this.num_1 = num_1;
	}

	public int getNum_2() {
		return num_2;
	}

	public void setNum_2(int num_2) {
		this.num_2 = num_2;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getAlphabet() {
		return alphabet;
	}

	public void setAlphabet(int alphabet) {
		this.alphabet = alphabet;
	}

	/**
	 * Copies every shared column (not the id) into the other bean.
	 */
	protected <T extends SendSmsBase> T copyTo(T b) {
		// Every shared field of b is overwritten, nulls included, so b keeps nothing from before
		// except its own id.
		b.setUserId(getUserId());
		b.setnPage(getnPage());
		b.setPhoneNumJsonStr(getPhoneNumJsonStr());
		b.setSendContentTxt(getSendContentTxt());
		b.setSendContentAudio(getSendContentAudio());
		b.setSendContentTxtTitle(getSendContentTxtTitle());
		b.setSendContentAudioTitle(getSendContentAudioTitle());
		b.setSendDate(getSendDate());
		b.setGroupid(getGroupid());
		b.setCkDate(getCkDate());
		b.setQianming(getQianming());
		b.setTID(getTID());
		b.setAID(getAID());
		b.setnMonth(getnMonth());
		b.setnDay(getnDay());
		b.setNum_1(getNum_1());
		b.setNum_2(getNum_2());
		b.setSort(getSort());
		b.setAlphabet(getAlphabet());
		return b;
	}
}
