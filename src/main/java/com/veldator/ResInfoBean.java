/*
 * Holds one parsed service reply: JSON payload text, status code, message, a count and the Dt
 * string. Each field is set through the constructor or a setter. The request tasks treat ResultNum
 * 1 as success and every other value as failure. Serializable with a fixed serialVersionUID.
 */
package com.veldator;

import java.io.Serializable;

/**
 * 网络返回值
 * 
 *
 */
public class ResInfoBean implements Serializable {
	private static final long serialVersionUID = -1073794495241125630L;
	private String JsonStr;
	/**
	 * Stays 0 after the no-argument constructor, which the tasks read as failure.
	 */
	private int ResultNum;
	private String Message;
	private int Count;
	private String Dt;

	public ResInfoBean() {
		super();
	}

	public ResInfoBean(String jsonStr, int resultNum, String message,
			int count, String dt) {
		super();
		JsonStr = jsonStr;
		ResultNum = resultNum;
		Message = message;
		Count = count;
		Dt = dt;
	}

	public String getDt() {
		return Dt;
	}

	public void setDt(String dt) {
		Dt = dt;
	}

	public String getJsonStr() {
		return JsonStr;
	}

	public void setJsonStr(String jsonStr) {
		JsonStr = jsonStr;
	}

	public int getResultNum() {
		return ResultNum;
	}

	public void setResultNum(int resultNum) {
		ResultNum = resultNum;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	@Override
	public String toString() {
		return "ResInfoBean [JsonStr=" + JsonStr + ", ResultNum=" + ResultNum
				+ ", Message=" + Message + ", Count=" + Count + "]";
	}

}
