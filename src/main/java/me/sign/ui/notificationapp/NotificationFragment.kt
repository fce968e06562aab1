/*
 * Shows the active user's notifications from the server, with pull-to-refresh, a retry button and
 * a navigation drawer. loadNotifications is the only load path. It empties the Section inside the
 * adapter and turns on the refresh spinner. It then runs the fetch on the IO scheduler and hands
 * the result, on the main thread, to NotificationResultHandler or presenter.handleError. Loads
 * start from onResume (only when authChecker.isGalreTix() is true), from swipe and retry, and from
 * accept when an outside update arrives while no load is running. showMessage ends a load by
 * stopping the spinner and showing the empty state.
 */
package me.sign.ui.notificationapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import app.certificate2.ViewUtils
import app.credential.util.ObservableUtils
import app.user.UserPinCodeHolder
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import app.fragments.MapConsumer
import app.fragments.FragmentHolder
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import app.navigation.DrawerPresenter
import app.notification.NotificationFragmentHandler
import app.notification.NotificationResultHandler
import app.upload.FragmentResultCallback
import me.sign.core.domain.remote.fetch.api_notification.FetchNotificationData
import app.notification.NotificationPresenter
import app.keyrelease.ReleasedKeyStore
import app.ui.binding.NotificationBinding
import extensions.hide
import extensions.show
import io.reactivex.rxjava3.core.Single
import me.sign.ui.base.BaseFragmentWithPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Экран "Уведомления": список уведомлений с обновлением свайпом
 * и боковым меню навигации.
 */
class NotificationFragment : BaseFragmentWithPresenter<NotificationBinding, NotificationPresenter>(), MapConsumer {

    /**
     * Set in onCreateView and nulled in clearBinding; getBinding returns it, which lets accept
     * test for a missing view instead of calling requireBinding.
     */
    private var viewBinding: NotificationBinding? = null
    /**
     * Exists only between onViewCreated and onDestroyView, so every use goes through a safe call.
     */
    private var drawerController: DrawerPresenter? = null

    /**
     * The adapter lives as long as the fragment, not the view, and onViewCreated adds the Section
     * to it each time. Clearing it in onDestroyView keeps the Section from being added twice when
     * the view is recreated.
     */
    private val adapter by lazy { GroupAdapter<GroupieViewHolder>() }

    /**
     * The single group shown by the adapter; loadNotifications clears it before every fetch, so
     * old items disappear as soon as a reload starts.
     */
    val scrollListener by lazy { Section() }

    val keyStore: ReleasedKeyStore by inject()
    val networkMonitor = NotificationFragmentHandler(this, 0)
    private val authChecker: UserPinCodeHolder by inject()
    private val navigationHost: FragmentHolder by inject()
    /**
     * Koin resolves the presenter once, with this fragment as its parameter, on the first read of
     * presenter; that getter casts the stored value to NotificationPresenter.
     */
    val presenterLazy: Lazy<Any?> = inject<NotificationPresenter> { parametersOf(this) }
    override val presenter: NotificationPresenter get() = presenterLazy.value as NotificationPresenter

    private val refreshListener: () -> Unit = { loadNotifications() }

    val observer = FragmentResultCallback(2, this)

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = NotificationBinding
            .inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the drawer before the base class tears the view down, then drops the reference.
        drawerController?.onDestroy(this)
        drawerController = null

        adapter.clear()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Registers this fragment with the shared FragmentHolder on every resume, not just the
        // first.
        navigationHost.setFragment(this)
        // Only when this check passes are notifications reloaded and the drawer terms rebound;
        // otherwise the list keeps what it already shows.
        if (authChecker.isGalreTix()) {
            loadNotifications()
            drawerController?.bindTerms(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wraps the layout's DrawerLayout and NavigationView; attach is called with an empty
        // callback.
        drawerController = DrawerPresenter(
                this,
                get<PrefsManager>(),
                requireBinding().dlMainContainer,
                requireBinding().navigationView,
                get<UserPrefsRepository>(),
                keyStore
        ).apply { attach { } }
        // START is the left edge in left-to-right layouts and the right edge in right-to-left
        // ones.
        requireBinding().ivMenu.setOnClickListener { requireBinding().dlMainContainer.openDrawer(GravityCompat.START) }
        ViewUtils.setOnClick(requireBinding().btnRetry) { loadNotifications() }
        ViewUtils.setOnClick(requireBinding().btnClearAllDocument, NotificationFragmentHandler(this, 1))
        with (requireBinding()) {
            swipeRefresh
                    .setOnRefreshListener { loadNotifications() }
            // The adapter is attached and the Section added here; onResume runs after this in the
            // lifecycle, so its first load finds both in place.
            rvNotifications.adapter = adapter
            adapter.add(scrollListener)
        }
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Обработка системной кнопки "Назад"
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back closes the whole activity instead of popping this screen; the callback
                    // is bound to viewLifecycleOwner, so it is removed together with the view.
                    requireActivity().finish()
                }
            }
        )
    }

    /**
     * Uses requireBinding, so it must only run while the view exists; accept checks for that
     * before calling it.
     */
    fun loadNotifications() {
        scrollListener.clear()
        requireBinding().swipeRefresh.isRefreshing = true
        val presenter = presenter
        val prefsManager = presenter.fetchNotificationData
        // Single.defer reads the active user's qrCode and builds the request only when subscribed,
        // on the IO scheduler, so any exception thrown there reaches presenter.handleError instead
        // of the caller.
        val disposable = ObservableUtils.observeOnMain(
                ObservableUtils.subscribeOnIo(Single.defer { prefsManager.api.fetchNotificationData(FetchNotificationData.Body(prefsManager.userPrefs.requireActiveUser().qrCode)) })
        ).subscribe({ NotificationResultHandler(presenter, 3)(it) }, presenter::handleError)
        presenter.disposables.add(disposable)
    }

    /**
     * May be called from any thread, so the work is posted to the UI thread. If the fragment has
     * no activity the update is dropped, and if the view is gone the binding check returns early.
     */
    override fun accept(map: HashMap<*, *>?) {
        activity?.runOnUiThread {
            val binding = getBinding() ?: return@runOnUiThread
            Timber.d("обновляем NotificationFragment, isRefreshingNow=${binding.swipeRefresh.isRefreshing}")
            // isRefreshing doubles as the "load running" flag. Two updates in quick succession
            // start one fetch, and an update during a user swipe starts none.
            if (!binding.swipeRefresh.isRefreshing) {
                loadNotifications()
            }
        }
    }

    /**
     * Ends the loading state before the base class shows the message: the spinner stops and the
     * empty state appears.
     */
    override fun showMessage(message: String) {
        requireBinding().swipeRefresh.isRefreshing = false
        showEmptyState()
        super.showMessage(message)
    }

    fun showEmptyState() {
        requireBinding().emptyStateView.show()
    }

    fun hideEmptyState() {
        requireBinding().emptyStateView.hide()
    }

    override fun getBinding(): NotificationBinding? {
        return viewBinding
    }

    override fun clearBinding() {
        viewBinding = null
    }
}
