/*
 * Exposes a lazily created EventQueueLiveData as its state and ignores every event passed to
 * onEvent.
 */
package app.error

import android.app.Application
import app.viewmodel.BaseViewModel

public class EventViewModel(application: Application) : BaseViewModel(application) {
    private val events2 by lazy { EventQueueLiveData() }
    override fun getState(): EventQueueLiveData = events2

    override fun onEvent(event: EmptyParcelable) = Unit
}
