/*
 * Uploads a local file to a SOAP web service in 20 KB pieces on a background thread, then asks the
 * service to merge the pieces. A static newInstance builds the task and starts it at once. The
 * constructor can show a loading dialog, and pressing back on that dialog closes it and cancels
 * the task. doInBackground reads the file chunk by chunk and sends each chunk as Base64 through
 * callWS under one per-task FileID. It stops at the first reply whose ResultNum is not 1, and
 * after the last chunk it calls the merge method. onPostExecute sends the result to onSuccess when
 * ResultNum is 1 and to onFailure otherwise.
 */
package com.veldator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.digua.utils.L;
import com.lanvidor.discern.digua.ui.dialog.LoadingDialog;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.util.StringUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 访问网络：
 * 上传文件：【分段上传】
 * 
 *
 */
@SuppressLint("NewApi")
public class HttpFileUs extends AsyncTask<Void, Void, ResInfoBean> {
	/**
	 * Both values are SOAP method names handed to callWS, read once when the task is constructed.
	 */
	private String FileUpload = Deploy.getFileUpload2();// 20KB
	private String MergerFile = Deploy.getMergerFile2();// 合并
	/**
	 * Read at construction and sent only with the merge request, as UserID.
	 */
	private String userId = BaseApplication.getStoredUserId();
	private Activity _act;
	private String filePath;
	private LoadingDialog dialog;
	private String textMsg;

	/**
	 * Gives the time prefix for generated names: month, day, underscore, hour, minute, second,
	 * then a trailing underscore.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MMdd_HHmmss_");
	/**
	 * Random UUID fixed for the task's life; every chunk and the merge request carry it so the
	 * service can group the pieces.
	 */
	private String FileID;
	/**
	 * Self-reference used by the dialog's key listener to cancel this task.
	 */
	public HttpFileUs _my = this;

	/**
	 * Must not be null: onPostExecute calls it without a check.
	 */
	private CallBackFileImp _imp;

	/**
	 * Called on the UI thread with the final result; onSuccess only when ResultNum is 1.
	 */
	public interface CallBackFileImp {
		void onSuccess(ResInfoBean result);

		void onFailure(ResInfoBean result);
	}

	/**
	 * 上传文件
	 * 
	 * @param uri
	 * @param _imp
	 * @param _act
	 * @return
	 */
	public static HttpFileUs newInstance(String uri, CallBackFileImp _imp,
			Activity _act) {
		return newInstance(uri, _imp, _act, "正在上传文件");
	}

	/**
	 * 上传文件
	 * 
	 * @param uri
	 * @param _imp
	 * @return
	 */
	public static HttpFileUs newInstance(String uri, CallBackFileImp _imp) {
		// With no Activity no dialog is shown, so the back key cannot cancel the upload.
		return newInstance(uri, _imp, null, null);
	}

	/**
	 * 上传文件
	 * 
	 * @param uri
	 * @param _imp
	 * @param _act
	 * @param msg
	 *            提示框文本
	 * @return
	 */
	public static HttpFileUs newInstance(String uri, CallBackFileImp _imp,
			Activity _act, String msg) {
		// The task is executed immediately; AsyncTask allows one execution, so callers must not
		// call execute on the returned object again.
		HttpFileUs uS = new HttpFileUs(_act, uri, _imp, msg);
		uS.execute();
		return uS;
	}

	/**
	 * @param _act
	 *            哪个界面，为空时不显示提示框
	 * @param filePath
	 * @param _imp
	 * @param msg
	 *            提示框文本
	 */
	private HttpFileUs(Activity _act, String filePath, CallBackFileImp _imp,
			String msg) {
		this._act = _act;
		this.filePath = filePath;
		this._imp = _imp;
		FileID = UUID.randomUUID().toString();
		this.textMsg = msg;
		// The dialog is created and shown on the calling thread, which must be the UI thread since
		// execute follows.
		if (_act != null) {
			dialog = new LoadingDialog(_act);
			dialog.setText(msg);
			dialog.show();
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back closes the dialog and requests cancellation; returning false leaves the
					// key event to other handlers.
					if (keyCode == KeyEvent.KEYCODE_BACK) {// BACK 键
						dismiss();
						_my.cancel(true);
					}
					return false;
				}
			});
		}
	}

	@Override
	protected ResInfoBean doInBackground(Void... params) {
		final ResInfoBean result = getResInfoBean(0, "");// 返回值
		// A missing path or a path that is not a file returns ResultNum 0 without any network
		// call, which leads to onFailure.
		if (StringUtils.isEmpty(filePath)) {
			result.setMessage("文件地址错误");
			return result;
		}
		int chunkSize = 1024 * 20;
		File fileInfo = new File(filePath);
		if (!fileInfo.isFile()) {
			result.setMessage("文件不存在");
			return result;
		}
		RandomAccessFile randomFile = null;
		try {
			randomFile = new RandomAccessFile(fileInfo, "r");
		} catch (Exception e) {
			result.setMessage("文件上传失败");
			return result;
		}
		try {
			int chunkIndex = 0;// 当前块
			long beginPos = chunkIndex * chunkSize;
			int cut = 0; // 这次读取到的大小
			byte[] cutArray; // 存放这次读到的数据
			// For a 50000-byte file, reads of 20480, 20480 and 9040 bytes go out as ItemNum 0, 1
			// and 2; the fourth read returns -1 and ends the loop.
			while (true) {
				byte[] lastBuf = new byte[chunkSize];// 存放这次读到的数据
				randomFile.seek(beginPos);// 移动指针
				cut = randomFile.read(lastBuf);// 真实读取到的大小
				if (cut == -1) {// 读取完了
					break;
				}
				// Advancing by the bytes actually read keeps the next seek at the first unsent
				// byte.
				beginPos += cut;// 移动指针
				JSONObject parms = new JSONObject();
				parms.put("ItemNum", chunkIndex);
				parms.put("FileID", FileID);
				parms.put("FileName", getfileName(fileInfo.getName()));
				// A short final read is trimmed to its real length so the Base64 text carries no
				// unused trailing bytes.
				if (cut < chunkSize) {
					cutArray = new byte[cut];
					for (int i = 0; i < cutArray.length; i++) {
						cutArray[i] = lastBuf[i];
					}
					parms.put("fileBtStr", Base64.encode(cutArray));

				} else {
					parms.put("fileBtStr", Base64.encode(lastBuf));
				}
				ResInfoBean resInfoBean = callWS(FileUpload, parms);
				// Any chunk reply other than 1 ends the upload and is returned unchanged; the
				// merge is then never requested.
				if (resInfoBean.getResultNum() != 1) {
					return resInfoBean;
				}
				chunkIndex++;
			}
			// 合并文件
			if (cut == -1) {// 读取完了
				// The merge request reuses FileID; FileTitle keeps the file's own name while
				// FileName is freshly generated.
				JSONObject parms = new JSONObject();
				parms.put("FileID", FileID);
				parms.put("FileName", getfileName(fileInfo.getName()));
				parms.put("FileTitle", fileInfo.getName());
				parms.put("UserID", userId);
				ResInfoBean resInfoBean = callWS(MergerFile, parms);
				int resultNum = resInfoBean.getResultNum();
				if (resultNum == 1) {// 上传成功
					return resInfoBean;
				} else {
					return resInfoBean;
				}
			}
		} catch (Exception e) {

		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// Reached when an exception escapes the chunk or merge steps; the finally block has
		// already closed the file.
		result.setMessage("文件上传失败");
		return result;
	}

	/**
	 * num 0 marks the result as a failure for onPostExecute.
	 */
	private ResInfoBean getResInfoBean(int num, String msg) {
		ResInfoBean result = new ResInfoBean();
		result.setResultNum(num);
		result.setMessage(msg);
		return result;
	}

	@Override
	protected void onPostExecute(ResInfoBean result) {
		super.onPostExecute(result);
		dismiss();
		L.es("返回值 result:" + result);
		if (result.getResultNum() == 1) {
			_imp.onSuccess(result);
		} else {
			_imp.onFailure(result);
		}
	}

	@Override
	protected void onCancelled(ResInfoBean result) {
		super.onCancelled(result);
		L.es("手动取消网络上传文件方法");
		dismiss();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 生成新的文件名
	 * 
	 * @param fileName
	 * @return
	 */
	private String getfileName(String fileName) {
		// Result is the time prefix, an underscore, a random UUID, an underscore and the name,
		// e.g. "<prefix>_<uuid>_a.jpg"; because the prefix already ends in "_", two underscores
		// separate it from the UUID.
		Date date = new Date(System.currentTimeMillis());
		return dateFormat.format(date) + "_" + UUID.randomUUID().toString()
				+ "_" + fileName;
	}

	/**
	 * 访问网络
	 * 
	 * @param methodName
	 * @return
	 */
	private ResInfoBean callWS(String methodName, JSONObject data) {
		ResInfoBean result = null;
		try {
			if (data == null) {
				data = new JSONObject();
			}
			data.put("UserInfo", BaseApplication.getUserInfo());
			L.es("网络值:" + data.toString() + "  " + methodName);
			String nameSpace = "http://tempuri.org/";
			String URL = Deploy.URL;
			String SOAP_ACTION = nameSpace + methodName;
			SoapObject request = new SoapObject(nameSpace, methodName);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER10);
			// ksoap2 then encodes the request in the form .NET web services expect.
			envelope.dotNet = true;
			Set<String> set = data.keySet();

			for (String string : set) {
				request.addProperty(string, data.get(string));
			}
			envelope.bodyOut = request;
			envelope.setOutputSoapObject(request);
			// Timeout is 60000 ms.
			HttpTransportSE httpTransport = new HttpTransportSE(URL, 60000);
			httpTransport.call(SOAP_ACTION, envelope);// 网络请求
			L.es("访问网络得到值(" + methodName + "):  " + envelope.getResponse());
			JSONObject soap = JSON.parseObject(envelope.getResponse()
					.toString());
			int resultNum = 0;
			String message = "";
			int count = 0;
			String jsonStr = "";
			String dt = "";
			// Field reads are guarded separately, so a parsed reply still yields a result with
			// whatever fields were read before a failure; absent ResultNum and Count read as 0.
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
		// result stays null only when an exception was thrown above.
		if (result == null) {
			result = new ResInfoBean();
			result.setResultNum(0);
			result.setMessage("网络连接错误");
		}
		return result;
	}
}
