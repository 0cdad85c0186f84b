/*
 * Lists students' exam results for a class, one row per StudentExamResult with class rank, score
 * and name. Only the first row shows the header layout and the divider below it, and rows whose
 * type is 1 are drawn in red, others in black.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.StudentExamResult;

import java.util.ArrayList;

/**班级成绩适配器 */
public class ClassAchievementAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StudentExamResult> mList;

	public ClassAchievementAdapter(Context context, ArrayList<StudentExamResult> mList) {
		super();
		this.context = context;
		this.mList = mList;
	}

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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_classcj, null);
			holder.tv_st_bjpm = (TextView) convertView.findViewById(R.id.tv_st_bjpm);
			holder.tv_st_fenshu = (TextView) convertView.findViewById(R.id.tv_st_fenshu);
			holder.tv_st_name = (TextView) convertView.findViewById(R.id.tv_st_name);
			holder.layout_cj = (LinearLayout) convertView.findViewById(R.id.layout_cj);
			holder.kscj_fgx = convertView.findViewById(R.id.kscj_fgx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentExamResult mStudentExamResult = mList.get(position);
		// Both branches set visibility because rows are recycled: a view that once showed the
		// header at position 0 would otherwise keep it when reused further down.
		if (position == 0) {
			holder.layout_cj.setVisibility(View.VISIBLE);
			holder.kscj_fgx.setVisibility(View.VISIBLE);
		} else {
			holder.layout_cj.setVisibility(View.GONE);
			holder.kscj_fgx.setVisibility(View.GONE);
		}
		// Appending an empty string turns the numbers into text; passing an int to setText would
		// look it up as a string resource id instead.
		holder.tv_st_bjpm.setText(mStudentExamResult.getClassIndex() + "");
		holder.tv_st_fenshu.setText(mStudentExamResult.getValue() + "");
		holder.tv_st_name.setText(mStudentExamResult.getStudentName());
		// Colour is set in both branches for the same reason, so a red row never leaks into a
		// recycled row that should be black.
		if (mStudentExamResult.getType() == 1) {
			holder.tv_st_bjpm.setTextColor(Color.RED);
			holder.tv_st_fenshu.setTextColor(Color.RED);
			holder.tv_st_name.setTextColor(Color.RED);
		} else {
			holder.tv_st_bjpm.setTextColor(Color.BLACK);
			holder.tv_st_fenshu.setTextColor(Color.BLACK);
			holder.tv_st_name.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	private static class ViewHolder {
		LinearLayout layout_cj;
		TextView tv_st_bjpm;// 班级排名
		TextView tv_st_name;// 姓名
		TextView tv_st_fenshu;// 分数
		View kscj_fgx;
	}

}
