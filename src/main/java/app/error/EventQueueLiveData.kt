package app.error

import androidx.lifecycle.D_2
import java.util.LinkedList
import java.util.Queue

public class EventQueueLiveData : D_2<Queue<UiEvent>?>() {
    fun postEvent(event: UiEvent) {
        // Reuses the current queue, or starts a new one when none is held.
        val queue = (this.d() ?: LinkedList<UiEvent>())
        queue.add(event)
        this.j(queue)
    }

    fun postEventAsync(event: UiEvent) {
        val queue = (this.d() ?: LinkedList<UiEvent>())
        queue.add(event)
        this.k(queue)
    }
}
