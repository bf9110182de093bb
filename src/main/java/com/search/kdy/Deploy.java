/*
 * Central constants for talking to the remote web service: the namespace and endpoint URL, a check
 * key that callers encrypt with Des and send with requests, and local storage folders. Each getter
 * returns the remote operation name that callers pass as the first argument of HttpUs.newInstance,
 * together with a JSONObject of parameters. Changing which server operation a screen uses
 * therefore means editing only the returned string here. Several getters return a name that
 * differs from their own, usually by a version suffix, so the getter name is not a reliable guide
 * to the operation actually called.
 */
package com.search.kdy;

import android.os.Environment;

public class Deploy {
	/**
	 * SIGNATURE and nameSpace are compile-time constants, so their values are inlined into
	 * callers, and reading them neither initialises the class nor computes the storage paths
	 * below.
	 */
	public final static int SIGNATURE = 4;
	/**
	 * Service namespace; unlike URL it is final, so it cannot change at run time.
	 */
	public static final String nameSpace = "http://tempuri.org/";
	/**
	 * Endpoint of the service. It is the only non-final field here, so any code could point every
	 * later request at another server by assigning it; nothing in this class does so.
	 */
	public static String URL = "http://203.0.113.10:50001/WeiXinWs.asmx";
	public static final String key = "YOUR_DES_KEY";
	/**
	 * Never sent as is: the shown callers put Des.encrypt(CheckKey) into each request's CheckKey
	 * field alongside the user data.
	 */
	public static final String CheckKey = "YOUR_CHECK_KEY";

	/**
	 * Operation-name getters like this one return a fixed literal; they compute nothing, hold no
	 * state and can be called in any order.
	 */
	public static String getUserLogin() {
		return "UserLogin";
	}

	// 公共
	public static String getOutFromsAuTicket() {
		return "OutFromsAuTicket";
	}

	// 短信发送
	public static String getAddMessage() {
		return "AddMessage";
	}

	public static String getEditMessage2() {
		return "EditMessage2";
	}

	public static String getAddMessage2() {
		return "AddMessage2";
	}

	public static String getEditMessage() {
		return "EditMessage";
	}

	public static String getAddMessage3() {
		return "AddMessage3";
	}

	public static String getEditMessage3() {
		return "EditMessage3";
	}

	// 短信
	public static String getGetMessageClassList() {
		return "GetMessageClassList";
	}

	public static String getMessageTemplateList() {
		return "MessageTemplateList";
	}

	public static String getMessageTemplateList3() {
		return "MessageTemplateList3";
	}

	public static String getHaoMaDatakuList() {
		return "HaoMaDatakuList";
	}

	public static String getDeleteMessage() {
		return "DeleteMessage";
	}

	public static String getFileUpload() {
		return "FileUpload";
	}

	public static String getFileUpload2() {
		return "FileUpload2";
	}

	public static String getMergerFile() {
		return "MergerFile";
	}

	public static String getMergerFile2() {
		return "MergerFile2";
	}

	public static String UpdateUserImg() {
		return "UpdateUserImg";
	}

	public static String getAddImgInfo() {
		return "AddImgInfo";
	}

	public static String getGetRegPhoneNum() {
		return "GetRegPhoneNum";
	}

	public static String getCheckPhoneNum() {
		return "CheckPhoneNum";
	}

	/**
	 * Returns RegUser3, not RegUser; the suffix selects which operation version on the server is
	 * called, so keep it in step with the server when changing registration.
	 */
	public static String getRegUser() {
		return "RegUser3";
	}

	/**
	 * Used by the password recovery screen to have a verification code sent to the number given in
	 * its sPhone parameter.
	 */
	public static String getGetPhoneNum() {
		return "GetPhoneNum";
	}

	/**
	 * Returns Findpwd2; the password recovery screen sends userId, newpwd, checkcode and the
	 * encrypted CheckKey to this operation.
	 */
	public static String getFindpwd() {
		return "Findpwd2";
	}

	public static String getGetUserInfo() {
		return "GetUserInfo";
	}

	public static String getGetUserPayList() {
		return "GetUserPayList";
	}

	/**
	 * Returns AddUserPay2 rather than the name the getter suggests.
	 */
	public static String getAddUserPay() {
		return "AddUserPay2";
	}

	public static String getGetUserPayLogList03() {
		return "GetUserPayLogList03";
	}

	public static String getGetNoSee04() {
		return "GetNoSee04";
	}

	public static String getGetNoSee2() {
		return "GetNoSee2";
	}

	public static String getGetJJTZ() {
		return "GetJJTZ";
	}

	public static String getGetMyNewsTop5List() {
		return "GetMyNewsTop5List";
	}
	
	public static String getGetMyNewsList() {
		return "GetMyNewsList";
	}

	public static String getGetMessageMG() {
		return "GetMessageMG";
	}

	public static String getBaseTempTotal() {
		return "BaseTempTotal";
	}

	public static String getGetLXWM() {
		return "GetLXWM";
	}

	public static String getAddComplaint() {
		return "AddComplaint";
	}

	public static String getUpdateUserPwd() {
		return "UpdateUserPwd";
	}

	public static String getSendMessage() {
		return "SendMessage";
	}

	public static String getSendMessage2() {
		return "SendMessage2";
	}

	public static String getSendMessage5() {
		return "SendMessage5";
	}

	public static String getGetUserMessageWeizhi() {
		return "GetUserMessageWeizhi";
	}

	public static String getUpdateUserMessageWeizhi() {
		return "UpdateUserMessageWeizhi";
	}

	public static String getUpdateMessageLogShouJian() {
		return "UpdateMessageLogShouJian";
	}

	public static String getSendMessageDTCF() {
		return "SendMessageDTCF";
	}

	public static String AddMessageBaseTemp02() {
		return "AddMessageBaseTemp02";
	}

	public static String getUpdateShiBaiChuLi() {
		return "UpdateShiBaiChuLi";
	}

	public static String getSendMessageQXFS() {
		return "SendMessageQXFS";
	}

	public static String getDeleteMessageBaseTemp() {
		return "DeleteMessageBaseTemp";
	}

	public static String getSendMessageZCTJ() {
		return "SendMessageZCTJ";
	}

	public static String getSendMessageYJFS() {
		return "SendMessageYJFS";
	}

	public static String getGetMessageHFList() {
		return "GetMessageHFList";
	}
	
	public static String getGetMessageHFList04() {
		return "GetMessageHFList04";
	}

	public static String getGetMessageHFShowList() {
		return "GetMessageHFShowList";
	}

	public static String getGetMessageHFShowNoSeeTotalList() {
		return "GetMessageHFShowNoSeeTotalList";
	}

	public static String getSendHFMessage02() {
		return "SendHFMessage02";
	}

	public static String getGetTiWenShowList() {
		return "GetTiWenShowList";
	}

	public static String getGetMessageHZList() {
		return "GetMessageHZList";
	}

	public static String getGetMessageHZList02() {
		return "GetMessageHZList02";
	}

	public static String getGetMessageHZList03() {
		return "GetMessageHZList03";
	}

	public static String getGetMessageHZList04() {
		return "GetMessageHZList04";
	}

	public static String getGetShouJian() {
		return "GetShouJian";
	}

	public static String getGetMessageHZList06() {
		return "GetMessageHZList06";
	}

	// 短信历史记录
	public static String getGetMessageLogOldList02() {
		return "GetMessageLogOldList02";
	}

	public static String GetShiBaiList05() {
		return "GetShiBaiList05";
	}

	public static String getGetMessageDXList03() {
		return "GetMessageDXList03";
	}

	/**
	 * The operation name carries an 02 suffix that the getter omits, as does getGetMessageTempList
	 * below.
	 */
	public static String getGetMessageTotal() {
		return "GetMessageTotal02";
	}

	public static String getGetMessageTempList() {
		return "GetMessageTempList02";
	}

	public static String getGetMessageLogTempList() {
		return "GetMessageLogTempList";
	}

	public static String getYunMessage() {
		return "YunMessage";
	}

	// 识别接口
	public static String getGetShiBieHZList() {
		return "GetShiBieHZList";
	}

	public static String getGetShiBieTF() {
		return "GetShiBieTF";
	}

	// Log
	public static String getADDUserOperateLog() {
		return "ADDUserOperateLog";
	}

	// 提示新版本号
	public static String getGetVersion() {
		return "GetVersion";
	}

	// 黑名单列表
	public static String getHeiMingDanList() {
		return "HeiMingDanList";
	}

	// 新增黑名单
	public static String getAddHeiMingDan() {
		return "AddHeiMingDan";
	}

	// 修改黑名单
	public static String getEditHeiMingDan() {
		return "EditHeiMingDan";
	}

	// 获取一条黑名单
	public static String getOneHeiMingDan() {
		return "GetOneHeiMingDan";
	}

	// 删除黑名单
	public static String getDeleteHeiMingDan() {
		return "DeleteHeiMingDan";
	}

	// 黑名单短信历史列表
	public static String getHeiMingDanLogList02() {
		return "HeiMingDanLogList02";
	}

	/**
	 * This getter and getEditTempSend both return names prefixed with Get, although their own
	 * names lack it.
	 */
	public static String getEditSend() {
		return "GetEditSend";
	}

	public static String getEditTempSend() {
		return "GetEditTempSend";
	}

	public static String getGetMessageTempSend() {
		return "GetMessageTempSend";
	}

	public static String updateUserMoHu() {
		return "UpdateUserMoHu";
	}

	// 录入省份
	public static String UpdateLuRuSheng() {
		return "UpdateLuRuSheng";
	}

	// 滚动条部分
	public static String getGunDong() {
		return "GetGunDong";
	}

	public static String getMoHuSelect() {
		return "GetMoHuSelect";
	}

	public static String UpdateTiaoMa() {
		return "UpdateTiaoMa";
	}

	// 新建调码数据
	public static String AddMessageTemp03() {
		return "AddMessageTemp03";
	}

	// 删除调码一条数据
	public static String DeleteMessageTemp() {
		return "DeleteMessageTemp";
	}

	public static String DeleteMessageTemp02() {
		return "DeleteMessageTemp02";
	}

	// 删除所有的调码数据
	public static String DeleteAllMessageTemp() {
		return "DeleteAllMessageTemp";
	}

	// 获取短信备注
	public static String GetMessageLogUserRemark() {
		return "GetMessageLogUserRemark";
	}

	public static String GetHaoMaDataKuList() {
		return "GetHaoMaDataKuList";
	}

	// 删除号码库数据
	public static String DeleteHaoMaDataKuOne() {
		return "DeleteHaoMaDataKuOne";
	}

	public static String UpdateHaoMaDataKuUserRemark() {
		return "UpdateHaoMaDataKuUserRemark";
	}

	// 手动添加号码到号码库
	public static String AddHaoMaDataKuPhone() {
		return "AddHaoMaDataKuPhone";
	}

	// 备注管理
	// 获取所有备注
	public static String GetCustomerRemarkList() {
		return "GetCustomerRemarkList";
	}

	// 新增备注
	public static String AddCustomerRemark() {
		return "AddCustomerRemark";
	}

	// 删除备注
	public static String DeleteCustomerRemarkOne() {
		return "DeleteCustomerRemarkOne";
	}

	// 编辑备注
	public static String UpdateCustomerRemark() {
		return "UpdateCustomerRemark";
	}

	public static String GetHaoMaKuUserMsg() {
		return "GetHaoMaKuUserMsg";
	}

	public static String GetSendDay() {
		return "GetSendDay";
	}

	public static String GetSendDayYY() {
		return "GetSendDayYY";
	}

	public static String GetPhoneNumList() {
		return "GetPhoneNumList";
	}

	// 条码收件
	public static String TiaoMaShouJian() {
		return "TiaoMaShouJian";
	}

	public static String getYunKuaiDiDan2() {
		return "YunKuaiDiDan2";
	}

	public static String getGetShuJuZiDian() {
		return "GetShuJuZiDian";
	}

	public static String getPaizhaoList() {
		return "PaizhaoList";
	}

	/**
	 * Built once, when the class is initialised, by appending /kdy/ to the external storage
	 * directory; String concatenation uses the File's toString, so the result is a plain path
	 * ending in a slash, ready for subfolder names to be appended.
	 */
	public static final String path = Environment.getExternalStorageDirectory()
			+ "/kdy/";
	/**
	 * pathImg and pathImgDb must stay below path: static fields are initialised in declaration
	 * order, and a reference to path above its declaration would not compile.
	 */
	public static final String pathImg = path + "img/";
	public static final String pathImgDb = path + "imgDb/";
}
