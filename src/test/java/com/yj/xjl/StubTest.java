package com.yj.xjl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yj.xjl.stub.ServiceStub;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/* Base of the tests against the service stand-in: a fresh stand-in per test, and waiting for AsyncTask results. */
public abstract class StubTest {
	protected ServiceStub stub;

	@Before
	public void startStub() throws Exception {
		stub = ServiceStub.start();
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** Idles the main looper (where onPostExecute lands) until the condition holds, at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
