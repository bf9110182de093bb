/*
 * Holds one temporary return-receipt log record as a mutable set of String fields plus a boolean
 * selection flag. It is filled either by the 37-argument constructor or by setters after the
 * no-argument constructor. It carries the same first 33 fields, with matching accessors, as
 * ReturnReceiptRecordBean, including the same fromCM-to-label mapping. It adds TiaoMa and keeps
 * UserName, but lacks NoSeeTotal, ChongFa, status3 and that class's other extra fields. Getters
 * return stored values unchanged, setters store without checks, and only getFromCMStr computes a
 * result.
 */
package com.search.kdy.bean;

public class ReturnReceiptRecordLogTempBean {
    private String ID; // 自动编号
    private String CaseNum; // 发送批号
    private String TypeCode; // 电话类型
    private String TX01;
    private String TX02;
    private String TX03;
    /**
     * Counts and dates such as TXNUM, sendTotal and Createdate are Strings, so callers must parse
     * them before doing arithmetic or comparing by order; an unset one is null.
     */
    private String TXNUM; // 条数
    private String Content; // 发送内容
    private String sContent; // 发送后内容
    private String Userid; // 用户ID
    private String Createdate; // 创建日期
    private String GroupId; // 群组ID
    private String fromCM; // 来源1电脑发送；2手机
    private String status; // 0等待发送
    private String PhoneNum; // 号码
    private String SendDate; // 延时发送日期
    private String nClass; // 0普通/1提示
    private String nMonth; // 0普通/1循环
    private String nDay; // 循环发送间隔
    private String WZID; // 文字编号
    private String FXstatus; // 短信方向
    private String FXDate;
    private String FXUserID;
    private String SID;
    private String sendTotal; // 已发送总数
    private String HCode;
    private String Fstatus; // 隐藏
    private String TempUserID; // 隐藏
    private String Timing;
    private String nContent; // 列表第二行
    private String rnum; // rn
    private String NDATE; // 时间
    private String Shoujian; // 收件人

    /**
     * status2, fszt, fszt2 and sContent2 are not constructor parameters here either, so they stay
     * null until their setters are called.
     */
    private String status2;
    private String fszt;
    private String fszt2;
    private String sContent2;
    private String Remark2;
    private String heimingdan; // 是否在黑名单
    /**
     * YuYin and WenZi are likewise filled only through setYuYin and setWenZi.
     */
    private String YuYin;
    private String WenZi;
    /**
     * UserName and TiaoMa are the last two constructor arguments, after Remark2. Since they are
     * Strings like every other parameter, a swapped pair compiles without complaint.
     */
    private String UserName;
    private String TiaoMa;
    /**
     * The only primitive field: it is false after either constructor, and its accessors isSelected
     * and setSelected expose a bean property named selected.
     */
    private boolean isSelected;

    /**
     * Leaves every String field null and the selection flag false, ready for the setters.
     */
    public ReturnReceiptRecordLogTempBean() {
    }

    /**
     * Takes 37 positional String parameters; after nDATE they run shoujian, heimingdan, Remark2,
     * UserName, TiaoMa. A call written for ReturnReceiptRecordBean's 45-argument list will not
     * compile here, but a call with the right count and misordered values will.
     */
    public ReturnReceiptRecordLogTempBean(String iD, String caseNum,
                                          String typeCode, String tX01, String tX02, String tX03,
                                          String tXNUM, String content, String sContent, String userid,
                                          String createdate, String groupId, String fromCM, String status,
                                          String phoneNum, String sendDate, String nClass, String nMonth,
                                          String nDay, String wZID, String fXstatus, String fXDate,
                                          String fXUserID, String sID, String sendTotal, String hCode,
                                          String fstatus, String tempUserID, String timing, String nContent,
                                          String rnum, String nDATE, String shoujian, String heimingdan,
                                          String Remark2, String UserName, String TiaoMa) {
        super();
        ID = iD;
        CaseNum = caseNum;
        TypeCode = typeCode;
        TX01 = tX01;
        TX02 = tX02;
        TX03 = tX03;
        TXNUM = tXNUM;
        Content = content;
        this.sContent = sContent;
        Userid = userid;
        Createdate = createdate;
        GroupId = groupId;
        this.fromCM = fromCM;
        this.status = status;
        PhoneNum = phoneNum;
        SendDate = sendDate;
        this.nClass = nClass;
        this.nMonth = nMonth;
        this.nDay = nDay;
        WZID = wZID;
        FXstatus = fXstatus;
        FXDate = fXDate;
        FXUserID = fXUserID;
        SID = sID;
        this.sendTotal = sendTotal;
        HCode = hCode;
        Fstatus = fstatus;
        TempUserID = tempUserID;
        Timing = timing;
        this.nContent = nContent;
        this.rnum = rnum;
        NDATE = nDATE;
        Shoujian = shoujian;
        this.heimingdan = heimingdan;
        this.Remark2 = Remark2;
        this.UserName = UserName;
        this.TiaoMa = TiaoMa;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCaseNum() {
        return CaseNum;
    }

    public void setCaseNum(String caseNum) {
        CaseNum = caseNum;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }

    public String getTX01() {
        return TX01;
    }

    public void setTX01(String tX01) {
        TX01 = tX01;
    }

    public String getTX02() {
        return TX02;
    }

    public void setTX02(String tX02) {
        TX02 = tX02;
    }

    public String getTX03() {
        return TX03;
    }

    public void setTX03(String tX03) {
        TX03 = tX03;
    }

    public String getTXNUM() {
        return TXNUM;
    }

    public void setTXNUM(String tXNUM) {
        TXNUM = tXNUM;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Spelled getSContent with a capital S, so JavaBeans naming yields the property SContent,
     * because two leading capitals are kept as they are.
     */
    public String getSContent() {
        return sContent;
    }

    public void setSContent(String sContent) {
        this.sContent = sContent;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String createdate) {
        Createdate = createdate;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getFromCM() {
        return fromCM;
    }

    /**
     * Same mapping as in ReturnReceiptRecordBean: only the exact string "1" gives 电脑. null, "2",
     * "" or any other value gives 手机, and a null fromCM does not throw because equals is called on
     * the literal.
     */
    public String getFromCMStr() {
        return "1".equals(fromCM) ? "电脑" : "手机";
    }

    public void setFromCM(String fromCM) {
        this.fromCM = fromCM;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    /**
     * The lowercase n after get matches the field, so JavaBeans naming gives the property nClass.
     * getnMonth, getnDay and getnContent follow the same pattern.
     */
    public String getnClass() {
        return nClass;
    }

    public void setnClass(String nClass) {
        this.nClass = nClass;
    }

    public String getnMonth() {
        return nMonth;
    }

    public void setnMonth(String nMonth) {
        this.nMonth = nMonth;
    }

    public String getnDay() {
        return nDay;
    }

    public void setnDay(String nDay) {
        this.nDay = nDay;
    }

    public String getWZID() {
        return WZID;
    }

    public void setWZID(String wZID) {
        WZID = wZID;
    }

    public String getFXstatus() {
        return FXstatus;
    }

    public void setFXstatus(String fXstatus) {
        FXstatus = fXstatus;
    }

    public String getFXDate() {
        return FXDate;
    }

    public void setFXDate(String fXDate) {
        FXDate = fXDate;
    }

    public String getFXUserID() {
        return FXUserID;
    }

    public void setFXUserID(String fXUserID) {
        FXUserID = fXUserID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String sID) {
        SID = sID;
    }

    public String getSendTotal() {
        return sendTotal;
    }

    public void setSendTotal(String sendTotal) {
        this.sendTotal = sendTotal;
    }

    public String getHCode() {
        return HCode;
    }

    public void setHCode(String hCode) {
        HCode = hCode;
    }

    public String getFstatus() {
        return Fstatus;
    }

    public void setFstatus(String fstatus) {
        Fstatus = fstatus;
    }

    public String getTempUserID() {
        return TempUserID;
    }

    public void setTempUserID(String tempUserID) {
        TempUserID = tempUserID;
    }

    public String getTiming() {
        return Timing;
    }

    public void setTiming(String timing) {
        Timing = timing;
    }

    public String getnContent() {
        return nContent;
    }

    public void setnContent(String nContent) {
        this.nContent = nContent;
    }

    public String getRnum() {
        return rnum;
    }

    public void setRnum(String rnum) {
        this.rnum = rnum;
    }

    public String getNDATE() {
        return NDATE;
    }

    public void setNDATE(String nDATE) {
        NDATE = nDATE;
    }

    public String getShoujian() {
        return Shoujian;
    }

    public void setShoujian(String shoujian) {
        Shoujian = shoujian;
    }

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    public String getFszt() {
        return fszt;
    }

    public void setFszt(String fszt) {
        this.fszt = fszt;
    }

    public String getFszt2() {
        return fszt2;
    }

    public void setFszt2(String fszt2) {
        this.fszt2 = fszt2;
    }

    public String getSContent2() {
        return sContent2;
    }

    public void setSContent2(String sContent2) {
        this.sContent2 = sContent2;
    }

    public String getRemark2() {
        return Remark2;
    }

    public void setRemark2(String Remark2) {
        this.Remark2 = Remark2;
    }

    public String getHeimingdan() {
        return heimingdan;
    }

    public void setHeimingdan(String heimingdan) {
        this.heimingdan = heimingdan;
    }

    public String getYuYin() {
        return YuYin;
    }

    public void setYuYin(String yuYin) {
        YuYin = yuYin;
    }

    public String getWenZi() {
        return WenZi;
    }

    public void setWenZi(String wenZi) {
        WenZi = wenZi;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * TiaoMa is touched only by the constructor's last argument, this getter and its setter;
     * nothing else in the class reads or derives it.
     */
    public String getTiaoMa() {
        return TiaoMa;
    }

    /**
     * Stores the value as given, including null or an empty string; no format is checked.
     */
    public void setTiaoMa(String TiaoMa) {
        this.TiaoMa = TiaoMa;
    }
}
