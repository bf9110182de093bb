/*
 * Holds one message template, both as the server returns it and as a row of the local
 * TemplateManagementBean table, keyed by the server's id. Its main job is toSendSmsCacheBean,
 * which copies the template into the send page's cache. tclass 2 fills the voice fields, and any
 * other value fills the text fields. toString returns only the title, so a list adapter can show
 * templates directly, while toStringAll lists id, title, content, status, nclass and tclass.
 */
package com.search.kdy.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A text (tclass 1) or voice (tclass 2) template, as MessageTemplateList sends it; also the local table.
 */
@Table(name = "TemplateManagementBean")
public class TemplateManagementBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Taken from the server rather than generated (autoGen is false), so the same template id
	 * always refers to the same row.
	 */
	@Column(name = "id", isId = true, autoGen = false)
	private int id;
	@Column(name = "userId")
	private String userId;
	@Column(name = "title")
	private String title;
	@Column(name = "content")
	private String content;
	@Column(name = "status")
	private int status;
	@Column(name = "nclass")
	private int nclass;
	@Column(name = "tclass")
	private int tclass;
	@Column(name = "qianming")
	private String qianming;
	@Column(name = "ckDate")
	private String ckDate;
	@Column(name = "SPContent")
	private String SPContent;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getNclass() {
		return nclass;
	}

	public void setNclass(int nclass) {
		this.nclass = nclass;
	}

	public int getTclass() {
		return tclass;
	}

	public void setTclass(int tclass) {
		this.tclass = tclass;
	}

	public String getQianming() {
		return qianming;
	}

	public void setQianming(String qianming) {
		this.qianming = qianming;
	}

	public String getCkDate() {
		return ckDate;
	}

	public void setCkDate(String ckDate) {
		this.ckDate = ckDate;
	}

	public String getSPContent() {
		return SPContent;
	}

	public void setSPContent(String SPContent) {
		this.SPContent = SPContent;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	/**
	 * Copies this template into the send page's cache: a text template fills the text part, a
	 * voice template the voice part.
	 */
	public SendSmsCacheBean toSendSmsCacheBean(SendSmsCacheBean cache) {
		// Only tclass 2 counts as voice; 1, 0 (the default) and any other value take the text
		// branch.
		if (tclass == 2) {
			// This branch leaves TID, the text fields, ckDate and qianming untouched, so applying
			// text template 5 and then voice template 9 leaves TID 5 and AID 9 in the same cache.
			cache.setAID(id);
			cache.setSendContentAudio(content);
			cache.setSendContentAudioTitle(title);
		} else {
			cache.setTID(id);
			cache.setSendContentTxt(content);
			cache.setSendContentTxtTitle(title);
			// ckDate and qianming are copied only for text templates; SPContent, status, nclass
			// and createdate never reach the cache.
			cache.setCkDate(ckDate);
			cache.setQianming(qianming);
		}
		// Returns the same cache object it was given, after changing it in place.
		return cache;
	}

	public String toStringAll() {
		return "TemplateManagementBean [id=" + id + ", title=" + title + ", content=" + content + ", status=" + status
				+ ", nclass=" + nclass + ", tclass=" + tclass + "]";
	}

	@Override
	public String toString() {
		// Only the title is shown, so adapter views list a template by its name.
		return title;
	}
}
