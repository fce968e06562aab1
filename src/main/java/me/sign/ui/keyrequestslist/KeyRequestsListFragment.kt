/*
 * Shows a pull-to-refresh list of key release requests and asks the presenter to fetch them. A
 * fetch starts in three ways: from onViewCreated when connectivityCheck.isGalreTix() is true, from
 * a swipe on the refresh layout, or from accept() when the incoming map carries an "rid" entry.
 * Each fetch runs with the spinner on. showKeyRequests replaces the adapter's items and turns the
 * spinner off. The binding lives from onCreateView until clearBinding, and the toolbar back arrow
 * is ignored while the spinner shows.
 */
package me.sign.ui.keyrequestslist

import presenter.Presenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.FragmentBackCallback
import app.ui.binding.RefreshListBinding2
import app.fragments.MapConsumer
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.keyrequests.list.KeyRequestsAdapter
import ui.keyrequests.list.KeyRequestsListPresenter
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.user.UserPinCodeHolder
import app.work2.CipherSession

class KeyRequestsListFragment : BaseFragmentWithPresenter<RefreshListBinding2, KeyRequestsListPresenter>(),
    MapConsumer {
    /**
     * Vars
     */
    private var binding: RefreshListBinding2? = null
    private val connectivityCheck: UserPinCodeHolder by inject()
    /**
     * Built on first access, and each row tap is passed to presenter.openRequestDetails. As a
     * fragment field it outlives the view, so a recreated view reuses the same adapter and items.
     */
    val adapter = lazy { KeyRequestsAdapter(presenter::openRequestDetails) }
    /**
     * Resolved through Koin with this fragment passed as the parameter.
     */
    override val presenter: KeyRequestsListPresenter by inject { parametersOf(this) }

    /**
     * Only a non-null map with an "rid" value triggers a fetch. The value is cast to String, so
     * any other type throws ClassCastException. This fetch passes true as its second argument,
     * while the swipe and initial fetches pass null and false.
     */
    override fun accept(data: HashMap<*, *>?) {
        data?.get("rid")?.run {
            // Posted, so the spinner turns on in a later main-thread message, while the fetch
            // below starts at once.
            requireBinding().refreshLayout.post { this@KeyRequestsListFragment.requireBinding().refreshLayout.isRefreshing = true }
            presenter.fetchKeyRequests(this as String, true)
        }
    }


    /** Shows the fetched requests in place of the old ones and stops the refresh spinner. */
    fun showKeyRequests(keyRequests: List<KeyReleaseRequestDto>) {
        requireBinding().refreshLayout.isRefreshing = false
        adapter.value.items.clear()
        adapter.value.items.addAll(keyRequests)
        // Rebinds every row because the whole list was replaced. An empty input leaves the list
        // empty.
        adapter.value.notifyDataSetChanged()
    }

    /**
     * Fragment
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = RefreshListBinding2.inflate(inflater, container, false)
        return binding!!.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row change animations are turned off when the animator is a SimpleItemAnimator, and the
        // RecyclerView's size is treated as independent of adapter changes.
        requireBinding().recyclerView.run {
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            adapter = this@KeyRequestsListFragment.adapter.value
            setHasFixedSize(true)
        }
        requireBinding().refreshLayout.run {
            setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorAccent
            )
            // The layout shows its own spinner for a swipe before this fetch runs.
            setOnRefreshListener { presenter.fetchKeyRequests(null, false) }
        }

        // The first load happens only here. When isGalreTix() is false, the list stays empty until
        // a swipe or accept().
        if (connectivityCheck.isGalreTix()) {
            requireBinding().refreshLayout.isRefreshing = true
            presenter.fetchKeyRequests(null, false)
        }
    }

    /**
     * LifeCycle
     */

    override fun clearBinding() {
        binding = null
    }

    /**
     * Presenter
     */
    override fun getPresenter(): Presenter {
        return presenter
    }

    /**
     * View
     */
    override fun getBinding(): RefreshListBinding2? {
        return binding
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again for each new view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(6, this))
    }

    override fun getToolbar(): CipherSession {
        return CipherSession(
            view = requireBinding().includedPanel.root,
            homeItem = ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.key_request_section_title)
        )
    }

    override fun onToolbarHomeClick(toolbarHomeItem: ToolbarHomeItem) {
        if (toolbarHomeItem == ToolbarHomeItem.BACK_ARROW) {
            // The back arrow goes to the base handler only while not refreshing. Every other home
            // item always does.
            if (requireBinding().refreshLayout.isRefreshing.not()) {
                super.onToolbarHomeClick(toolbarHomeItem)
            }
        } else
            super.onToolbarHomeClick(toolbarHomeItem)
    }
}
