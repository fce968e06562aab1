/*
 * Opens HistoryDetailsFragment in place of the container's current screen, with slide animations
 * and a back stack entry. The document's id, name, track and hash go to it as arguments.
 */
package me.sign.ui.documents.historyDetails

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import me.sign.R

/**
 * Opens the signing history of one document; moved here from app.crypto.GostHashBridge, which held
 * it among its hash bindings.
 */
object HistoryDetailsLauncher {
    @JvmStatic
    fun showHistoryDetails(fragmentManager: FragmentManager, documentFid: Int, name: String, track: Int, documentHash: String?): Int {
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
        val historyDetailsFragment = HistoryDetailsFragment()
        val bundle = Bundle()
        bundle.putInt("extra_document_fid", documentFid)
        bundle.putString("extra_document_name", name)
        bundle.putInt("extra_document_track", track)
        // documentHash may be null; the bundle then holds a null string under that key.
        bundle.putString("extra_document_hash", documentHash)
        historyDetailsFragment.arguments = bundle
        transaction.replace(R.id.container, historyDetailsFragment)
        transaction.addToBackStack(null)
        // Because the transaction is added to the back stack, commit returns the identifier of
        // that back stack entry; the transaction itself runs later.
        return transaction.commit()
    }
}
