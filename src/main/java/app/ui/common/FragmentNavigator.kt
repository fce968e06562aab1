/*
 * Routes from any fragment, through its parentFragmentManager, to the key-release flow, the
 * documents list, the file list or the notifications screen. It skips the move when the caller
 * already is the target screen. The file-list and notifications routes replace the container with
 * a new fragment, use the same four slide animations and push the change onto the back stack. The
 * caller must be attached to a FragmentManager, since parentFragmentManager throws otherwise.
 */
package app.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.authpin.FragmentTransactions
import app.certificate2.KeyReleaseNotifier
import app.credential.util.DocumentsListLauncher
import app.dialogs.ElroRelDialogs as CrtAuthDialogs
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

object FragmentNavigator {

    // Открываем экран ожидания выпуска ключа или экран сертификата
    @JvmStatic
    fun navigateKeyRelease(context: Fragment, keyRequests: KeyReleaseRequestDto) {

        // Only a NOTREADY request leads to KeyReleaseNotifier.notifyReady, unless the caller is
        // ReleaseWaitingFragment. Any other status opens the certificate dialog with the request
        // id, the released key id and the request itself, unless the caller is
        // ShowingCertificateFragment.
        if (keyRequests.status === KeyRequestStatusDto.NOTREADY) {
            if (context !is ReleaseWaitingFragment) {
                KeyReleaseNotifier.notifyReady( 
                    context.parentFragmentManager,
                    keyRequests.id
                )
            }
        } else if (context !is ShowingCertificateFragment) {
            CrtAuthDialogs.show(
                context.parentFragmentManager,
                false,
                keyRequests.id,
                keyRequests.releasedKeyId,
                keyRequests,
                false
            )
        }
    }

    // Открываем список документов
    @JvmStatic
    fun navigateDocumentsList(context: Fragment) {
        if (context is DocumentsListFragment) return
        DocumentsListLauncher.launch( context.parentFragmentManager )
    }

    // Открываем список файлов
    @JvmStatic
    fun navigateFileList(context: Fragment, from: String) {
        if (context is FileListFragment) return

        val transaction = FragmentTransactions.begin(
             context.parentFragmentManager,
            R.anim       .screen_gentle_slide_in_end,
            R.anim       .screen_gentle_slide_out_start,
            R.anim       .screen_gentle_slide_in_start,
            R.anim       .screen_gentle_slide_out_end
        )

        val fragmentFile = FileListFragment()
        val bundle       = Bundle()
        // The origin string is the only argument the new file list receives, stored under the key
        // "FROM_KEY".
        bundle .putString("FROM_KEY", from)
        fragmentFile.setArguments(bundle)

        transaction.replace( R.id.container, fragmentFile)
        // Because the transaction is on the back stack, pressing back reverses the replace and
        // shows the calling screen again.
        transaction.addToBackStack( null )
        transaction.commit()
    }

    @JvmStatic
    fun navigateNotifications(context: Fragment) {
        if (context is NotificationFragment) return

        val transaction = FragmentTransactions.begin(
             context.parentFragmentManager,
            R.anim       .screen_gentle_slide_in_end,
            R.anim       .screen_gentle_slide_out_start,
            R.anim       .screen_gentle_slide_in_start,
            R.anim       .screen_gentle_slide_out_end
        )

        val fragmentNotify = NotificationFragment()
        transaction.replace( R.id.container, fragmentNotify)
        transaction.addToBackStack( null )
        transaction.commit()
    }
}
