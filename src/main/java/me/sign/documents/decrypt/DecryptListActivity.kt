/*
 * Lists documents waiting to be decrypted. On each resume with connectivity, and on
 * pull-to-refresh, loadDocuments does four things: shows the refresh spinner, locks the drawer,
 * fetches documents on an IO thread and pushes a DocumentsLoadedEvent into viewModel.events.
 * handleEvent turns that event into either a sorted list or the empty view, and unlocks the UI.
 * Fetch errors go to viewModel.handleError, and onError undoes the same loading state. Tapping a
 * row opens EncryptedDocumentDetailActivity with that document as an extra.
 */
package me.sign.documents.decrypt

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import databinding.ActivityDecryptListBinding
import decryptlist.DecryptDocumentItem
import decryptlist.DecryptListViewModel
import decryptlist.DocumentsLoadedEvent
import decryptlist.NotificationsEvent
import extensions.disableCommands
import extensions.gone
import extensions.observeOnMain
import extensions.subscribeOnIo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import me.sign.R
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.detail.encrypted.EncryptedDocumentDetailActivity
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import me.sign.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import mvvm.ViewEvent
import mvvm.ViewState
import network.ConnectivityChecker
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.hideKeyboard

class DecryptListActivity : BaseVmActivity<ActivityDecryptListBinding, ViewState, DecryptListViewModel>() {

    override val binding: ActivityDecryptListBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDecryptListBinding.inflate(layoutInflater)
    }
    override val viewModel: DecryptListViewModel by viewModel()

    private val headerAdapter by lazy { e9.b_2() }
    private val adapter by lazy { e9.b_2() }
    private val groupAdapter by lazy { e9.i_2() }
    private val connectivityChecker: ConnectivityChecker by inject()
    private val navigationController: MainNavigationViewController by inject { parametersOf(this) }

    /**
     * Stored once, so every DecryptDocumentItem built in handleEvent shares the same listener
     * instance.
     */
    private val itemClickListener: (DocForDecryptResponse) -> Unit = ::onItemClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        navigationController.attach { onBackPressed() }

        with(binding) {
            searchView.disableCommands()

            layoutToolbar.setOnClickListener { showSnackNoActions("Нажата корневая часть тулбара") }
            // Pull-to-refresh goes through the same path as onResume.
            refresh.setOnRefreshListener(::loadDocuments)
            rvGroupieRecycler.adapter = headerAdapter
            headerAdapter.s(groupAdapter)
            toolbarDecrypt.setOnClickListener { navigationController.navigate(R.id.overlayNavHost, R.id.actionLogs) }
        }
    }

    override fun handleEvent(event: ViewEvent) {
        when (event) {
            is NotificationsEvent -> {
                // Important wins over unread: with hasImportant=true and hasUnread=true, the
                // important icon is shown.
                val drawable = when {
                    event.hasImportant -> R.drawable.ic_notifications_has_important
                    event.hasUnread -> R.drawable.ic_notifications_has
                    else -> R.drawable.ic_notifications_has_no
                }
                binding.toolbarDecrypt.setImageResource(drawable)
            }
            is DocumentsLoadedEvent -> {
                // Both the list branch and the empty branch undo the spinner and the drawer lock
                // that loadDocuments set.
                binding.refresh.isRefreshing = false
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                val documents = event.documents
                when {
                    // A null list is handled the same way as an empty one and shows the empty
                    // view.
                    !documents.isNullOrEmpty() -> {
                        binding.rvGroupieRecycler.isVisible = true
                        binding.viewEmptyList.root.gone()

                        // sortedWith is stable, so documents from the same sender keep the
                        // repository's order: senders B1, A, B2 become A, B1, B2.
                        val data = documents
                            .sortedWith(compareBy { it.senderName })
                            .map { doc -> DecryptDocumentItem(doc, itemClickListener) }
                        data.forEach { groupAdapter.i(it) }
                    }
                    else -> {
                        binding.rvGroupieRecycler.gone()
                        binding.viewEmptyList.root.isVisible = true
                    }
                }
            }
            else -> super.handleEvent(event)
        }
    }

    /**
     * The whole DocForDecryptResponse travels as an extra. Its key must match the one
     * EncryptedDocumentDetailActivity reads, or that screen binds nothing.
     */
    private fun onItemClick(item: DocForDecryptResponse) {
        startActivity(
            Intent(this, EncryptedDocumentDetailActivity::class.java)
                .putExtra("me.sign.extras.EXTRA_ENCRYPTED_DOCS", item)
        )
    }

    /**
     * Resets the same state the success path resets. Without this, a failed load would leave the
     * spinner running and the drawer locked closed.
     */
    override fun onError(error: Throwable) {
        super.onError(error)
        with(binding) {
            refresh.isRefreshing = false
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            viewShimmerRoot.stop()
        }
        hideKeyboard()
    }

    fun loadDocuments() {
        groupAdapter.k()
        binding.refresh.isRefreshing = true
        // The drawer stays locked closed until either a DocumentsLoadedEvent or onError unlocks
        // it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        val repository = viewModel.documentsRepository
        // fromCallable delays the repository call until subscription, so with subscribeOnIo the
        // fetch runs off the main thread. The result is not applied here: success is pushed into
        // viewModel.events, and failure goes to handleError. The disposable is handed to the view
        // model.
        viewModel.addDisposable(
            Single.fromCallable(repository::getDocumentsForDecrypt)
                .map { DocumentsLoadedEvent(it) }
                .subscribeOnIo()
                .observeOnMain()
                .subscribeBy({ viewModel.handleError(it) }, viewModel.events::onNext)
        )
    }

    override fun onResume() {
        super.onResume()
        // When offline, resume leaves the current list as it is and starts no spinner.
        if (connectivityChecker.isConnected()) {
            loadDocuments()
        }
    }

    companion object
}
