/*
 * Lists the teacher comments for the logged-in student, twenty per page, inside a pull-to-refresh
 * layout that supports refreshing and loading more. PageIndex drives both the request and how a
 * response is merged: page 1 replaces mList, later pages append to it. Responses arrive through
 * HttpAsyncTaskUtils callbacks, which post LOADOK or LOADERROR to a Handler that closes the
 * refresh or load-more animation chosen by the same PageIndex. Tapping a row opens the detail
 * screen with that entry.
 */
package com.yj.xjl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyUserCommentAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.MyFlowerListResult;
import com.yj.xjl.entity.StudentInfo;
import com.yj.xjl.entity.dtFlowers;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.pulltorefresh.PullToRefreshLayout;
import com.yj.xjl.pulltorefresh.PullableListView;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.NetUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 老师点评
 * */
public class TeacherCommentsActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	private PullableListView qj_listview;
	private PullToRefreshLayout ptrl;
	private LinearLayout layout_not_qj;
	private MyUserCommentAdapter adapter;
	private ArrayList<dtFlowers> mList;
	private StudentInfo studentInfo;
	/**
	 * 1-based page to request next; reset to 1 by refresh and recomputed from the list size by
	 * load more.
	 */
	private int PageIndex = 1;
	/**
	 * Item count reported by the last successful response, compared with mList's size to decide
	 * whether more pages exist.
	 */
	private int total;
	private static final int LOADOK = 17;
	private static final int LOADERROR = 34;
	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("老师点评", false, "");
		View view = View.inflate(this, R.layout.activity_teacher_comments, null);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		qj_listview=(PullableListView)view.findViewById(R.id.qj_listview);
		ptrl = (PullToRefreshLayout) view.findViewById(R.id.qj_refresh_view);
		layout_not_qj=(LinearLayout)view.findViewById(R.id.layout_not_qj);
		qj_listview.setOnItemClickListener(mListener);
		ptrl.setOnRefreshListener(this);
	}
	
	@Override
	public void initDate() {
		studentInfo = Acount.getStudentInfo();
		// Without a connection only a toast is shown and no request is made; a later pull-down
		// calls onRefresh, which requests page 1 again.
		if (!NetUtils.isConnected(this)) {// 没有开启网络
			ToastUtils.textShortNetToast(this);
		}else{
			GetFlowerListByStuId();
			MyDialogUtils.showDialog(this, "正在加载");
		}
	}
	
	private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(TeacherCommentsActivity.this,UserCommentRecordInfoActivity.class);
			Bundle bundle = new Bundle();
			// Indexes mList directly, the same list the adapter was built from.
			bundle.putSerializable("dtFlowers", mList.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	

	public void GetFlowerListByStuId(){
		Map<Object, Object> map = new HashMap<Object,Object>();
		map.put("xx_bh", studentInfo.getXXBH());//学校编号
		map.put("stu_id", studentInfo.getId());//学生编号
		map.put("pageSize", 20);
		map.put("PageIndex", PageIndex);
		new HttpAsyncTaskUtils(map, "GetFlowerListByStuId", MyFlowerListResult.class, this){

			@Override
			public void onSuccess(Object result) {
				MyDialogUtils.dialogDismiss();
				MyFlowerListResult mResult=(MyFlowerListResult)result;
				if(mResult.getStatus()==2){
					// Page 1 clears and refills the existing list object instead of assigning a
					// new one, so the adapter keeps the list it was given; later pages append to
					// it.
					if(PageIndex == 1){
						if(mList == null){
							mList=mResult.getData();
						}else{
							mList.clear();
							mList.addAll(mResult.getData());
						}
					}else{
						mList.addAll(mResult.getData());
					}
					if(adapter==null){
						adapter=new MyUserCommentAdapter(mList, getApplicationContext());
						qj_listview.setAdapter(adapter);
					}else{
						adapter.notifyDataSetChanged();
					}
					total = mResult.getTotal();
					handler.sendEmptyMessage(LOADOK);
				}else{
					// Any status other than 2 counts as a failure, and the server's message is
					// shown as a toast.
					handler.sendEmptyMessage(LOADERROR);
					ToastUtils.textShortToast(getApplicationContext(),mResult.getMsg());
				}
				// Visibility follows the list contents rather than this response, so a failed
				// later page keeps the earlier rows on screen.
				if(mList != null && mList.size() > 0){
					ptrl.setVisibility(View.VISIBLE);
					layout_not_qj.setVisibility(View.GONE);
				}else{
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

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADOK:
				// PageIndex still holds the page just requested, so it tells which gesture to
				// finish: page 1 came from initDate or a pull-down refresh, any other page from
				// load more.
				if(PageIndex==1){
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else{
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				break;
			case LOADERROR:
				if(PageIndex==1){
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				}else{
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
				break;
				default:
					break;
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		PageIndex = 1;
		GetFlowerListByStuId();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Stops when nothing is loaded yet or when the list already holds the total reported by
		// the server.
		if (mList == null || total == mList.size()) {
			ToastUtils.textShortToast(this, "没有数据了");
			pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// The next page follows from the rows held: with 40 rows, 40 / 20 + 1 = 3.
			PageIndex = (mList.size() / 20) + 1;
			GetFlowerListByStuId();
		}
	}
}
