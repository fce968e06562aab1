package app.passwordforgot

/**
 * Validation and UI flags of the forgot-password form; change one flag with copy().
 */
data class PasswordForgotState(
    val hasDigit: Boolean,
    val hasMinLength: Boolean,
    val passwordsMatch: Boolean,
    val hasLatinLetter: Boolean,
    val hasOnlyAllowedChars: Boolean,
    val passwordVisible: Boolean,
    val repeatVisible: Boolean,
    val hasSmsCode: Boolean,
    val isLoading: Boolean,
)
