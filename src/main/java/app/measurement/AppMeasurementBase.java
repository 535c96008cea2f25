/*
 * Abstract base that declares zzlb without implementing any of its members.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzlb;

public abstract class AppMeasurementBase implements zzlb {
}
