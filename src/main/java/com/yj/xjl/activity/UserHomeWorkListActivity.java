/*
 * Shows the signed-in user's homework records for one selected framework, loaded 20 at a time from
 * "GetUserHomeWorkList", with pull-to-refresh, load-more, tap-to-view and long-press-to-delete.
 * initDate selects the first framework from Acount and loads page 1. Picking another framework in
 * the drop-down popup resets PageIndex, mList and adapter, then loads again. getUserHomeWorkList
 * replaces or appends mList depending on PageIndex, then posts LOADOK or LOADERROR to the handler,
 * which ends the refresh or load-more animation based on the same PageIndex.
 */
package com.yj.xjl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.adapter.MyBJAdapter;
import com.yj.xjl.adapter.TcHomeworkAdapter;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.TCHomework;
import com.yj.xjl.entity.UserHomeWorkListResult;
import com.yj.xjl.entity.UserLoginViewModel;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.entity.framework;
import com.yj.xjl.httputils.HttpAsyncTaskUtils;
import com.yj.xjl.pulltorefresh.PullToRefreshLayout;
import com.yj.xjl.pulltorefresh.PullableListView;
import com.yj.xjl.utils.MyDialogUtils;
import com.yj.xjl.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 介绍: 我的作业列表
 */

public class UserHomeWorkListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private PullableListView qj_listview;
    private RelativeLayout layout_not_qj;
    private TextView tv_class;//班级
    private PopupWindow mPopupWindow;
    private ArrayList<framework> mFrameworks;
    private ArrayList<TCHomework> mList;
    private UserLoginViewModel userLoginViewModel;
    private PullToRefreshLayout ptrl;//上拉或下拉刷新的对象
    private TcHomeworkAdapter adapter;
    /**
     * Page to request next; 1 means a full reload that replaces the contents of mList, and higher
     * values append. The handler also reads it to choose which animation to finish.
     */
    private int PageIndex = 1;
    /**
     * Message codes that the request callbacks post to the handler.
     */
    private static final int LOADOK = 0x11;
    private static final int LOADERROR = 0x22;
    /**
     * Record count the server reports for the current framework; onLoadMore compares it with
     * mList.size() to decide whether more pages exist, and each successful delete lowers it by
     * one.
     */
    private int total;
    /**
     * Stays 0 when the account has no frameworks, and is sent as is in that case.
     */
    private int framework_id;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName("作业记录", false, "");
        View view = View.inflate(this, R.layout.activity_user_homewrok_list, null);
        qj_listview = (PullableListView) view.findViewById(R.id.qj_listview);
        ptrl = ((PullToRefreshLayout) view.findViewById(R.id.qj_refresh_view));
        layout_not_qj = (RelativeLayout) view.findViewById(R.id.layout_not_qj);
        tv_class = (TextView) view.findViewById(R.id.tv_class);  //班级
        return view;

    }

    @Override
    public void initDate() {
        userLoginViewModel = Acount.getUserLoginViewModel();
        mFrameworks = Acount.getFrameworkList();
        tv_class.setOnClickListener(this);
        qj_listview.setOnItemClickListener(mListener);
        qj_listview.setOnItemLongClickListener(onItemDeleteListener);
        ptrl.setOnRefreshListener(this);
        // Only the first framework is selected at start; with a null or empty list the class label
        // keeps its layout text.
        if (mFrameworks != null && mFrameworks.size() > 0) {
            framework mFramework = mFrameworks.get(0);
            framework_id = mFramework.getId();
            tv_class.setText(mFramework.getTitle());
        }
        getUserHomeWorkList();
        // The loading dialog is closed by onSuccess or onFail of the request.
        MyDialogUtils.showDialog(this, "正在加载");
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every tap, as wide as the tapped label.
        View view = View.inflate(UserHomeWorkListActivity.this, R.layout.dialog_show_xx, null);
        mPopupWindow = new PopupWindow(view, v.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        ListView listView_xx = (ListView) view.findViewById(R.id.listView_xx);
        if (mFrameworks != null) {
            MyBJAdapter adapter = new MyBJAdapter(mFrameworks, UserHomeWorkListActivity.this);
            listView_xx.setAdapter(adapter);
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // A background drawable lets touches outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPopupWindow.showAsDropDown(v);
        listView_xx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_class.setText(mFrameworks.get(position).getTitle());
                framework_id = mFrameworks.get(position).getId();
                mPopupWindow.dismiss();
                // Switching framework drops the old list and adapter, so the next response, at
                // page 1, takes the mList == null branch and a fresh TcHomeworkAdapter is set on
                // the list view.
                PageIndex = 1;
                if (mList != null) {
                    mList.clear();
                }
                mList = null;
                adapter = null;
                getUserHomeWorkList();
                MyDialogUtils.showDialog(UserHomeWorkListActivity.this, "正在加载");
            }
        });
    }

    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(UserHomeWorkListActivity.this, UserHomeworkInfoActivity.class);
            Bundle bundle = new Bundle();
            // The tapped record is handed to UserHomeworkInfoActivity as a Serializable under the
            // key "TCHomework", which that screen reads back.
            bundle.putSerializable("TCHomework", mList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    private AdapterView.OnItemLongClickListener onItemDeleteListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(UserHomeWorkListActivity.this);
            builder.setTitle("删除");
            builder.setMessage("确定删除？");
            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The record is looked up when the button is pressed, using the position
                    // captured at the long press.
                    TCHomework tcHomework = mList.get(position);
                    removeHomework(tcHomework, position);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }
    };

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down always returns to page 1; a successful response then replaces the contents of
        // mList.
        PageIndex = 1;
        getUserHomeWorkList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // When nothing has loaded, or mList already holds every record the server counted, no
        // request is made and the load-more animation ends at once.
        if (mList == null || total == mList.size()) {
            ToastUtils.textShortToast(UserHomeWorkListActivity.this, "没有数据了");
            pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        } else {
            // The next page is derived from the current size. For example, 45 items gives 45 / 20
            // + 1 = 3, and 40 items also gives 3, the page after two full pages.
            PageIndex = ((mList.size() / 20) + 1);
            getUserHomeWorkList();
        }


    }

    public void getUserHomeWorkList() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", userLoginViewModel.getUser_id());
        map.put("xx_bh", userLoginViewModel.getXx_bh());
        map.put("framework_id", framework_id); // 根据学生的班级id 来获取班级作业
        // The fixed page size of 20 is what the page arithmetic in onLoadMore and the subList
        // offset below rely on.
        map.put("pageSize", 20);
        map.put("PageIndex", PageIndex);
        HttpAsyncTaskUtils httpAsyncTaskUtils = new HttpAsyncTaskUtils(map
                , "GetUserHomeWorkList", UserHomeWorkListResult.class, UserHomeWorkListActivity.this) {
            @Override
            public void onSuccess(Object result) {
                MyDialogUtils.dialogDismiss();
                UserHomeWorkListResult mResult = (UserHomeWorkListResult) result;
                // Status 2 counts as success here and in removeHomework; any other status shows
                // the server's msg and marks the animation as failed.
                if (mResult.getStatus() == 2) {
                    if (PageIndex == 1) {//第一页
                        // On page 1 the first response is taken as mList itself, while later
                        // reloads clear and refill the same list so the existing adapter keeps its
                        // reference.
                        if (mList == null) {
                            mList = mResult.getData();
                        } else {
                            mList.clear();
                            mList.addAll(mResult.getData());
                        }

                    } else {
                        // Records of the requested page already held are skipped. With 45 items
                        // and a full page of 20 returned, 45 % 20 = 5, so the first 5 are dropped
                        // and 15 appended; Math.min keeps the start inside a shorter page.
                        mList.addAll(mResult.getData().subList(Math.min(mList.size() % 20, mResult.getData().size()), mResult.getData().size()));//后续页追加, 删除记录后本页已有的不再追加
                    }
                    // The adapter is created once per framework selection and is only notified
                    // after that.
                    if (adapter == null) {
                        adapter = new TcHomeworkAdapter(getApplicationContext(), mList);
                        qj_listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // total is updated after the list, so the next onLoadMore compares against the
                    // latest count.
                    total = mResult.getTotal();
                    handler.sendEmptyMessage(LOADOK);
                } else {
                    handler.sendEmptyMessage(LOADERROR);
                    ToastUtils.textShortToast(getApplicationContext(), mResult.getMsg());
                }
                // Runs on both success and server failure: the list area shows only when mList has
                // items, otherwise the empty layout replaces it.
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
                // On request failure, mList and the views stay as they were.
                handler.sendEmptyMessage(LOADERROR);
            }
        };
        httpAsyncTaskUtils.execute();
    }

    // 结束刷新/加载：0 成功，1 失败
    private Handler handler = new Handler() {
        // PageIndex at the time the message is handled chooses refreshFinish for page 1 and
        // loadmoreFinish for any other page.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOADOK:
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

    public void removeHomework(TCHomework tcHomework, final int position) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // The record's own id and xx_bh identify it to "RemoveHomework".
        map.put("id", tcHomework.getId());
        map.put("xx_bh", tcHomework.getXx_bh());
        MyDialogUtils.showDialog(UserHomeWorkListActivity.this, "正在删除");
        HttpAsyncTaskUtils httpAsyncTaskUtils = new HttpAsyncTaskUtils(map
                , "RemoveHomework", UserResult.class, UserHomeWorkListActivity.this) {
            @Override
            public void onSuccess(Object result) {
                MyDialogUtils.dialogDismiss();
                UserResult userResult = (UserResult) result;
                ToastUtils.textShortToast(getApplicationContext(), userResult.getMsg());
                if (userResult.getStatus() == 2) {
                    // A successful delete removes the row locally and lowers total, with no
                    // reload; the smaller mList.size() then shifts the offset used when the next
                    // page is appended.
                    mList.remove(position);
                    total--;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {

                // On failure only the progress dialog closes, and the row stays.
                MyDialogUtils.dialogDismiss();

            }
        };
        httpAsyncTaskUtils.execute();
    }


}
