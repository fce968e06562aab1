/*
 * Builds the start screen. When created, it clears the stored PIN code and deactivates all users,
 * then wires six rows, an on-screen back button and the system back key to the presenter. Links in
 * the title open through WebViewHelper on the activity's fragment manager. The subtitle and detail
 * texts are coloured in two tones, split at their first dot.
 */
package me.sign.ui.start

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.ColorRes
import app.ui.binding.MultiRowBinding
import app.webview.WebViewHelper
import app.di.PageContentType
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.ui.common.UrlLinkMovementMethod
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.web.ClosingAttributesOfWebView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import presenter.Presenter
import start.StartPresenter

class StartFragment : BaseFragmentWithPresenter<MultiRowBinding, StartPresenter>() {
    private var binding: MultiRowBinding? = null

    override val presenter: StartPresenter by inject { parametersOf(this) }
    private val settings: UserPinCodeHolder by inject()
    private val session: UserPrefsRepository by inject()
    private val useCase: TesterAppUseCase by inject()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // onCreate runs before any view is built, so the PIN and the active users are already
        // reset by the time a row can be tapped.
        settings.clearPinCode()
        session.deactivateAllUsers()
    }

    override fun providePresenter(): Presenter = presenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return MultiRowBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().apply {
            // Rows one and two have their own presenter methods, while rows three to six share
            // onRowClicked and are told apart by their view id.
            rowTwo.setOnClickListener { presenter.onRowTwoClicked() }
            rowOne.setOnClickListener { presenter.onRowOneClicked() }
            rowThree.setOnClickListener { presenter.onRowClicked(rowThree.id) }
            rowSix.setOnClickListener { presenter.onRowClicked(rowSix.id) }
            rowFour.setOnClickListener { presenter.onRowClicked(rowFour.id) }
            rowFive.setOnClickListener { presenter.onRowClicked(rowFive.id) }

            val application = requireActivity().application
            // Each tapped link URL goes to openWebView with no openInternal value and the default
            // closing attributes and page type.
            titleText.movementMethod = UrlLinkMovementMethod(application) { url -> openWebView(url, null) }
            titleText.setLinkTextColor(ContextCompat.getColor(root.context, 2131099675))

            (ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                // The params span the full width, wrap their height and are pinned to the parent's
                // start, end and bottom edges, and the finished params are then handed to
                // runWhenReady.
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                // The bottom margin is 24 dp, converted to pixels by dpToPx.
                setMargins(0, 0, 0, dpToPx(24))
            }).run { runWhenReady(this) }

            applyTwoToneText(subtitleText, R.color.blue_light)
            applyTwoToneText(detailText, 2131100454)

            // The back button is only needed when another screen lies below this one in the back stack
            imageView.visibility = if (parentFragmentManager.backStackEntryCount <= 1) View.VISIBLE else View.GONE
            // The two views mirror each other: a back-stack count of 0 or 1 shows imageView and
            // hides button, and a count of 2 or more does the reverse.
            button.visibility = if (parentFragmentManager.backStackEntryCount <= 1) View.GONE else View.VISIBLE
            button.setOnClickListener { presenter.onBackPressed() }
        }
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // The callback is bound to the view lifecycle, so it is removed when the view is destroyed
        // and a recreated view does not stack a second one. While it is active, it takes the
        // system back press instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            presenter.onBackPressed()
        }
    }

    override fun getBinding(): ViewBinding? = binding

    override fun clearBinding() {
        binding = null
    }

    /**
     * Colours everything up to and including the first dot red, and the rest in the given colour.
     * For "Pay now. Read on", the dot is at index 7, so 0..8 ("Pay now.") is red and 8..16 gets
     * rightPartColorRes. Exclusive-exclusive spans keep text inserted at the edges uncoloured.
     */
    fun applyTwoToneText(textView: TextView, @ColorRes rightPartColorRes: Int) {
        val dotIndex = textView.text.indexOf('.')
        // With no dot, the text is left exactly as it is, with no spans added.
        if (dotIndex == -1) return

        SpannableString(textView.text).apply {
            setSpan(ForegroundColorSpan(requireContext().getColor(R.color.red)), 0, dotIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(requireContext().getColor(rightPartColorRes)), dotIndex + 1, textView.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }.run(textView::setText)
    }

    /**
     * A null url becomes an empty string. The activity-level supportFragmentManager is used, so
     * the web view is hosted by the activity rather than by this fragment's parent manager.
     */
    fun openWebView(
        url: String?,
        openInternal: String?,
        closingString: ClosingAttributesOfWebView? = null,
        browserId: PageContentType = PageContentType.COMMON
    ) {
        val fragmentManager = requireActivity().supportFragmentManager
        WebViewHelper.openWebView(
            fragmentManager,
            url.orEmpty(),
            closingString,
            true,
            openInternal,
            browserId
        )
    }
}
