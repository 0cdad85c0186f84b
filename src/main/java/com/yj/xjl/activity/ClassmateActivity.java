package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.addressview.PinyinComparator;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.ClassmateInfo;
import com.yj.xjl.utils.GetImgUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 我的同学
 */
public class ClassmateActivity extends BaseUIActivity {
	private ArrayList<ClassmateInfo> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classmate);
		ListView classmate_listview = (ListView) findViewById(R.id.classmate_listview);
		classmate_listview.setEmptyView(findViewById(R.id.tv_not_classmate));
		// 同学列表在校务页面由GetWebServicUtils获取
		mList = Acount.getAllClassmateInfo();
		if (mList == null) {
			mList = new ArrayList<ClassmateInfo>();
		}
		Collections.sort(mList, new PinyinComparator());
		classmate_listview.setAdapter(new ClassmateAdapter());
	}

	private class ClassmateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ClassmateActivity.this, R.layout.item_classmate, null);
			}
			ImageView img_classmate_avatar = (ImageView) convertView.findViewById(R.id.img_classmate_avatar);
			TextView tv_classmate_name = (TextView) convertView.findViewById(R.id.tv_classmate_name);
			ClassmateInfo mClassmateInfo = mList.get(position);
			tv_classmate_name.setText(mClassmateInfo.getRealName());
			new GetImgUtils(mClassmateInfo.getAvatar(), img_classmate_avatar, ClassmateActivity.this).execute();
			return convertView;
		}
	}
}
