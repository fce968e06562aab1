/*
 * Shows key requests in a RecyclerView with pull-to-refresh, loaded through KeyRequestsPresenter.
 * Each onResume starts a load with the refresh spinner shown, but only when the injected
 * SessionManager reports a logged-in user. While the spinner shows, the back key and the toolbar
 * back arrow are both ignored.
 */
package me.sign.keyrequestslist

import android.os.Bundle
import android.view.MenuItem

import androidx.recyclerview.widget.k_2

import databinding.ActivityKeyRequestsListBinding

import di.InjectResolver

import keyrequests.KeyRequestsAdapter
import keyrequests.KeyRequestsPresenter
import keyrequests.KeyRequestsProviders

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem

import session.SessionManager

import toolbar.ToolbarConfig

class KeyRequestsListActivity : BasePresenterActivity<ActivityKeyRequestsListBinding, KeyRequestsPresenter>() {

    //region fields
    private val authDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, null, 23))
    //endregion

    //region override base methods
    override fun toolbarConfig() = ToolbarConfig(
        toolbarFrame = findViewById(R.id.toolbar),
        leftNavigationItem = ToolbarHomeItem.BACK_ARROW,
        title = getString(R.string.requests_view_title)
    )

    private val presenterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, KeyRequestsProviders(this, 1), 24))
    override val presenter: KeyRequestsPresenter get() = presenterDelegate.value as KeyRequestsPresenter
    override val binding: ActivityKeyRequestsListBinding by lazy(LazyThreadSafetyMode.NONE) { ActivityKeyRequestsListBinding.inflate(layoutInflater) }
    //endregion

    private val adapterDelegate = lazy(KeyRequestsProviders(this, 0))

    /**
     * Only BACK_ARROW is filtered, and only while refreshing; null and other tags go straight to
     * the base class.
     */
    override fun onHomeItemClick(tag: ToolbarHomeItem?) {
        if (tag == null) {
            super.onHomeItemClick(tag)
        } else when (tag) {
            ToolbarHomeItem.BACK_ARROW -> {
                if (!binding.swipeRefresh.isRefreshing) super.onHomeItemClick(tag)
            }
            else -> super.onHomeItemClick(tag)
        }
    }

    override fun onBackPressed() {
        if (binding.swipeRefresh.isRefreshing) return
        super.onBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(binding.rvRequests) {
            (itemAnimator as? k_2)?.g = false
            // The adapter is cast from a lazy provider, so a value of another type throws
            // ClassCastException.
            adapter = adapterDelegate.value as KeyRequestsAdapter
            setHasFixedSize(true)
        }

        with(binding.swipeRefresh) {
            setColorSchemeResources(R.color.blue, R.color.white_classic, R.color.gray_text)

            // A pull calls loadRequests directly; the swipe gesture itself shows the spinner.
            setOnRefreshListener {
                presenter.loadRequests()
            }
        }
    }

    /**
     * The home item finishes at once, without the refresh check that onBackPressed makes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The spinner is turned on by hand because a load started in code does not show it, and it
        // blocks back until refreshing is cleared.
        if ((authDelegate.value as SessionManager).isLoggedIn()) {
            binding.swipeRefresh.isRefreshing = true
            presenter.loadRequests()
        }
    }

    companion object
}
