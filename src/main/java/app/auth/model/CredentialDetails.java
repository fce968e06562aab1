/*
 * Immutable parcelable that bundles one credential's details: a required id, name parts, a locale,
 * two token strings, an avatar Uri and an AccountPhoto. All nine fields take part in equals and
 * hashCode, each compared null-safely, so two instances are equal only when every field matches.
 * The parcel tags 1 to 9 follow the constructor's argument order, not the order in which the
 * fields are declared.
 */
package app.auth.model;

import app.account.AccountPhoto;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CredentialDetails extends BaseParcelable {

    public static final Parcelable.Creator<CredentialDetails> CREATOR = new com.yandex.metrica.a_2(17);
    public final String id;
    public final String displayName;
    public final String familyName;
    public final String givenName;
    public final String locale;
    public final String idToken;
    public final String token;
    public final Uri avatarUri;
    public final AccountPhoto photo;

    /**
     * Arguments arrive as id, givenName, familyName, displayName, avatarUri, locale, token,
     * idToken, photo. Several are adjacent strings, so callers must match them by meaning; the
     * compiler cannot catch a swap.
     */
    public CredentialDetails(String id, String givenName, String familyName, String displayName, Uri avatarUri, String locale, String token, String idToken, AccountPhoto accountPhoto) {
        // id must be non-empty; every other argument may be null.
        Preconditions.requireNotEmpty(id);
        this.id = id;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
        this.avatarUri = avatarUri;
        this.locale = locale;
        this.token = token;
        this.idToken = idToken;
        this.photo = accountPhoto;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CredentialDetails)) {
            return false;
        }
        CredentialDetails credentialDetails = (CredentialDetails) obj;
        return Preconditions.equal(this.id, credentialDetails.id) && Preconditions.equal(this.givenName, credentialDetails.givenName) && Preconditions.equal(this.familyName, credentialDetails.familyName) && Preconditions.equal(this.displayName, credentialDetails.displayName) && Preconditions.equal(this.avatarUri, credentialDetails.avatarUri) && Preconditions.equal(this.locale, credentialDetails.locale) && Preconditions.equal(this.token, credentialDetails.token) && Preconditions.equal(this.idToken, credentialDetails.idToken) && Preconditions.equal(this.photo, credentialDetails.photo);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.id, this.givenName, this.familyName, this.displayName, this.avatarUri, this.locale, this.token, this.idToken, this.photo});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.id);
        ParcelWriter.writeString(parcel, 2, this.givenName);
        ParcelWriter.writeString(parcel, 3, this.familyName);
        ParcelWriter.writeString(parcel, 4, this.displayName);
        // The Uri and the photo are written as nested parcelables and receive the same flags value
        // i that this method was given.
        ParcelWriter.writeParcelable(parcel, 5, this.avatarUri, i);
        ParcelWriter.writeString(parcel, 6, this.locale);
        ParcelWriter.writeString(parcel, 7, this.token);
        ParcelWriter.writeString(parcel, 8, this.idToken);
        ParcelWriter.writeParcelable(parcel, 9, this.photo, i);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
