/*
 * Hosts a tabbed pager of DocumentOutcomingChildFragment pages, one per RequestSelectType value,
 * along with the navigation drawer, the search view and three buttons. onViewCreated builds the
 * pages and links only the first page back to this fragment as its parent listener. That page's
 * selection tracker becomes the search filter, so filterChildren and clearSearch work between this
 * fragment and that page alone. The notification icon depends on the released keys and on the
 * active user's notify setting. Pending notification work is disposed on pause, and onDestroyView
 * destroys the drawer and drops all view references.
 */
package me.sign.ui.documents.request.outcoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.credential.util.SearchViewHelper
import app.documents.outcoming.OutcomingClickListener
import app.documents.pager.DocumentsPagerAdapter
import app.documents.pager.DocumentsParentListener
import app.documents.tabs.PagerListener
import app.keyrelease.ReleasedKeyStore
import app.navigation.DrawerPresenter
import app.notification.NotificationDataLoader
import app.sign.bridge.DispatchingHolder
import app.ui.binding.MainScreenBinding
import app.ui.callbacks.SelectionTracker
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.error.EmptyParcelable
import app.error.EventViewModel
import me.sign.R
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.documents.request.RequestSelectType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DocumentOutcomingParentFragment : BaseFragmentWithViewModel<MainScreenBinding, EmptyParcelable, EventViewModel>(
    R.layout.main_screen), DocumentsParentListener {

    var binding: MainScreenBinding? = null
    var pagerAdapter: DocumentsPagerAdapter? = null
    private val userRepository: UserPrefsRepository by inject()
    private val dualKey: Any by inject()
    private val releasedKeyStore: ReleasedKeyStore by inject()
    private val userPinCodeHolder: UserPinCodeHolder by inject()
    val eventViewModel: EventViewModel by viewModel()
    private val cyclicBridge:
            Any by inject()
    /**
     * Null until onViewCreated links the first page, and filterChildren does nothing while it
     * stays null.
     */
    var filter: SelectionTracker? = null
    var lifecycleObserver: DrawerPresenter? = null
    /**
     * Resolved from Koin on first use, which can be either onViewCreated or onPause.
     */
    private val notificationLoader by lazy {
        get<NotificationDataLoader>()
    }
    override fun getViewModel(): EventViewModel {
        return eventViewModel
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MainScreenBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onPause() {

        super.onPause()
        val notificationDisposable = notificationLoader.compositeDisposable
        // Disposing stops notification work still pending when the screen pauses, and clear then
        // empties the container.
        if (!notificationDisposable.isDisposed) {
            notificationDisposable.dispose()
        }
        notificationDisposable.clear()
    }

    override fun onDestroyView() {
        // The drawer gets onDestroy while it is still referenced, and only then are it, the pager
        // adapter and the binding dropped.
        lifecycleObserver?.onDestroy(this)
        lifecycleObserver = null
        pagerAdapter = null
        binding = null
        super.onDestroyView()
    }
    override fun onStop() {
        super.onStop()
        // When isGalreTix is true, stopping resets the search view the same way clearSearch does
        // and sets the drawer terms to page_sending.
        if (userPinCodeHolder.isGalreTix()) {
            requireBinding().apply {
                searchView.isFocusable = false
                searchView.clearFocus()
                searchView.setQuery("", false)
            }
            lifecycleObserver?.bindTerms(R.string.page_sending)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The drawer takes two Koin-resolved dependencies alongside the drawer views and
        // releasedKeyStore, and attach gets an empty callback.
        val drawer = DrawerPresenter(
            this,
            get(),
            requireBinding().drawer,
            requireBinding().navigationView,
            get(),
            releasedKeyStore
        )
        lifecycleObserver = drawer
        drawer.attach { }
        // Each page carries its type under select_type, which the child reads into presenterOwner;
        // a missing value there means NEW.
        val arrayList = RequestSelectType.values().map {
            DocumentOutcomingChildFragment().apply {
                arguments = Bundle().apply {
                    putString("select_type", it.type)
                }
            }
        }.toCollection(ArrayList<Fragment>())
        val billTypes = listOf(
            getString(R.string.page_sending),
            getString(R.string.request_signed),
            getString(R.string.request_rejected)
        )
        val documentsPagerAdapter = DocumentsPagerAdapter(childFragmentManager, arrayList, billTypes )
        pagerAdapter = documentsPagerAdapter
        documentsPagerAdapter.let {
            // The safe cast leaves the first page unlinked if it is not a
            // DocumentOutcomingChildFragment.
            it.fragments[0]
        }.let { firstFragment ->
            (firstFragment as? DocumentOutcomingChildFragment )?.let { outcomingFragment: DocumentOutcomingChildFragment ->
                outcomingFragment.parentListener = this
                this@DocumentOutcomingParentFragment.filter = outcomingFragment.selectionTracker
            }
        }
        // The action, confirm and icon buttons each get an OutcomingClickListener with a different
        // integer: 0, 1 and 2.
        requireBinding().actionButton.setOnClickListener(OutcomingClickListener(this@DocumentOutcomingParentFragment, 0))
        requireBinding().viewPager.adapter = this@DocumentOutcomingParentFragment.pagerAdapter
        requireBinding().viewPager.addOnPageChangeListener(PagerListener(this@DocumentOutcomingParentFragment , 1))
        requireBinding().tabLayout.let {
            it.setupWithViewPager(requireBinding().viewPager)
        }
        val activeUser = userRepository.getActiveUser()
        requireBinding().confirmButton.setOnClickListener(OutcomingClickListener(this@DocumentOutcomingParentFragment, 1))
        requireBinding().searchView.setOnQueryTextListener(DispatchingHolder(8, this@DocumentOutcomingParentFragment))
        SearchViewHelper.setup(requireBinding().searchView)
        requireBinding().iconButton.setOnClickListener(OutcomingClickListener(this@DocumentOutcomingParentFragment, 2))
        val currentUserReleasedKeys = releasedKeyStore.getCurrentUserReleasedKeys()
        // A failed released key takes priority over the notification state
        if (currentUserReleasedKeys.isNotEmpty() && currentUserReleasedKeys.any { it.hasFailureInChain() }) {
            requireBinding().iconButton.setImageResource(R.drawable.ic_alert)
        } else {
            if (activeUser?.hasNotify == true) {
                // The result arrives through handleNotificationUpdate, which picks the on or off
                // icon.
                notificationLoader.fetchNotifications(this@DocumentOutcomingParentFragment::handleNotificationUpdate)
            } else {
                requireBinding().iconButton.setImageResource(R.drawable.ic_notify_off)
            }
        }
    }

    private fun handleNotificationUpdate(hasNotifications: Boolean) {
        requireBinding().iconButton.setImageResource(
            if (hasNotifications) R.drawable.ic_notify_on else R.drawable.ic_notify_off
        )
    }

    override fun filterChildren() {
        // A blank query leaves the current filter unchanged instead of resetting it.
        if (!requireBinding().searchView.query.isBlank()) {
            filter?.filter(requireBinding().searchView.query)
        }
    }

    override fun clearSearch() {
        requireBinding().let {
            it.searchView.isFocusable = false
            it.searchView.clearFocus()
            // Passing false sets the empty query without submitting it.
            it.searchView.setQuery("", false)
        }
    }

    companion object {
        const val FLAG_NONE = 0
    }

}
