/*
 * Builds the start screen. It passes any registration path extra to the presenter and attaches
 * coded click listeners to the three entry and three registration buttons. It shows the ESIA
 * button only in builds with WITH_ESIA and makes part of its description tappable. It then starts
 * a repository request whose subscription the presenter holds, and launches a navigation action.
 * openWebPage and showAlertDialog are public helpers for opening WebActivity and showing a
 * one-button dialog.
 */
package me.sign.start

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import c5.id_2
import c5.k2_2
import core.BuildConfig
import data.RepositoryCall
import databinding.StartBinding
import links.LinkMovementMethodWithCallback
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.web.ClosingAttributesOfWebview
import me.sign.web.WebActivity
import navigation.NavigationAction
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import startscreen.EntryClickListener
import startscreen.EsiaLinkCallback
import startscreen.RepositoryResultHandler
import startscreen.StartClickListener
import startscreen.StartPresenter

class StartActivity : BasePresenterActivity<StartBinding, StartPresenter>() {

    override val binding: StartBinding by lazy(LazyThreadSafetyMode.NONE) {
        StartBinding.inflate(layoutInflater)
    }
    override val presenter: StartPresenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        with(binding) {
            if (intent.hasExtra(EXTRA_REGISTRATION_PATH)) {
                // A present extra with a null value is passed on as an empty string.
                presenter.setRegistrationPath(intent.extras?.getString(EXTRA_REGISTRATION_PATH) ?: "")
            }

            // Each group of three buttons shares one listener class, told apart by the integer
            // code 0, 1 or 2.
            enterByPhone.setOnClickListener(EntryClickListener(this@StartActivity, 0))
            enterByQr.setOnClickListener(EntryClickListener(this@StartActivity, 1))
            enterEsiaButton.setOnClickListener(EntryClickListener(this@StartActivity, 2))

            registerHuman.setOnClickListener(StartClickListener(this@StartActivity, binding, 0))
            registerIndividual.setOnClickListener(StartClickListener(this@StartActivity, binding, 1))
            registerCompany.setOnClickListener(StartClickListener(this@StartActivity, binding, 2))

            enterEsiaButton.visibility = if (BuildConfig.WITH_ESIA) View.VISIBLE else View.GONE

            val esiaDescription = getString(R.string.start_view_enter_by_esia_description)
            val enterByEsiaDescriptionPart =
                getString(R.string.start_view_enter_by_esia_description_underlined_substring)
            // Wrap the underlined part of the description in a link so it can be tapped
            val htmlDesc = if (esiaDescription.indexOf(enterByEsiaDescriptionPart) != -1) {
                // Every occurrence of the part is wrapped in an anchor with an empty href. For
                // example, "Sign in via the portal" with part "the portal" keeps only its first
                // three words as plain text. If the part is absent, the text stays plain and
                // nothing is tappable.
                esiaDescription.replace(
                    enterByEsiaDescriptionPart, "<a href=\"\">$enterByEsiaDescriptionPart</a>"
                )
            } else {
                esiaDescription
            }

            val finalHtml = HtmlCompat.fromHtml(htmlDesc, HtmlCompat.FROM_HTML_MODE_LEGACY)
            enterByEsiaDescription.text = finalHtml

            // A movement method is needed for the link span made by fromHtml to react to taps;
            // this one also carries EsiaLinkCallback.
            enterByEsiaDescription.movementMethod = LinkMovementMethodWithCallback(
                application,
                EsiaLinkCallback(this@StartActivity)
            )

            val repository = presenter.repository
            val request = k2_2.N(k2_2.t(s9.k_2.c(RepositoryCall(repository, false, 0))))
            // The subscription goes into the presenter's disposables instead of being held by this
            // activity.
            presenter.addDisposable(
                ea.c_2(request, RepositoryResultHandler(presenter, 0), 0).l(id_2.d, id_2.e)
            )
        }
        onLaunchNavigation(NavigationAction(18, this))
    }

    /**
     * Opens WebActivity with the URL, closing attributes and title as extras, with the toolbar
     * forced visible.
     */
    fun openWebPage(url: String, title: String, webview: ClosingAttributesOfWebview) {
        val browserIntent = Intent(this, WebActivity::class.java)
        browserIntent.putExtra("extra_url_param", url)
        browserIntent.putExtra("extra_attribures_for_webview_closing", webview)
        browserIntent.putExtra("extra_toolbar_visibility_param", true)
        browserIntent.putExtra("extra_toolbar_title_param", title)
        startActivity(browserIntent)
    }

    /**
     * All three ints are string resource ids, and the dialog has only a neutral button.
     */
    fun showAlertDialog(
        message: Int,
        title: Int,
        neutralButton: Int,
        neutralButtonListener: DialogInterface.OnClickListener
    ) {
        AlertDialog.Builder(this)
            .setTitle(getString(title))
            .setMessage(getString(message))
            .setNeutralButton(neutralButton, neutralButtonListener)
            .show()
    }

    companion object {
        const val EXTRA_REGISTRATION_PATH: String = "EXTRA_REGISTRATION_PATH"
        private const val defaultValue: Int = 0x0
    }
}
