/*
 * Binds photo records to list rows, showing a thumbnail (disk cache only), the company name, the
 * creation time, an editable remark and the upload status. Listeners come from the activity and
 * are attached once, when a row is inflated; update re-tags the views with the current record on
 * every bind, so recycled rows act on the right record. The remark field and the voice button take
 * the record id as their view id, which lets the activity find a row's field from the focus or
 * from the tapped button.
 */
package com.search.kdy.activity.ysb;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lanvidor.discern.R;
import com.search.kdy.BaseApplication;
import com.search.kdy.activity.ImgActivity;
import com.search.kdy.bean.ShuJuZiDianBean;
import com.search.kdy.bean.YsbBean;
import com.zalmevan.BUtils;
import com.zalmevan.TVUtils;

import java.util.List;

import org.xutils.DbManager;

public class YsbimageAdapter extends BaseAdapter {

	private Context _this;
	private List<YsbBean> data;
	private BitmapUtils bitmapUtils;
	private View.OnClickListener deleteListener;
	private View.OnClickListener remarkSpeechListener;
	private TextWatcher remarkWatcher;
	/**
	 * Static, so all instances share it; each constructor call assigns it again.
	 */
	private static DbManager db;

	public YsbimageAdapter(Context _this, List<YsbBean> data, View.OnClickListener deleteListener, View.OnClickListener remarkSpeechListener, TextWatcher remarkWatcher) {
		db = BaseApplication.getDb();
		this._this = _this;
		this.data = data;
		bitmapUtils = new BitmapUtils(_this, BUtils.pathImg);
		bitmapUtils.configDiskCacheEnabled(true);
		// Thumbnails are read from the disk cache and not kept in memory.
		bitmapUtils.configMemoryCacheEnabled(false);
		this.deleteListener = deleteListener;
		this.remarkSpeechListener = remarkSpeechListener;
		this.remarkWatcher = remarkWatcher;

	}

	/**
	 * Stores the caller's list itself, so the activity's later changes to that list show up on the
	 * next redraw.
	 */
	public void setData(List<YsbBean> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		/** 图片 **/
		ImageView scan_img;
		/*** 删除 **/
		ImageView scan_r;
		/*** 号码 **/
		TextView number_text;
		/*** 时间 **/
		TextView date_text;
		/** 状态 **/
		TextView scan_updata;

		EditText img_content;
		
		ImageView yuyinluru;

		public ViewHolder(View v, View.OnClickListener imageListener, View.OnClickListener deleteListener, View.OnClickListener remarkSpeechListener, TextWatcher remarkWatcher) {
			scan_img = v.findViewById(R.id.scan_img);
			scan_r = v.findViewById(R.id.scan_r);
			number_text = v.findViewById(R.id.number_text);
			date_text = v.findViewById(R.id.date_text);
			scan_updata = v.findViewById(R.id.scan_updata);
			img_content = v.findViewById(R.id.img_content);
			yuyinluru = v.findViewById(R.id.yuyinluru);
			scan_img.setOnClickListener(imageListener);
			yuyinluru.setOnClickListener(remarkSpeechListener);
			// Added once per holder; the same watcher instance is shared by every row's remark
			// field.
			img_content.addTextChangedListener(remarkWatcher);
			scan_r.setOnClickListener(deleteListener);
		}

		public void update(YsbBean bean, Context _this, BitmapUtils bitmapUtils) {
			bitmapUtils.display(scan_img, bean.getPath());
			scan_img.setTag(bean);
			scan_r.setTag(bean);
			yuyinluru.setTag(bean);
			img_content.setTag(bean);
			// Both views get the record id, which the activity uses with findViewById.
			img_content.setId(bean.getId());
			yuyinluru.setId(bean.getId());
			try {
				// Looks up the company name in dictionary group 20 by the record's mID, one query
				// per bind. An mID with no entry leaves the label empty; if the lookup fails, the
				// label keeps its previous text.
				ShuJuZiDianBean company = db.selector(ShuJuZiDianBean.class)
						.where("GourpNum", "=", Integer.valueOf(20))
						.and("ClassValue", "=", bean.getmID())
						.findFirst();
				TVUtils.setT(number_text, company == null ? "" : company.getClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}

			/*** 上传时间 **/
			TVUtils.setT(date_text, "" + bean.getCreateTime());
			/***备注**/
			TVUtils.setT(img_content, ""+bean.getContent());
			/** 是否上传 **/
			String updateStr;
			// Status 1 shows 未保存 in green and 2 shows 已保存 in red; any other value, including 0,
			// shows 未上传 in black.
			if (bean.getIsUpdata() == 1) {
				updateStr = "未保存";
				scan_updata.setTextColor(Color.GREEN);
			} else if (bean.getIsUpdata() == 2) {
				updateStr = "已保存";
				scan_updata.setTextColor(Color.RED);
			} else {
				updateStr = "未上传";
				scan_updata.setTextColor(Color.BLACK);
			}
			TVUtils.setT(scan_updata, updateStr);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// Inflates a new row only when there is no recycled view; otherwise the holder stored in
		// the view's tag is reused.
		if (convertView == null) {
			convertView = View.inflate(_this, R.layout.ysbimage_activity_item, null);
			h = new ViewHolder(convertView, imageListener, deleteListener, remarkSpeechListener, remarkWatcher);
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		h.update(data.get(position), _this, bitmapUtils);
		return convertView;
	}
	/*** 查看大图 **/
		public View.OnClickListener imageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the record set in update; its file path opens the full-size image.
			YsbBean bean = (YsbBean) v.getTag();
			ImgActivity.toImg(_this, bean.getPath());
		}
	};
}
