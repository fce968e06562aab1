/*
 * Immutable parcelable profile record with a required id and an optional display name, email and
 * photo URL, plus a verified flag and an int level. Equality and hash use id, display name, photo
 * URL, verified and level. Email is stored and written to the parcel but plays no part in either.
 * The six fields are written under tags 1 to 6.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class AccountInfo extends BaseParcelable {

    public static final Parcelable.Creator<AccountInfo> CREATOR = new com.yandex.metrica.a_2(10);
    public final String id;
    public final String displayName;
    public final String email;
    public final String photoUrl;
    public final boolean verified;
    public final int level;

    public AccountInfo(String id, String displayName, String email, String photoUrl, boolean verified, int level) {
        // Only id is checked; the other strings may be null, and equals compares them null-safely.
        Preconditions.requireNonNull(id);
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.verified = verified;
        this.level = level;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AccountInfo)) {
            return false;
        }
        AccountInfo accountInfo = (AccountInfo) obj;
        return Preconditions.equal(this.id, accountInfo.id) && Preconditions.equal(this.photoUrl, accountInfo.photoUrl) && Preconditions.equal(this.displayName, accountInfo.displayName) && Preconditions.equal(Boolean.valueOf(this.verified), Boolean.valueOf(accountInfo.verified)) && this.level == accountInfo.level;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.id, this.displayName, this.photoUrl, Boolean.valueOf(this.verified), Integer.valueOf(this.level)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.id);
        ParcelWriter.writeString(parcel, 2, this.displayName);
        ParcelWriter.writeString(parcel, 3, this.email);
        ParcelWriter.writeString(parcel, 4, this.photoUrl);
        // Booleans have no direct writer here, so field 5 gets a header and verified is then
        // written as int 1 or 0; level follows the same header-then-int pattern as field 6.
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.verified ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.level);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
