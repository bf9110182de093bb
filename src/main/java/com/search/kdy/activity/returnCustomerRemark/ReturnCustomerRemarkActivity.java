/*
 * Manages customer remarks through four server calls: a list query, plus add, update and delete
 * calls that all go through save. On success save clears the editing state and reloads the list.
 * The ID field makes onSave choose between add and update: tapping a row fills the editor and sets
 * ID, and any successful save sets it back to null. With a PhoneNum extra, the phone box is locked
 * to that number and the loaded count is published to ReturnReceiptRecordActivity's static fields.
 * Without one, the list covers all numbers and the user types the number for a new remark.
 */
package com.search.kdy.activity.returnCustomerRemark;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lanvidor.discern.R;
import com.search.kdy.BaseActivity;
import com.search.kdy.Deploy;
import com.search.kdy.activity.returnReceiptRecord.ReturnReceiptRecordActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.DialogOkNoImp;
import com.search.kdy.util.DialogOkNoUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Customer remarks (客户备注) for one number (extra PhoneNum), or for every number when opened without
 * one: add, edit (tap a remark) and delete (long press); the sent-records row shows the new count.
 */
@ContentView(R.layout.return_customer_remark)
public class ReturnCustomerRemarkActivity extends BaseActivity {

	@ViewInject(R.id.listview)
	private ListView mListView;
	@ViewInject(R.id.edit_phone)
	private EditText edit_phone;
	@ViewInject(R.id.beizhu)
	private EditText beizhu;
	private String PhoneNum;
	/**
	 * The rows from the last successful list load; the click handlers index into this list, and
	 * every reload replaces it.
	 */
	private List<Map<String, Object>> data;
	/** The remark being edited; null while adding a new one. */
	private String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("客户备注");
		PhoneNum = getIntent().getStringExtra("PhoneNum");
		edit_phone.setText(PhoneNum);
		// The field is locked only when a number came in, so new remarks stay filed under that
		// number; when the screen opens without a number, the field stays editable.
		if (StringUtils.isNotNull(PhoneNum))
			edit_phone.setEnabled(false);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ID is kept as a string through String.valueOf, whatever type the JSON row held.
				ID = String.valueOf(data.get(position).get("ID"));
				beizhu.setText(String.valueOf(data.get(position).get("Content")));
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final JSONObject params = new JSONObject();
				// The ID is captured when the row is long-pressed, so the confirm callback deletes
				// the row that was pressed even if data is reloaded while the dialog is open.
				params.put("ID", data.get(position).get("ID"));
				DialogOkNoUtils.createDialog(_this).showDialog("删除该备注?", new DialogOkNoImp() {
					@Override
					public void cOk() {
						save(Deploy.DeleteCustomerRemarkOne(), params);
					}

					@Override
					public void cNo() {
					}
				});
				// Returning true consumes the long press, so the item click handler does not also
				// put that row into edit mode.
				return true;
			}
		});
		initData();
	}

	private void initData() {
		JSONObject params = new JSONObject();
		// ToNull is applied to the number before the list query; with no number, the list covers
		// remarks for every number.
		params.put("PhoneNum", StringUtils.ToNull(PhoneNum));
		HttpUs.newInstance(Deploy.GetCustomerRemarkList(), params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				data = JSON.parseObject(info.getDt(), new TypeReference<List<Map<String, Object>>>() {
				});
				mListView.setAdapter(new SimpleAdapter(_this, data, R.layout.item_return_customer_remark,
						new String[] { "PhoneNum", "NDATE", "Content" }, new int[] { R.id.i_PhoneNum, R.id.i_NDATE,
								R.id.i_Content }));
				if (StringUtils.isNotNull(PhoneNum)) {
					// The sent-records row that opened this screen shows this count when it resumes.
					ReturnReceiptRecordActivity.beizhuNum = data.size();
					ReturnReceiptRecordActivity.isbeizhu = true;
				}
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}
		}, _this, "加载中.");
	}

	@Event(R.id.beizhu_save)
	private void onSave(View v) {
		JSONObject params = new JSONObject();
		params.put("Content", beizhu.getText().toString());
		if (ID == null) {
			// Spaces are stripped from the number only for a new remark; an update sends just ID
			// and Content, so an existing remark's number is never changed here.
			params.put("PhoneNum", edit_phone.getText().toString().replaceAll(" ", ""));
			save(Deploy.AddCustomerRemark(), params);
		} else {
			params.put("ID", ID);
			save(Deploy.UpdateCustomerRemark(), params);
		}
	}

	/** Sends an add, edit or delete, then shows the list again. */
	private void save(String method, JSONObject params) {
		HttpUs.newInstance(method, params, new MyCallBackImp() {
			@Override
			public void onSuccess(ResInfoBean info) {
				// Resetting ID returns the form to add mode after any successful add, update or
				// delete, including the delete of a row other than the one being edited.
				ID = null;
				beizhu.setText("");
				initData();
			}

			@Override
			public void onFailure(ResInfoBean info) {
				Utils.show(_this, info.getMessage());
			}
		}, _this, "正在保存");
	}
}
