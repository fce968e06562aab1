/*
 * Immutable parcelable that holds an enabled flag, a byte-array token and a label. When the flag
 * is on, both token and label are required. Equality compares the token by content, not by
 * reference, and the hash combines that content hash with the flag and the label.
 */
package app.auth.model;

import app.certificate2.ParcelWriter;

import app.common.Preconditions;

import app.parcel.BaseParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TokenOptions extends BaseParcelable {

    public static final Parcelable.Creator<TokenOptions> CREATOR = new com.yandex.metrica.a_2(13);
    public final boolean enabled;
    public final String label;
    public final byte[] token;

    public TokenOptions(boolean enabled, byte[] token, String label) {
        // A disabled instance may carry nulls, as in the TokenOptions(false, null, null) default
        // that CredentialRequest builds.
        if (enabled) {
            Preconditions.requireNonNull(token);
            Preconditions.requireNonNull(label);
        }
        this.enabled = enabled;
        this.token = token;
        this.label = label;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenOptions)) {
            return false;
        }
        TokenOptions tokenOptions = (TokenOptions) obj;
        if (this.enabled != tokenOptions.enabled) {
            return false;
        }
        // Arrays.equals compares the bytes one by one and treats two null arrays as equal.
        if (!Arrays.equals(this.token, tokenOptions.token)) {
            return false;
        }
        String label = this.label;
        String otherLabel = tokenOptions.label;
        // Null-safe label check: equal when both labels are null or both are equal strings.
        return label == otherLabel || (label != null && label.equals(otherLabel));
    }

    @Override
    public final int hashCode() {
        // Content hash of the token plus 31 times the hash of the flag and label; a null token
        // contributes 0.
        return Arrays.hashCode(this.token) + (Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.label}) * 31);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int objectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeByteArray(parcel, 2, this.token);
        ParcelWriter.writeString(parcel, 3, this.label);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }
}
