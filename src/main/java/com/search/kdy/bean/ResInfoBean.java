/*
 * Extends com.veldator.ResInfoBean with one extra integer, ResultNum2, which is set through the
 * six-argument constructor or the setter.
 */
package com.search.kdy.bean;

/**
 * 网络返回值, with the ResultNum2 field that the kdy pipeline reads
 */
public class ResInfoBean extends com.veldator.ResInfoBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when the no-argument constructor is used and nothing else sets it.
	 */
	private int ResultNum2;

	public ResInfoBean() {
		super();
	}

	public ResInfoBean(String jsonStr, int resultNum, String message, int count, String dt, int resultNum2) {
		super(jsonStr, resultNum, message, count, dt);
		ResultNum2 = resultNum2;
	}

	public int getResultNum2() {
		return ResultNum2;
	}

	public void setResultNum2(int resultNum2) {
		ResultNum2 = resultNum2;
	}
}
