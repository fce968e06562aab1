/*
 * Immutable parcelable wrapper around a single enabled flag. Two instances are equal exactly when
 * their flags match, and the hash comes from the boxed flag.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class FlagOptions extends BaseParcelable {

    public static final Parcelable.Creator<FlagOptions> CREATOR = new com.yandex.metrica.a_2(14);
    public final boolean enabled;

    public FlagOptions(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof FlagOptions) {
            return this.enabled == ((FlagOptions) obj).enabled;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // The header for field 1 is written before the raw int, so the flag is tagged like the
        // other fields and is stored as 1 or 0.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
