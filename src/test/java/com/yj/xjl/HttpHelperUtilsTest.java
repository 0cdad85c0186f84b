package com.yj.xjl;

import static org.junit.Assert.assertNull;

import com.yj.xjl.httputils.HttpHelperUtils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperUtilsTest extends StubTest {

	@Test
	public void unknownMethodGivesNull() throws Exception {
		assertNull(HttpHelperUtils.GetInstance().HttpClientPost(new HashMap<Object, Object>(), "NoSuchMethod"));
	}
}
