/*
 * Helpers the Robolectric tests share. freshServer restarts StandInServer from its seed and tears
 * down every screen that open() recorded. waitUntil drives the main looper while replies come in
 * on HTTP threads. logIn, follow, type and click work screens as a user would, and pullToRefresh
 * and loadMore drive an XListView. Each test calls freshServer first, so it begins from the seed
 * and no reply meant for an earlier test lands on its screens.
 */
package com.syvivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.syvivex.activity.LoginActivity;
import com.syvivex.activity.MainActivity;
import com.syvivex.activity.R;
import com.syvivex.standin.StandInServer;
import com.syvivex.utils.Application;
import com.syvivex.view.XListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

/** Shared steps for the tests: a fresh server stand-in, waiting for replies, following started screens, logging in. */
public final class AppTest {

	/**
	 * Logins for the wallet account (role A) and the merchant account (role B) that the tests use.
	 */
	public static final String WALLET_PHONE = "13800000001";
	public static final String WALLET_PASSWORD = "abc123";
	public static final String MERCHANT_PHONE = "13900000002";
	public static final String MERCHANT_PASSWORD = "shop888";

	/** The screens opened by open(); the next freshServer() finishes and destroys them. */
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	private AppTest() {
	}

	/**
	 * Restarts the stand-in from its seed, so each test begins from the same state. It first lets the replies that an
	 * earlier test's screens still await arrive, then finishes and destroys those screens, as when a user leaves them:
	 * the app's singleton fragments are then free to join a new main screen, afresh, and no late reply reaches them.
	 */
	public static StandInServer freshServer() {
		awaitRepliesOnTheirWay();
		for (ActivityController<?> screen : screens) {
			try {
				// finish() before destroy() marks the activity as finishing, as when a user leaves
				// it.
				screen.get().finish();
				screen.destroy();
			} catch (RuntimeException alreadyGone) {
				// a screen that cannot be destroyed any more holds no fragment
			}
		}
		screens.clear();
		// Stopping and then starting reloads the seed named by the syvivex.seed property.
		StandInServer.stop();
		return StandInServer.start();
	}

	/** Runs the main looper until no request of the HTTP client is running and every reply it posted is handled. */
	private static void awaitRepliesOnTheirWay() {
		// The wait is capped at 10 s, and it needs three passes in a row with no request thread,
		// so a request that starts just after one idle pass is still waited for.
		long end = System.currentTimeMillis() + 10000;
		int quiet = 0;
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Any thread with a frame of the client's AsyncHttpRequest class on its stack counts
			// as a request still running.
			boolean running = Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
					.anyMatch(frame -> frame.getClassName().equals("com.loopj.android.http.AsyncHttpRequest")));
			// A running request resets the count; for example, quiet, busy, quiet, quiet, quiet
			// ends after the fifth pass.
			quiet = running ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupted sleep becomes a test failure.
				throw new AssertionError(e);
			}
		}
	}

	/** Like freshServer(), from a copy of the seed that the test edits (e.g. more rows than one page holds). */
	public static StandInServer freshServer(UnaryOperator<String> seedEdit) throws IOException {
		// The seed path comes from a system property, and the project's seed file is the default.
		String seed = System.getProperty("syvivex.seed", "stubs/standin-seed.json");
		Path copy = Files.createTempFile("seed", ".json");
		copy.toFile().deleteOnExit();
		Files.write(copy, seedEdit.apply(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8))
				.getBytes(StandardCharsets.UTF_8));
		// The property points at the edited copy only for this restart. The finally block restores
		// the path even if start fails, so later freshServer() calls use the seed again.
		System.setProperty("syvivex.seed", copy.toString());
		try {
			return freshServer();
		} finally {
			System.setProperty("syvivex.seed", seed);
		}
	}

	/** Runs the main looper until the condition holds; replies arrive from other threads, so the wait is bounded. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the clock, so a condition that holds at the deadline
			// still passes; after 10 s the failure names what was awaited.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the alert that a reply brings (not the progress dialog shown while it is awaited). */
	public static AlertDialog waitForAlert(String what) {
		// The progress dialog is also an AlertDialog, hence the extra check.
		waitUntil(what, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the stand-in has received the command, and returns it. */
	public static StandInServer.Request waitForRequest(StandInServer server, String cmdId, int count) {
		// count is 1-based: this waits for at least count requests with that cmdId and returns the
		// count-th. For example, count 2 returns the second queryAccount.
		waitUntil(cmdId, () -> server.requests().stream().filter(r -> r.cmdId.equals(cmdId)).count() >= count);
		return server.requests().stream().filter(r -> r.cmdId.equals(cmdId)).skip(count - 1).findFirst().get();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(cls,
				intent == null ? new Intent(Application.getInstance(), cls) : intent);
		// The screen is recorded before setup, so it is torn down later even if its setup throws.
		screens.add(screen);
		return screen.setup().get();
	}

	/** Opens the screen that the activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue, so each follow needs a start of
		// its own.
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
		// peek leaves the intent in place for follow to take.
		waitUntil("login reply", () -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	/** Drags the list down from its top and lets go, as a user pulls to refresh. */
	public static void pullToRefresh(XListView list) {
		// A down at y 10 and moves to 110, 210, 310 and 410 grow the header by 55 px each, 220 px
		// in all. That passes triggerHeight while density is below about 3.6, so the lift starts a
		// refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 110; y <= 410; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 410, 0));
	}

	/** Taps the list's "load more" footer. */
	public static void loadMore(XListView list) {
		// While load more is enabled, the last position is the footer view itself, and clicking it
		// runs startLoadMore.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A missing or disabled view fails with its resource name rather than a
		// NullPointerException.
		assertTrue("view not shown: " + activity.getResources().getResourceName(id), view != null && view.isEnabled());
		view.performClick();
	}
}
