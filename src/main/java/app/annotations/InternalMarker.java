/*
 * Member-less marker annotation; lacking @Retention, it is kept in class files, not at runtime.
 */
package app.annotations;

public @interface InternalMarker {
}
