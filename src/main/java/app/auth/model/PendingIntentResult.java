/*
 * Immutable parcelable wrapper around a required PendingIntent, written as nested field 1.
 * Equality and hash delegate to the wrapped intent, so two results are equal whenever their
 * intents compare equal.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PendingIntentResult extends BaseParcelable {

    public static final Parcelable.Creator<PendingIntentResult> CREATOR = new com.yandex.metrica.a_2(16);
    public final PendingIntent pendingIntent;

    public PendingIntentResult(PendingIntent pendingIntent) {
        // Null is rejected here, so every instance that reaches equals or hashCode holds a
        // non-null intent.
        Preconditions.requireNonNull(pendingIntent);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PendingIntentResult)) {
            return false;
        }
        return Preconditions.equal(this.pendingIntent, ((PendingIntentResult) obj).pendingIntent);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, i);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
