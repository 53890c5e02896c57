// Stand-in for the support library's FragmentActivity, which Glide 3.7.0 refers to; the app uses androidx.
package android.support.v4.app;

/**
 * Adds nothing to Activity, unlike the real class.
 */
public class FragmentActivity extends android.app.Activity {
}
