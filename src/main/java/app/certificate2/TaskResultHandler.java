/*
 * Routes a Play services Status to source. When status.c() is true, obj goes to source; otherwise
 * r2.B_2.n(status) goes to source. The two methods call different members of source.
 */
package app.certificate2;

import com.google.android.gms.common.api.Status;

public abstract class TaskResultHandler {
    public static void notifyResult(Status status, Object obj, X2.g_2 source) {
        if (status.c()) {
            source.b(obj);
        } else {
            source.a(r2.B_2.n(status));
        }
    }

    public static void notifyResultField(Status status, Object obj, X2.g_2 source) {
        if (status.c()) {
            source.a.p(obj);
        } else {
            source.c(r2.B_2.n(status));
        }
    }
}
