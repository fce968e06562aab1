/*
 * One class stands in for many small callbacks: each interface method it implements is a separate
 * behavior, and the int kind given at construction picks what D, a and toString do. The
 * constructors either take kind directly or fix it to 9, 25 or 21 for the appset client, component
 * and animator forms. F sends one binder call over Parcels and passes a callback binder along with
 * the request. c reports time since boot, b builds a preference summary, and apply_2 returns its
 * input unchanged.
 */
package app.call;

import D4.f;
import D4.g_2;

import P2.d3_2;

import Z0.m_2;

import q2.k_2;

import w.F_2;

import android.animation.ValueAnimator;
import android.os.Parcel;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.I2_2;
import com.google.android.gms.internal.measurement.I3_2;
import com.google.android.gms.internal.measurement.J2_2;
import com.google.android.gms.internal.measurement.K3_2;
import com.google.android.gms.internal.measurement.M2_2;
import com.google.android.gms.internal.measurement.O2_2;
import com.google.android.gms.internal.measurement.V3_2;
import com.google.android.gms.internal.measurement.X3_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.h3_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.j4_2;
import com.google.android.gms.internal.measurement.l3_2;
import com.google.android.gms.internal.measurement.n3;
import com.google.android.gms.measurement.internal.y;

public final class ActionHandler implements a4.e_2, A5.a_2, q.a_2, m_2, k_2, y, d2.a_2
{
	public static ActionHandler instance;
	/**
	 * Read by D, a and toString. Because it is final, the behavior chosen at construction never
	 * changes.
	 */
	public final int kind;
	public ActionHandler(int kind)
	{
		this.kind=kind;
	}

	public ActionHandler(com.google.android.gms.internal.appset.f client)
	{
		this.kind=9;
	}

	public ActionHandler(C4.c_2 components)
	{
		this.kind=25;
		components.q(F_2.class);
	}

	public ActionHandler(int[] values, ValueAnimator animator)
	{
		this.kind=21;
	}

	@Override
	public CharSequence b(Preference preference)
	{
		// The cast is unchecked, so a Preference that is not a ListPreference throws
		// ClassCastException. TextUtils.isEmpty treats null and "" alike, and both give the fixed
		// string resource; any other z() text is returned as is.
		ListPreference preference1 = (ListPreference) preference;
		return TextUtils.isEmpty(preference1.z())
				? preference1.a.getString(2131952294)
				: preference1.z();
	}

	@Override
	public void F(Object binderObj, Object callbackObj) {
		try {
			// Binder and callback arrive untyped and are cast here. The request Parcel carries the
			// interface token, an int 1, a header section that is opened and closed at once, and
			// then the callback binder that is to receive the result.
			r2.e_2 binder = (com.google.android.gms.internal.appset.b_2) binderObj;
			X2.g_2 taskSource = (X2.g_2) callbackObj;
			com.google.android.gms.internal.appset.c_2 service = (com.google.android.gms.internal.appset.c_2) binder.s();
			E2.b_2 callback = new E2.b_2(taskSource, 2);
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetService");
			int staticInit = com.google.android.gms.internal.appset.a_2.a;
			data.writeInt(1);
			int header = d3_2.j(data, 20293);
			d3_2.k(data, header);
			data.writeStrongBinder(callback);
			Parcel reply = Parcel.obtain();
			try {
				// Code 1 with flag 0 is a call that waits for the reply. readException rethrows
				// any exception the remote side wrote, and the finally block recycles both Parcels
				// either way.
				service.f.transact(1, data, reply, 0);
				reply.readException();
			} finally {
				data.recycle();
				reply.recycle();
			}
		} catch (Throwable thrown) {
			// Any Throwable, including a checked RemoteException, leaves through sneakyThrow
			// without being wrapped.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public Object apply_2(Object obj)
	{
		return obj;
	}

	@Override
	public long c()
	{
		// elapsedRealtime counts milliseconds since boot, including deep sleep, and does not jump
		// when the wall clock is changed.
		return SystemClock.elapsedRealtime();
	}

	@Override
	public Object D(A.d_2 provider)
	{
		// Kind 1 builds a g_2 without using the provider. Every other kind looks up f from the
		// provider and wraps it in J4.d_2.
		switch(this.kind)
		{
			case 1:
				return new g_2();
			default:
				return new J4.d_2((f) provider.a(f.class));
		}
	}

	@Override
	public Object a()
	{
		// Each case first calls get() on a static b holder and then reads a value. In the Boolean
		// and Long cases getClass() throws NullPointerException on null, so no null leaves those
		// cases. Kinds outside 10 to 19 take the default branch.
		switch(this.kind)
		{
			default:
			{
				I3_2.b.get();
				Boolean value = (Boolean) K3_2.a.a();
				value.getClass();
				return value;
			}
			case 10:
			{
				h4_2.b.get();
				Boolean value = (Boolean) j4_2.a.a();
				value.getClass();
				return value;
			}
			case 11:
			{
				f3_2.b.get();
				Boolean value = (Boolean) h3_2.a.a();
				value.getClass();
				return value;
			}
			case 12:
			{
				I2_2.b.get();
				Boolean value = (Boolean) J2_2.a.a();
				value.getClass();
				return value;
			}
			case 13:
			{
				M2_2.b.get();
				Long value = (Long) O2_2.b0.a();
				value.getClass();
				return value;
			}

			case 14:
			{
				M2_2.b.get();
				Long value = (Long) O2_2.M.a();
				value.getClass();
				return value;
			}

			case 15:
			{
				V3_2.b.get();
				Boolean value = (Boolean) X3_2.a.a();
				value.getClass();
				return value;
			}

			case 16:
			{
				M2_2.b.get();
				// The long is narrowed to int, so values outside int range wrap: 4294967297L
				// becomes 1.
				return (int) ((Long) O2_2.o.a()).longValue();
			}

			case 17:
			{
				M2_2.b.get();
				// Cases 17 and 18 return their String without the null check the other cases make.
				return (String) O2_2.G.a();
			}
			case 18:
			{
				M2_2.b.get();
				return (String) O2_2.f.a();
			}
			case 19:
			{
				l3_2.b.get();
				Boolean value = (Boolean) n3.a.a();
				value.getClass();
				return value;
			}
		}
	}

	@Override
	public void run()
	{
	}

	@Override
	public String toString()
	{
		switch(this.kind)
		{
			// Only kind 3 has its own name; every other kind uses Object.toString.
			default:
				return super.toString();
			case 3:
				return "EmptyAction";
		}
	}

	// Rethrows checked exceptions such as RemoteException without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
