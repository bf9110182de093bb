/*
 * Runs one SOAP call on a background thread and hands the parsed result to a MyCallBack on the UI
 * thread. The constructor wraps the caller's MyCallBackImp, which shows a loading dialog when a
 * Context is given. doInBackground runs callWS, and onPostExecute sends a ResultNum of 1 to
 * onSuccess and every other value to onFailure. callWS never returns null: no network gives 99999
 * and any exception gives 88888. For an exception it also reports the error to the server through
 * HttpUs.newInstance02.
 */
package com.search.kdy.util;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.service.HttpConn;

import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import utils.PhoneUtil;
import utils.StringUtil;

class MyHttpUs extends AsyncTask<Void, Void, ResInfoBean> {

	private MyCallBack _MyCallBack;
	private String methodName;
	private JSONObject data;

	private Context context;

	/**
	 * If MyCallBack creation throws, _MyCallBack stays null and onPostExecute passes nothing on.
	 */
	public MyHttpUs(String methodName, JSONObject data, MyCallBackImp _MyCallBackImp, Context context, String msg) {
		try {
			this.methodName = methodName;
			this.context = context;
			this.data = data;
			_MyCallBack = MyCallBack.newInstance(_MyCallBackImp, context, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ResInfoBean doInBackground(Void... params) {
		return callWS();
	}

	@Override
	protected void onPostExecute(ResInfoBean result) {
		super.onPostExecute(result);
		try {
			if (_MyCallBack != null) {
				// result is never null, because callWS always builds a bean. Codes seen here: 1
				// for success, 99999 for no network, 88888 for an exception, and 0 when the reply
				// has no ResultNum.
				if (result.getResultNum() == 1) {
					_MyCallBack.onSuccess(result);
				} else {
					_MyCallBack.onFailure(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ResInfoBean callWS() {

		String SOAP_ACTION = "";
		ResInfoBean result = null;
		try {
			if (HttpConn.isHttp()) {
				if (data == null) {
					data = new JSONObject();
				}

				// UserInfo is added only when StringUtils.isNull accepts the request's CheckKey
				// value, so a request carrying a CheckKey is sent without it.
				if (StringUtils.isNull(data.getString("CheckKey"))) {
					data.put("UserInfo", BaseApplication.getUserInfo());
				}
				// Both keys are written into the caller's JSONObject, so reusing that object for
				// another call sends them again.
				data.put("clientParams", PhoneUtil.getClientparams(context));

				String nameSpace = "http://tempuri.org/";
				String URL = Deploy.URL;
				SOAP_ACTION = nameSpace + methodName;

				// Calls that StringUtil.endsWithIgnoreCases matches against GetNoSee or GetNoSee2
				// are left out of the request and response logs.
				if (!StringUtil.endsWithIgnoreCases(SOAP_ACTION, "GetNoSee", "GetNoSee2")) {
					L.es("=====>>>请求 = " + SOAP_ACTION + "?" + data.toString());
				}
				SoapObject request = new SoapObject(nameSpace, methodName);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.dotNet = true;

				Set<String> set = data.keySet();
				for (String string : set) {
					request.addProperty(string, data.get(string));
				}

				envelope.bodyOut = request;
				envelope.setOutputSoapObject(request);

				HttpTransportSE httpTransport = new HttpTransportSE(URL, 60000);

				// A transport error is only printed here; with no response, the parse below fails
				// and the outer catch returns the 88888 result.
				try {
					httpTransport.call(SOAP_ACTION, envelope);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!StringUtil.endsWithIgnoreCases(SOAP_ACTION, "GetNoSee", "GetNoSee2")) {
					L.es("=======>>>返回 = " + SOAP_ACTION + " ==> " + envelope.getResponse());
				}

				JSONObject soap = JSON.parseObject(envelope.getResponse().toString());

				int resultNum = 0;
				int resultNum2 = 0;
				String message = "";
				int count = 0;
				String jsonStr = "";
				String dt = "";

				// A missing key reads as 0 or null. An exception stops the remaining reads, and
				// those fields keep their initial values.
				try {
					resultNum = soap.getIntValue("ResultNum");

					message = soap.getString("Message");
					count = soap.getIntValue("Count");
					dt = soap.getString("Dt");
					jsonStr = soap.getString("JsonStr");
					resultNum2 = soap.getIntValue("ResultNum2");
				} catch (Exception e) {
				}
				result = new ResInfoBean(jsonStr, resultNum, message, count, dt, resultNum2);

			} else {
				result = new ResInfoBean();
				result.setResultNum(99999);
				result.setMessage("当前没有网络，请重新试试额！");
			}

		} catch (Exception e) {
			// If e.getMessage() is null, building the report text throws, the inner catch takes it
			// and no report is sent.
			e.printStackTrace();
			result = new ResInfoBean();
			result.setResultNum(88888);
			result.setMessage("操作失败，请重新试试！");

			try {
				String msg = "";
				if (data == null) {
					msg = e.toString() + e.getMessage().toString() + SOAP_ACTION + "?";
				} else {
					msg = e.toString() + e.getMessage().toString() + SOAP_ACTION + "?" + data.toString();
				}
				// This local data hides the field, so the report payload leaves the original
				// request untouched.
				JSONObject data = new JSONObject();
				data.put("Content", msg + "接口报错，版本：" + SPUtils.getString("versionName"));
				// The report is sent through newInstance02 with empty callbacks, so its outcome is
				// ignored.
				HttpUs.newInstance02(Deploy.getADDUserOperateLog(), data, new MyCallBackImp() {

					@Override
					public void onSuccess(ResInfoBean info) {
					}

					@Override
					public void onFailure(ResInfoBean info) {
					}
				});
			} catch (Exception e2) {
				e2.printStackTrace();
			}

		}
		return result;
	}
}
