/*
 * Lists a staff member's leave requests, filtered by one selected organization unit, in pages of
 * 20 with pull-to-refresh and load-more. getUserSleaveList posts the user, school code,
 * framework_id and PageIndex. Its callback replaces mList for page 1 or appends for later pages,
 * stores the server's total, and messages the handler, which ends the refresh or the load-more
 * animation depending on PageIndex. Tapping a row opens the detail screen and writes the returned
 * record back in place, and a long press deletes a record after confirmation. Tapping the school
 * label opens a popup to switch unit and reload from scratch, and mList, adapter, total and
 * PageIndex are shared by all these paths.
 */
package com.yj.xjl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyBJAdapter;
import com.yj.xjl.adapter.TcLeaveHistoryAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.UserSleaveListResult;
import com.yj.xjl.entity.framework;
import com.yj.xjl.entity.user_sleave;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.pulltorefresh.PullToRefreshLayout;
import com.yj.xjl.pulltorefresh.PullableListView;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 教职工批假
 * 
 */
public class SirActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * Called by BaseActivity to build the content view: it sets the title, inflates the layout,
	 * and lets initViews start the first load.
	 */
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("批假", false, "");
		View view = View.inflate(this, R.layout.activity_sir, null);
		initViews(view);
		return view;
	}

	private TextView tv_school;
	private PullableListView qj_listview;
	private PullToRefreshLayout ptrl;
	private LinearLayout layout_not_qj;
	private ArrayList<user_sleave> mList;
	private TcLeaveHistoryAdapter adapter;
	private UserLoginViewModel mUserLoginViewModel;
	/**
	 * Server-side record count. onLoadMore uses it to decide whether more pages exist, and each
	 * successful delete decrements it.
	 */
	private int total;
	/**
	 * 1-based page number of the next request; 1 means a full reload and any higher value means an
	 * append.
	 */
	private int PageIndex = 1;
	private static final int LOADOK = 0x11;
	private static final int LOADERROR = 0x22;

	private void initViews(View view) {
		mUserLoginViewModel = Acount.getUserLoginViewModel();
		mFrameworks = Acount.getFrameworkList();
		qj_listview = (PullableListView) view.findViewById(R.id.qj_listview);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.qj_refresh_view);
		layout_not_qj = (LinearLayout) view.findViewById(R.id.layout_not_qj);
		tv_school = (TextView) view.findViewById(R.id.tv_school);
		// With no frameworks the label keeps its layout text and framework_id stays at its int
		// default 0, which is then sent as the filter.
		if (mFrameworks != null && mFrameworks.size() > 0) {
			framework mFramework = mFrameworks.get(0);
			framework_id = mFramework.getId();
			tv_school.setText(mFramework.getTitle());
		}
		tv_school.setOnClickListener(this);
		qj_listview.setOnItemClickListener(mListener);
		qj_listview.setOnItemLongClickListener(onItemDeleteListener);
		ptrl.setOnRefreshListener(this);
		getUserSleaveList();
		MyDialogUtils.showDialog(this, "正在加载");
	}

	/**
	 * listView 点击监听
	 */
	private int index;
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Remembered so onActivityResult can replace the same row; the record travels to the
			// detail screen serialized under the key user_sleave.
			index = position;
			Intent intent = new Intent(SirActivity.this, TCLeaveDetailsActivity.class);
			user_sleave mUser_sleave = mList.get(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user_sleave", mUser_sleave);
			intent.putExtras(bundle);
			startActivityForResult(intent, 102);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 with data replaces the row at index, which was saved when the item
		// was tapped.
		if (resultCode == 200 && data != null) {
			user_sleave mUser_sleave = (user_sleave) data.getExtras().getSerializable("user_sleave");
			mList.set(index, mUser_sleave);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * listView 长按点击删除
	 */
	private AdapterView.OnItemLongClickListener onItemDeleteListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(SirActivity.this);
			builder.setTitle("删除");
			builder.setMessage("确定删除？");
			builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					user_sleave mUser_sleave = mList.get(position);
					removeUserSleave(mUser_sleave, position);
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();
			// Returning true consumes the long press, so the normal item click does not also fire.
			return true;
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		PageIndex = 1;
		getUserSleaveList();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// There are no more pages when nothing is loaded yet or when mList already holds every
		// record the server counted.
		if (mList == null || total == mList.size()) {
			ToastUtils.textShortToast(this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// Computes the page holding the next record: with 40 loaded, 40/20+1 = 3; with 35
			// loaded after deletions, 35/20+1 = 2, so page 2 is fetched again.
			PageIndex = mList.size() / 20 + 1;
			getUserSleaveList();
		}
	}

	// / 删除用户请假记录
	public void removeUserSleave(user_sleave mUser_sleave, final int selectedItem) {
		MyDialogUtils.showDialog(this, "正在删除");
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("id", mUser_sleave.getId());
		map.put("xx_bh", mUser_sleave.getXx_bh());
		new HttpAsyncTaskUtils(map, "RemoveUserSleave", UserResult.class, this) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				UserResult userResult = (UserResult) result;
				ToastUtils.textShortToast(getApplicationContext(), userResult.getMsg());
				if (userResult.getStatus() == 2) {
					// selectedItem is the position captured at long-press time. total drops along
					// with it, so onLoadMore's size comparison still matches.
					mList.remove(selectedItem);
					total--;
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
			}
		}.execute();
	}

	// / 批假历史
	public void getUserSleaveList() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("user_id", mUserLoginViewModel.getUser_id());
		map.put("xx_bh", mUserLoginViewModel.getXx_bh());
		map.put("framework_id", framework_id);
		map.put("pageSize", 20);
		map.put("PageIndex", PageIndex);
		new HttpAsyncTaskUtils(map, "GetUserSleaveList", UserSleaveListResult.class, this) {

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				UserSleaveListResult mResult = (UserSleaveListResult) result;
				if (mResult.getStatus() == 2) {
					if (PageIndex == 1) {
						// An existing list is cleared and refilled in place, so the adapter
						// already holding that list only needs a notify.
						if (mList == null) {
							mList = mResult.getData();
						} else {
							mList.clear();
							mList.addAll(mResult.getData());
						}
					} else {
						// Skips the rows of this page that are already held. With 35 loaded, 35 %
						// 20 = 15, so only the last 5 rows of a 20-row page 2 are appended, and
						// Math.min keeps the start within a shorter returned page.
						mList.addAll(mResult.getData().subList(Math.min(mList.size() % 20, mResult.getData().size()), mResult.getData().size()));// 删除记录后本页已有的不再追加
					}
					// adapter is null on the first load and after a unit switch, which also nulls
					// mList, so a new adapter is built around the new list.
					if (adapter == null) {
						adapter = new TcLeaveHistoryAdapter(getApplicationContext(), mList);
						qj_listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					total = mResult.getTotal();
					handler.sendEmptyMessage(LOADOK);
				} else {
					handler.sendEmptyMessage(LOADERROR);
					ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
				}

				// The empty-state layout replaces the list whenever mList ends up null or empty,
				// including after a failed first load.
				if (mList != null && mList.size() > 0) {
					ptrl.setVisibility(View.VISIBLE);
					layout_not_qj.setVisibility(View.GONE);
				} else {
					ptrl.setVisibility(View.GONE);
					layout_not_qj.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFail() {
				MyDialogUtils.dialogDismiss();
				handler.sendEmptyMessage(LOADERROR);
			}
		}.execute();
	}

	private ArrayList<framework> mFrameworks;
	private int framework_id;

	@Override
	public void onClick(View v) {
		View view = View.inflate(this, R.layout.dialog_show_xx, null);
		// The popup matches the clicked view's width; tv_school is the only view registered with
		// this listener.
		mPopupWindow = new PopupWindow(view, v.getWidth(), LayoutParams.WRAP_CONTENT);
		ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
		if (mFrameworks != null) {
			MyBJAdapter adapter = new MyBJAdapter(mFrameworks, this);
			listView_xx.setAdapter(adapter);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		// A background drawable is set so that the outside-touchable setting can dismiss the popup
		// on a touch outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mPopupWindow.showAsDropDown(v);
		listView_xx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_school.setText(mFrameworks.get(position).getTitle());
				framework_id = mFrameworks.get(position).getId();
				mPopupWindow.dismiss();
				// Switching unit discards all loaded rows and the adapter, so the next success
				// starts again at page 1 with a fresh adapter.
				PageIndex = 1;
				if (mList != null) {
					mList.clear();
				}
				mList = null;
				adapter = null;
				getUserSleaveList();
				MyDialogUtils.showDialog(SirActivity.this, "正在加载");
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADOK:
				// PageIndex tells which gesture is pending: page 1 covers both the first load and
				// pull-to-refresh, and higher pages mean a load-more.
				if (PageIndex == 1) {
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				break;
			case LOADERROR:
				if (PageIndex == 1) {
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				} else {
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				break;
			}
		}
	};
	private PopupWindow mPopupWindow;

}
