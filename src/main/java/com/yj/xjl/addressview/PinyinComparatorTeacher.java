/*
 * Orders teachers by comparing, with String.compareTo, the pinyin that PingYinUtil.getPingYin
 * builds from each real name.
 */
package com.yj.xjl.addressview;

import com.yj.xjl.entity.TeacherInfo;

import java.util.Comparator;

/**
 * c拼音排序方法
 * 
 */
public class PinyinComparatorTeacher implements Comparator<TeacherInfo> {

	@Override
	public int compare(TeacherInfo lhs, TeacherInfo rhs) {
		String pinyinLeft = PingYinUtil.getPingYin(lhs.getRealName());
		String pinyinRight = PingYinUtil.getPingYin(rhs.getRealName());
		// compareTo compares UTF-16 code units, so uppercase letters sort before lowercase ones.
		return pinyinLeft.compareTo(pinyinRight);
	}
}
