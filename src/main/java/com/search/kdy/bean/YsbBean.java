package com.search.kdy.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One captured waybill photo: its file, courier company (column "gongsi"), remark and upload state
 * (0 new, 1 file uploaded, 2 list saved).
 */
@Table(name = "YsbBean")
public class YsbBean {
	/**
	 * There is no setter; the database assigns the id on insert.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;
	@Column(name = "text")
	private String text;
	/**
	 * A new bean reads 0, the "new" state, so a freshly built record counts as not uploaded until
	 * its state is set.
	 */
	@Column(name = "isUpdata")
	private int isUpdata;
	/**
	 * createTime and path are strings in whatever form the caller writes; nothing here parses
	 * them.
	 */
	@Column(name = "createTime")
	private String createTime;
	@Column(name = "path")
	private String path;
	/**
	 * The field mID is stored in the column gongsi, so database queries must use the column name
	 * and not the field name.
	 */
	@Column(name = "gongsi")
	private String mID;
	/**
	 * text, content and caseNum are separate free-text columns that are stored as given.
	 */
	@Column(name = "content")
	private String content;
	@Column(name = "caseNum")
	private String caseNum;

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIsUpdata() {
		return isUpdata;
	}

	public void setIsUpdata(int isUpdata) {
		this.isUpdata = isUpdata;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCaseNum() {
		return caseNum;
	}

	public void setCaseNum(String caseNum) {
		this.caseNum = caseNum;
	}
}
