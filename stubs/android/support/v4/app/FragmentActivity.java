// Stand-in for support-v4's FragmentActivity: a plain Activity whose support manager wraps the framework's.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

	public FragmentManager getSupportFragmentManager() {
		// A new wrapper on each call; support-v4 returns the same manager every time.
		return new FragmentManager(getFragmentManager());
	}
}
