/*
 * Screens pass events in through onEvent and observe queued results through the EventQueueLiveData
 * from getState.
 */
package app.presenter

import app.error.EmptyParcelable
import app.error.EventQueueLiveData

/**
 * A view model that takes its screen's extra argument and queues UiEvents for the screen.
 */
interface StateOwner {
    fun onEvent(event: EmptyParcelable)

    fun getState(): EventQueueLiveData
}
