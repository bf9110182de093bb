/*
 * Adds the Qianming signature to the fields inherited from ReturnReceiptRecordBean and offers the
 * inherited nClass under a second getter name.
 */
package com.search.kdy.bean;

/**
 * One failed send (GetShiBaiList05): a sent record with the signature (Qianming) that was put before
 * its content.
 */
public class ReturnReceiptRecordShiBaiBean extends ReturnReceiptRecordBean {
	private String Qianming; // 签名

	public String getQianming() {
		return Qianming;
	}

	public void setQianming(String Qianming) {
		this.Qianming = Qianming;
	}

	/** The send page the record was sent from (nClass: 1 普通, 2 模版, 3 编号). */
	public String getNClass() {
		// Delegates to the inherited getnClass, so both names return the same value.
		return getnClass();
	}
}
