/*
 * Runs one of two UI steps on the documents list, picked by kind when posted: reloading it, or
 * pushing SignReleasedFragment onto the back stack with slide animations.
 */
package listing

import app.authpin.FragmentTransactions
import me.sign.R
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment

/**
 * Kind 0 reloads the list (a pushed update). Kind 1 answers RefreshKeys: the user was flagged to be
 * told about fetched certificates, so the released-keys screen is shown; it clears the flag.
 */
class DocumentsListRunnable(private val fragment: DocumentsListFragment, private val kind: Int) : Runnable {
    override fun run() {
        // Only 0 reloads; every other kind, not just 1, takes the screen branch.
        when (kind) {
            0 -> fragment.reloadDocuments()
            else -> {
                val fm = fragment.parentFragmentManager
                val transaction = FragmentTransactions.withAnimations(fm, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                transaction.replace(R.id.container, SignReleasedFragment())
                // Back pops SignReleasedFragment and returns to the list.
                transaction.addToBackStack(null)
                transaction.commit()
            }
        }
    }
}
