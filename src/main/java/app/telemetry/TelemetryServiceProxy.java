/*
 * Passes a binder handle, interface descriptor and count unchanged to its base class.
 */
package app.telemetry;

import H2.a_2;

import android.os.IBinder;

public final class TelemetryServiceProxy
		extends a_2 {
	public TelemetryServiceProxy(IBinder handle, String interfaceDescriptor, int count) {
		super(handle, interfaceDescriptor, count);
	}
}
