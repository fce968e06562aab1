/*
 * Names FormBinding's views by role, and several roles share one view: etNewPassword and nameInput
 * are the same field, as are etRepeatPassword and emailInput, and button2 serves as btnResend,
 * btnSmsRequest and group.
 */
package app.ui.binding

/**
 * R.layout.form is the password-forgot screen. Its fragment, presenter and countdown name the
 * views of FormBinding by their roles; these are those names.
 */
typealias PasswordForgotBinding = FormBinding

val FormBinding.etNewPassword get() = editTextTextEmailAddress
val FormBinding.etRepeatPassword get() = editTextTextEmailAddress3
val FormBinding.etSmsCode get() = editTextTextPassword
val FormBinding.nameInput get() = editTextTextEmailAddress
val FormBinding.emailInput get() = editTextTextEmailAddress3
val FormBinding.btnSubmit get() = button5
val FormBinding.submitButton get() = button5
val FormBinding.btnResend get() = button2
val FormBinding.btnSmsRequest get() = button2
val FormBinding.group get() = button2
/**
 * smsCountdownGroup and cancelButton both read insets, so showing one shows the other.
 */
val FormBinding.smsCountdownGroup get() = insets
val FormBinding.cancelButton get() = insets
val FormBinding.statusText get() = txt
val FormBinding.progressView get() = view
val FormBinding.toolbar get() = insets2
val FormBinding.icon1 get() = icon_item1
val FormBinding.icon2 get() = icon_item2
val FormBinding.icon3 get() = icon_item3
val FormBinding.icon4 get() = icon_item4
val FormBinding.icon5 get() = icon_item5
val FormBinding.icon6 get() = icon_item6
/**
 * The eye icons are icon6 and icon7 under second names.
 */
val FormBinding.ivNewPasswordEye get() = icon_item6
val FormBinding.icon7 get() = icon_item7
val FormBinding.ivRepeatPasswordEye get() = icon_item7

/** The rebind screen's countdown reaches RegisterBinding's views by these names. */
val RegisterBinding.hintText get() = registerMessageClick
/**
 * These are the same role names as on FormBinding, here resolved to RegisterBinding's footer group
 * and next button.
 */
val RegisterBinding.smsCountdownGroup get() = footerGroup
val RegisterBinding.btnSmsRequest get() = registerButtonNext
