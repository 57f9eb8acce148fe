/* Bridge: the crash log under its obfuscated name, handing on to the Logger stand-in. */
package c.d.a;

import app.logging.core.Logger;

public class a_2 {
    public static void a(String message) {
        Logger.log(message);
    }

    public static void a(Throwable throwable) {
        Logger.logException(throwable);
    }
}
