/*
 * Runs one SOAP web-service call on a background thread and reports the parsed reply through
 * MyCallBackImp. newInstance builds the task and executes it at once; a non-null Context shows a
 * loading dialog that is closed on completion or on cancel. doInBackground sends every key of the
 * JSON data as a request property and adds UserInfo unless CheckKey is set. It then maps the JSON
 * reply into a ResInfoBean. onPostExecute calls onSuccess when ResultNum is 1 and onFailure
 * otherwise.
 */
package com.veldator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.util.StringUtils;

import java.util.Set;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 访问网络
 * 
 *
 */
@SuppressLint("NewApi")
public class HttpUs extends AsyncTask<Void, Void, ResInfoBean> {
	private String methodName;
	private JSONObject data;
	/**
	 * May be null; onPostExecute then only closes the dialog.
	 */
	private MyCallBackImp _MyCallBack;
	private HttpUs _my = this;
	/**
	 * Public and cleared by dismiss, so callers can close it early.
	 */
	public LoadingDialog dialog;

	public static HttpUs newInstance(String methodName, JSONObject data,
			MyCallBackImp _MyCallBackImp) {
		// Without a Context no dialog is shown.
		return newInstance(methodName, data, _MyCallBackImp, null, null);
	}

	public static HttpUs newInstance(String methodName, JSONObject data,
			MyCallBackImp _MyCallBackImp, Context context) {
		return newInstance(methodName, data, _MyCallBackImp, context, null);
	}

	public static HttpUs newInstance(String methodName, JSONObject data,
			MyCallBackImp _MyCallBackImp, Context context, String msg) {
		HttpUs uS = new HttpUs(methodName, data, _MyCallBackImp, context, msg);
		// Must run on the UI thread, and the returned task must not be executed again.
		uS.execute();
		return uS;
	}

	public interface MyCallBackImp {
		void onSuccess(ResInfoBean result);

		void onFailure(ResInfoBean result);
	}

	/**
	 * @param methodName
	 *            接口方法名
	 * @param data
	 *            请求参数
	 * @param _MyCallBackImp
	 *            回调接口，成功调用 onSuccess，失败调用 onFailure
	 * @param _act
	 *            不为空时创建提示框
	 * @param msg
	 *            提示框文本
	 */
	public HttpUs(String methodName, JSONObject data,
			MyCallBackImp _MyCallBackImp, Context _act, String msg) {
		this.methodName = methodName;
		this.data = data;
		this._MyCallBack = _MyCallBackImp;
		if (_act != null) {
			dialog = new LoadingDialog(_act);
			// Without msg the dialog keeps its default text.
			if (msg != null) {
				dialog.setText(msg);
			}
			dialog.show();
		}
	}

	@Override
	protected ResInfoBean doInBackground(Void... params) {
		ResInfoBean result = null;
		try {
			// data is the caller's object, so adding UserInfo below also changes what the caller
			// holds.
			if (data == null) {
				data = new JSONObject();
			}
			// getString yields null when CheckKey is missing, and UserInfo is then added only if
			// StringUtils.isNull accepts that value.
			if (StringUtils.isNull(data.getString("CheckKey"))) {// 没有验证key
																	// 则添加基本验证
				data.put("UserInfo", BaseApplication.getUserInfo());
			}
			L.e("网络值:" + data.toString() + "  " + methodName);
			String nameSpace = "http://tempuri.org/";
			String URL = Deploy.URL;
			String SOAP_ACTION = nameSpace + methodName;
			SoapObject request = new SoapObject(nameSpace, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER10);
			envelope.dotNet = true;
			Set<String> set = data.keySet();
			// Each JSON key becomes one SOAP parameter of the same name, in the key set's order.
			for (String string : set) {
				request.addProperty(string, data.get(string));
			}
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			// Timeout is 60000 ms.
			HttpTransportSE httpTransport = new HttpTransportSE(URL, 60000);
			httpTransport.call(SOAP_ACTION, envelope);// 网络请求
			L.e("访问网络得到值(" + methodName + "):  " + envelope.getResponse());
			JSONObject soap = JSON.parseObject(envelope.getResponse()
					.toString());
			int resultNum = 0;
			String message = "";
			int count = 0;
			String jsonStr = "";
			String dt = "";
			// Guarded on its own so a reply that parsed still yields a result; absent ResultNum
			// and Count read as 0.
			try {
				resultNum = soap.getIntValue("ResultNum");
				message = soap.getString("Message");
				count = soap.getIntValue("Count");
				dt = soap.getString("Dt");
				jsonStr = soap.getString("JsonStr");
			} catch (Exception e) {
			}
			result = new ResInfoBean(jsonStr, resultNum, message, count, dt);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception above leaves result null, which becomes ResultNum 0 with a
		// connection-error message and so reaches onFailure.
		if (result == null) {
			result = new ResInfoBean();
			result.setResultNum(0);
			result.setMessage("网络连接错误");
		}
		return result;
	}

	@Override
	protected void onCancelled(ResInfoBean result) {
		super.onCancelled(result);
		L.e("手动取消网络:" + methodName);
		dismiss();
	}

	@Override
	protected void onPostExecute(ResInfoBean result) {
		super.onPostExecute(result);
		// Exceptions thrown by the callbacks are caught and printed here instead of propagating on
		// the UI thread.
		try {
			dismiss();
			if (_MyCallBack != null) {
				if (result.getResultNum() == 1) {// 成功
					_MyCallBack.onSuccess(result);
				} else {// 失败
					_MyCallBack.onFailure(result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so a later call, such as from onCancelled after an early dismiss, does
			// nothing.
			dialog = null;
		}
	}
}
