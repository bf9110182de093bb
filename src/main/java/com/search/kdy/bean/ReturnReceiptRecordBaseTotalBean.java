package com.search.kdy.bean;

/**
 * One channel's totals from GetMessageTotal02 (nclass, Tatol, eTatol, hTatol, bTatol, cTatol, sTatol,
 * zTatol); ReturnReceiptRecordBaseActivity reads those keys from the JSON itself.
 */
public class ReturnReceiptRecordBaseTotalBean {
}
