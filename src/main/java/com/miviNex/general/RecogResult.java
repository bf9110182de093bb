/*
 * Public fields with no logic, filled by ScanHandler one result at a time.
 */
package com.miviNex.general;

/**
 * One recognised phone number: how many were found and the digits.
 */
public class RecogResult {
	public int m_nResultCount;
	public char[] m_szNumber;
}
