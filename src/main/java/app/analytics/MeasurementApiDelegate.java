/*
 * Wraps another M0_2 instance and passes each call it overrides, with the same arguments, to that
 * instance, returning the delegate's result unchanged. It keeps no state beyond the wrapped
 * reference and adds no logic, so its behavior matches the wrapped object's. Being a subclass of
 * BaseMeasurementApi, it can stand wherever that base type or M0_2 is expected.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.M0_2;

import java.util.List;
import java.util.Map;

public final class MeasurementApiDelegate extends BaseMeasurementApi {

    public final M0_2 delegate;

    /**
     * The delegate is stored as given with no null check, so a null delegate makes the first
     * forwarded call throw NullPointerException.
     */
    public MeasurementApiDelegate(M0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void b(String str, String str2, Bundle bundle) {
        delegate.b(str, str2, bundle);
    }

    @Override
    public final void l(String str, String str2, Bundle bundle) {
        delegate.l(str, str2, bundle);
    }

    @Override
    public final List c(String str, String str2) {
        return delegate.c(str, str2);
    }

    @Override
    public final int d(String str) {
        return delegate.d(str);
    }

    @Override
    public final Map j(String str, String str2, boolean z) {
        return delegate.j(str, str2, z);
    }

    @Override
    public final void e(String name) {
        delegate.e(name);
    }

    @Override
    public final void f(String name) {
        delegate.f(name);
    }

    @Override
    public final String m() {
        return delegate.m();
    }

    @Override
    public final String i() {
        return delegate.i();
    }

    @Override
    public final String k() {
        return delegate.k();
    }

    @Override
    public final String g() {
        return delegate.g();
    }

    @Override
    public final long a() {
        return delegate.a();
    }

    @Override
    public final void h(Bundle bundle) {
        delegate.h(bundle);
    }
}
