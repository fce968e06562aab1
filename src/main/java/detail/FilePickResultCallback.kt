/*
 * Logs only the result code and ignores the returned Intent, so RESULT_OK and RESULT_CANCELED both
 * end the same way.
 */
package detail

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import timber.log.Timber

/**
 * Result of the file picker launched from the document detail screen. It holds no screen, so the
 * result is only logged.
 */
class FilePickResultCallback : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        Timber.d("docDetailFragment: file pick result = ${result.resultCode}")
    }
}
