/*
 * Plain serializable holder for the logged-in user's profile, in which every field is a String.
 * The sixteen-argument constructor fills every field except imgurl, qianming and mohu, which only
 * their setters change. The no-argument constructor leaves everything null.
 */
package com.search.kdy.bean;

import java.io.Serializable;

/**
 * The logged-in user's profile, as GetUserInfo sends it and SP "user" stores it.
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String UserId;
	private String UserName;
	private String AddDate;
	private String Description;
	private String RoleName;
	private String DepartmentName;
	/**
	 * usableNum and usableNum2 are strings, so any comparison or arithmetic on them needs a parse
	 * first.
	 */
	private String usableNum;
	private String City;
	private String LoginDate;
	private String usableNum2;
	/**
	 * IsYSB and isShiMing are strings rather than booleans, and this class gives no meaning to
	 * their values.
	 */
	private String IsYSB;
	/**
	 * id is separate from UserId; the constructor takes both and stores each one on its own.
	 */
	private String id;
	private String isShiMing;
	private String isShiMingUrl;
	private String LuRuSheng;
	private String TiaoMa;
	/**
	 * imgurl, qianming and mohu are missing from the long constructor, so a bean built with it has
	 * null in all three.
	 */
	private String imgurl;
	private String qianming;
	private String mohu;

	/**
	 * Leaves every field null, so a bean can be created first and filled through its setters
	 * afterwards.
	 */
	public UserBean() {
	}

	/**
	 * All sixteen parameters are Strings, so two arguments passed in the wrong order still compile
	 * and end up in the wrong fields; follow the parameter order exactly.
	 */
	public UserBean(String userId, String userName, String addDate, String description, String roleName,
			String departmentName, String usableNum, String city, String loginDate, String usableNum2, String isYSB,
			String id, String isShiMing, String isShiMingUrl, String luRuSheng, String tiaoMa) {
		UserId = userId;
		UserName = userName;
		AddDate = addDate;
		Description = description;
		RoleName = roleName;
		DepartmentName = departmentName;
		this.usableNum = usableNum;
		City = city;
		LoginDate = loginDate;
		this.usableNum2 = usableNum2;
		IsYSB = isYSB;
		this.id = id;
		this.isShiMing = isShiMing;
		this.isShiMingUrl = isShiMingUrl;
		LuRuSheng = luRuSheng;
		TiaoMa = tiaoMa;
	}

	/**
	 * The accessors follow the field names, so IsYSB is reached through getIsYSB and setIsYSB, and
	 * LuRuSheng through getLuRuSheng and setLuRuSheng.
	 */
	public String getUserId() { return UserId; }
	public void setUserId(String userId) { UserId = userId; }
	public String getUserName() { return UserName; }
	public void setUserName(String userName) { UserName = userName; }
	public String getAddDate() { return AddDate; }
	public void setAddDate(String addDate) { AddDate = addDate; }
	public String getDescription() { return Description; }
	public void setDescription(String description) { Description = description; }
	public String getRoleName() { return RoleName; }
	public void setRoleName(String roleName) { RoleName = roleName; }
	public String getDepartmentName() { return DepartmentName; }
	public void setDepartmentName(String departmentName) { DepartmentName = departmentName; }
	public String getUsableNum() { return usableNum; }
	public void setUsableNum(String usableNum) { this.usableNum = usableNum; }
	public String getCity() { return City; }
	public void setCity(String city) { City = city; }
	public String getLoginDate() { return LoginDate; }
	public void setLoginDate(String loginDate) { LoginDate = loginDate; }
	public String getUsableNum2() { return usableNum2; }
	public void setUsableNum2(String usableNum2) { this.usableNum2 = usableNum2; }
	public String getIsYSB() { return IsYSB; }
	public void setIsYSB(String isYSB) { IsYSB = isYSB; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIsShiMing() { return isShiMing; }
	public void setIsShiMing(String isShiMing) { this.isShiMing = isShiMing; }
	public String getIsShiMingUrl() { return isShiMingUrl; }
	public void setIsShiMingUrl(String isShiMingUrl) { this.isShiMingUrl = isShiMingUrl; }
	public String getLuRuSheng() { return LuRuSheng; }
	public void setLuRuSheng(String luRuSheng) { LuRuSheng = luRuSheng; }
	public String getTiaoMa() { return TiaoMa; }
	public void setTiaoMa(String tiaoMa) { TiaoMa = tiaoMa; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getQianming() { return qianming; }
	public void setQianming(String qianming) { this.qianming = qianming; }
	public String getMohu() { return mohu; }
	public void setMohu(String mohu) { this.mohu = mohu; }
}
