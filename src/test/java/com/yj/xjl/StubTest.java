package com.yj.xjl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.yj.xjl.activity.LoginActivity;
import com.yj.xjl.stub.ServiceStub;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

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

	/** Lets the AsyncTasks queued so far finish and delivers their results. */
	public static void tasksDone() throws Exception {
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view whose text is the given one, as a user taps it. */
	public static void click(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v.isShown()) {
				v.performClick();
				return;
			}
		}
		fail("no view shows " + text);
	}

	/** Waits for the activity to start another one and returns that Intent. */
	public static Intent next(final Activity a) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(a).getNextStartedActivity();
	}

	/** Opens the screen that an Intent names, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Logs in on the real login screen; returns the Intent of the screen that the app then opens. */
	public static Intent login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(name);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		click(login, "登录");
		return next(login);
	}
}
