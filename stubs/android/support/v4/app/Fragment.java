// Stand-in for support-v4's Fragment: hands everything on to the framework's android.app.Fragment.
package android.support.v4.app;

/**
 * A framework Fragment here; support-v4's Fragment does not extend it.
 */
public class Fragment extends android.app.Fragment {
}
