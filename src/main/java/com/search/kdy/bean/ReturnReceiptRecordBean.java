/*
 * Holds one return-receipt record as a mutable data holder in which every field except the boolean
 * selection flag is a String, so counts, dates and status codes are stored as text with no parsing
 * or checks. A record is filled either all at once through the 45-argument constructor, or field
 * by field through the setters after the no-argument constructor. The getters hand values back
 * unchanged. The only accessor that computes anything is getFromCMStr, which turns the fromCM code
 * into a display label. Seven fields (status2, fszt, fszt2, sContent2, YuYin, WenZi and the
 * selection flag) are not touched by the constructor and can only be set through their setters.
 */
package com.search.kdy.bean;

public class ReturnReceiptRecordBean {
    /**
     * Number-like values such as this ID, TXNUM, sendTotal and NoSeeTotal are kept as Strings, so
     * a caller that compares or sums them must parse them first. An unset value is null rather
     * than zero.
     */
    private String ID; // 自动编号
    private String CaseNum; // 发送批号
    private String TypeCode; // 电话类型
    private String TX01;
    private String TX02;
    private String TX03;
    private String TXNUM; // 条数
    private String Content; // 发送内容
    private String sContent; // 发送后内容
    private String Userid; // 用户ID
    private String Createdate; // 创建日期
    private String GroupId; // 群组ID
    private String fromCM; // 来源1电脑发送；2手机
    /**
     * Status codes are free text: no setter or constructor limits them to the values named in
     * these comments, so "5", "" or null are stored exactly as given.
     */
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
     * status2, fszt, fszt2 and sContent2 are not constructor parameters, so a record built with
     * the full constructor keeps them null until their setters run.
     */
    private String status2;
    private String fszt;
    private String fszt2;
    private String sContent2;
    private String Remark2;
    private String heimingdan; // 是否在黑名单
    /**
     * YuYin and WenZi likewise stay null after either constructor and get values only through
     * setYuYin and setWenZi.
     */
    private String YuYin;
    private String WenZi;
    private String NoSeeTotal; // 未保存的短信总条数
    /**
     * This is the only primitive field. It starts false under both constructors, since neither
     * takes it. Its accessors are isSelected and setSelected, so bean-style tools see a property
     * named selected, not isSelected.
     */
    private boolean isSelected;
    private String ChongFa;
    private String ShiBaiChuLi;//是否已经处理过失败
    private String shoujianDate;
    private String UserRemark;
    private String UserName;
    private String Sendhuizhi;
    private String CustomerRemark;
    private String WeiXin;
    private String status3;//显示的状态

    /**
     * Leaves every String field null and the selection flag false; callers then populate the
     * record through the setters.
     */
    public ReturnReceiptRecordBean() {
    }

    /**
     * All 45 parameters are Strings matched by position, so swapping two arguments still compiles
     * and silently stores values in the wrong fields. After nDATE the order is shoujian,
     * heimingdan, Remark2, NoSeeTotal, which differs from the order the fields are declared in.
     */
    public ReturnReceiptRecordBean(String iD, String caseNum, String typeCode,
                                   String tX01, String tX02, String tX03, String tXNUM,
                                   String content, String sContent, String userid,
                                   String createdate, String groupId, String fromCM,
                                   String status, String phoneNum, String sendDate,
                                   String nClass, String nMonth, String nDay, String wZID,
                                   String fXstatus, String fXDate, String fXUserID, String sID,
                                   String sendTotal, String hCode, String fstatus,
                                   String tempUserID, String timing, String nContent,
                                   String rnum, String nDATE
            , String shoujian
            , String heimingdan
            , String Remark2
            , String NoSeeTotal

            , String ChongFa

            , String ShiBaiChuLi
            , String shoujianDate
            , String UserRemark
            , String UserName
            , String Sendhuizhi
            , String CustomerRemark
            , String WeiXin
            , String status3) {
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
        this.Shoujian = shoujian;
        this.heimingdan = heimingdan;
        this.Remark2 = Remark2;
        this.NoSeeTotal = NoSeeTotal;
        this.ChongFa = ChongFa;
        this.ShiBaiChuLi = ShiBaiChuLi;
        this.shoujianDate = shoujianDate;
        this.UserRemark = UserRemark;
        this.UserName = UserName;
        this.Sendhuizhi = Sendhuizhi;
        this.CustomerRemark = CustomerRemark;
        this.WeiXin = WeiXin;
        this.status3 = status3;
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
     * The getter is spelled getSContent with a capital S. Under JavaBeans naming, two leading
     * capitals keep the derived property name as SContent rather than sContent, which matters to
     * anything that binds by property name.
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
     * Returns 电脑 only when fromCM is exactly the string "1"; any other value gives 手机. So "2"
     * gives 手机, but so do null (a record built with the no-argument constructor), "" and " 1".
     * Calling equals on the literal keeps a null fromCM from throwing.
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
     * Named getnClass with a lowercase n to match the field, so JavaBeans naming derives the
     * property nClass. getnMonth, getnDay and getnContent follow the same pattern.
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
     * NoSeeTotal is a count held as text. Nothing in this class derives it from other fields, so
     * it holds only what the constructor or this setter was given.
     */
    public String getNoSeeTotal() {
        return NoSeeTotal;
    }

    public void setNoSeeTotal(String noSeeTotal) {
        NoSeeTotal = noSeeTotal;
    }

    public String getChongFa() {
        return ChongFa;
    }

    public void setChongFa(String ChongFa) {
        this.ChongFa = ChongFa;
    }

    public String getShiBaiChuLi() {
        return ShiBaiChuLi;
    }

    /**
     * The value is stored as given. Nothing here ties this failure-handled marker to status or
     * ChongFa.
     */
    public void setShiBaiChuLi(String shibaichuli) {
        this.ShiBaiChuLi = shibaichuli;
    }

    public String getShoujianDate() {
        return shoujianDate;
    }

    public void setShoujianDate(String shoujianDate) {
        this.shoujianDate = shoujianDate;
    }

    public String getUserRemark() {
        return UserRemark;
    }

    public void setUserRemark(String UserRemark) {
        this.UserRemark = UserRemark;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getSendhuizhi() {
        return Sendhuizhi;
    }

    public void setSendhuizhi(String Sendhuizhi) {
        this.Sendhuizhi = Sendhuizhi;
    }

    public String getCustomerRemark() {
        return CustomerRemark;
    }

    public void setCustomerRemark(String CustomerRemark) {
        this.CustomerRemark = CustomerRemark;
    }

    public String getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(String WeiXin) {
        this.WeiXin = WeiXin;
    }

    public String getStatus3() {
        return status3;
    }

    /**
     * status3 is stored independently of status and status2. Nothing in this class derives one
     * from another, so changing status leaves status3 as it was.
     */
    public void setStatus3(String status3) {
        this.status3 = status3;
    }
}
