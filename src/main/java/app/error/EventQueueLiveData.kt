package app.error

import androidx.lifecycle.MutableLiveData
import java.util.LinkedList
import java.util.Queue

public class EventQueueLiveData : MutableLiveData<Queue<UiEvent>?>() {
    fun postEvent(event: UiEvent) {
        // Reuses the current queue, or starts a new one when none is held.
        val queue = (this.value ?: LinkedList<UiEvent>())
        queue.add(event)
        this.setValue(queue)
    }

    fun postEventAsync(event: UiEvent) {
        val queue = (this.value ?: LinkedList<UiEvent>())
        queue.add(event)
        this.postValue(queue)
    }
}
