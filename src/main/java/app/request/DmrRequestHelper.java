/*
 * An empty public class, declaring no fields, constructors or methods.
 */
package app.request;

public class DmrRequestHelper {
}
