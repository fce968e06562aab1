package app.settings.datetime

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.sync2.ServerCrtTask
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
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
                dialog.resultLauncher.launch(intent)
            }
            else -> executeSync()
        }
    }

    /**
     * Запуск задачи и подписка на её результат
     */
    private fun executeSync() {
        val activity = dialog.requireActivity()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        dialog.binding.progressBar.showProgress()

        val task = ServerCrtTask(dialog.timeSyncViewModel, true, 0)
        val single = Single.defer { task.call() as SingleSource<*> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // A successful sync runs the caller's listener (the splash goes on) and closes the dialog;
        // a failed one only stops the progress so the user can retry or open the date settings.
        val observer = single.subscribe(
            { dialog.binding.progressBar.hideProgress(); dialog.listener?.invoke(); dialog.dismiss() },
            { dialog.binding.progressBar.hideProgress() }
        )
        // The observer subscribes first and is then registered with syncController, which tracks
        // it alongside the dialog's other subscriptions.
        dialog.syncController.add(observer)
    }

}
