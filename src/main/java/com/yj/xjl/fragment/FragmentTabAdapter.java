package com.yj.xjl.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment: 构造时添加并显示第一个,选中变化时切换
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		fragmentActivity.getSupportFragmentManager().beginTransaction().add(fragmentContentId, fragments.get(0))
				.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
				for (int j = 0; j < fragments.size(); j++) {
					Fragment fragment = fragments.get(j);
					if (j == i) {
						if (!fragment.isAdded()) {
							ft.add(fragmentContentId, fragment);
						}
						ft.show(fragment);
					} else if (fragment.isAdded()) {
						ft.hide(fragment);
					}
				}
				ft.commit();
			}
		}
	}
}
