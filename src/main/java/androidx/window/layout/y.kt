package androidx.window.layout

import android.app.Activity
import androidx.core.util.Consumer
import java.util.concurrent.Executor
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits every layout value reported for [j] until collection stops. The listener
 * registered with the backend of [i] is always removed afterwards.
 */
class y(
    val i: s_2,
    val j: Activity
) : suspend (FlowCollector<z_2>) -> Unit {
	override suspend fun invoke(collector : FlowCollector<z_2>) {
			val layoutStore = i.b
		    // Holds at most 10 pending values; when full, the oldest is dropped, so trySend from
		    // the listener never blocks.
		    val channel = Channel<z_2>(10, BufferOverflow.DROP_OLDEST)
		    val consumer = Consumer<z_2> { info -> channel.trySend(info) }
		    val executor = Executor { command -> command.run() }
		    layoutStore.a(j, executor, consumer)
		    try {
		    	for (value in channel) {
		    		collector.emit(value)
		    	}
		    } finally {
		    	// Runs on cancellation too, so the listener never outlives the collection.
		    	layoutStore.b(consumer)
		    }
	}
}
