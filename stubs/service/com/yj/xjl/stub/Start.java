/* The start (no device here): the service stand-in and the launcher activity WelcomeActivity in Robolectric, following the
 * screens the app opens; prints the screen it reaches. With -Dlogin=NAME [-Dpassword=PW] the login is saved first, so
 * WelcomeActivity logs in by itself. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false */
package com.yj.xjl.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yj.xjl.activity.WelcomeActivity;
import com.yj.xjl.utils.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ServiceStub stub = ServiceStub.start();
		try {
			String login = System.getProperty("login");
			if (login != null) {
				Context app = RuntimeEnvironment.getApplication();
				SPUtils.put(app, "LoginName", login);
				SPUtils.put(app, "Password", System.getProperty("password", "123456"));
				SPUtils.put(app, "auto", true);
			}
			Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			// follow the screens the app opens: up to 10 s for WelcomeActivity's own login, 1 s on any other screen
			while (true) {
				Intent next = null;
				long end = System.currentTimeMillis() + (a instanceof WelcomeActivity ? 10000 : 1000);
				while (next == null && System.currentTimeMillis() < end) {
					Thread.sleep(10);
					shadowOf(Looper.getMainLooper()).idle();
					next = shadowOf(a).getNextStartedActivity();
				}
				if (next == null) {
					break;
				}
				a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			System.out.println("screen: " + a.getClass().getName());
			print(a.getWindow().getDecorView());
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		} finally {
			stub.stop();
		}
	}

	/* The shown texts, in layout order; an empty EditText shows its hint in brackets. */
	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().length() == 0 && v instanceof EditText && t.getHint() != null ? "[" + t.getHint() + "]" : t.getText().toString();
			if (!s.isEmpty()) {
				System.out.println("  " + s);
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
