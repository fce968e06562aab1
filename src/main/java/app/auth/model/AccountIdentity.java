/*
 * Immutable parcelable key for an account, made of an identifier and a type, both required. The
 * identifier is trimmed before it is stored, so equality and hashing over the two strings treat "
 * abc " and "abc" alike. The two strings are written under tags 1 and 2.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AccountIdentity extends BaseParcelable {

    public static final Parcelable.Creator<AccountIdentity> CREATOR = new com.yandex.metrica.a_2(18);
    public final String accountId;
    public final String accountType;

    public AccountIdentity(String accountId, String accountType) {
        Preconditions.requireNonNull(accountId, "Account identifier cannot be null");
        // Trimming runs before the emptiness check, so an identifier of only spaces, such as "
        // ", becomes "" and is rejected on the next line.
        this.accountId = accountId.trim();
        Preconditions.requireNotEmpty(this.accountId, "Account identifier cannot be empty");
        // The type must be non-empty, but unlike the identifier it is not trimmed.
        Preconditions.requireNotEmpty(accountType);
        this.accountType = accountType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AccountIdentity)) {
            return false;
        }
        AccountIdentity accountIdentity = (AccountIdentity) obj;
        return Preconditions.equal(this.accountId, accountIdentity.accountId) && Preconditions.equal(this.accountType, accountIdentity.accountType);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.accountId, this.accountType});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.accountId);
        ParcelWriter.writeString(parcel, 2, this.accountType);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
