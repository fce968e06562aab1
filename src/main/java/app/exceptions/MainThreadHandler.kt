/*
 * Creates Handler objects for a given looper, preferring asynchronous ones whose messages skip
 * sync barriers. On class load it also builds one for the main looper inside a CancelableTask,
 * then discards the result and swallows any failure.
 */
package app.exceptions

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {

    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Built once on class load; the result is discarded and any failure is swallowed.
            runCatching {
                CancelableTask(createHandler(Looper.getMainLooper()))
            }.getOrNull()
        }

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28, the static createAsync is found and invoked reflectively, with a null
            // receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val newInstance = Handler::class.java.getDeclaredMethod(
                    "createAsync", Looper::class.java
                ).invoke(null, looper)
                return newInstance as Handler
            }
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The final true asks for an asynchronous handler. Only a missing constructor
                // falls back to a plain synchronous Handler; other reflection errors propagate.
                return constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
        }
    }
}
