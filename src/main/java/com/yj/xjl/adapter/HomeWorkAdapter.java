/*
 * Lists homework grouped by date. Each outer row shows a group's date and week text and holds a
 * nested ListView of that group's HomeWorkInfo items. Every bind gives the nested list a new
 * anonymous adapter over the group's items, plus a click listener that opens WorkDetailsActivity
 * for the tapped item and passes its Id and status.
 */
package com.yj.xjl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.activity.WorkDetailsActivity;
import com.yj.xjl.entity.HomeWorkInfo;
import com.yj.xjl.entity.HomeWorkInfoGroupBy;
import com.yj.xjl.utils.DateUtils;

import java.util.ArrayList;

/**作业列表适配器 */
public class HomeWorkAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeWorkInfoGroupBy> mList;

	public HomeWorkAdapter(Context context, ArrayList<HomeWorkInfoGroupBy> mList) {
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
			convertView = View.inflate(context, R.layout.item_list_view, null);
			holder.homework_time = (TextView) convertView.findViewById(R.id.homework_time);
			holder.homework_week = (TextView) convertView.findViewById(R.id.homework_week);
			holder.listView = (ListView) convertView.findViewById(R.id.expandedListView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HomeWorkInfoGroupBy mHomeWorkInfo = mList.get(position);
		holder.homework_time.setText(DateUtils.dateToString(mHomeWorkInfo.getDate()));
		holder.homework_week.setText(mHomeWorkInfo.getWeek());
		// Declared final so the anonymous adapter and listener below can read this group's items;
		// each outer bind captures its own list.
		final ArrayList<HomeWorkInfo> mHomeWork = mHomeWorkInfo.getItems();
		holder.listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The inner adapter inflates a new item view on every call and ignores
				// convertView, so each item starts from a fresh layout.
				View view = View.inflate(context, R.layout.item_home_work, null);
				TextView tv_home_work_remarks = (TextView) view.findViewById(R.id.tv_home_work_remarks);
				TextView tv_home_work_title = (TextView) view.findViewById(R.id.tv_home_work_title);
				TextView publisher = (TextView) view.findViewById(R.id.publisher);
				ImageView img_stats = (ImageView) view.findViewById(R.id.img_stats);
				HomeWorkInfo mHomeWorkInfo = mHomeWork.get(position);
				tv_home_work_remarks.setText(mHomeWorkInfo.getRemark());
				tv_home_work_title.setText(mHomeWorkInfo.getTitle());
				publisher.setText("发布人:" + mHomeWorkInfo.getRealName());
				// Status 0, 1 and 2 pick one of three icons; any other status leaves the freshly
				// inflated image without a background.
				switch (mHomeWorkInfo.getStatus()) {
					case 0:
						img_stats.setBackgroundResource(R.drawable.icon_0);
						break;
					case 1:
						img_stats.setBackgroundResource(R.drawable.icon_1);
						break;
					case 2:
						img_stats.setBackgroundResource(R.drawable.icon_2);
						break;
				}
				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return mHomeWork.size();
			}
		});
		holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HomeWorkInfo mHomeWorkInfo = mHomeWork.get(position);
				Intent intent = new Intent(context, WorkDetailsActivity.class);
				intent.putExtra("Id", mHomeWorkInfo.getId());
				intent.putExtra("status", mHomeWorkInfo.getStatus());
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
				// Activity, such as an application context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		ListView listView;
		TextView homework_time;
		TextView homework_week;
	}
}
