/*
 * Helpers that screens call through static Java entry points. The permission answer comes back to
 * the fragment's onRequestPermissionsResult under REQUEST_CODE_NOTIFICATIONS, so a fragment that
 * needs it must check that code. The snackbar helper simply passes its arguments to
 * SnackbarHelper.
 */
package utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.credential.util.SnackbarHelper

object FragmentUi {
    /**
     * From Android 13 notifications need a runtime permission; it is asked for only while missing.
     */
    @JvmStatic
    fun requestNotificationPermission(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            fragment.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), REQUEST_CODE_NOTIFICATIONS)
        }
    }

    @JvmStatic
    fun showSnackbar(fragment: Fragment, view: View, message: String) {
        SnackbarHelper.show(fragment, view, message)
    }

    const val REQUEST_CODE_NOTIFICATIONS = 531
}
