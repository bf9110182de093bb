/*
 * Plain data holder for one pickup record: three int fields and eight String fields, each read and
 * written only through a getter and setter that return or assign it with no checks.
 */
package com.lanvidor.discern.digua.entity;

/**
 * 手机号取件实体类
 */
public class EditSend {
    /**
     * ID, nClass and TID default to 0 until their setters run, so a 0 cannot be told apart from a
     * value that was never set.
     */
    private int ID, nClass, TID;
    /**
     * 收件 日期
     */
    private String shoujianDate, shoujian,
    /**
     * 发件日期
     */
    SendDate,
    /**
     * 快递单号
     */
     TiaoMa, KehuName, phonenum;
    /**
     * TXNUM sits in its own declaration and stays null until setTXNUM is called.
     */
    private String TXNUM;

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    /**
     * The accessors are spelled NClass with a capital N, so bean-style tools that derive property
     * names from getters see NClass, not nClass.
     */
    public int getNClass() {
        return nClass;
    }

    public void setNClass(int nClass) {
        this.nClass = nClass;
    }

    public String getTXNUM() {
        return TXNUM;
    }

    public void setTXNUM(String tXNUM) {
        TXNUM = tXNUM;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int tID) {
        TID = tID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }





    public String getShoujianDate() {
        return shoujianDate;
    }

    public void setShoujianDate(String shoujianDate) {
        this.shoujianDate = shoujianDate;
    }

    public String getShoujian() {
        return shoujian;
    }

    public void setShoujian(String shoujian) {
        this.shoujian = shoujian;
    }


    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }


    public String getTiaoMa() {
        return TiaoMa;
    }

    public void setTiaoMa(String tiaoMa) {
        TiaoMa = tiaoMa;
    }

    public String getKehuName() {
        return KehuName;
    }

    public void setKehuName(String kehuName) {
        KehuName = kehuName;
    }
}
