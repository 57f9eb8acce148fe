package app.helper;

import app.config.ConnectivityChecker;

/** The connectivity check under the name AppInitializer creates it by. */
public class AppHelper extends ConnectivityChecker {
}
