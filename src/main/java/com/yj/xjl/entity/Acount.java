/*
 * Holds app-wide state in static fields: the current device, device list, menus, student,
 * classmates, photos, login view model and framework list. Each setter stores the given reference
 * without copying, so every caller shares the same list objects. setCurrentDeviceInfo is the only
 * setter with side effects. It also refreshes the public isOline and deviceType fields from the
 * device's DeviceInfo, so those two stay in step with the current device only when it is set
 * through that method.
 */
package com.yj.xjl.entity;

import java.util.ArrayList;

public class Acount {
	
	private static DeviceDetail currentDeviceInfo;
	private static value aboutCompanyInfo;
	private static ArrayList<Dictionary> deviceMenuList;
	private static ArrayList<Dictionary> schoolMenuList;
	private static ArrayList<DeviceDetail> deviceList;
	private static StudentInfo studentInfo;
	private static ArrayList<ClassmateInfo> allClassmateInfo;
	private static ArrayList<Dictionary> photo;
	/**
	 * Public and writable directly; setCurrentDeviceInfo overwrites it with DeviceInfo.getTypeId
	 * only when both the device and its info are non-null.
	 */
	public static String deviceType;
	/**
	 * Recomputed on every setCurrentDeviceInfo call: 0 when the device or its DeviceInfo is null,
	 * otherwise the value of getIsOnline.
	 */
	public static int isOline;
	
	public static ArrayList<DeviceDetail> getDeviceList() {
		return deviceList;
	}
	public static void setDeviceList(ArrayList<DeviceDetail> deviceList) {
		Acount.deviceList = deviceList;
	}
	public static DeviceDetail getCurrentDeviceInfo() {
		return currentDeviceInfo;
	}
	public static void setCurrentDeviceInfo(DeviceDetail currentDeviceInfo) {
		Acount.currentDeviceInfo = currentDeviceInfo;
		// Example: passing null gives isOline 0, while passing a device whose DeviceInfo reports 1
		// gives isOline 1.
		Acount.isOline = currentDeviceInfo == null || currentDeviceInfo.getDeviceInfo() == null ? 0 : currentDeviceInfo.getDeviceInfo().getIsOnline();
		updateDeviceType(currentDeviceInfo);
	}
	public static value getAboutCompanyInfo() {
		return aboutCompanyInfo;
	}
	public static void setAboutCompanyInfo(value aboutCompanyInfo) {
		Acount.aboutCompanyInfo = aboutCompanyInfo;
	}
	public static ArrayList<Dictionary> getDeviceMenuList() {
		return deviceMenuList;
	}
	public static void setDeviceMenuList(ArrayList<Dictionary> deviceMenuList) {
		Acount.deviceMenuList = deviceMenuList;
	}
	public static ArrayList<Dictionary> getSchoolMenuList() {
		return schoolMenuList;
	}
	public static void setSchoolMenuList(ArrayList<Dictionary> schoolMenuList) {
		Acount.schoolMenuList = schoolMenuList;
	}
	public static StudentInfo getStudentInfo() {
		return studentInfo;
	}
	public static void setStudentInfo(StudentInfo studentInfo) {
		Acount.studentInfo = studentInfo;
	}
	public static ArrayList<ClassmateInfo> getAllClassmateInfo() {
		return allClassmateInfo;
	}
	public static void setAllClassmateInfo(
			ArrayList<ClassmateInfo> allClassmateInfo) {
		Acount.allClassmateInfo = allClassmateInfo;
	}
	public static ArrayList<Dictionary> getPhoto() {
		return photo;
	}
	public static void setPhoto(ArrayList<Dictionary> photo) {
		Acount.photo = photo;
	}
	
	/**
	 * When the device or its info is null, deviceType is left untouched. After
	 * setCurrentDeviceInfo(null) it still holds the previous device's type.
	 */
	private static  void updateDeviceType(DeviceDetail currentDevice){
		if (currentDevice != null) {
			DeviceInfo mDeviceInfo = currentDevice.getDeviceInfo();
			if (mDeviceInfo != null) {
				deviceType = mDeviceInfo.getTypeId();
			}
		}
	}
	private static UserLoginViewModel userLoginViewModel;
	public static UserLoginViewModel getUserLoginViewModel() {
		return userLoginViewModel;
	}
	public static void setUserLoginViewModel(UserLoginViewModel userLoginViewModel) {
		Acount.userLoginViewModel = userLoginViewModel;
	}
	private static ArrayList<framework> frameworkList;
	public static ArrayList<framework> getFrameworkList() {
		return frameworkList;
	}
	public static void setFrameworkList(ArrayList<framework> frameworkList) {
		Acount.frameworkList = frameworkList;
	}
}
