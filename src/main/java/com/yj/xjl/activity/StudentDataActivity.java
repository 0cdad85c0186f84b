/*
 * Shows the bound student's profile and lets the user unbind that student from the current device.
 * onCreate binds every view first, then fills them once from Acount.getStudentInfo() if a student
 * is stored. unBind opens a confirmation dialog whose OK button starts RemoveStudent, which posts
 * the school number, student id and device id to the "RemoveStudent" service on a background
 * thread. Network errors and a successful unbind are both routed through the handler, so toasts
 * and closing screens happen on the main thread.
 */
package com.yj.xjl.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.Acount;
import com.yj.xjl.entity.StudentInfo;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;
import com.yj.xjl.utils.DateUtils;
import com.yj.xjl.utils.DialogUtils;
import com.yj.xjl.utils.GetWebServicUtils;
import com.yj.xjl.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class StudentDataActivity extends BaseUIActivity {

    private ImageView img_st_sex, img_icon;
    private TextView device_imei, tv_st_name, tv_st_before_name, tv_st_sex, tv_st_birthday, tv_st_origin, tv_st_xjd,
            tv_st_nation, tv_st_id, tv_st_zzmm, tv_st_school_time, tv_st_school, tv_st_class, tv_st_no, st_name, st_imei;

    private DialogUtils mdDialogUtils;
    /**
     * Message code posted after a successful unbind; 0 is used for connection failures and 1 for
     * timeouts.
     */
    private static final int BACKHOME = 3;
    /**
     * Built with no looper argument, so it binds to the thread that constructs the activity (the
     * main thread); this lets doInBackground post UI work here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtils.netConnectionException(getApplicationContext());
                    break;
                case 1:
                    ToastUtils.requestTimeout(getApplicationContext());
                    break;
                case BACKHOME:

                    // Refreshes the current device's info, then closes this screen and
                    // SchoolAdminActivity, which relies on SchoolAdminActivity.mActivity being set
                    // at this point.
                    GetWebServicUtils.GetInstance().startGetDeviceInfo(Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId(),
                            getApplicationContext());
                    StudentDataActivity.this.finish();
                    SchoolAdminActivity.mActivity.finish();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_data);
        initViews();

        // With no stored student, the views keep their layout defaults.
        if (Acount.getStudentInfo() != null) {
            setContent(Acount.getStudentInfo());
        }
    }

    private void initViews() {
        mdDialogUtils = new DialogUtils(this);
        device_imei = (TextView) findViewById(R.id.device_imei);
        tv_st_name = (TextView) findViewById(R.id.tv_st_name);
        tv_st_before_name = (TextView) findViewById(R.id.tv_st_before_name);
        tv_st_sex = (TextView) findViewById(R.id.tv_st_sex);
        tv_st_birthday = (TextView) findViewById(R.id.tv_st_birthday);
        tv_st_origin = (TextView) findViewById(R.id.tv_st_origin);
        tv_st_xjd = (TextView) findViewById(R.id.tv_st_xjd);
        tv_st_nation = (TextView) findViewById(R.id.tv_st_nation);
        tv_st_id = (TextView) findViewById(R.id.tv_st_id);
        tv_st_zzmm = (TextView) findViewById(R.id.tv_st_zzmm);
        tv_st_school_time = (TextView) findViewById(R.id.tv_st_school_time);
        tv_st_school = (TextView) findViewById(R.id.tv_st_school);
        tv_st_class = (TextView) findViewById(R.id.tv_st_class);
        tv_st_no = (TextView) findViewById(R.id.tv_st_no);

        st_name = (TextView) findViewById(R.id.st_name);
        st_imei = (TextView) findViewById(R.id.st_imei);

        img_icon = (ImageView) findViewById(R.id.img_icon);
        img_st_sex = (ImageView) findViewById(R.id.img_st_sex);
    }

    /**
     * Copies each StudentInfo field into its view, with name and device id each shown in two
     * places. The sex icon changes only for "男" or "女"; any other value leaves the default icon,
     * and a null sex throws because equals is called on it.
     */
    private void setContent(StudentInfo mStudentInfo) {

        if (mStudentInfo.getSex().equals("男")) {
            img_st_sex.setImageResource(R.drawable.icon_nan);
        } else if (mStudentInfo.getSex().equals("女")) {
            img_st_sex.setImageResource(R.drawable.icon_nv);
        }
        device_imei.setText(mStudentInfo.getDeviceId());
        st_imei.setText(mStudentInfo.getDeviceId());
        tv_st_name.setText(mStudentInfo.getRealName());
        st_name.setText(mStudentInfo.getRealName());
        tv_st_before_name.setText(mStudentInfo.getNickName());
        tv_st_sex.setText(mStudentInfo.getSex());
        // The birthday goes through DateUtils.dateToString1, while the join time is shown as
        // stored.
        tv_st_birthday.setText(DateUtils.dateToString1(mStudentInfo.getBirthday()));
        tv_st_origin.setText(mStudentInfo.getPlaceoforigin());
        tv_st_xjd.setText(mStudentInfo.getAddress());
        tv_st_nation.setText(mStudentInfo.getNation());
        tv_st_id.setText(mStudentInfo.getCardId());
        tv_st_zzmm.setText(mStudentInfo.getPolitical());
        tv_st_school_time.setText(mStudentInfo.getJoinTime());
        tv_st_school.setText(mStudentInfo.getXXName());
        tv_st_class.setText(mStudentInfo.getFrameworkTitle());
        tv_st_no.setText(mStudentInfo.getUserNumber());
    }

    /**
     * 解绑
     */
    public void unBind(View v) {
        View view = View.inflate(this, R.layout.dialog_unbind, null);
        Button unbind_device_cancel = (Button) view.findViewById(R.id.unbind_device_cancel);
        ((TextView) view.findViewById(R.id.undind_text)).setText("是否对该学生进行解绑?");
        Button unbind_device_ok = (Button) view.findViewById(R.id.unbind_device_ok);
        // Touches outside the dialog don't dismiss it, so the user has to pick one of the two
        // buttons.
        final Dialog unbindDialog = new Dialog(this, R.style.dw_dialog);
        unbindDialog.setCanceledOnTouchOutside(false);
        unbindDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        unbindDialog.show();
        unbind_device_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindDialog.dismiss();
            }
        });
        unbind_device_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The task starts before the progress dialog is shown; onPostExecute dismisses
                // that dialog on every outcome.
                new RemoveStudent().execute();
                mdDialogUtils.showPromptDialog("正在解绑");
                unbindDialog.dismiss();
            }
        });
    }

    /**
     * Sends the unbind request off the UI thread and applies the result on the UI thread.
     */
    private class RemoveStudent extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Reads the Acount statics on the background thread, so both the student info and the
            // current device info must be non-null here.
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("XXBH", Acount.getStudentInfo().getXXBH());
            map.put("StudentId", Acount.getCurrentDeviceInfo().getStudentId());
            map.put("DeviceId", Acount.getCurrentDeviceInfo().getDeviceInfo().getDeviceId());
            try {
                // Returns the raw response string; every caught exception falls through to return
                // null. ConnectTimeoutException and ConnectException are both IOException
                // subclasses, so they have to be caught before IOException for their own branches
                // to run.
                return HttpHelperUtils.GetInstance().HttpClientPost(map, "RemoveStudent");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (ConnectTimeoutException e) {
                handler.sendEmptyMessage(1);
            } catch (ConnectException e) {
                handler.sendEmptyMessage(0);
            } catch (IOException e) {
                handler.sendEmptyMessage(0);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            if (result != null) {
                UserResult mUserResult = JSONHelper.parseObject(result, UserResult.class);
                // Status 2 means success: BACKHOME is posted, the stored student id is cleared,
                // and any conversation whose target id starts with "MyDevice" or "Framework"
                // before the first "_" is removed. For example, "MyDevice_123" splits to
                // "MyDevice" and is removed, while "Friend_9" is kept.
                if (mUserResult.getStatus() == 2) {
                    handler.sendEmptyMessage(BACKHOME);
                    Acount.getCurrentDeviceInfo().setStudentId("");
                    List<Conversation> mlist = RongIM.getInstance().getRongIMClient().getConversationList();
                    if (mlist != null && mlist.size() > 0) {
                        for (Conversation mConversation : mlist) {
                            String targetid = mConversation.getTargetId();
                            String[] name = targetid.split("_");
                            if ("MyDevice".equals(name[0]) || "Framework".equals(name[0])) {
                                RongIM.getInstance().getRongIMClient().removeConversation(mConversation.getConversationType(), targetid);
                            }
                        }
                    }
                }
                // The server's message is toasted for any parsed result, whether it succeeded or
                // not.
                ToastUtils.textShortToast(getApplicationContext(), mUserResult.getMsg());
            }
            // Runs for a null result too, so the progress dialog closes after network failures.
            mdDialogUtils.dimissDialog();
            super.onPostExecute(result);
        }
    }
}
