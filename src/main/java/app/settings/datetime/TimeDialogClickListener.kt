package app.settings.datetime

import O2.Z_2
import android.content.Intent
import android.view.View
import app.support.KeyboardHelper
import app.sync2.ServerCrtTask
import callbacks.ResultCallback
import consumers.ConsumerWrapper
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog

/**
 * action 0 opens the system date settings screen; any other value hides the keyboard, shows
 * progress and starts a server time sync.
 */
class TimeDialogClickListener(val dialog: ChangeSystemTimeDialog,
                              val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // This string is the value of Settings.ACTION_DATE_SETTINGS.
                val intent = Intent("android.settings.DATE_SETTINGS")
                dialog.resultLauncher.a(intent)
            }
            else -> executeSync()
        }
    }

    /**
     * Запуск задачи и подписка на её результат
     */
    private fun executeSync() {
        KeyboardHelper.hide(dialog.f0())
        dialog.binding.progressBar.show()

        val task = ServerCrtTask(dialog.timeSyncViewModel, true, 0)
        val single = Z_2.f(Z_2.c(J5.b_2(task, 0)))
        val observer = E5.c_2(1, ConsumerWrapper(23, dialog), ConsumerWrapper(24, ResultCallback(12, dialog)))
        single.f(observer)
        // The observer subscribes first and is then registered with syncController, which tracks
        // it alongside the dialog's other subscriptions.
        dialog.syncController.b(observer)
    }

}
