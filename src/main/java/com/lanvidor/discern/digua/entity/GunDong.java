/*
 * Serializable holder for an int id and three Strings (xwbt, htmlUrl, Createdate), each read and
 * written only through a plain getter and setter.
 */
package com.lanvidor.discern.digua.entity;

import java.io.Serializable;

/**
 * 滚动信息实体类
 * 
 */
public class GunDong implements Serializable {
	private int Id;
	/**
	 * Createdate is kept as text, so no date parsing or format check happens here.
	 */
	private String xwbt, htmlUrl, Createdate;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getXwbt() {
		return xwbt;
	}

	public void setXwbt(String xwbt) {
		this.xwbt = xwbt;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getCreatedate() {
		return Createdate;
	}

	public void setCreatedate(String createdate) {
		Createdate = createdate;
	}

}
