/*
 * Detail screen for one homework record: views are looked up in setContentView, and initDate fills
 * them from the TCHomework passed by the list screen. The add time is formatted through
 * DateUtils.dateToString1, and framework title, subject title, title and content are shown as they
 * are.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.TCHomework;
import com.yj.xjl.utils.DateUtils;

public class UserHomeworkInfoActivity extends BaseActivity {

    private TextView tv_homework_time;
    private TextView tv_homework_class;
    private TextView tv_homework_subject;
    private TextView tv_homework_title;
    private TextView tv_homework_content;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName("作业详情", false, "");
        View view = View.inflate(this, R.layout.activity_user_homework_info, null);
        tv_homework_time = (TextView) view.findViewById(R.id.tv_homework_time); //提交时间
        tv_homework_class = (TextView) view.findViewById(R.id.tv_homework_class);//班级
        tv_homework_subject = (TextView) view.findViewById(R.id.tv_homework_subject);//科目
        tv_homework_title = (TextView) view.findViewById(R.id.tv_homework_title);//标题
        tv_homework_content = (TextView) view.findViewById(R.id.tv_homework_content);//内容
        return view;
    }

    @Override
    public void initDate() {
        // The record arrives as the Serializable that the list screen's item click stores under
        // "TCHomework".
        TCHomework mTCHomework = (TCHomework) getIntent().getExtras().getSerializable("TCHomework");
        tv_homework_time.setText(DateUtils.dateToString1(mTCHomework.getAdd_time()));
        tv_homework_class.setText(mTCHomework.getFramework_title());
        tv_homework_subject.setText(mTCHomework.getSubject_title());
        tv_homework_title.setText(mTCHomework.getTitle());
        tv_homework_content.setText(mTCHomework.getContent());
    }
}
