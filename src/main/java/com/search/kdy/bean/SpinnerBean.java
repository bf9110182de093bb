/*
 * Pairs an id with a label: an ArrayAdapter shows the label through toString, while code reads the
 * chosen id through getId.
 */
package com.search.kdy.bean;

/**
 * One spinner entry; its label is the value.
 */
public class SpinnerBean {
	private String id;
	private String value;

	public SpinnerBean(String id, String value) {
		this.id = id;
		this.value = value;
	}

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
