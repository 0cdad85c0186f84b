package com.yj.xjl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yj.xjl.entity.DeviceDetail;
import com.yj.xjl.entity.DeviceInfoResult;
import com.yj.xjl.entity.UserResult;
import com.yj.xjl.httputils.HttpHelperUtils;
import com.yj.xjl.httputils.JSONHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperUtilsTest extends StubTest {

	private static UserResult checkLogin(String name, String password) throws Exception {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("LoginName", name);
		map.put("Password", password);
		return JSONHelper.parseObject(HttpHelperUtils.GetInstance().HttpClientPost(map, "CheckLogin"), UserResult.class);
	}

	private static DeviceInfoResult devices(String deviceId) throws Exception {
		Map<Object, Object> map = new HashMap<Object, Object>();
		map.put("DeviceId", deviceId);
		return JSONHelper.parseObject(HttpHelperUtils.GetInstance().HttpClientPost(map, "GetDeviceInfoV2"), DeviceInfoResult.class);
	}

	@Test
	public void parentLogsInAndGetsHisWatchInTheSession() throws Exception {
		UserResult r = checkLogin("13800000001", "123456");
		assertEquals(2, r.getStatus());
		assertEquals(1, r.getData().get(0).getUserType());

		DeviceInfoResult d = devices("");
		assertEquals(2, d.getStatus());
		assertEquals(1, d.getData().size());
		DeviceDetail watch = d.getData().get(0);
		assertEquals("865012345678901", watch.getDeviceInfo().getDeviceId());
		assertEquals("小明的手表", watch.getDeviceInfo().getDeviceName());
		assertEquals(1, watch.getManager());
		assertEquals("S1001", watch.getStudentId());
		assertEquals("王小明", watch.getStudentInfo().getRealName());
		assertEquals(1, devices("865012345678901").getData().size());
	}

	@Test
	public void wrongPasswordGivesTheMessage() throws Exception {
		UserResult r = checkLogin("13800000001", "654321");
		assertEquals(1, r.getStatus());
		assertEquals("用户名或密码错误", r.getMsg());
	}

	@Test
	public void parentWithoutWatchAndTeacher() throws Exception {
		assertEquals(99, checkLogin("13800000002", "123456").getStatus());
		assertEquals(0, devices("").getData().size());
		UserResult t = checkLogin("13900000001", "123456");
		assertEquals(2, t.getStatus());
		assertEquals(2, t.getData().get(0).getUserType());
	}

	@Test
	public void unknownMethodGivesNull() throws Exception {
		assertNull(HttpHelperUtils.GetInstance().HttpClientPost(new HashMap<Object, Object>(), "NoSuchMethod"));
	}
}
