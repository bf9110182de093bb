/*
 * Maps one row of the local xUtils table HaoMaDatakuBean, holding the locally generated id, the
 * nId value and the phone number, with plain getters and setters.
 */
package com.search.kdy.bean;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One number of the user's number library, as HaoMaDatakuList sends it.
 */
@Table(name = "HaoMaDatakuBean")
public class HaoMaDatakuBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The database generates this key on insert (autoGen), so it stays separate from nId, which
	 * the caller sets.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;
	@Column(name = "nId")
	private int nId;
	@Column(name = "PhoneNum")
	private String PhoneNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNId() {
		return nId;
	}

	public void setNId(int nId) {
		this.nId = nId;
	}

	public String getPhoneNum() {
		return PhoneNum;
	}

	public void setPhoneNum(String PhoneNum) {
		this.PhoneNum = PhoneNum;
	}


}
