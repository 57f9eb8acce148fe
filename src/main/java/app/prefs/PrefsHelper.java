/*
 * Declares an empty public class: no fields, constructors or methods.
 */
package app.prefs;

public class PrefsHelper {
}
