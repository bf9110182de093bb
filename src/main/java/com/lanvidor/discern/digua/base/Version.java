/*
 * Plain bean with one getter and setter per field and no logic. A fresh instance has code 0 and
 * null text.
 */
package com.lanvidor.discern.digua.base;

/**
 * The newest app version as GetVersion sends it: version code, description and download address.
 */
public class Version {
	private int code;
	private String desc;
	private String url;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
