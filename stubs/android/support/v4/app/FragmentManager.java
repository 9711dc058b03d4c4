// Stand-in for support-v4's FragmentManager: wraps android.app.FragmentManager.
package android.support.v4.app;

/**
 * Delegates to the framework manager; support-v4 keeps its own fragment manager.
 */
public class FragmentManager {
	private final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}
}
