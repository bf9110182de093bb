package com.search.kdy.bean;

/**
 * A picture kept by the pickup scanner (com.dorveVel.activity.ScanActivity holds one; nothing
 * fills it).
 */
public class ScanBean {
}
