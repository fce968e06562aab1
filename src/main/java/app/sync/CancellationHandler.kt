/*
 * Reacts to completion or cancellation according to kind: kinds 0 and 1 call c(null) on a d_2
 * target, kind 1 first clearing the reference g holds for it, while other kinds settle an h_2
 * target from the cause or the finished job's state.
 */
package app.sync

import I7.d_2
import U.h_2
import java.util.concurrent.CancellationException

internal class CancellationHandler(
    val target: Any,
    val source: Any,
    val kind: Int,
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        when (kind) {
            0 -> {
                (target as d_2).c(null)
            }
            1 -> {
                val ctx = target as d_2
                d_2.g.set(ctx, null)
                ctx.c(null)
            }
            else -> {
                val cb = target as h_2
                if (cause != null) {
                    // Cancellation sets d, and a successful cancel(true) on b's b also clears a, b
                    // and c.
                    if (cause is CancellationException) {
                        cb.d = true
                        val j = cb.b
                        if (j != null && j.b.cancel(true)) {
                            cb.a = null
                            cb.b = null
                            cb.c = null
                        }
                    } else {
                        // Any other failure is passed to b.
                        cb.b(cause)
                    }
                } else {
                    val job = source as z7.z_2
                    val state = job.E()
                    // With no cause, an N_2 state is rejected as unfinished and an l_2 state
                    // rethrows its exception a.
                    if (state is z7.N_2) {
                        throw java.lang.IllegalStateException("This job has not completed yet")
                    }
                    if (state is z7.l_2) {
                        throw state.a
                    }
                    cb.a(z7.w_2.p(state))
                }
            }
        }
    }
}
