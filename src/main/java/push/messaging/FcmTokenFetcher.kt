package push.messaging

import app.credential.util.TaskUtils
import com.google.firebase.messaging.FirebaseMessaging
import factories.ResultFactory
import results.ResultWrapper
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

class FcmTokenFetcher(val index: Int) : Callable<Any?> {
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun call(): Any? {
        // Index 0 waits on the Firebase token task and wraps its result. Any other index returns
        // ResultFactory.DEFAULT without touching Firebase.
        return when (index) {
            0 -> {
                val tokenTask = FirebaseMessaging.getInstance().token
                ResultWrapper.wrap(TaskUtils.await(tokenTask))
            }
            else -> ResultFactory.DEFAULT
        }
    }
}
