/*
 * Lists notifications in a swipe-to-refresh recycler view backed by a NotificationPresenter.
 * onCreate attaches an ItemAdapter holding one ItemSection and wires the drawer, buttons and
 * refresh listener. Each onResume while authorized calls executeApiRequest. That method empties
 * the section, shows the spinner and subscribes to the repository's messages, and the presenter
 * keeps the subscription. showError stops the spinner, resets the status view, clears
 * notifications through NotificationCleaner and shows the message as a toast.
 */
package me.sign.notificationapp

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.r0_2
import databinding.ActivityNotificationBinding
import delegates.ActivityBindingProvider
import delegates.ActivityClickListener
import handlers.RefreshListener
import injection.ComponentInjector
import listing.ItemAdapter
import listing.ItemSection
import me.sign.base.presenter.BasePresenterActivity
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import notifications.NotificationActionListener
import notifications.NotificationCallbacks
import notifications.NotificationErrorHandler
import notifications.NotificationInjector
import notifications.NotificationPresenter
import notifier.NotificationCleaner
import session.SessionManager
import util.observeOnUi
import util.setClickAction
import util.subscribeOnBackground

class NotificationActivity : BasePresenterActivity<ActivityNotificationBinding, NotificationPresenter>() {
    /**
     * The adapter and its single section are created lazily and linked in onCreate, and
     * executeApiRequest later empties that same section.
     */
    private val documentsAdapter: Lazy<Any?> = lazy(r0_2.u)
    private val documentsDataSource: Lazy<Any?> = lazy(r0_2.v)
    private val prefs: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ComponentInjector(this, null, 29))
    private val dataLoader: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, NotificationInjector(this, null, 0))
    private val bindingLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, ActivityBindingProvider(this, 25))
    private val sessionState: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, NotificationInjector(this, null, 1))
    private val presenterLazy: Lazy<Any?> =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            NotificationInjector(this, NotificationCallbacks(this, 2), 2)
        )
    private val navigationController: Lazy<Any?> =
        lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            NotificationInjector(this, NotificationCallbacks(this, 0), 3)
        )
    val documentListener = NotificationActionListener(this, 0)
    val refreshListener = RefreshListener(1, this)

    public override fun getPresenter(): NotificationPresenter {
        return presenterLazy.value as NotificationPresenter
    }

    public override fun getBinding(): ActivityNotificationBinding {
        return bindingLazy.value as ActivityNotificationBinding
    }

    fun resetDocumentList() {
        getBinding().statusView.reset()
        NotificationCleaner.clear(this)
    }

    fun executeApiRequest() {
        (documentsDataSource.value as ItemSection).clear()
        getBinding().swipeRefresh.isRefreshing = true
        val presenter = presenterLazy.value as NotificationPresenter
        // The repository call is wrapped so that, going by the helper names, the work runs in the
        // background and its results are observed on the UI thread.
        val request = observeOnUi(subscribeOnBackground(presenter.repository.getMessages()))
        // The presenter's view is cast back to NotificationActivity to build the success handler,
        // so the presenter must be attached to an activity of this type.
        val activity = presenter.getView() as NotificationActivity
        // Registering the subscription with the presenter lets it be disposed along with the
        // presenter's other subscriptions.
        presenter.addDisposable(
            request.subscribe(
                io.sentry.android.fragment.b_2(11, activity),
                NotificationErrorHandler(presenter, 2)
            )
        )
    }

    override fun showError(message: String?) {
        // Turns off the spinner that executeApiRequest switched on.
        getBinding().swipeRefresh.isRefreshing = false
        resetDocumentList()
        // A duration of 1 equals Toast.LENGTH_LONG.
        Toast.makeText(this, message, 1).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        (navigationController.value as MainNavigationViewController).setup(NotificationCallbacks(this, 1))
        getBinding().actionButton.setOnClickListener(ActivityClickListener(16, this))
        setClickAction(getBinding().btnClearAllDocument, NotificationActionListener(this, 1))
        getBinding().swipeRefresh.setOnRefreshListener(io.sentry.android.fragment.b_2(15, this))
        getBinding().recyclerView.setAdapter(documentsAdapter.value as ItemAdapter)
        (documentsAdapter.value as ItemAdapter).addGroup(documentsDataSource.value as ItemSection)
    }

    override fun onResume() {
        super.onResume()
        // Unauthorized sessions skip both the request and the drawer selection, while every
        // authorized resume reloads the list.
        if ((sessionState.value as SessionManager).isAuthorized()) {
            executeApiRequest()
            (navigationController.value as MainNavigationViewController).setSelectedItem(null)
        }
    }

    companion object
}
