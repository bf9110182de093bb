/*
 * Maps each field to a column of the BlacklistBean table through xUtils annotations, and
 * implements Serializable so a row can be passed between screens. Lookups elsewhere match rows on
 * userId together with phoneNum.
 */
package com.lanvidor.discern.digua.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 黑名单: a blacklisted number with its note, as HeiMingDanList sends it; also the local table the send page checks.
 */
@Table(name = "BlacklistBean")
public class BlacklistBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * autoGen is false, so the database generates no id, and the id must be set before a row is
	 * saved.
	 */
	@Column(name = "id", isId = true, autoGen = false)
	private int id;
	@Column(name = "userId")
	private String userId;
	@Column(name = "phoneNum")
	private String phoneNum;
	@Column(name = "content")
	private String content;
	@Column(name = "ndate")
	private String ndate;
	@Column(name = "createdate")
	private String createdate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNdate() {
		return ndate;
	}

	public void setNdate(String ndate) {
		this.ndate = ndate;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
}
