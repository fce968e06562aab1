/*
 * Immutable parcelable wrapper that requires a non-null PendingIntent. writeToParcel writes the
 * intent as nested field 1 and passes the caller's flags through unchanged.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentHolder extends BaseParcelable {

    public static final Parcelable.Creator<PendingIntentHolder> CREATOR = new com.yandex.metrica.a_2(9);
    public final PendingIntent pendingIntent;

    public PendingIntentHolder(PendingIntent pendingIntent) {
        Preconditions.requireNonNull(pendingIntent);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, i);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
