/*
 * Immutable parcelable request that gathers the options for one credential lookup: required
 * FlagOptions and SignInOptions, optional token and password options, a session id, a
 * force-refresh flag and a limit. The constructor replaces missing token or password options with
 * disabled defaults, so those fields are never null after construction. Equality covers every
 * field. The hash leaves out limit, which still keeps equal objects hashing alike. Fields are
 * written to the parcel under tags 1 to 7.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class CredentialRequest extends BaseParcelable {

    public static final Parcelable.Creator<CredentialRequest> CREATOR = new com.yandex.metrica.a_2(8);
    public final FlagOptions accountOptions;
    public final TokenOptions tokenOptions;
    public final PasswordOptions passwordOptions;
    public final String sessionId;
    public final SignInOptions signInOptions;
    public final boolean forceRefresh;
    public final int limit;

    public CredentialRequest(FlagOptions flagOptions, SignInOptions signInOptions, String sessionId, boolean forceRefresh, int limit, TokenOptions tokenOptions, PasswordOptions passwordOptions) {
        // Account and sign-in options are required; sessionId may be null.
        Preconditions.requireNonNull(flagOptions);
        this.accountOptions = flagOptions;
        Preconditions.requireNonNull(signInOptions);
        this.signInOptions = signInOptions;
        this.sessionId = sessionId;
        this.forceRefresh = forceRefresh;
        this.limit = limit;
        // A null argument becomes a disabled TokenOptions with no token and no label. A request
        // built with null is therefore equal to one built with that explicit default.
        // passwordOptions below works the same way, using PasswordOptions(false, null).
        this.tokenOptions = tokenOptions == null ? new TokenOptions(false, null, null) : tokenOptions;
        this.passwordOptions = passwordOptions == null ? new PasswordOptions(false, null) : passwordOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CredentialRequest)) {
            return false;
        }
        CredentialRequest credentialRequest = (CredentialRequest) obj;
        return Preconditions.equal(this.accountOptions, credentialRequest.accountOptions) && Preconditions.equal(this.signInOptions, credentialRequest.signInOptions) && Preconditions.equal(this.tokenOptions, credentialRequest.tokenOptions) && Preconditions.equal(this.passwordOptions, credentialRequest.passwordOptions) && Preconditions.equal(this.sessionId, credentialRequest.sessionId) && this.forceRefresh == credentialRequest.forceRefresh && this.limit == credentialRequest.limit;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.accountOptions, this.signInOptions, this.tokenOptions, this.passwordOptions, this.sessionId, Boolean.valueOf(this.forceRefresh)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Nested options are written as tagged parcelables. Tag 4 holds forceRefresh as int 1 or
        // 0, and tag 5 holds limit as a plain int.
        ParcelWriter.writeParcelable(parcel, 1, this.accountOptions, i);
        ParcelWriter.writeParcelable(parcel, 2, this.signInOptions, i);
        ParcelWriter.writeString(parcel, 3, this.sessionId);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.forceRefresh ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.limit);
        ParcelWriter.writeParcelable(parcel, 6, this.tokenOptions, i);
        ParcelWriter.writeParcelable(parcel, 7, this.passwordOptions, i);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
