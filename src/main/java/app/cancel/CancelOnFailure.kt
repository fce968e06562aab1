/*
 * Callback that cancels the wrapped task when invoked, ignoring the throwable; every kind takes
 * the same cancel path.
 */
package app.cancel

class CancelOnFailure(
    val task: CancelableTask,
    val kind: Int,
) : Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        when (kind) {
            0 -> {
                task.cancel()
            }
            else -> {
                task.cancel()
            }
        }
    }
}
