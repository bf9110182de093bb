/*
 * Serializable record of one interception entry: six String fields and an int rnum, each exposed
 * through a getter and setter that only return or assign it.
 */
package com.lanvidor.discern.digua.entity;

import java.io.Serializable;

/**
 * 拦截记录类
 */
public class InterceptRecordBean implements Serializable {
	/**
	 * All six are Strings, including nUserID and NDATE, so ids and dates stay in whatever text
	 * form they were set with.
	 */
	private String groupid, phonenum, nUserID, HContent, NDATE, createdate;
	/**
	 * rnum stays 0 until setRnum is called.
	 */
	private int rnum;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	/**
	 * The getnUserID/setnUserID spelling keeps the field's lowercase n.
	 */
	public String getnUserID() {
		return nUserID;
	}

	public void setnUserID(String nUserID) {
		this.nUserID = nUserID;
	}

	public int getRnum() {
		return rnum;
	}

	public void setRnum(int rnum) {
		this.rnum = rnum;
	}

	public String getHContent() {
		return HContent;
	}

	public void setHContent(String hContent) {
		HContent = hContent;
	}

	public String getNDATE() {
		return NDATE;
	}

	public void setNDATE(String nDATE) {
		NDATE = nDATE;
	}

}
