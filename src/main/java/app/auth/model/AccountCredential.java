/*
 * Immutable parcelable value that pairs an AccountIdentity with an optional name and an int
 * version. Equality checks all three fields. The hash uses only the account and the name, so two
 * credentials that differ only in version share a hash but are still unequal. writeToParcel writes
 * the fields under tags 1 to 3, between a header start and a header finish.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AccountCredential extends BaseParcelable {

    public static final Parcelable.Creator<AccountCredential> CREATOR = new com.yandex.metrica.a_2(15);
    public final AccountIdentity account;
    public final String name;
    public final int version;

    public AccountCredential(AccountIdentity accountIdentity, String name, int version) {
        // Only the account is required; name may be null and version is stored as given.
        Preconditions.requireNonNull(accountIdentity);
        this.account = accountIdentity;
        this.name = name;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AccountCredential)) {
            return false;
        }
        AccountCredential accountCredential = (AccountCredential) obj;
        return Preconditions.equal(this.account, accountCredential.account) && Preconditions.equal(this.name, accountCredential.name) && this.version == accountCredential.version;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.account, this.name});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here is passed to finishObjectHeader at the end, so every field
        // write must sit between these two calls.
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, this.account, i);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.version);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
