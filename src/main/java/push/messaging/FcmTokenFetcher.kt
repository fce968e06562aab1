package push.messaging

import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

class FcmTokenFetcher(val index: Int) : Callable<Any?> {
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun call(): Any? {
        // Index 0 waits on the Firebase token task and returns the token. No other index is
        // used.
        return when (index) {
            0 -> {
                val tokenTask = FirebaseMessaging.getInstance().token
                Tasks.await(tokenTask)
            }
            else -> null
        }
    }
}
