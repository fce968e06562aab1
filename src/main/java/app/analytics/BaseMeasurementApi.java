/*
 * Abstract base type that implements M0_2 and adds no members.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.M0_2;

public abstract class BaseMeasurementApi implements M0_2 {
}
