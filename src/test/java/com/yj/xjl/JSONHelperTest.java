package com.yj.xjl;

import static org.junit.Assert.assertEquals;

import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.HomeWorkInfo;
import com.yj.xjl.entity.HomeWorkListGroupByResult;
import com.yj.xjl.httputils.JSONHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {

	@Test
	public void readsNestedListsAndDotNetDates() {
		String json = "{\"Status\":2,\"Msg\":\"获取成功\",\"Total\":1,\"Data\":[{\"Week\":\"星期一\",\"Date\":\"\\/Date(1700000000000)\\/\","
				+ "\"Items\":[{\"Id\":\"H1\",\"Title\":\"语文作业\",\"RealName\":\"陈静\",\"Status\":1,\"AddTime\":\"/Date(1700000100000)/\"},"
				+ "{\"Id\":\"H2\",\"Title\":\"数学作业\",\"Status\":0}]}]}";
		HomeWorkListGroupByResult r = JSONHelper.parseObject(json, HomeWorkListGroupByResult.class);
		assertEquals(2, r.getStatus());
		assertEquals(1, r.getTotal());
		assertEquals("星期一", r.getData().get(0).getWeek());
		assertEquals(1700000000000L, r.getData().get(0).getDate().getTime());
		HomeWorkInfo h = r.getData().get(0).getItems().get(0);
		assertEquals("语文作业", h.getTitle());
		assertEquals(1, h.getStatus());
		assertEquals(1700000100000L, h.getAddTime().getTime());
		assertEquals("数学作业", r.getData().get(0).getItems().get(1).getTitle());
	}

	@Test
	public void readsNestedBeansAndWritesThemBack() {
		String json = "{\"Status\":2,\"Msg\":\"获取成功\",\"Data\":[{\"manager\":1,\"psh_near\":0,\"StudentId\":\"S1001\","
				+ "\"DeviceInfo\":{\"DeviceId\":\"865012345678901\",\"TypeId\":\"1\",\"IsOnline\":1,\"ExpiresDate\":\"/Date(1798732800000)/\"},"
				+ "\"DeviceConfig\":{\"ToTalStepCount\":8000,\"GpsState\":true,\"PhoneConfig\":{\"DevicePhoneNumber\":\"13700000001\"}},"
				+ "\"StudentInfo\":{\"RealName\":\"王小明\",\"Birthday\":\"/Date(1420041600000)/\"}}]}";
		DeviceInfoResult r = JSONHelper.parseObject(json, DeviceInfoResult.class);
		DeviceDetail d = r.getData().get(0);
		assertEquals(1, d.getManager());
		assertEquals("865012345678901", d.getDeviceInfo().getDeviceId());
		assertEquals(1, d.getDeviceInfo().getIsOnline());
		assertEquals(1798732800000L, d.getDeviceInfo().getExpiresDate().getTime());
		assertEquals(8000, d.getDeviceConfig().getToTalStepCount());
		assertEquals(true, d.getDeviceConfig().getGpsState());
		assertEquals("13700000001", d.getDeviceConfig().getPhoneConfig().getDevicePhoneNumber());
		assertEquals(1420041600000L, d.getStudentInfo().getBirthday().getTime());
		DeviceDetail back = JSONHelper.parseObject(d.toString(), DeviceDetail.class);
		assertEquals(1798732800000L, back.getDeviceInfo().getExpiresDate().getTime());
		assertEquals("王小明", back.getStudentInfo().getRealName());
	}
}
