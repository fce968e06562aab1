package app.passwordset

/**
 * The state is immutable. To change one flag, build a new instance with copy().
 */
data class PasswordSetViewState(
    @JvmField val passwordHasNumber: Boolean,
    @JvmField val passwordHasNeededLength: Boolean,
    @JvmField val passwordsAreEqual: Boolean,
    @JvmField val passwordHasNonCyrillicLetter: Boolean,
    @JvmField val passwordNoSpecialSymbols: Boolean,
    @JvmField val isNewPassVisible: Boolean,
    @JvmField val isRepeatNewPassVisible: Boolean,
    @JvmField val smsCodeIsFilled: Boolean,
    @JvmField val requestIsSending: Boolean,
) {
    companion object {
        // Each bit set in mask keeps the current value of the matching field instead of the passed
        // one. Bits by field: 1 passwordHasNumber, 2 passwordHasNeededLength, 4 passwordsAreEqual,
        // 8 passwordHasNonCyrillicLetter, 16 passwordNoSpecialSymbols, 32 isNewPassVisible, 64
        // isRepeatNewPassVisible, 128 smsCodeIsFilled, 256 requestIsSending. Example: 479 keeps
        // every field but isNewPassVisible.
        @JvmStatic
        fun copy(state: PasswordSetViewState, passwordHasNumber: Boolean, passwordHasNeededLength: Boolean, passwordsAreEqual: Boolean, passwordHasNonCyrillicLetter: Boolean, passwordNoSpecialSymbols: Boolean, isNewPassVisible: Boolean, isRepeatNewPassVisible: Boolean, smsCodeIsFilled: Boolean, requestIsSending: Boolean, mask: Int): PasswordSetViewState =
            PasswordSetViewState(
                if (mask and 1 != 0) state.passwordHasNumber else passwordHasNumber,
                if (mask and 2 != 0) state.passwordHasNeededLength else passwordHasNeededLength,
                if (mask and 4 != 0) state.passwordsAreEqual else passwordsAreEqual,
                if (mask and 8 != 0) state.passwordHasNonCyrillicLetter else passwordHasNonCyrillicLetter,
                if (mask and 16 != 0) state.passwordNoSpecialSymbols else passwordNoSpecialSymbols,
                if (mask and 32 != 0) state.isNewPassVisible else isNewPassVisible,
                if (mask and 64 != 0) state.isRepeatNewPassVisible else isRepeatNewPassVisible,
                if (mask and 128 != 0) state.smsCodeIsFilled else smsCodeIsFilled,
                if (mask and 256 != 0) state.requestIsSending else requestIsSending,
            )
    }
}
