package com.search.kdy.bean;

import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One number on a send page's list (per user and page).
 */
@Table(name = "PhoneBean")
public class PhoneBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The database generates this key on insert (autoGen), so callers leave it unset for new rows.
	 */
	@Column(name = "id", isId = true, autoGen = true)
	private int id;
	/**
	 * Together with userId, this picks which user's send page the row belongs to; a bean whose
	 * page is never set has nPage 0.
	 */
	@Column(name = "nPage")
	private int nPage;
	@Column(name = "userId")
	private String userId;
	@Column(name = "phone")
	private String phone;
	@Column(name = "xuHao")
	private int xuHao;
	/**
	 * appId, txnum and tiaoMa are free text, and nothing in this class ties them to the number.
	 */
	@Column(name = "appId")
	private String appId;
	@Column(name = "txnum")
	private String txnum;
	@Column(name = "tiaoMa")
	private String tiaoMa;
	/**
	 * repeat, newlist and blacklist default to false on a new bean and change only through their
	 * setters.
	 */
	@Column(name = "repeat")
	private boolean repeat;
	@Column(name = "newlist")
	private boolean newlist;
	@Column(name = "blacklist")
	private boolean blacklist;
	@Column(name = "kehuName")
	private String kehuName;
	/**
	 * shoujian is stored as text rather than as a flag, and the class places no rule on its
	 * values.
	 */
	@Column(name = "shoujian")
	private String shoujian;
	/**
	 * shoujianDate and sendDate are strings in whatever format the caller writes, and nothing here
	 * parses them.
	 */
	@Column(name = "shoujianDate")
	private String shoujianDate;
	@Column(name = "sendDate")
	private String sendDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNPage() {
		return nPage;
	}

	public void setNPage(int nPage) {
		this.nPage = nPage;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getXuHao() {
		return xuHao;
	}

	public void setXuHao(int xuHao) {
		this.xuHao = xuHao;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getTxnum() {
		return txnum;
	}

	public void setTxnum(String txnum) {
		this.txnum = txnum;
	}

	public String getTiaoMa() {
		return tiaoMa;
	}

	public void setTiaoMa(String tiaoMa) {
		this.tiaoMa = tiaoMa;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public boolean isNewlist() {
		return newlist;
	}

	public void setNewlist(boolean newlist) {
		this.newlist = newlist;
	}

	public boolean isBlacklist() {
		return blacklist;
	}

	public void setBlacklist(boolean blacklist) {
		this.blacklist = blacklist;
	}

	public String getKehuName() {
		return kehuName;
	}

	public void setKehuName(String kehuName) {
		this.kehuName = kehuName;
	}

	public String getShoujian() {
		return shoujian;
	}

	public void setShoujian(String shoujian) {
		this.shoujian = shoujian;
	}

	public String getShoujianDate() {
		return shoujianDate;
	}

	public void setShoujianDate(String shoujianDate) {
		this.shoujianDate = shoujianDate;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}


}
