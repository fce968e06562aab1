package app.release

/**
 * Kind 0 returns the keys waiting for release; any other kind forwards an error to the view model.
 */
internal class ViewModelErrorAction(
    val kind: Int,
    val viewModel: ReleaseWaitingViewModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // p1 is ignored for kind 0.
                return viewModel.releasedKeysPrefs.getKeysNeedingRelease()
            }
            else -> {
                // Any other kind requires p1 to be a Throwable; anything else throws
                // ClassCastException.
                viewModel.handleOnError(p1 as Throwable)
                return Unit
            }
        }
    }
}
