/*
 * Marker annotation kept only in source, so reflection cannot see it at run time.
 */
package app.telemetry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ClientAnnotation {
}
