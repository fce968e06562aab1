/*
 * An ActivityResultCallback that ignores every result; the tag only records which launcher it was
 * built for.
 */
package common

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Result callback of a fragment's launcher by tag. 12: the return from the app's system settings
 * (AddressBookFragment); the permission is checked again in its onResume, so the result is unused.
 */
class ErrorState(val tag: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {}
}
