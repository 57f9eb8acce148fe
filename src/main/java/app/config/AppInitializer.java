package app.config;

import app.helper.AppHelper;
import app.helper.TaskHelper;
import app.prefs.PrefsHelper;
import app.request.DmrRequestHelper;

public class AppInitializer {
    public static DmrRequestHelper dmrRequestHelper = new DmrRequestHelper();
    public static TaskHelper taskHelper;

    static {
        // The created objects are discarded, so only their constructors' side effects remain.
        new BaseActivity();
        taskHelper = new TaskHelper();
        new PrefsHelper();
        new AppHelper();
    }
}
