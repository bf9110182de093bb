/*
 * Entry points for calls to the SOAP web service at Deploy.URL. The newInstance overloads start an
 * asynchronous MyHttpUs task whose result reaches the given MyCallBackImp, with a loading dialog
 * when a Context is passed; newInstance02 starts a MyHttpUs02 task instead. callWS and callWS2 run
 * the call on the calling thread and block until it ends. Each adds the current UserInfo to the
 * request map, copies every JSON key into a SOAP request in the tempuri.org namespace and waits up
 * to 60 seconds for the reply.
 */
package com.search.kdy.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;

import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpUs {
	public static void newInstance(final String methodName, final JSONObject data,
			final MyCallBackImp _MyCallBackImp) {
		try {
			// An exception while building or starting the task is only printed, and the callback
			// is then never called.
			new MyHttpUs(methodName, data, _MyCallBackImp, null, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void newInstance02(final String methodName, final JSONObject data,
			final MyCallBackImp _MyCallBackImp) {
		try {
			new MyHttpUs02(methodName, data, _MyCallBackImp, null, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void newInstance(final String methodName, final JSONObject data,
			final MyCallBackImp _MyCallBackImp, Context context) {
		try {
			new MyHttpUs(methodName, data, _MyCallBackImp, context, null).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * msg replaces the loading dialog's text when it is non-empty, and has an effect only when
	 * context is non-null, because MyCallBack creates the dialog only then.
	 */
	public static void newInstance(final String methodName, final JSONObject data,
			final MyCallBackImp _MyCallBackImp, Context context, final String msg) {
		try {
			new MyHttpUs(methodName, data, _MyCallBackImp, context, msg).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Blocks for the whole network round trip. Returns the raw response, or null when any step
	 * fails, including a response that is not a SoapObject.
	 */
	public static SoapObject callWS(String methodName, JSONObject data) {
		SoapObject result = null;
		try {
			if (data == null) {
				data = new JSONObject();
			}
			// Changes the caller's JSONObject in place: UserInfo is added, or overwrites an
			// existing UserInfo key.
			data.put("UserInfo", BaseApplication.getUserInfo());
			L.d("网络值:" + data.toString() + "  " + methodName);
			String nameSpace = "http://tempuri.org/";
			String URL = Deploy.URL;
			String SOAP_ACTION = nameSpace + methodName;
			SoapObject request = new SoapObject(nameSpace, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			// dotNet = true makes ksoap2 encode the properties in the form a .NET web service
			// expects.
			envelope.dotNet = true;
			// 把所有表单的数据添加到SoapObject对象中
			Set<String> set = data.keySet();
			for (String string : set) {
				// Every key, UserInfo included, becomes one SOAP property holding the value
				// fastjson returns for it.
				request.addProperty(string, data.get(string));
			}

			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			// 60000 is the transport timeout in milliseconds.
			HttpTransportSE httpTransport = new HttpTransportSE(URL, 60000);
			httpTransport.call(SOAP_ACTION, envelope);
			L.d("访问网络得到值(" + methodName + "):  " + envelope.getResponse());
			return result = (SoapObject) envelope.getResponse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends the same request as callWS but parses the response text as JSON into a ResInfoBean. It
	 * never returns null, and any failure gives an empty bean with ResultNum 0.
	 */
	public static ResInfoBean callWS2(String methodName, JSONObject data) {
		ResInfoBean result = null;
		try {
			if (data == null) {
				data = new JSONObject();
			}

			data.put("UserInfo", BaseApplication.getUserInfo());

			L.d("网络值:" + data.toString() + "  " + methodName);
			String nameSpace = "http://tempuri.org/";
			String URL = Deploy.URL;
			String SOAP_ACTION = nameSpace + methodName;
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
			httpTransport.call(SOAP_ACTION, envelope);
			L.d("访问网络得到值(" + methodName + "):  " + envelope.getResponse());

			JSONObject soap = JSON.parseObject(envelope.getResponse().toString());

			int resultNum = 0;
			int resultNum2 = 0;
			String message = "";
			int count = 0;
			String jsonStr = "";
			String dt = "";
			try {
				// getIntValue gives 0 for a missing key. An exception stops the remaining reads:
				// for example, a Count of "abc" keeps the Message already read, but leaves Dt and
				// JsonStr as "" and ResultNum2 as 0.
				resultNum = soap.getIntValue("ResultNum");
				message = soap.getString("Message");
				count = soap.getIntValue("Count");
				dt = soap.getString("Dt");
				jsonStr = soap.getString("JsonStr");
				resultNum2 = soap.getIntValue("ResultNum2");
			} catch (Exception e) {
			}
			result = new ResInfoBean(jsonStr, resultNum, message, count, dt, resultNum2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result is null here only when the outer try failed, for example when there was no reply
		// or the reply was not JSON.
		if (result == null) {
			result = new ResInfoBean();
			result.setResultNum(0);
		}
		return result;
	}

}
