package me.sign.ui.keyrequestslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.FragmentBackCallback
import databinding.RefreshListBinding
import app.fragments.MapConsumer
import g1.j_2
import ui.keyrequests.list.KeyRequestsAdapter
import ui.keyrequests.list.KeyRequestsListPresenter
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.user.UserPinCodeHolder
import app.work2.CipherSession

class KeyRequestsListFragment : BaseFragmentWithPresenter<RefreshListBinding, KeyRequestsListPresenter>(),
    MapConsumer {
    /**
     * Vars
     */
    private var binding: RefreshListBinding? = null
    private val connectivityCheck: UserPinCodeHolder by inject()
    /**
     * Lazy, so the adapter is built on first use in onViewCreated, when the injected presenter can
     * be resolved. Declaring it above presenter is harmless.
     */
    private val adapter = lazy { KeyRequestsAdapter(presenter) }
    private val presenter: KeyRequestsListPresenter by inject { parametersOf(this) }

    override fun accept(data: HashMap<String, Any?>?) {
        // Acts only when the map holds a non-null "rid". A non-String value throws
        // ClassCastException at the cast below.
        data?.getOrDefault("rid", null)?.run {
            // Posted rather than set directly, so the indicator change runs from the view's
            // message queue.
            requireBinding().refreshLayout.post { this@KeyRequestsListFragment.requireBinding().refreshLayout.isRefreshing = true }
            presenter.fetchKeyRequests(this as String, true)
        }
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
        binding = RefreshListBinding.inflate(inflater, container, false)
        // Non-null here because it was assigned on the line above.
        return binding!!.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().recyclerView.run {
            (itemAnimator as? j_2)?.g = false
            adapter = this@KeyRequestsListFragment.adapter.value
            setHasFixedSize(true)
        }
        requireBinding().refreshLayout.run {
            setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimaryDark,
                R.color.colorAccent
            )
            // Pull-to-refresh repeats the initial load: no id and false.
            setOnRefreshListener { presenter.fetchKeyRequests(null, false) }
        }

        // The list loads on open only when a PIN code is set. Otherwise it stays empty until the
        // user pulls to refresh or accept() delivers a "rid".
        if (connectivityCheck.isGalreTix()) {
            requireBinding().refreshLayout.isRefreshing = true
            presenter.fetchKeyRequests(null, false)
        }
    }

    /**
     * LifeCycle
     */

    override fun clearBinding() {
        // Binding is recreated in onCreateView on the next view creation.
        binding = null
    }

    /**
     * Presenter
     */
    override fun getPresenter(): KeyRequestsListPresenter {
        return presenter
    }

    /**
     * View
     */
    override fun getBinding(): RefreshListBinding? {
        return binding
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        f0().a().a(H(), FragmentBackCallback(6, this))
    }

    override fun getToolbar(): CipherSession {
        return CipherSession(
            statusIndicatorView = requireBinding().includedPanel.toolbarLayout,
            toolbarHomeItem = ToolbarHomeItem.BACK_ARROW,
            title = E(R.string.key_request_section_title)
        )
    }

    override fun onToolbarHomeClick(toolbarHomeItem: ToolbarHomeItem?) {
        if (toolbarHomeItem == ToolbarHomeItem.BACK_ARROW) {
            // The back arrow goes to the base handler only while refreshLayout.c is false. Every
            // other home item always does.
            if (requireBinding().refreshLayout.c.not()) {
                super.onToolbarHomeClick(toolbarHomeItem)
            }
        } else
            super.onToolbarHomeClick(toolbarHomeItem)
    }
}
