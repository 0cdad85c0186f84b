/*
 * Orders classmates by comparing, with String.compareTo, the pinyin that PingYinUtil.getPingYin
 * builds from each real name.
 */
package com.yj.xjl.addressview;

import com.yj.xjl.entity.ClassmateInfo;

import java.util.Comparator;

/**
 * c拼音排序方法
 * 
 */
public class PinyinComparator implements Comparator<ClassmateInfo> {

	@Override
	public int compare(ClassmateInfo lhs, ClassmateInfo rhs) {
		String pinyinLeft = PingYinUtil.getPingYin(lhs.getRealName());
		String pinyinRight = PingYinUtil.getPingYin(rhs.getRealName());
		// compareTo compares UTF-16 code units, so uppercase letters sort before lowercase ones.
		return pinyinLeft.compareTo(pinyinRight);
	}

}
