/*
 * Starts the view model's registration processing with the path from the fragment's arguments, or
 * an empty path when the arguments or that key are missing.
 */
package app.registration2

import me.sign.ui.registration_processor.RegistrationProcessorFragment

suspend fun RegistrationProcessorFragment.processRegistration() {
  getViewModel().processRegistrationPath(arguments?.getString("EXTRA_REGISTRATION_PATH") ?: "")
}
