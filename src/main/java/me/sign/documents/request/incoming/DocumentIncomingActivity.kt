/*
 * Shows incoming requests in three tabs, one per RequestSelectType, and sends the search box text
 * to the filter of whichever tab is selected. onCreate builds the fragments, wires the pager, and
 * points mSearchView and the information listener at page 0. A page change moves them to the newly
 * shown page. The search view's focus and text listeners flip ignoreEmptyQuery, so a blank query
 * is skipped only until the user first touches the search. The notifications icon comes from
 * stored important keys first, then from NotificationsChecker's callback when the account allows
 * it. onDestroy disposes the checker's subscriptions, and onResume clears the search when the
 * navigation state service asks for a reset.
 */
package me.sign.documents.request.incoming

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import common.RequestsFilter
import databinding.ActivityDocumentIncomingBinding
import incomingrequests.IncomingRequestsFragment
import keys.ReleasedKeysRepository
import me.sign.R
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import me.sign.documents.request.RequestSelectType
import notifications.NotificationsChecker
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import pager.RequestSearchListener
import pager.RequestsPagerAdapter
import services.AccountService
import services.NavigationStateService
import utils.SearchViewUtils
import viewmodel.DefaultViewModel
import viewmodel.UiState

class DocumentIncomingActivity :
    BaseVmActivity<ActivityDocumentIncomingBinding, UiState, DefaultViewModel>(),
    RequestSearchListener {

    /**
     * Inflated on first access, which setContentView in onCreate triggers; NONE mode skips
     * synchronization, so only one thread may read it.
     */
    override val binding: ActivityDocumentIncomingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDocumentIncomingBinding.inflate(layoutInflater)
    }

    override val viewModel = DefaultViewModel()

    private val accountService: AccountService by inject()
    private val encryptedReleasedKeysRepository: ReleasedKeysRepository by inject()
    private val lifecycleScopeProvider: NavigationStateService by inject()

    /**
     * Built on first use with this activity. onDestroy reads it too, so it is created there if no
     * earlier branch needed it.
     */
    private val notificationsChecker: NotificationsChecker by lazy {
        NotificationsChecker(this)
    }

    /**
     * Assigned in onCreate before the pager or search listeners can read it.
     */
    private lateinit var pagerAdapter: RequestsPagerAdapter

    /**
     * Filter of the selected tab's fragment. It is null until onCreate wires page 0, and it keeps
     * the previous value if the selected fragment is not an IncomingRequestsFragment.
     */
    private var mSearchView: RequestsFilter? = null

    /**
     * Starts false so the initial blank query does nothing. The first focus change or text change
     * sets it to true, and nothing sets it back to false.
     */
    private var ignoreEmptyQuery = false

    /**
     * Koin receives this activity as the definition parameter for the controller.
     */
    private val navController: MainNavigationViewController by inject {
        parametersOf(this@DocumentIncomingActivity)
    }

    /**
     * A blank query returns early until the user has focused or typed in the search; after that,
     * blank text reaches the filter and shows all items again.
     */
    override fun applyFilter() {
        if (!ignoreEmptyQuery) {
            val query = binding.searchView.query
            if (query.isBlank()) return
        }

        mSearchView?.filter(binding.searchView.query)
    }

    override fun clearSearchFocus() {
        with(binding.searchView) {
            isFocusable = false
            clearFocus()
            // Passing false clears without submitting; if the change listener fires, applyFilter
            // passes the blank text on to the filter.
            setQuery("", false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The lambda lets the navigation controller clear the search box whenever it invokes it.
        navController.setupNavigation { clearSearchFocus() }

        val account = accountService.getAccount()

        // Creates one fragment per enum entry in declaration order (NEW, SIGNED, REJECTED), each
        // given its type under "select_type".
        val fragments = RequestSelectType.values().map { selectType ->
            IncomingRequestsFragment().apply {
                arguments = Bundle().apply {
                    putString("select_type", selectType.type)
                }
            }
        }

        // Listed in the same order as the enum entries; the first tab uses the incoming requests
        // title rather than a "new" label.
        val titlesList = listOf(
            getString(R.string.side_menu_incoming_requests),
            getString(R.string.in_out_request_view_tab_signed),
            getString(R.string.in_out_request_view_tab_rejected)
        )

        pagerAdapter = RequestsPagerAdapter(supportFragmentManager, fragments, titlesList)

        (pagerAdapter.fragments[0] as? IncomingRequestsFragment)?.let {
            it.onInformationListener = this
            mSearchView = it.searchFilter
        }

        // Filters with the current text, subject to the blank-query rule in applyFilter.
        binding.searchButton.setOnClickListener {
            applyFilter()
        }

        binding.viewPager.apply {
            adapter = pagerAdapter
            // Re-pointing the listener and filter on each page change keeps searches on the
            // visible tab.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    (pagerAdapter.fragments[position] as? IncomingRequestsFragment)?.let {
                        it.onInformationListener = this@DocumentIncomingActivity
                        mSearchView = it.searchFilter
                    }
                }
            })
        }

        // Tab labels come from the adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        binding.notificationsButton.setOnClickListener {
            clearSearchFocus()
        }

        with(binding.searchView) {
            SearchViewUtils.style(this)
            // Gaining or losing focus both allow blank queries from then on.
            setOnQueryTextFocusChangeListener { _, _ -> ignoreEmptyQuery = true }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submission to the SearchView's default handling.
                override fun onQueryTextSubmit(query: String?): Boolean = false

                // The flag is set before filtering, so erasing the text to empty resets the list
                // instead of being skipped.
                override fun onQueryTextChange(newText: String?): Boolean {
                    ignoreEmptyQuery = true
                    applyFilter()
                    return true
                }
            })
        }

        // Important released keys take precedence over the remote notifications check
        val hasNewNotifications = encryptedReleasedKeysRepository.getKeys().any { it.isImportant }
        if (hasNewNotifications) {
            binding.notificationsButton.setImageResource(R.drawable.ic_notifications_has_important)
        } else if (account != null && account.notificationsEnabled) {
            // The callback's boolean picks the important or the no-notifications icon.
            notificationsChecker.check { hasNotifications ->
                binding.notificationsButton.setImageResource(
                    if (hasNotifications) R.drawable.ic_notifications_has_important
                    else R.drawable.ic_notifications_has_no
                )
            }
        } else {
            binding.notificationsButton.setImageResource(R.drawable.ic_notifications_has_no)
        }
    }

    /**
     * Disposes the checker's subscriptions only if they are not already disposed, then clears the
     * container.
     */
    override fun onDestroy() {
        super.onDestroy()
        val checker = notificationsChecker
        if (!checker.disposables.disposed) {
            checker.disposables.dispose()
        }
        checker.disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // When a reset is requested, the search is cleared without submitting and the drawer roles
        // are refreshed under the incoming requests title.
        if (lifecycleScopeProvider.shouldReset()) {
            with(binding.searchView) {
                isFocusable = false
                clearFocus()
                setQuery("", false)
            }
            navController.updateRoles(R.string.side_menu_incoming_requests)
        }
    }

    companion object {
        const val FALLBACK_INDEX = 0
    }
}
