/*
 * An Activity subclass that adds no members of its own.
 */
package app.config;

import android.app.Activity;

public class BaseActivity extends Activity {
}
