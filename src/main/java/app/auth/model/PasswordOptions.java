/*
 * Immutable parcelable that holds an enabled flag and an optional password string. Equality and
 * hash cover both fields, so two disabled instances are equal only if their passwords also match.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class PasswordOptions extends BaseParcelable {

    public static final Parcelable.Creator<PasswordOptions> CREATOR = new com.yandex.metrica.a_2(12);
    public final boolean enabled;
    public final String password;

    public PasswordOptions(boolean enabled, String password) {
        // A password is required only when the flag is on. A disabled instance may hold null, as
        // in the PasswordOptions(false, null) default that CredentialRequest builds.
        if (enabled) {
            Preconditions.requireNonNull(password);
        }
        this.enabled = enabled;
        this.password = password;
    }

    @Override
    public final boolean equals(Object obj) {
        // The identity check is only a shortcut; the field comparison below gives the same answer
        // for the same object.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordOptions)) {
            return false;
        }
        PasswordOptions passwordOptions = (PasswordOptions) obj;
        return this.enabled == passwordOptions.enabled && Preconditions.equal(this.password, passwordOptions.password);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.password});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeString(parcel, 2, this.password);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
