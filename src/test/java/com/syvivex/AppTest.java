package com.syvivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.syvivex.activity.LoginActivity;
import com.syvivex.activity.MainActivity;
import com.syvivex.activity.R;
import com.syvivex.standin.StandInServer;
import com.syvivex.utils.Application;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Shared steps for the tests: a fresh server stand-in, waiting for replies, following started screens, logging in. */
public final class AppTest {

	public static final String WALLET_PHONE = "13800000001";
	public static final String WALLET_PASSWORD = "abc123";
	public static final String MERCHANT_PHONE = "13900000002";
	public static final String MERCHANT_PASSWORD = "shop888";

	private AppTest() {
	}

	/** Restarts the stand-in from its seed, so each test begins from the same state. */
	public static StandInServer freshServer() {
		StandInServer.stop();
		return StandInServer.start();
	}

	/** Runs the main looper until the condition holds; replies arrive from other threads, so the wait is bounded. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the stand-in has received the command, and returns it. */
	public static StandInServer.Request waitForRequest(StandInServer server, String cmdId, int count) {
		waitUntil(cmdId, () -> server.requests().stream().filter(r -> r.cmdId.equals(cmdId)).count() >= count);
		return server.requests().stream().filter(r -> r.cmdId.equals(cmdId)).skip(count - 1).findFirst().get();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent == null ? new Intent(Application.getInstance(), cls) : intent)
				.setup().get();
	}

	/** Opens the screen that the activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started from " + from, next != null);
		assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
		return open(expected, next);
	}

	/** Logs in through the login screen against the stand-in and returns the main screen it opens. */
	public static MainActivity logIn(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.login_useridEdittext, phone);
		type(login, R.id.login_passwordEdittext, password);
		click(login, R.id.login_loginbt);
		waitUntil("login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue("view not shown: " + activity.getResources().getResourceName(id), view != null && view.isEnabled());
		view.performClick();
	}
}
