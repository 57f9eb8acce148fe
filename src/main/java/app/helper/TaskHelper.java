/*
 * An empty class that declares no fields, constructors or methods.
 */
package app.helper;

public class TaskHelper {
}
