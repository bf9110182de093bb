/*
 * Form for adding or editing one blacklist entry. If the launching intent carries a BlacklistBean
 * under "data", the phone and note fields are prefilled and saving sends an edit request with that
 * entry's id; otherwise saving sends an add request. Input is checked before any request is made.
 * On success the static BlacklistManageFragment.isLoad flag is set and the screen closes; on
 * failure the server's message is shown and the form stays open.
 */
package com.lanvidor.discern.digua.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.entity.BlacklistBean;
import com.lanvidor.discern.digua.ui.fragment.BlacklistManageFragment;
import com.search.kdy.BaseActivity;
import com.search.kdy.BaseApplication;
import com.search.kdy.Deploy;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;
import com.search.kdy.util.UtilsVerify;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加/编辑黑名单
 */
@ContentView(R.layout.activity_blacklist_manage_add)
public class BlacklistManageAddActivity extends BaseActivity {

	/** 手机号 */
	@ViewInject(R.id.blacklist_phoneNum)
	private EditText phone;
	/** 备注 */
	@ViewInject(R.id.blacklist_content)
	private EditText content;
	/**
	 * Null in add mode and set in edit mode; onClick uses it to pick the add or edit endpoint.
	 */
	private BlacklistBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMyTitle("黑名单编辑");
		if (getIntent() != null) {
			bean = (BlacklistBean) getIntent().getSerializableExtra("data");
			if (bean != null) {
				phone.setText(bean.getPhoneNum());
				content.setText(bean.getContent());
			}
		}
	}

	@Event(R.id.tem_seav)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.tem_seav:
			String phoneNum = phone.getText().toString();
			// The local content string shadows the EditText field, so this.content is needed to
			// read the view.
			String content = this.content.getText().toString();
			// The phone number is validated first, then the note must be non-empty; either failure
			// shows a message and returns without sending anything.
			if (!UtilsVerify.verifyPhone(phoneNum)) {
				Utils.show(_this, "请输入正确手机号");
				return;
			}
			if (StringUtils.isEmpty(content)) {
				Utils.show(_this, "请输入备注");
				return;
			}
			JSONObject params = new JSONObject();
			params.put("PhoneNum", phoneNum);
			params.put("Content", content);
			// The stored user id goes with both add and edit requests.
			params.put("userId", BaseApplication.getStoredUserId());
			if (bean == null) {
				HttpUs.newInstance(Deploy.getAddHeiMingDan(), params,
						new MyCallBackImp() {
							@Override
							public void onSuccess(ResInfoBean info) {
								BlacklistManageFragment.isLoad = true;
								finish();
							}

							@Override
							public void onFailure(ResInfoBean info) {
								Utils.show(_this, info.getMessage());
							}
						}, _this, "正在添加");
				// Returning here keeps add mode from falling through to the edit request below.
				return;
			}
			// Edit mode reuses the same parameters plus the entry id as a string, so the edit
			// request carries PhoneNum, Content, userId and id.
			params.put("id", bean.getId() + "");
			HttpUs.newInstance(Deploy.getEditHeiMingDan(), params,
					new MyCallBackImp() {
						@Override
						public void onSuccess(ResInfoBean info) {
							BlacklistManageFragment.isLoad = true;
							finish();
						}

						@Override
						public void onFailure(ResInfoBean info) {
							Utils.show(_this, info.getMessage());
						}
					}, _this, "正在修改");
			break;
		}
	}
}
