/*
 * Appends UI events to a queue kept as the LiveData value, starting a LinkedList when empty;
 * postEventAsync routes through the main looper because setValue must run there.
 */
package app.error

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import java.util.LinkedList
import java.util.Queue

public class EventQueueLiveData : MutableLiveData<Queue<UiEvent>?>() {
    fun postEvent(event: UiEvent) {
        val queue = (this.value ?: LinkedList<UiEvent>())
        queue.add(event)
        this.setValue(queue)
    }

    fun postEventAsync(event: UiEvent) {
        Handler(Looper.getMainLooper()).post { postEvent(event) }
    }
}
