/*
 * Maps one server dictionary entry onto the local ShuJuZiDianBean table. The entry is keyed by the
 * server-supplied id and grouped by GourpNum, with a ClassValue and a ClassName.
 */
package com.search.kdy.bean;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One entry of the server's dictionary (GourpNum 20 = courier companies).
 */
@Table(name = "ShuJuZiDianBean")
public class ShuJuZiDianBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id is not generated locally (autoGen is false), so two entries with the same id share
	 * one primary key.
	 */
	@Column(name = "id", isId = true, autoGen = false)
	private int id;
	/**
	 * The column keeps the spelling GourpNum, so queries and JSON keys must use exactly that name.
	 */
	@Column(name = "GourpNum")
	private int GourpNum;
	@Column(name = "ClassValue")
	private String ClassValue;
	/**
	 * ClassValue and ClassName are free text and are stored as received.
	 */
	@Column(name = "ClassName")
	private String ClassName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGourpNum() {
		return GourpNum;
	}

	public void setGourpNum(int GourpNum) {
		this.GourpNum = GourpNum;
	}

	public String getClassValue() {
		return ClassValue;
	}

	public void setClassValue(String ClassValue) {
		this.ClassValue = ClassValue;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String ClassName) {
		this.ClassName = ClassName;
	}


}
