/*
 * Shows outgoing requests in three tabs, one OutgoingRequestsFragment per RequestSelectType, and
 * filters whichever tab is selected by the search box text. onCreate builds the fragments, wires
 * the pager, and points mSearchView and the information listener at page 0, then at each newly
 * selected page. Unlike the incoming screen, every query is filtered, blank included, and both the
 * filter and search buttons reapply it. The notifications icon comes from stored important keys
 * first, then from NotificationsChecker's callback if the account enables notifications. onDestroy
 * disposes the checker's subscriptions, and onResume clears the search and refreshes drawer roles
 * when a reset is requested.
 */
package me.sign.documents.request.outcoming

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import common.RequestsFilter
import databinding.ActivityDocumentOutcomingBinding
import keys.ReleasedKeysRepository
import me.sign.R
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import me.sign.documents.request.RequestSelectType
import notifications.NotificationsChecker
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import outgoingrequests.OutgoingRequestsFragment
import pager.RequestSearchListener
import pager.RequestsPagerAdapter
import services.AccountService
import services.NavigationStateService
import utils.SearchViewUtils
import viewmodel.DefaultViewModel
import viewmodel.UiState

class DocumentOutcomingActivity :
    BaseVmActivity<ActivityDocumentOutcomingBinding, UiState, DefaultViewModel>(),
    RequestSearchListener {

    companion object

    /**
     * Inflated on first access from setContentView; NONE mode skips locking, so only one thread
     * may read it.
     */
    override val binding: ActivityDocumentOutcomingBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDocumentOutcomingBinding.inflate(layoutInflater)
    }

    private val accountService: AccountService by inject()

    private val encryptedReleasedKeysRepository: ReleasedKeysRepository by inject()

    private val lifecycleScopeProvider: NavigationStateService by inject()

    /**
     * Created lazily with this activity; onDestroy reads it, so it is built there if onCreate
     * never called check.
     */
    private val notificationsChecker: NotificationsChecker by lazy {
        NotificationsChecker(this)
    }

    /**
     * Set in onCreate before any pager or search listener can use it.
     */
    private lateinit var pagerAdapter: RequestsPagerAdapter

    /**
     * Koin receives this activity as the controller's definition parameter.
     */
    private val navController: MainNavigationViewController by inject {
        parametersOf(this@DocumentOutcomingActivity)
    }

    /**
     * Filter of the selected tab; null before onCreate, and unchanged if a selected fragment is
     * not an OutgoingRequestsFragment.
     */
    private var mSearchView: RequestsFilter? = null

    /**
     * Every query, blank included, is passed to the filter, so clearing the text resets it.
     */
    override fun applyFilter() {
        val query = binding.searchView.query
        mSearchView?.filter(query)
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

        // The lambda lets the navigation controller clear the search whenever it calls back.
        navController.setupNavigation { clearSearchFocus() }

        // Creates one fragment per enum entry in order (NEW, SIGNED, REJECTED), each told its type
        // under "select_type".
        val fragments = RequestSelectType.values().map { selectType ->
            OutgoingRequestsFragment().apply {
                arguments = Bundle().apply {
                    putString("select_type", selectType.type)
                }
            }
        }

        // Titles follow the enum order; the first tab is labeled outgoing requests.
        val titlesList = listOf(
            getString(R.string.side_menu_outgoing_requests),
            getString(R.string.in_out_request_view_tab_signed),
            getString(R.string.in_out_request_view_tab_rejected)
        )

        pagerAdapter =
            RequestsPagerAdapter(supportFragmentManager, fragments, titlesList)

        (pagerAdapter.fragments[0] as? OutgoingRequestsFragment)?.let {
            it.onInformationListener = this@DocumentOutcomingActivity
            mSearchView = it.searchFilter
        }

        binding.searchButton.setOnClickListener {
            applyFilter()
        }

        with(binding.viewPager) {
            adapter = pagerAdapter
            // Each page change moves the listener and filter to the fragment now shown, so
            // searches apply to the visible tab.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    (pagerAdapter.fragments[position] as? OutgoingRequestsFragment)?.let {
                        it.onInformationListener = this@DocumentOutcomingActivity
                        mSearchView = it.searchFilter
                    }
                }
            })
        }

        // Tab labels come from the adapter's page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val account = accountService.getAccount()

        // Both this button and the search button reapply the current query.
        with(binding.filterButton) {
            setOnClickListener {
                applyFilter()
            }
        }

        with(binding.searchView) {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submission to the SearchView's default handling.
                override fun onQueryTextSubmit(query: String?): Boolean = false

                // Every edit refilters, so erasing the text to empty resets the list.
                override fun onQueryTextChange(newText: String?): Boolean {
                    applyFilter()
                    return true
                }
            })
            SearchViewUtils.style(this)
        }

        binding.notificationsButton.setOnClickListener {
            clearSearchFocus()
        }

        // Important released keys take precedence over the remote notifications check
        val hasNewNotifications =
            encryptedReleasedKeysRepository.getKeys().any { it.isImportant }
        if (hasNewNotifications) {
            binding.notificationsButton.setImageResource(R.drawable.ic_notifications_has_important)
        } else if (account != null && account.notificationsEnabled) {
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
     * Disposes the subscriptions only if they are not yet disposed, then clears the container.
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

        // On a requested reset, the search text is cleared without submitting and the roles are
        // refreshed under the outgoing requests title.
        if (lifecycleScopeProvider.shouldReset()) {
            with(binding.searchView) {
                isFocusable = false
                clearFocus()
                setQuery("", false)
            }
            navController.updateRoles(R.string.side_menu_outgoing_requests)
        }
    }

    override val viewModel = DefaultViewModel()

}
