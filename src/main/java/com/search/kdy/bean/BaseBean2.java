/*
 * Has no fields, so subclasses share only the Serializable marker and the serialVersionUID.
 */
package com.search.kdy.bean;

import java.io.Serializable;

/**
 * Base of the beans that SPUtils.getBaseBean stores as JSON.
 */
public class BaseBean2 implements Serializable {
	private static final long serialVersionUID = 1L;
}
