/*
 * Holds one suggested number in a single string field with a getter and setter.
 */
package com.lanvidor.discern.digua.entity;

/**
 * A number the fuzzy lookup (GetMoHuSelect) suggests.
 */
public class PhoneNum {
	private String phonenum;

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}
}
