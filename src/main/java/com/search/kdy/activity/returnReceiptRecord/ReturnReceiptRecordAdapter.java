/*
 * Binds a list of ReturnReceiptRecordBean rows to list item views and reacts to taps on those
 * rows. getView reuses each row's view through a ViewHolder whose fields and click handler are
 * wired by xUtils injection. It sets texts, visibility, colours and icons from the bean's string
 * flags and status codes. Each tappable view gets either the bean or the row position as its tag
 * so the holder's onClick can find the row again. Taps open the dialer, start other activities,
 * show content dialogs, or post a row ID through HttpUs, and success callbacks change the shared
 * data list and call notifyDataSetChanged to redraw.
 */
package com.search.kdy.activity.returnReceiptRecord;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvidor.discern.R;
import com.lanvidor.discern.digua.utils.DialogUtil;
import com.search.kdy.Deploy;
import com.search.kdy.activity.respondmanagement.RespondDetailsActivity;
import com.search.kdy.activity.returnCustomerRemark.ReturnCustomerRemarkActivity;
import com.search.kdy.bean.ResInfoBean;
import com.search.kdy.bean.ReturnReceiptRecordBean;
import com.search.kdy.util.DialogOkNoImp;
import com.search.kdy.util.DialogOkNoUtils;
import com.search.kdy.util.HttpUs;
import com.search.kdy.util.MusicUtils;
import com.search.kdy.util.MyCallBackImp;
import com.search.kdy.util.SPUtils;
import com.search.kdy.util.StringUtils;
import com.search.kdy.util.Utils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import utils.StringUtil;

public class ReturnReceiptRecordAdapter extends BaseAdapter {

	/**
	 * Backing list for every row: getCount, getItem, getView and all click callbacks index into
	 * it.
	 */
	private List<ReturnReceiptRecordBean> data;
	private Context context;

	public ReturnReceiptRecordAdapter(Context context, List<ReturnReceiptRecordBean> data) {
		this.data = data;
		this.context = context;
	}

	/**
	 * Replaces the reference without copying it, then redraws. Callbacks from earlier clicks that
	 * fire later index into whichever list is current at that moment.
	 */
	public void setData(List<ReturnReceiptRecordBean> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Ids are plain positions, so the same id can point at a different row after setData.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// Only a fresh slot inflates the layout and injects a holder. A recycled view brings back
		// its holder from the tag, so every field below must be set on each bind or values from
		// another row show through.
		if (view == null) {
			view = View.inflate(context, R.layout.item_return_receipt_record, null);
			holder = new ViewHolder();
			x.view().inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final ReturnReceiptRecordBean bean = data.get(position);

		if (bean != null) {

			// These views carry the bean itself as tag, while the controls further down carry the
			// Integer position. onClick tells the two apart with an instanceof check.
			holder.i_PhoneNum.setTag(bean);
			holder.sms_status.setTag(bean);
			holder.phone_status.setTag(bean);

			holder.i_PhoneNum.setText(bean.getPhoneNum());
			// A null or empty TXNUM leaves the text blank; otherwise the fixed prefix is joined
			// directly to the number.
			holder.i_TXNUM.setText(StringUtils.isNotNull(bean.getTXNUM()) ? "编号" + bean.getTXNUM() : "");

			holder.i_sms_status.setText(bean.getFszt());
			holder.i_phone_status.setText(bean.getFszt2());

			holder.i_NDATE.setText(bean.getNDATE());

			// The date and icon appear only when shoujian is exactly "1"; any other value hides
			// both.
			if (bean.getShoujian().equals("1")) {
				holder.i_shoujian_date.setText(bean.getShoujianDate());
				holder.i_shoujian_date.setVisibility(View.VISIBLE);
				holder.i_shoujian_img.setVisibility(View.VISIBLE);
			} else {
				holder.i_shoujian_date.setVisibility(View.GONE);
				holder.i_shoujian_img.setVisibility(View.GONE);
			}

			// The selected state mirrors the same flag, and the position tag lets the click
			// handler toggle it on the server for this row.
			holder.i_nPage.setSelected(StringUtil.equals(bean.getShoujian(), "1"));
			holder.i_nPage.setTag(position);
			// The failure controls show when either status or status2 is "1", "2" or "4"; for
			// example, status "3" with status2 "2" shows them. INVISIBLE keeps their layout space,
			// unlike the GONE used elsewhere.
			if (StringUtil.equals(bean.getStatus(), "1") || StringUtil.equals(bean.getStatus(), "4")
					|| StringUtil.equals(bean.getStatus(), "2") || StringUtil.equals(bean.getStatus2(), "1")
					|| StringUtil.equals(bean.getStatus2(), "4") || StringUtil.equals(bean.getStatus2(), "2")) {
				holder.i_shibaichuli_img.setVisibility(View.VISIBLE);
				holder.i_shibaichuli_text.setVisibility(View.VISIBLE);
			} else {
				holder.i_shibaichuli_img.setVisibility(View.INVISIBLE);
				holder.i_shibaichuli_text.setVisibility(View.INVISIBLE);
			}
			holder.i_shibaichuli_img.setSelected(StringUtil.equals(bean.getShiBaiChuLi(), "1"));
			holder.i_shibaichuli_img.setTag(position);

			// The block shows when WenZi or WeiXin equals "1", ignoring case.
			if (StringUtil.equalsIgnoreCase(bean.getWenZi(), "1") || StringUtil.equalsIgnoreCase(bean.getWeiXin(), "1")) {
				holder.sms_status.setVisibility(View.VISIBLE);
			} else {
				holder.sms_status.setVisibility(View.GONE);
			}

			holder.phone_status.setVisibility(StringUtil.equalsIgnoreCase(bean.getYuYin(), "1") ? View.VISIBLE : View.GONE);

			holder.i_phone_sContent.setText(bean.getSContent());
			holder.i_phone_sContent2.setText(bean.getSContent2());

			holder.i_phone_sContent.setTag(bean);
			holder.i_phone_sContent2.setTag(bean);


			holder.edit_huifu.setTag(position);
			holder.edit_beizhu.setTag(position);
			holder.chongfa.setTag(position);

			holder.i_UserRemark.setText(bean.getUserRemark());

			// The bracketed text shows only when sendhuizhi is non-empty and status is not "3".
			// With status "3" the text is kept but the view is hidden.
			if (bean.getSendhuizhi() != null && !"".equals(bean.getSendhuizhi())) {
                if (!bean.getStatus().equals("3")) {
                    holder.i_phone_sendhuizhi.setText("(" + bean.getSendhuizhi() + ")");
                    holder.i_phone_sendhuizhi.setVisibility(View.VISIBLE);
                }else{
                    holder.i_phone_sendhuizhi.setVisibility(View.GONE);
                }
			} else {
				holder.i_phone_sendhuizhi.setText("");
				holder.i_phone_sendhuizhi.setVisibility(View.GONE);
			}

			// The remark view and its companion view i_UserRemark_v always appear or disappear
			// together.
			if (bean.getUserRemark() != null && !"".equals(bean.getUserRemark())) {
				holder.i_UserRemark.setVisibility(View.VISIBLE);
				holder.i_UserRemark_v.setVisibility(View.VISIBLE);
			} else {
				holder.i_UserRemark.setVisibility(View.GONE);
				holder.i_UserRemark_v.setVisibility(View.GONE);
			}

			//客户备注更新了
			try {
				// The badge is hidden first, so a zero count or an unparseable value (null, empty,
				// non-digits, all swallowed by the catch) cannot leave the previous row's badge
				// visible. Counts above 99 are capped, so "150" displays "99".
				holder.CustomerRemark_red.setVisibility(View.GONE);
				int coun = Integer.valueOf(bean.getCustomerRemark());
				if (coun > 0) {
					coun = (coun > 99) ? 99 : coun;
					holder.CustomerRemark_red.setVisibility(View.VISIBLE);
					holder.CustomerRemark_red.setText(coun + "");
				}
			} catch (Exception e1) {
			}

			if (bean.getRemark2() != null && !"".equals(bean.getRemark2())) {
				holder.i_phone_Remark2.setText("(" + bean.getRemark2() + ")");
				holder.i_phone_Remark2.setVisibility(View.VISIBLE);
			} else {
				holder.i_phone_Remark2.setText("");
				holder.i_phone_Remark2.setVisibility(View.GONE);
			}

			// The two flags are joined as strings and only the exact pair "00" hides the block.
			// "01", "10", or a null flag that produces something like "null0" keep it visible.
			holder.phone_sContent.setVisibility(StringUtil.equalsIgnoreCase(bean.getWenZi() + bean.getWeiXin(), "00") ? View.GONE : View.VISIBLE);

			holder.phone_sContent2.setVisibility(StringUtil.equalsIgnoreCase(bean.getYuYin(), "1") ? View.VISIBLE : View.GONE);

            // Both heiMingdan layouts follow the single Heimingdan flag.
            holder.phone_heiMingdan.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);

            holder.phone_heiMingdan2.setVisibility(StringUtil.equalsIgnoreCase(bean.getHeimingdan(), "1") ? View.VISIBLE : View.GONE);

			// The numeric status codes pick colours and icons; see setStatusSms and setStatusPhone
			// below.
			setStatusSms(bean.getStatus(), holder.i_sms_status, holder.i_sms_status_img, holder.i_phone_sendhuizhi);

			setStatusPhone(bean.getStatus2(), holder.i_phone_status, holder.i_phone_status_img, holder.i_phone_Remark2);

			// WeiXin is passed through StringUtils.ToNull before the "1" check, and the WeiXin
			// status text is only filled in when the view is shown.
			if ("1".equals(StringUtils.ToNull(bean.getWeiXin()))) {
				holder.i_weixin_status.setVisibility(View.VISIBLE);
				setStatusWeiXin(bean.getStatus3(), holder.i_weixin_status);
			} else {
				holder.i_weixin_status.setVisibility(View.GONE);
			}

			// The badge view is looked up again from the row view on each bind. It is hidden
			// before the count is parsed, with the same 99 cap as the remark badge.
			holder.urgent_notice_red_dot_main = view.findViewById(R.id.urgent_notice_red_dot_main);
			holder.urgent_notice_red_dot_main.setVisibility(View.GONE);
			try {
				int coun = Integer.valueOf(bean.getNoSeeTotal());
				if (coun > 0) {
					coun = (coun > 99) ? 99 : coun;
					holder.urgent_notice_red_dot_main.setVisibility(View.VISIBLE);
					holder.urgent_notice_red_dot_main.setText(coun + "");
				}
			} catch (Exception e1) {
			}

			// Shows the ChongFa count. The resend success callback below adds one to this value,
			// so the badge rises after each successful resend.
			holder.chongfa_red_dot_main = view.findViewById(R.id.chongfa_red_dot_main);
			holder.chongfa_red_dot_main.setVisibility(View.GONE);
			try {
				int coun = Integer.valueOf(bean.getChongFa());
				if (coun > 0) {
					coun = (coun > 99) ? 99 : coun;
					holder.chongfa_red_dot_main.setVisibility(View.VISIBLE);
					holder.chongfa_red_dot_main.setText(coun + "");
				}
			} catch (Exception e1) {
			}
		}
		return view;
	}

	/**
	 * Holds the injected views of one row. As a non-static inner class, its click handler can
	 * reach the adapter's data, context and notifyDataSetChanged.
	 */
	class ViewHolder {

		@ViewInject(R.id.urgent_notice_red_dot_main)
		TextView urgent_notice_red_dot_main;

		@ViewInject(R.id.chongfa_red_dot_main)
		TextView chongfa_red_dot_main; // 重发的红点

		@ViewInject(R.id.CustomerRemark_red)
		TextView CustomerRemark_red;

		@ViewInject(R.id.i_PhoneNum)
		TextView i_PhoneNum;

		@ViewInject(R.id.i_TXNUM)
		TextView i_TXNUM;

		// 短信图标
		@ViewInject(R.id.i_sms_status_img)
		ImageView i_sms_status_img;

		@ViewInject(R.id.i_sms_status)
		TextView i_sms_status;

		@ViewInject(R.id.i_phone_status_img)
		ImageView i_phone_status_img;

		@ViewInject(R.id.i_phone_status)
		TextView i_phone_status;

		@ViewInject(R.id.i_weixin_status)
		TextView i_weixin_status;

		@ViewInject(R.id.i_NDATE)
		TextView i_NDATE;

		@ViewInject(R.id.i_shoujian_img)
		ImageView i_shoujian_img;

		@ViewInject(R.id.i_nPage)
		TextView i_nPage;

		@ViewInject(R.id.i_shibaichuli)
		TextView i_shibaichuli;

		@ViewInject(R.id.i_shibaichuli_img)
		TextView i_shibaichuli_img;

		@ViewInject(R.id.i_shoujian_date)
		TextView i_shoujian_date;

		@ViewInject(R.id.i_phone_sendhuizhi)
		TextView i_phone_sendhuizhi;

		@ViewInject(R.id.i_shibaichuli_text)
		TextView i_shibaichuli_text;

		@ViewInject(R.id.i_UserRemark)
		TextView i_UserRemark;

		@ViewInject(R.id.i_phone_sContent)
		TextView i_phone_sContent;

		@ViewInject(R.id.i_phone_sContent2)
		TextView i_phone_sContent2;

		@ViewInject(R.id.i_phone_Remark2)
		TextView i_phone_Remark2;

		@ViewInject(R.id.i_UserRemark_v)
		View i_UserRemark_v;

		@ViewInject(R.id.sms_status)
		LinearLayout sms_status;

		@ViewInject(R.id.phone_status)
		LinearLayout phone_status;


		@ViewInject(R.id.phone_sContent)
		LinearLayout phone_sContent;

		@ViewInject(R.id.phone_sContent2)
		LinearLayout phone_sContent2;

        @ViewInject(R.id.phone_heiMingdan)
        LinearLayout phone_heiMingdan;

        @ViewInject(R.id.phone_heiMingdan2)
        LinearLayout phone_heiMingdan2;

		@ViewInject(R.id.edit_huifu)
		LinearLayout edit_huifu;

		@ViewInject(R.id.edit_beizhu)
		LinearLayout edit_beizhu;

		@ViewInject(R.id.chongfa)
		LinearLayout chongfa;

		/**
		 * xUtils binds every listed id to this method when the holder is injected in getView.
		 */
		@Event(value = {
                R.id.i_PhoneNum, R.id.i_shibaichuli_img, R.id.i_nPage,
                R.id.sms_status, R.id.i_phone_sContent, R.id.phone_status, R.id.i_phone_sContent2, R.id.edit_huifu, R.id.edit_beizhu,
                R.id.chongfa, R.id.i_shibaichuli
		})
		private void onClick(View v) {

			// The bean is filled from the tag only for views tagged with a bean in getView.
			// Position-tagged controls fetch their bean from data by index instead.
			ReturnReceiptRecordBean bean = null;

            if (v.getTag() instanceof ReturnReceiptRecordBean){
                bean = (ReturnReceiptRecordBean) v.getTag();
            }

			switch (v.getId()) {

                case R.id.i_PhoneNum:
                    try {
                        if (bean != null  && !StringUtils.isEmpty(bean.getPhoneNum())) {
                            String phone = bean.getPhoneNum();
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // call is not placed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            intent.setData(Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

				case R.id.edit_beizhu:

					try {

						// The tag is the Integer position set in getView; the cast unboxes it. The
						// position is stored on the activity's static field before the remark
						// screen opens.
						int location = (int) v.getTag();
						ReturnReceiptRecordActivity.location = location;
						bean = data.get(location);

						Intent intent = new Intent(context, ReturnCustomerRemarkActivity.class);
						intent.putExtra("PhoneNum", bean.getPhoneNum());
						context.startActivity(intent);

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Posts only the row's ID. The count in the reply becomes the new ShiBaiChuLi
				// value; for example, a count of 1 stores "1", and the image shows selected after
				// the redraw.
				case R.id.i_shibaichuli_img:
					try {

						final int location = (int) v.getTag();

						bean = data.get(location);
                        if (bean != null && !StringUtils.isEmpty(bean.getID())) {
                            JSONObject params = new JSONObject();
                            params.put("ID", bean.getID());
                            HttpUs.newInstance(Deploy.getUpdateShiBaiChuLi(),
                                    params, new MyCallBackImp() {
                                        @Override
                                        public void onSuccess(ResInfoBean info) {
                                            int ShiBaiChuLi = info.getCount();
                                            data.get(location).setShiBaiChuLi(String.valueOf(ShiBaiChuLi));
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailure(ResInfoBean info) {
                                            Utils.show(context, info.getMessage());
                                        }
                                    }, context, "正在保存..");

                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// On success the local flag is flipped whatever the reply holds: "1" becomes "0",
				// and anything else becomes "1". The reply's count then picks the sound: a count
				// of 1 plays one file, and any other value plays the other.
				case R.id.i_nPage:
					try {

						final int location = (int) v.getTag();

						bean = data.get(location);

                        if (bean != null && !StringUtils.isEmpty(bean.getID())) {
                            JSONObject params = new JSONObject();
                            params.put("ID", bean.getID());
                            HttpUs.newInstance(Deploy.getUpdateMessageLogShouJian(),
                                    params, new MyCallBackImp() {
                                        @Override
                                        public void onSuccess(ResInfoBean info) {
                                            // The initial "0" is always overwritten by one of the
                                            // two branches.
                                            String shoujian = "0";
                                            if (StringUtil.equals(data.get(location).getShoujian(), "1")) {
                                                shoujian = "0";
                                            } else {
                                                shoujian = "1";
                                            }
                                            data.get(location).setShoujian(shoujian);
                                            notifyDataSetChanged();

                                            if (String.valueOf(info.getCount()).equals("1")) {
                                                MusicUtils.newInstance(ReturnReceiptRecordActivity.act)
                                                        .startnum(ReturnReceiptRecordActivity.act, "qujiancheng.wav");
                                            } else {
                                                MusicUtils.newInstance(ReturnReceiptRecordActivity.act)
                                                        .startnum(ReturnReceiptRecordActivity.act, "quxiaoqujian.wav");
                                            }
                                        }

                                        @Override
                                        public void onFailure(ResInfoBean info) {
                                            Utils.show(context, info.getMessage());
                                        }
                                    }, context, "正在保存");
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// These four cases show sContent or sContent2 in a dialog whose only button
				// returns. The bean comes from the tag that getView set on exactly these views.
				case R.id.sms_status:
					DialogUtil.defaultDialog(context, null,
							bean.getSContent(), null,
							"返回", null).show();
					break;

                case R.id.i_phone_sContent:
                    DialogUtil.defaultDialog(context, null, bean.getSContent(), null, "返回",
                            null).show();
                    break;

				case R.id.phone_status:
					DialogUtil.defaultDialog(context, null,
							bean.getSContent2(), null,
							"返回", null).show();
					break;
				case R.id.i_phone_sContent2:
					DialogUtil.defaultDialog(context, null, bean.getSContent2(), null, "返回",
							null).show();
					break;
				case R.id.edit_huifu:
					try {

						// Sets the static isUpdata and location fields on the activity, then opens
						// RespondDetailsActivity with the row's phone number.
						final int location = (int) v.getTag();

						bean = data.get(location);

						if (bean != null) {
							ReturnReceiptRecordActivity.isUpdata = true;
							ReturnReceiptRecordActivity.location = location;
							Intent intent = new Intent(context, RespondDetailsActivity.class);
							intent.putExtra("PhoneNum", bean.getPhoneNum());
							context.startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.chongfa:
					try {
						// The row ID is captured when the row is tapped, so the request sends that
						// ID. The success callback, however, updates whatever row sits at location
						// when the reply arrives.
						final int location = (int) v.getTag();
						bean = data.get(location);
						final String ID = bean.getID();
						DialogOkNoUtils.createDialog(context).showDialog("重新发送?",
								new DialogOkNoImp() {
									@Override
									public void cOk() {
										JSONObject params = new JSONObject();
										params.put("Id", ID);
										HttpUs.newInstance(Deploy.getSendMessageDTCF(),
												params, new MyCallBackImp() {
													@Override
													public void onSuccess(ResInfoBean info) {
														// A null ChongFa counts as "0", so a first resend
														// stores "1"; "2" becomes "3".
														String val = StringUtil.equals(data.get(location).getChongFa(), null) ? "0" : data.get(location).getChongFa();

														int cfa = Integer.parseInt(val);
														cfa = cfa + 1;
														data.get(location).setChongFa(String.valueOf(cfa));
														notifyDataSetChanged();
														Utils.show(context,
																info.getMessage());
													}

													@Override
													public void onFailure(
															ResInfoBean info) {
														Utils.show(context,
																info.getMessage());
													}
												}, context, "正在重发");
									}
									@Override
									public void cNo() {
									}
								});

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Flips the shared preference under key "1" between "1" and "0". There is no
				// redraw and no server call.
				case R.id.i_shibaichuli:
					try {
						if (SPUtils.getString("1").equals("1")) {
							SPUtils.setString("1", "0");
						} else {
							SPUtils.setString("1", "1");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

    /**
     * The remark dialog and its views are filled in by LOGBAIZHU. They are kept in fields so the
     * save listener and its callback can reach them, and each call replaces all of them.
     */
    private AlertDialog main_beizhu_dialog;

    private EditText beizhu;
    private Button beizhu_save;

    private TextView edit_title;
    private EditText edit_phone;
    private EditText edit_UserName;

	/**
	 * Builds the remark dialog for row position and stores it in main_beizhu_dialog. Each call rebuilds
	 * the views and the dialog.
	 */
	public void LOGBAIZHU(final String Phone, final String UserName, String Content, final String ID, final int position) {

		View view = View.inflate(context, R.layout.main_beizhu, null);

		beizhu = view.findViewById(R.id.beizhu);

		beizhu_save = view.findViewById(R.id.beizhu_save);
		beizhu.setText(Content);

		edit_phone = view.findViewById(R.id.edit_phone);

		edit_UserName = view.findViewById(R.id.edit_UserName);

		edit_title = view.findViewById(R.id.edit_title);

		edit_title.setText("更新备注");

		edit_phone.setText(Phone);
		// The phone number is shown but cannot be edited, and it is still sent back as PhoneNum on
		// save.
		edit_phone.setEnabled(false);

		edit_UserName.setText(UserName);

		beizhu_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fields are read when save is tapped, so the request carries the user's edits
				// rather than the initial values.
				final String tjContent = beizhu.getText().toString();
				final String eUserName = edit_UserName.getText().toString();
				final String ephone = edit_phone.getText().toString();

				JSONObject params = new JSONObject();
				params.put("ID", ID);
				params.put("UserRemark", tjContent);
				params.put("UserName", eUserName);
				params.put("PhoneNum", ephone);

				HttpUs.newInstance(Deploy.GetMessageLogUserRemark(), params, new MyCallBackImp() {

					@Override
					public void onSuccess(ResInfoBean info) {

						// On success the dialog is hidden and the edited remark and name are
						// written into row position, which is read from data at response time.
						main_beizhu_dialog.hide();
						// The local row gets the same remark and name that were posted, without
						// reloading from the server.
						data.get(position).setUserRemark(tjContent);
						data.get(position).setUserName(eUserName);
						notifyDataSetChanged();

					}

					@Override
					public void onFailure(ResInfoBean info) {
						Utils.show(context, info.getMessage());

					}

				}, context, "正在保存");

			}
		});

		// The dialog is only created here and is not shown; it can be closed by back or by a tap
		// outside it.
		AlertDialog.Builder builder = new AlertDialog.Builder(context,
				android.app.AlertDialog.THEME_HOLO_LIGHT);
		builder.setView(view);
		main_beizhu_dialog = builder.create();
		main_beizhu_dialog.setCanceledOnTouchOutside(true);
		main_beizhu_dialog.setCancelable(true);
		builder.setCancelable(true);
	}

	// 状态
	private void setStatusSms(String status, TextView txt, ImageView img, TextView Remark) {

		try {

			// Integer.valueOf throws on null or non-numeric input, and the empty catch turns that
			// into no change.
			int s = Integer.valueOf(status);

			switch (s) {

			case 0:
				txt.setTextColor(Color.parseColor("#1AFA29"));
				img.setImageResource(R.drawable.icon_sms_send);
				Remark.setTextColor(Color.parseColor("#1AFA29"));
				break;

			case 1:
				txt.setTextColor(Color.parseColor("#ffc000"));
				img.setImageResource(R.drawable.w_tjcg);
				Remark.setTextColor(Color.parseColor("#ffc000"));
				break;
			case 2:
				txt.setTextColor(Color.parseColor("#D81E06"));
				img.setImageResource(R.drawable.icon_sms_phone_fail);
				Remark.setTextColor(Color.parseColor("#D81E06"));
				break;
			case 3:
				txt.setTextColor(Color.parseColor("#1E90FF"));
				img.setImageResource(R.drawable.w_fscg);
				Remark.setTextColor(Color.parseColor("#32CD32"));
				break;
			case 4:
				txt.setTextColor(Color.parseColor("#D81E06"));
				img.setImageResource(R.drawable.icon_sms_phone_fail);
				Remark.setTextColor(Color.parseColor("#D81E06"));
				break;
			case 5:
				txt.setTextColor(Color.parseColor("#BFBFBF"));
				img.setImageResource(R.drawable.icon_sms_phone_waste);
				Remark.setTextColor(Color.parseColor("#BFBFBF"));
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	// 状态
	private void setStatusWeiXin(String status, TextView txt) {

		try {

			// An unparseable status, or a code outside 0 to 5, leaves the label and colour
			// untouched.
			int s = Integer.valueOf(status);

			switch (s) {

			case 0:
				txt.setText("(微信推送中)");
				txt.setTextColor(Color.parseColor("#1AFA29"));
				break;

			case 1:
				txt.setText("(微信推送成功)");
				txt.setTextColor(Color.parseColor("#ffc000"));
				break;
			case 2:
				txt.setText("(微信推送失败)");
				txt.setTextColor(Color.parseColor("#D81E06"));
				break;
			case 3:
				txt.setText("(微信推送成功)");
				txt.setTextColor(Color.parseColor("#1E90FF"));
				break;
			case 4:
				txt.setText("(微信推送失败)");
				txt.setTextColor(Color.parseColor("#D81E06"));
				break;
			case 5:
				txt.setText("(推送作废)");
				txt.setTextColor(Color.parseColor("#BFBFBF"));
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	// 状态
	private void setStatusPhone(String status, TextView txt, ImageView img, TextView Remark2) {

		try {

			// As in the other status methods, a parse failure is swallowed, and the views keep
			// whatever the recycled row had.
			int s = Integer.valueOf(status);

			switch (s) {

			case 0:
				txt.setTextColor(Color.parseColor("#1AFA29"));
				Remark2.setTextColor(Color.parseColor("#1AFA29"));
				img.setImageResource(R.drawable.icon_phone_send);
				break;

			case 1:
				txt.setTextColor(Color.parseColor("#ffc000"));
				Remark2.setTextColor(Color.parseColor("#ffc000"));
				img.setImageResource(R.drawable.y_tjcg);
				break;
			case 2:
				txt.setTextColor(Color.parseColor("#D81E06"));
				Remark2.setTextColor(Color.parseColor("#D81E06"));
				img.setImageResource(R.drawable.icon_sms_phone_fail);
				break;
			case 3:
				txt.setTextColor(Color.parseColor("#1E90FF"));
				Remark2.setTextColor(Color.parseColor("#32CD32"));
				img.setImageResource(R.drawable.y_fscg);
				break;
			case 4:
				txt.setTextColor(Color.parseColor("#D81E06"));
				Remark2.setTextColor(Color.parseColor("#D81E06"));
				img.setImageResource(R.drawable.icon_sms_phone_fail);
				break;
			case 5:
				txt.setTextColor(Color.parseColor("#BFBFBF"));
				Remark2.setTextColor(Color.parseColor("#BFBFBF"));
				img.setImageResource(R.drawable.icon_sms_phone_waste);
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}
	}


}
