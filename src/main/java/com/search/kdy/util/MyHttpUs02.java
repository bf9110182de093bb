/*
 * Runs one SOAP web-service call off the main thread and hands the outcome to a callback on the
 * main thread. The caller supplies a method name, a JSON object of parameters and a callback
 * implementation. doInBackground calls callWS02, which adds session and client fields to the
 * parameters, posts them as SOAP properties and unpacks the JSON reply into a ResInfoBean.
 * onPostExecute then sends that bean to onSuccess when ResultNum is 1 and to onFailure otherwise.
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

class MyHttpUs02 extends AsyncTask<Void, Void, ResInfoBean> {
	private MyCallBack _MyCallBack;
	private Context context;
	private JSONObject data;
	private String methodName;

	public MyHttpUs02(String methodName, JSONObject data, MyCallBackImp _MyCallBackImp, Context context, String msg) {
		try {
			this.methodName = methodName;
			this.context = context;
			this.data = data;
			// If newInstance throws, _MyCallBack stays null and onPostExecute later delivers
			// nothing.
			_MyCallBack = MyCallBack.newInstance(_MyCallBackImp, context, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected ResInfoBean doInBackground(Void... params) {
		return callWS02();
	}

	@Override
	protected void onPostExecute(ResInfoBean result) {
		super.onPostExecute(result);
		try {
			if (_MyCallBack != null) {
				// callWS02 always builds a bean, so result is non-null here; the 99999 offline
				// result and the 88888 error result both go to onFailure.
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

	public ResInfoBean callWS02() {
		ResInfoBean result = null;
		try {
			boolean isHttp = HttpConn.isHttp();
			if (isHttp) {
				if (data == null) {
					data = new JSONObject();
				}
				// UserInfo is attached only when StringUtils.isNull reports the CheckKey entry as
				// null/empty.
				if (StringUtils.isNull(data.getString("CheckKey"))) {
					data.put("UserInfo", BaseApplication.getUserInfo());
				}
				data.put("clientParams", PhoneUtil.getClientparams(context));
				String nameSpace = "http://tempuri.org/";
				String URL = Deploy.URL;
				String SOAP_ACTION = nameSpace + methodName;

				if(!StringUtil.endsWithIgnoreCases(SOAP_ACTION,
						"GetNoSee", "GetNoSee2")){//方法名以xxx结尾时，不打印请求日志
					L.es("=====>>>请求 = " + SOAP_ACTION + "?" + data.toString());
				}

				SoapObject request = new SoapObject(nameSpace, methodName); // 生成调用Method对象
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);// 版本号
				envelope.dotNet = true;
				Set<String> set = data.keySet();// 将数据对象封装层Key-value的形式，添加至请求对象。
				for (String key : set) {
					// Each top-level JSON entry becomes one SOAP property with the same name, so
					// the keys must match the service method's parameter names.
					request.addProperty(key, data.get(key));
				}
				envelope.bodyOut = request;
				envelope.setOutputSoapObject(request);
				// The second argument is the ksoap2 timeout in milliseconds: 1 * 60 * 1000 =
				// 60000, one minute.
				HttpTransportSE httpTransport = new HttpTransportSE(URL, 1 * 60 * 1000);
				try {
					httpTransport.call(SOAP_ACTION, envelope);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if(!StringUtil.endsWithIgnoreCases(SOAP_ACTION,
						"GetNoSee", "GetNoSee2")){//方法名以xxx结尾时，不打印返回日志
					L.es("=======>>>返回 = " + SOAP_ACTION + " ==> " + envelope.getResponse());
				}

				JSONObject obj = JSON.parseObject(envelope.getResponse().toString());
				int resultNum = 0;
				String Message ="";
				int Count = 0;
				String Dt = "";
				String JsonStr ="";
				int resultNum2 = 0;
				// fastjson's getIntValue gives 0 and getString gives null for absent keys; e.g.
				// {"ResultNum":1,"Message":"ok"} yields resultNum 1, Count 0, Dt null. Any
				// exception here leaves the defaults set above.
				try{//返回信息规范
					resultNum = obj.getIntValue("ResultNum");
					Message = obj.getString("Message");
					Count = obj.getIntValue("Count");
					Dt = obj.getString("Dt");
					JsonStr = obj.getString("JsonStr");
					resultNum2 = obj.getIntValue("ResultNum2");
				}catch (Exception e){
				}

				result = new ResInfoBean(JsonStr, resultNum, Message, Count, Dt, resultNum2);
			} else {
				result = new ResInfoBean();
				result.setResultNum(99999);
				result.setMessage("当前没有网络，请重新试试额！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ResInfoBean();
			result.setResultNum(88888);
			result.setMessage("操作失败，请重新试试！");
		}
		return result;
	}
}
