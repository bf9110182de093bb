package com.search.kdy.bean;

/**
 * One row of the sending history (GetMessageLogOldList02); it holds what ReturnReceiptRecordBean holds.
 */
public class ReturnReceiptRecordOldBean extends ReturnReceiptRecordBean {
}
