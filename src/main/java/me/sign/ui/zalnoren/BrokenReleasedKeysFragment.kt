package me.sign.ui.zalnoren

import adapters.BrokenPdfsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.zalnoren.BrokenReleasedKeysViewModel
import databinding.SearchListBinding
import extensions.paintView
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Shows keys in two groups: RETRY failures, and ERROR plus FATAL failures. The screen closes
 * itself when both groups are empty.
 */
class BrokenReleasedKeysFragment : BaseFragmentWithPresenter<SearchListBinding, BrokenReleasedKeysViewModel>() {

    /**
     * Nullable so clearBinding can release the view once it is destroyed.
     */
    private var binding: SearchListBinding? = null
    private val releasedKeysAdapter = BrokenPdfsAdapter()
    private val zalnoRenAdapter = BrokenPdfsAdapter()

    override val presenter: BrokenReleasedKeysViewModel by inject { parametersOf(this) }

    override fun getBinding(): SearchListBinding? = binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base setup still runs, but its returned view is ignored in favour of this binding's
        // root.
        super.onCreateView(inflater, container, savedInstanceState)
        return SearchListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            // Closes the whole activity, not just this screen.
            firstButton.setOnClickListener { requireActivity().finish() }
            multipleSelectionButton.paintView()
            secondButton.setOnClickListener { presenter.retry() }
            releasedList.adapter = releasedKeysAdapter
            brokenList.adapter = zalnoRenAdapter
            refreshLists()
        }
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner so the callback goes away with the view. Back pops only this
        // fragment.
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

    private fun refreshLists() {
        val released = presenter.getKeys(CertificateCheckFailureType.RETRY)
        // Clearing first means a repeated refresh replaces the items instead of appending to them.
        releasedKeysAdapter.items.clear()
        releasedKeysAdapter.items.addAll(released)
        releasedKeysAdapter.notifyItemsChanged()
        with(requireBinding()) {
            // Counter, search and retry only apply to released keys, so they hide with that list.
            releasedList.isVisible = released.isNotEmpty()
            counter.isVisible = released.isNotEmpty()
            searchField.isVisible = released.isNotEmpty()
            secondButton.isVisible = released.isNotEmpty()
        }
        // The list concatenates in order, so ERROR keys come before FATAL keys.
        val broken = presenter.getKeys(CertificateCheckFailureType.ERROR) +
            presenter.getKeys(CertificateCheckFailureType.FATAL)
        zalnoRenAdapter.items.clear()
        zalnoRenAdapter.items.addAll(broken)
        zalnoRenAdapter.notifyItemsChanged()
        with(requireBinding()) {
            listTitle.isVisible = broken.isNotEmpty()
            topTitleView.isVisible = broken.isNotEmpty()
            brokenList.isVisible = broken.isNotEmpty()
        }

        // With nothing to show, the screen reports it and pops itself off the back stack.
        if (released.isEmpty() && broken.isEmpty()) {
            showMessage("Нет выпущенных ключей\nНет заявок на выпуск ключа")
            parentFragmentManager.popBackStack()
        }
    }
}
