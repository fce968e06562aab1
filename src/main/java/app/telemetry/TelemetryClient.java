/*
 * Holds one static API descriptor named ClientTelemetry.API, built from fixed arguments in a
 * static initializer. sendTelemetry wraps a request in a call built by g_2 and submits it through
 * the inherited b with code 2.
 */
package app.telemetry;

import E3.g_2;

import H2.d_2;

import X2.l_2;

import android.app.Activity;
import android.content.Context;

import p2.e_2;

import r2.n_2;

/**
 * Client for the ClientTelemetry API.
 */
public final class TelemetryClient
        extends e_2 {
    public static final J1.e_2 API;

    static {
        D4.b_2 clientKey = new D4.b_2(24);
        d_2 clientBuilder = new d_2(9);
        API = new J1.e_2("ClientTelemetry.API", clientBuilder, clientKey);
    }


    public TelemetryClient(Context context, Activity activity, J1.e_2 api,
                           p2.b_2 connectedListener, p2.d_2 connectionFailedListener) {
        super(context, activity, api, connectedListener, connectionFailedListener);
    }


    /**
     * Sends the given telemetry data.
     */
    public final l_2 sendTelemetry(n_2 request) {
        g_2 builder = g_2.b();
        // The call gets a one-element array from J2.b_2.a, c set to false, and d wrapping the
        // request, and the l_2 returned by b is passed back to the caller.
        builder.e = new o2.d_2[]{J2.b_2.a};
        builder.c = false;
        builder.d = new s4.l_2(request);
        return b(2, builder.a());
    }

}
