/*
 * Collects the view model's state flow, passing every emitted state to a SmevCheckCollector built
 * with index 0 and this fragment.
 */
package app.selletor.check

import me.sign.ui.checksmev.SmevCheckFragment

class CheckStatusCollector(private val fragment: SmevCheckFragment) {

    suspend fun collectStatus() {
        fragment.getViewModel().state.collect(SmevCheckCollector(0, fragment))
    }
}
