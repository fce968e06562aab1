/*
 * Supplies the fixed values and the binder conversion that its base class requests: t and u return
 * the service's interface descriptor and start action, n turns a bound IBinder into a
 * TelemetryServiceProxy, and q packs the configured api name into a Bundle. The constructor passes
 * 270 and the callbacks to the base class and keeps options for q.
 */
package app.telemetry;

import O2.o5_2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import o2.d_2;

import q2.p_2;

import r2.h_2;
import r2.o_2;

public final class TelemetryServiceClient
        extends h_2
{


    public TelemetryServiceClient(Context context, Looper looper, o5_2 clientSettings, o_2 options,
                                  p_2 connectionCallbacks,
                                  p_2 connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }


    @Override
    public final int d() {
        return 203400000;
    }


    @Override
    public final IInterface n(IBinder iBinder) {
        TelemetryServiceProxy iClientTelemetryService;
        // A null binder yields null instead of a proxy.
        if (iBinder == null) {
            iClientTelemetryService = null;
        } else {
            String interfaceDescriptor = "com.google.android.gms.common.internal.service.IClientTelemetryService";
            // When the binder's local interface for this descriptor is already a
            // TelemetryServiceProxy it is reused; otherwise a new proxy wraps the binder.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(interfaceDescriptor);
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                iClientTelemetryService = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                iClientTelemetryService = new TelemetryServiceProxy(iBinder, interfaceDescriptor, 1);
            }
        }
        return iClientTelemetryService;
    }

    @Override
    public final d_2[] p() {
        return J2.b_2.b;
    }

    @Override
    public final boolean v() {
        return true;
    }


    @Override
    public final Bundle q() {
        o_2 clientTelemetryConfiguration = this.options;
        // getClass() only forces a NullPointerException here if options is null.
        clientTelemetryConfiguration.getClass();
        Bundle bundle = new Bundle();
        String api = clientTelemetryConfiguration.a;
        // The "api" key is left out when the configured name is null, which returns an empty
        // Bundle.
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override
    public final String t() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String u() {
        return "com.google.android.gms.common.telemetry.service.START";
    }


    public final o_2 options;
}
