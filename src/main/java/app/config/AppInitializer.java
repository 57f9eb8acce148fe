/*
 * Creates shared helper instances once, when the class is first initialized: the field initializer
 * runs first, then the static block in written order.
 */
package app.config;

import app.helper.AppHelper;
import app.helper.TaskHelper;
import app.prefs.PrefsHelper;
import app.request.DmrRequestHelper;

public class AppInitializer {
    public static DmrRequestHelper dmrRequestHelper = new DmrRequestHelper();
    public static TaskHelper taskHelper;
    public static AppHelper appHelper;

    static {
        new BaseActivity();
        taskHelper = new TaskHelper();
        new PrefsHelper();
        appHelper = new AppHelper();
    }
}
