/*
 * Immutable snapshot of the password-set screen: five password rule checks, two visibility flags,
 * whether the SMS code is filled, and whether a request is in flight. Changes go through copy,
 * which builds a new state and uses a bit mask to choose which fields to keep. equals, hashCode
 * and toString cover all nine fields. The field order matters because the mask bits follow it,
 * from bit 1 for passwordHasNumber up to bit 256 for requestIsSending.
 */
package app.passwordset;

import app.documents.picker.CommonHelpers;

public final class PasswordSetViewState {
    public final boolean passwordHasNumber;
    public final boolean passwordHasNeededLength;
    public final boolean passwordsAreEqual;
    public final boolean passwordHasNonCyrillicLetter;
    public final boolean passwordNoSpecialSymbols;
    /**
     * Both visibility flags are flipped by PasswordVisibilityToggleListener through copy.
     */
    public final boolean isNewPassVisible;
    public final boolean isRepeatNewPassVisible;
    public final boolean smsCodeIsFilled;
    public final boolean requestIsSending;

    /**
     * Takes the fields in the same order as the mask bits in copy.
     */
    public PasswordSetViewState(final boolean passwordHasNumber, final boolean passwordHasNeededLength, final boolean passwordsAreEqual, final boolean passwordHasNonCyrillicLetter, final boolean passwordNoSpecialSymbols, final boolean isNewPassVisible, final boolean isRepeatNewPassVisible, final boolean smsCodeIsFilled, final boolean requestIsSending) {
        this.passwordHasNumber = passwordHasNumber;
        this.passwordHasNeededLength = passwordHasNeededLength;
        this.passwordsAreEqual = passwordsAreEqual;
        this.passwordHasNonCyrillicLetter = passwordHasNonCyrillicLetter;
        this.passwordNoSpecialSymbols = passwordNoSpecialSymbols;
        this.isNewPassVisible = isNewPassVisible;
        this.isRepeatNewPassVisible = isRepeatNewPassVisible;
        this.smsCodeIsFilled = smsCodeIsFilled;
        this.requestIsSending = requestIsSending;
    }

    // Each bit set in mask keeps the current value of the matching field instead of the passed one.
    public static PasswordSetViewState copy(PasswordSetViewState passwordSetViewState, boolean passwordHasNumber, boolean passwordHasNeededLength, boolean passwordsAreEqual, boolean passwordHasNonCyrillicLetter, boolean passwordNoSpecialSymbols, boolean isNewPassVisible, boolean isRepeatNewPassVisible, boolean smsCodeIsFilled, boolean requestIsSending, int mask) {
        // Example: mask 479 is 511 without bit 32, so every field is kept except isNewPassVisible,
        // which takes the passed value. Mask 447 replaces only isRepeatNewPassVisible, mask 0
        // takes every passed value, and 511 returns an equal copy.
        boolean z19 = (mask & 1) != 0 ? passwordSetViewState.passwordHasNumber : passwordHasNumber;
        boolean z20 = (mask & 2) != 0 ? passwordSetViewState.passwordHasNeededLength : passwordHasNeededLength;
        boolean z21 = (mask & 4) != 0 ? passwordSetViewState.passwordsAreEqual : passwordsAreEqual;
        boolean z22 = (mask & 8) != 0 ? passwordSetViewState.passwordHasNonCyrillicLetter : passwordHasNonCyrillicLetter;
        boolean z23 = (mask & 16) != 0 ? passwordSetViewState.passwordNoSpecialSymbols : passwordNoSpecialSymbols;
        boolean z24 = (mask & 32) != 0 ? passwordSetViewState.isNewPassVisible : isNewPassVisible;
        boolean z25 = (mask & 64) != 0 ? passwordSetViewState.isRepeatNewPassVisible : isRepeatNewPassVisible;
        boolean z26 = (mask & 128) != 0 ? passwordSetViewState.smsCodeIsFilled : smsCodeIsFilled;
        boolean z27 = (mask & 256) != 0 ? passwordSetViewState.requestIsSending : requestIsSending;
        // Always returns a new object, even when nothing changed, so the source state is never
        // modified.
        return new PasswordSetViewState(z19, z20, z21, z22, z23, z24, z25, z26, z27);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordSetViewState)) {
            return false;
        }
        PasswordSetViewState passwordSetViewState = (PasswordSetViewState) obj;
        // Compares all nine fields one by one; a field added to the class has to be added here, in
        // hashCode, in toString and to the copy mask.
        if (this.passwordHasNumber != passwordSetViewState.passwordHasNumber) {
            return false;
        }
        if (this.passwordHasNeededLength != passwordSetViewState.passwordHasNeededLength) {
            return false;
        }
        if (this.passwordsAreEqual != passwordSetViewState.passwordsAreEqual) {
            return false;
        }
        if (this.passwordHasNonCyrillicLetter != passwordSetViewState.passwordHasNonCyrillicLetter) {
            return false;
        }
        if (this.passwordNoSpecialSymbols != passwordSetViewState.passwordNoSpecialSymbols) {
            return false;
        }
        if (this.isNewPassVisible != passwordSetViewState.isNewPassVisible) {
            return false;
        }
        if (this.isRepeatNewPassVisible != passwordSetViewState.isRepeatNewPassVisible) {
            return false;
        }
        if (this.smsCodeIsFilled != passwordSetViewState.smsCodeIsFilled) {
            return false;
        }
        return this.requestIsSending == passwordSetViewState.requestIsSending;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order. The running value and 31 go to
        // CommonHelpers.hashCombineBoolean for each field from passwordHasNeededLength to
        // smsCodeIsFilled, and the hash of requestIsSending is added last. It uses the same fields
        // as equals, so equal states hash alike.
        return Boolean.hashCode(this.requestIsSending) + CommonHelpers.hashCombineBoolean(this.smsCodeIsFilled, CommonHelpers.hashCombineBoolean(this.isRepeatNewPassVisible, CommonHelpers.hashCombineBoolean(this.isNewPassVisible, CommonHelpers.hashCombineBoolean(this.passwordNoSpecialSymbols, CommonHelpers.hashCombineBoolean(this.passwordHasNonCyrillicLetter, CommonHelpers.hashCombineBoolean(this.passwordsAreEqual, CommonHelpers.hashCombineBoolean(this.passwordHasNeededLength, Boolean.hashCode(this.passwordHasNumber) * 31, 31), 31), 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "PasswordSetViewState(passwordHasNumber=" + this.passwordHasNumber + ", passwordHasNeededLength=" + this.passwordHasNeededLength + ", passwordsAreEqual="
                + this.passwordsAreEqual + ", passwordHasNonCyrillicLetter=" + this.passwordHasNonCyrillicLetter + ", passwordNoSpecialSymbols=" + this.passwordNoSpecialSymbols + ", isNewPassVisible="
                + this.isNewPassVisible + ", isRepeatNewPassVisible=" + this.isRepeatNewPassVisible + ", smsCodeIsFilled=" + this.smsCodeIsFilled + ", requestIsSending=" + this.requestIsSending + ")";
    }
}
