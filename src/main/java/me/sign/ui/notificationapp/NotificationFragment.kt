package me.sign.ui.notificationapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import app.certificate2.ViewUtils
import app.credential.util.ObservableUtils
import app.data.AuthChecker
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import app.fragments.MapConsumer
import app.fragments.MapPublisher
import app.list.NotificationsAdapter
import app.list.NotificationsSection
import app.navigation.DrawerPresenter
import app.network.NetworkMonitor
import app.notification.NotificationPresenter
import app.keyrelease.ReleasedKeyStore
import app.ui.EmptyStateHelper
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
     * Holds the binding from onCreateView until releaseViewBinding; getViewBinding returns null
     * outside that window.
     */
    private var viewBinding: NotificationBinding? = null
    private var drawerController: DrawerPresenter? = null

    private val adapter by lazy { NotificationsAdapter() }

    private val scrollListener by lazy { NotificationsSection() }

    private val sessionProvider: ReleasedKeyStore by inject()
    private val networkMonitor: NetworkMonitor by inject()
    private val authChecker: AuthChecker by inject()
    private val navigationHost: MapPublisher by inject()
    override val presenter: NotificationPresenter by inject { parametersOf(this) }

    private val refreshListener: () -> Unit = { loadNotifications() }

    private val observer: (Any?) -> Unit = { loadNotifications() }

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
        // Released before super.onDestroyView while the drawer views still exist, then nulled so
        // onResume's update only reaches a presenter built for the current view.
        drawerController?.onDestroy(this)
        drawerController = null

        // The adapter lives as long as the fragment, but onViewCreated adds the section again for
        // every new view, so it is emptied here to keep the section from being added twice.
        adapter.clear()

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        navigationHost.addListener(this)
        // Notifications and the drawer are refreshed only for an authorized user; otherwise the
        // screen keeps its previous content.
        if (authChecker.isAuthorized()) {
            loadNotifications()
            drawerController?.update(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        drawerController = DrawerPresenter(
                this,
                get<PrefsManager>(),
                requireBinding().dlMainContainer,
                requireBinding().navigationView,
                get<UserPrefsRepository>(),
                sessionProvider
        ).apply { attach { } }
        requireBinding().ivMenu.setOnClickListener { requireBinding().dlMainContainer.openDrawer(GravityCompat.START) }
        ViewUtils.setOnClick(requireBinding().btnRetry) { loadNotifications() }
        with (requireBinding()) {
            swipeRefresh
                    .setOnRefreshListener { loadNotifications() }
            rvNotifications.adapter = adapter
            adapter.add(scrollListener)
        }
    }

    /**
     * Back closes the whole activity instead of popping this screen.
     */
    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Обработка системной кнопки "Назад"
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
        )
    }

    /**
     * Clears the section, shows the spinner, reads notifications on the IO scheduler and hands the
     * result or the error to the presenter on the main thread. The subscription goes into the
     * presenter's disposables so it is disposed together with them.
     */
    fun loadNotifications() {
        scrollListener.clear()
        requireBinding().swipeRefresh.isRefreshing = true
        val presenter = presenter
        val prefsManager = presenter.prefsManager
        val disposable = ObservableUtils.observeOnMain(
                ObservableUtils.subscribeOnIo(Single.fromCallable(prefsManager::getNotifications))
        ).subscribe({ presenter.onNotificationsLoaded(it) }, presenter::handleOnError)
        presenter.disposables.add(disposable)
    }

    /**
     * An update that arrives while a refresh is running is skipped, so repeated updates do not
     * queue several loads. The load is posted to the UI thread because it touches views; if the
     * fragment has no activity, nothing runs.
     */
    override fun accept(map: HashMap<*, *>?) {
        Timber.d("обновляем NotificationFragment, isRefreshingNow=${requireBinding().swipeRefresh.isRefreshing}")
        if (!requireBinding().swipeRefresh.isRefreshing) {
            activity?.runOnUiThread {
                loadNotifications()
            }
        }
    }

    /**
     * Any message ends the current load: the spinner stops and the empty state is shown.
     */
    override fun showMessage(message: String) {
        requireBinding().swipeRefresh.isRefreshing = false
        showEmptyState()
        super.showMessage(message)
    }

    fun showEmptyState() {
        requireBinding().emptyStateView.show()
        EmptyStateHelper.onShown(requireActivity())
    }

    fun hideEmptyState() {
        EmptyStateHelper.onHidden(requireActivity())
        requireBinding().emptyStateView.hide()
    }

    override fun getBinding(): NotificationBinding? {
        return viewBinding
    }

    override fun clearBinding() {
        viewBinding = null
    }
}
