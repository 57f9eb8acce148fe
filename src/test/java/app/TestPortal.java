/*
 * Helpers for Robolectric tests that talk to a local stub portal over real HTTP. start gives each
 * test a reset portal and clears the cached request singletons and the shared result listener.
 * signIn, mainScreen and home drive the app and block in waitFor, which pumps the main looper so
 * Volley can deliver its replies.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import portal.StubPortal;

/** Starts the stub portal once, before ApiConfig is first read, and waits for replies. */
public final class TestPortal {
    public static StubPortal portal;
    private static int port;
    private static boolean stopped;

    private TestPortal() {
    }

    /** The started portal with fresh data, and request singletons that hold no earlier test's context. */
    public static synchronized StubPortal start() {
        if (portal == null) {
            // Port 0 lets the stub take any free port; the URL is published only once, so that
            // port is remembered.
            portal = StubPortal.start(0);
            System.setProperty("portal.url", portal.url());
            port = java.net.URI.create(portal.url()).getPort();
        } else if (stopped) {
            // Reopening on the same port keeps the URL published at first start correct.
            portal = StubPortal.start(port);
            stopped = false;
        }
        portal.reset();
        // Clearing these fields makes the next getInstance call build a new object.
        app.api.AuthRequest.instance = null;
        app.api.LoginRequest.instance = null;
        app.api.HistoryRequest.instance = null;
        app.api.StatusRequest.instance = null;
        app.api.NetworkClient.instance = null;
        app.api.ApiClient.instance = null;
        app.api.OperatorRequest.instance = null;
        app.api.SettingsRequest.instance = null;
        app.config.ApiConfig.resultlistener = null;
        return portal;
    }

    /** Stops the portal, as if it could not be reached; the next start() brings it back. */
    public static void stop() {
        portal.stop();
        stopped = true;
    }

    /** Signs the user in through AuthRequest, which saves the session, and waits for the reply. */
    public static void signIn(String uid, String pwd) {
        // A one-slot array lets the lambda record the type. Any type, ERROR included, ends the
        // wait, so this alone does not show that sign-in worked.
        String[] reply = new String[1];
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put(app.config.ApiConfig.uidparam, uid);
        params.put(app.config.ApiConfig.pwdparam, pwd);
        app.api.AuthRequest.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .login((type, message) -> reply[0] = type, uid, pwd, true, app.config.ApiConfig.LoginMethod, params);
        waitFor(() -> reply[0] != null);
    }

    /** Signs retailer1 in and opens the main screen, once it shows Home. */
    public static com.sbjtelecom.activity.MainActivity mainScreen() {
        signIn("retailer1", "pass123");
        // setup runs create, start and resume, and create sends the settings request.
        return home(org.robolectric.Robolectric.buildActivity(com.sbjtelecom.activity.MainActivity.class).setup().get());
    }

    /** The main screen, once its settings and operators have loaded and it shows Home. */
    public static com.sbjtelecom.activity.MainActivity home(com.sbjtelecom.activity.MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(com.sbjtelecom.R.id.main_home) != null);
        return main;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the portal's reply");
            }
            // Idling runs the queued main-thread tasks, which is where Volley hands replies to
            // listeners; the short sleep gives its network threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle runs any work the reply queued, such as a fragment commit, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
