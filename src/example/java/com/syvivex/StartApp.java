/*
 * Drives the app from LaunchActivity through the screens a new user meets, under Robolectric with
 * native graphics so drawing produces real pixels. start() moves from screen to screen. next()
 * takes the intent each screen fires, builds its target activity and lets it settle. show() writes
 * every screen's visible text to standard output and saves it as a numbered PNG, using a counter
 * that all screens share, so the file names follow the order the screens appeared in.
 */
package com.syvivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.activity.GuidePageActivity;
import com.syvivex.activity.LaunchActivity;
import com.syvivex.activity.LoginActivity;
import com.syvivex.activity.R;
import com.syvivex.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: runs LaunchActivity in its host, Robolectric, against the server stand-in, follows the
 * screens a new user reaches (splash, guide, login with -Dstart.phone/-Dstart.password, main), prints each
 * one's visible texts and saves its screenshot under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Counts the screens saved so far; it is pre-incremented in show(), so the first PNG gets
	 * number 01.
	 */
	private int shown;

	@Test
	public void start() throws Exception {
		// Started before the first activity is built, so every screen created below exists while
		// StandInServer is running.
		StandInServer.start();
		// setup() runs the activity through create, start and resume, so its views are laid out
		// before show() measures them.
		Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		show(launch);
		// The splash screen decides what comes next. The guide and login steps below run only when
		// that screen turns out to be one of them.
		Activity screen = next(launch);
		if (screen instanceof GuidePageActivity) {
			screen.findViewById(R.id.guide_start).performClick();
			screen = next(screen);
		}
		if (screen instanceof LoginActivity) {
			// -Dstart.phone and -Dstart.password override the AppTest defaults. Without them the
			// fixed wallet account is used.
			AppTest.type(screen, R.id.login_useridEdittext, System.getProperty("start.phone", AppTest.WALLET_PHONE));
			AppTest.type(screen, R.id.login_passwordEdittext,
					System.getProperty("start.password", AppTest.WALLET_PASSWORD));
			screen.findViewById(R.id.login_loginbt).performClick();
			// The screen after login is opened and saved by next(), but its result is not checked.
			next(screen);
		}
		StandInServer.stop();
	}

	/** Waits for the screen that the activity starts, opens it and shows it once its replies have come. */
	private Activity next(Activity from) throws Exception {
		// peekNextStartedActivity only looks at the queued intent, and the call below removes it.
		// Because the intent has been taken, a later call sees only intents started after this
		// one.
		AppTest.waitUntil("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		// A fixed 1.5-second pause gives requests the new screen sent during setup time to answer
		// before its text and pixels are captured.
		long until = System.currentTimeMillis() + 1500;
		AppTest.waitUntil("its replies", () -> System.currentTimeMillis() > until);
		show(screen);
		return screen;
	}

	private void show(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		// createBitmap rejects a width or height of zero, so an unmeasured root still gets a 1×1
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For example, if the login screen is the third one shown, this writes
		// target/screens/03-LoginActivity.png.
		File file = new File(dir, String.format("%02d-%s.png", ++shown, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Walks the tree depth-first in child order and adds " [text]" for each non-empty TextView.
	 * Any view that is GONE or INVISIBLE is skipped together with all its children.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
