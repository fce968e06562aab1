/*
 * Immutable parcelable set of sign-in choices. It records whether an ID token is wanted and for
 * which server client id, a nonce, whether to limit the choice to authorized accounts, an account
 * name, an allowed-accounts list and a verified-phone flag. The constructor enforces two rules and
 * normalizes the account list into a sorted copy or null. Equality and hash cover all seven
 * fields, and the parcel writes them under tags 1 to 7.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class SignInOptions extends BaseParcelable {

    public static final Parcelable.Creator<SignInOptions> CREATOR = new com.yandex.metrica.a_2(11);
    public final ArrayList allowedAccounts;
    public final boolean filterByAuthorizedAccounts;
    public final boolean requestIdToken;
    public final boolean requestVerifiedPhoneNumber;
    public final String nonce;
    public final String serverClientId;
    public final String accountName;

    public SignInOptions(boolean requestIdToken, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String accountName, ArrayList accounts, boolean requestVerifiedPhoneNumber) {
        // Only the pairing where both filterByAuthorizedAccounts and requestVerifiedPhoneNumber
        // are true is rejected; the other three combinations of the two flags pass.
        Preconditions.requireTrue("filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.", !filterByAuthorizedAccounts || !requestVerifiedPhoneNumber);
        this.requestIdToken = requestIdToken;
        // serverClientId is required only when an ID token is requested; otherwise it may be null.
        if (requestIdToken) {
            Preconditions.requireNonNull(serverClientId, "serverClientId must be provided if Google ID tokens are requested");
        }
        this.serverClientId = serverClientId;
        this.nonce = nonce;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        // The list is copied and sorted, so later changes to the caller's list do not reach this
        // object and input order does not affect equality: ["b", "a"] and ["a", "b"] produce equal
        // options. A null or empty list is stored as null, so those two inputs also compare equal.
        // Sorting needs mutually comparable elements; they are later written as strings.
        ArrayList sortedAccounts = null;
        if (accounts != null && !accounts.isEmpty()) {
            ArrayList accountsCopy = new ArrayList(accounts);
            Collections.sort(accountsCopy);
            sortedAccounts = accountsCopy;
        }
        this.allowedAccounts = sortedAccounts;
        this.accountName = accountName;
        this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof SignInOptions)) {
            return false;
        }
        SignInOptions signInOptions = (SignInOptions) obj;
        // Booleans are compared by value and references null-safely. allowedAccounts is compared
        // as a list, element by element, which ignores input order only because both sides were
        // sorted in the constructor.
        boolean otherRequestIdToken = signInOptions.requestIdToken;
        boolean ownRequestIdToken = this.requestIdToken;
        return ownRequestIdToken == otherRequestIdToken && Preconditions.equal(this.serverClientId, signInOptions.serverClientId) && Preconditions.equal(this.nonce, signInOptions.nonce) && this.filterByAuthorizedAccounts == signInOptions.filterByAuthorizedAccounts && Preconditions.equal(this.accountName, signInOptions.accountName) && Preconditions.equal(this.allowedAccounts, signInOptions.allowedAccounts) && this.requestVerifiedPhoneNumber == signInOptions.requestVerifiedPhoneNumber;
    }

    @Override
    public final int hashCode() {
        Boolean idTokenFlag = Boolean.valueOf(this.requestIdToken);
        Boolean authorizedFlag = Boolean.valueOf(this.filterByAuthorizedAccounts);
        Boolean phoneFlag = Boolean.valueOf(this.requestVerifiedPhoneNumber);
        String nonce = this.nonce;
        String accountName = this.accountName;
        return Arrays.hashCode(new Object[]{idTokenFlag, this.serverClientId, nonce, authorizedFlag, accountName, this.allowedAccounts, phoneFlag});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.requestIdToken ? 1 : 0);
        ParcelWriter.writeString(parcel, 2, this.serverClientId);
        ParcelWriter.writeString(parcel, 3, this.nonce);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.filterByAuthorizedAccounts ? 1 : 0);
        ParcelWriter.writeString(parcel, 5, this.accountName);
        // The sorted list, or null, is written as a string list under tag 6.
        ParcelWriter.writeStringList(parcel, 6, this.allowedAccounts);
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(this.requestVerifiedPhoneNumber ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
