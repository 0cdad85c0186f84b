/*
 * Displays one comment record passed in through the intent. setContentView inflates the layout and
 * binds its views, then initDate fills them from the record, so initDate depends on those views
 * already being bound.
 */
package com.yj.xjl.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yj.xjl.R;
import com.yj.xjl.entity.dtFlowers;
import com.yj.xjl.utils.DateUtils;

/**
 * 用户点评记录详情界面
 * 
 */
public class UserCommentRecordInfoActivity extends BaseActivity {

	private TextView tv_comment_name, tv_comment_time, tv_comment_content;
	private RatingBar room_ratingbar;
	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("点评详情", false, "");
		View view = View.inflate(this, R.layout.activity_user_comment, null);
		tv_comment_name = (TextView) view.findViewById(R.id.tv_comment_name);
		tv_comment_time = (TextView) view.findViewById(R.id.tv_comment_date);
		tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
		room_ratingbar = (RatingBar) view.findViewById(R.id.room_ratingbar);
		return view;
	}

	@Override
	public void initDate() {
		// getExtras returns null when the intent carries no extras, so this line needs a
		// serializable stored under "dtFlowers".
		dtFlowers mdtFlowers = (dtFlowers) getIntent().getExtras().getSerializable("dtFlowers");
		tv_comment_name.setText(mdtFlowers.getManager_name());
		tv_comment_content.setText(mdtFlowers.getContent());
		// The stored date is formatted with DateUtils.dateToString1 before display.
		tv_comment_time.setText(DateUtils.dateToString1(mdtFlowers.getAdd_date()));
		// The record's flowers value sets the rating bar directly.
		room_ratingbar.setRating(mdtFlowers.getFlowers());
	}

}
