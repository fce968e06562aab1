/*
 * Shows keys from the presenter in two groups: RETRY failures in one list with a retry button, and
 * ERROR plus FATAL failures in another. refreshLists fills both BrokenPdfsAdapters and shows each
 * section only when it has items. When both groups are empty it shows a message and pops the
 * fragment. Cancel finishes the whole activity, while back pops only this fragment.
 */
package me.sign.ui.zalnoren

import adapters.BrokenPdfsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.zalnoren.BrokenReleasedKeysViewModel
import app.ui.binding.SearchListBinding2
import extensions.paintView
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BrokenReleasedKeysFragment : BaseFragmentWithPresenter<SearchListBinding2, BrokenReleasedKeysViewModel>() {

    private var binding: SearchListBinding2? = null
    /**
     * Bound to resultView2 for the retry group; zalnoRenAdapter goes to resultView for the error
     * and fatal group.
     */
    val releasedKeysAdapter = BrokenPdfsAdapter()
    private val zalnoRenAdapter = BrokenPdfsAdapter()

    /**
     * parametersOf(this) passes this fragment to the Koin definition that builds the presenter.
     */
    override val presenter: BrokenReleasedKeysViewModel by inject { parametersOf(this) }

    override fun getBinding(): SearchListBinding2? = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return SearchListBinding2.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            cancelButton.setOnClickListener { requireActivity().finish() }
            searchView.paintView()
            confirmButton.setOnClickListener { presenter.retry() }
            resultView2.adapter = releasedKeysAdapter
            resultView.adapter = zalnoRenAdapter
            // Runs after both adapters are attached, so the first fill reaches the lists.
            refreshLists()
        }
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the callback is removed with the view; while it is
        // active, back pops this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }
            }
        )
    }

    override fun clearBinding() {
        binding = null
    }

    fun refreshLists() {
        val released = presenter.getKeys(CertificateCheckFailureType.RETRY)
        // The list is cleared before adding, so repeated refreshes do not duplicate entries.
        releasedKeysAdapter.items.clear()
        releasedKeysAdapter.items.addAll(released)
        releasedKeysAdapter.notifyItemsChanged()
        with(requireBinding()) {
            resultView2.isVisible = released.isNotEmpty()
            valueView.isVisible = released.isNotEmpty()
            titleView.isVisible = released.isNotEmpty()
            confirmButton.isVisible = released.isNotEmpty()
        }
        // ERROR keys come before FATAL keys in the combined list.
        val broken = presenter.getKeys(CertificateCheckFailureType.ERROR) +
            presenter.getKeys(CertificateCheckFailureType.FATAL)
        zalnoRenAdapter.items.clear()
        zalnoRenAdapter.items.addAll(broken)
        zalnoRenAdapter.notifyItemsChanged()
        with(requireBinding()) {
            titleTextView.isVisible = broken.isNotEmpty()
            settingValueView.isVisible = broken.isNotEmpty()
            resultView.isVisible = broken.isNotEmpty()
        }

        // Example: with no RETRY, ERROR or FATAL keys, both sections are hidden, the message is
        // shown and the fragment is popped.
        if (released.isEmpty() && broken.isEmpty()) {
            showMessage("Нет выпущенных ключей\nНет заявок на выпуск ключа")
            parentFragmentManager.popBackStack()
        }
    }
}
