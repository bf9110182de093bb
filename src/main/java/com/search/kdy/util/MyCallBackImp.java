/*
 * Receives the ResInfoBean of a request: MyHttpUs calls onSuccess when ResultNum is 1 and
 * onFailure for any other value.
 */
package com.search.kdy.util;

import com.search.kdy.bean.ResInfoBean;

public interface MyCallBackImp {
	void onSuccess(ResInfoBean result);

	void onFailure(ResInfoBean result);
}
