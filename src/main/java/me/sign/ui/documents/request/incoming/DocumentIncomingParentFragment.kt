/*
 * Hosts the incoming documents screen: a navigation drawer, a search view and a ViewPager with one
 * DocumentIncomingChildFragment for each RequestSelectType value, under three tab titles. Search
 * input and focus changes mark queryChanged and call filterChildren, which filters only the first
 * child's itemCache, kept as searchFilter. That child also gets this fragment as its pendingJob,
 * so its reloads call clearSearch here. In onViewCreated the drawer is set up through
 * DrawerPresenter, and the info button's icon is chosen from the released keys and the active
 * user's notify flag, with a notification fetch started when the user has notify set. The
 * notification loader's subscriptions are disposed in onDestroy.
 */
package me.sign.ui.documents.request.incoming

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import app.ui.binding.DrawerSearchBinding
import app.ui.callbacks.SelectionTracker as LoadingState
import app.navigation.DrawerPresenter
import app.error.EmptyParcelable
import app.error.EventViewModel
import app.documents.tabs.PagerListener as PageChangeListener
import app.documents.incoming.ParentFragmentClickListener
import app.keyrelease.ReleasedKeyStore
import me.sign.R
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.documents.request.RequestSelectType
import app.notification.NotificationDataLoader
import app.navigation.DeferredAction
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.documents.pager.DocumentsPagerAdapter
import app.documents.pager.DocumentsParentListener as SearchController
import me.sign.core.storage.PrefsManager as SessionManager
import app.user.UserPrefsRepository as UserRepository
import app.user.UserPinCodeHolder
import app.credential.util.SearchViewHelper

class DocumentIncomingParentFragment :
    BaseFragmentWithViewModel<DrawerSearchBinding, EmptyParcelable, EventViewModel>(
        R.layout.drawer_search), SearchController {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private val userRepository: UserRepository by inject()
    private val releasedKeyStore: ReleasedKeyStore by inject()
    private val userSession: UserPinCodeHolder by inject()
    /**
     * The value is built on first access by invoking DeferredAction and casting the result; any
     * other result type fails with ClassCastException.
     */
    private val notificationWatcher by lazy { DeferredAction(3, this)() as NotificationDataLoader }

    /**
     * Renaming the getter keeps the property from clashing with the getBinding() override below.
     */
    @get:JvmName("bindingValue") var binding: DrawerSearchBinding? = null
    private var drawerHelper: DrawerPresenter? = null
    /**
     * This is set in onAttach, so getViewModel before attach throws.
     */
    private lateinit var viewModel: EventViewModel
    var pagerAdapter: DocumentsPagerAdapter? = null
    var searchFilter: LoadingState? = null
    /**
     * This starts false and nothing shown here resets it, so once the user touches the search,
     * every filterChildren call runs the filter.
     */
    var queryChanged = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A new view model is built from the application on every attach.
        viewModel = EventViewModel(requireActivity().application)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view returned is this binding's root, not anything the base class inflated.
        binding = DrawerSearchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        val watcher = notificationWatcher
        // Reading notificationWatcher here forces the lazy value, and dispose runs only if it has
        // not already happened.
        if (!watcher.compositeDisposable.isDisposed) {
            watcher.compositeDisposable.dispose()
        }
        watcher.compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The drawer helper is told about the destroy before its reference is dropped.
        drawerHelper?.onDestroy(this)
        drawerHelper = null
        pagerAdapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (userSession.isGalreTix()) {
            requireBinding().searchView.let {
                it.isFocusable = false
                it.clearFocus()
                // Setting the query without submitting it means that, if the query was not already
                // empty, onQueryTextChange below sets queryChanged and filters with an empty
                // query.
                it.setQuery("", false)
            }
            drawerHelper?.bindTerms(R.string.documents)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved while the screen's Koin scope is open; onDestroy runs after the scope has closed.
        notificationWatcher

        val sessionManager = get<SessionManager>()
        val drawerLayout = requireBinding().mainActivity
        val navigationView = requireBinding().navigationView
        val drawerUserRepository = get<UserRepository>()
        // The drawer gets both the injected key store and a repository fetched again from Koin; it
        // is attached with an empty callback.
        drawerHelper = DrawerPresenter(
            this,
            sessionManager,
            drawerLayout,
            navigationView,
            drawerUserRepository,
            releasedKeyStore
        ).also { it.attach { } }
        // The active user is read here but used only at the end, to decide whether notifications
        // are fetched.
        val user = userRepository.getActiveUser()

        val fragmentManager = childFragmentManager
        // One child per enum value, in declaration order NEW, SIGNED, REJECTED, each with its type
        // string as the select_type argument.
        val children = RequestSelectType.values().map { type ->
            DocumentIncomingChildFragment().apply {
                arguments = Bundle().apply { putString("select_type", type.type) }
            }
        }
        // These titles follow the same order as the children, and adding an enum value without a
        // title here would make the two lists different sizes.
        val names =
            listOf(
                getString(R.string.documents),
                getString(R.string.incoming_signed),
                getString(R.string.incoming_rejected)
            )
        val adapter = DocumentsPagerAdapter(fragmentManager, children, names)
        pagerAdapter = adapter
        // Only the fragment at adapter position 0 is linked to search, so the query filters that
        // tab alone.
        val item = adapter.fragments[0]
        if (item is DocumentIncomingChildFragment) {
            item.pendingJob = this@DocumentIncomingParentFragment
            searchFilter = item.itemCache
        }
        requireBinding().button.setOnClickListener(ParentFragmentClickListener(this, 0))
        val viewPager = requireBinding().viewPager
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(PageChangeListener(this, 0))
        // The tabs take their count and titles from the adapter set on the ViewPager.
        requireBinding().tabs.setupWithViewPager(requireBinding().viewPager)
        requireBinding().imageButton.setOnClickListener(ParentFragmentClickListener(this, 1))
        SearchViewHelper.setup(requireBinding().searchView)

        // While the search has focus the drawer title is blanked, and it goes back to documents
        // when focus leaves.
        requireBinding().searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            drawerHelper?.bindTerms(if (hasFocus) R.string.empty else R.string.documents)
            queryChanged = true
        }
        requireBinding().searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                queryChanged = true
                filterChildren()
                // Returning false leaves SearchView's default handling in place for both change
                // and submit.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                queryChanged = true
                filterChildren()
                return false
            }
        })
        val releasedKeys = releasedKeyStore.getCurrentUserReleasedKeys()
        // If any released key has a failure in its chain, the icon turns red and the method
        // returns, so the notification fetch below never starts.
        if (releasedKeys.any { v -> v.hasFailureInChain() }) {
            requireBinding().imageButton.setImageResource(R.drawable.ic_info_red_24)
            return
        }
        // A null user, or one without the notify flag, gets the orange icon and no fetch.
        if (user != null && user.hasNotify) {
            notificationWatcher.fetchNotifications(this::handleNotificationUpdate)
        } else {
            requireBinding().imageButton.setImageResource(R.drawable.ic_info_orange_24)
        }
    }

    private fun handleNotificationUpdate(hasUnreadKeysToReview: Boolean) {

    }

    override fun filterChildren() {
        // Filtering is skipped only when the query is blank and has not changed yet; for example,
        // the first call with an empty query does nothing, while any non-blank query or any
        // earlier change lets it run.
        if (!(!queryChanged && requireBinding().searchView.query.isBlank())) {
            // Nothing happens if the first tab was not a DocumentIncomingChildFragment and
            // searchFilter stayed null.
            searchFilter?.filter(requireBinding().searchView.query)
        }
    }

    /**
     * The child's reloadItems calls this through pendingJob, so reloading the first tab also
     * clears the search box.
     */
    override fun clearSearch() {
        requireBinding().searchView.let {
            it.isFocusable = false
            it.clearFocus()
            it.setQuery("", false)
        }
    }

    override fun getViewModel(): EventViewModel {
        return viewModel
    }

    /**
     * This returns null after onDestroyView, when the binding is dropped.
     */
    override fun getBinding(): DrawerSearchBinding? {
        return binding
    }

    override fun clearBinding() {
        binding = null
    }
}
