/*
 * Shows the screen that follows a finished signature and sets up where the user goes next. The
 * title comes from the EXTRA_IS_PACKAGE argument. The EXTRA_RET_URL argument either opens a link
 * straight away or sets the resume button's text and link. The resume button opens that stored
 * link through openReturlUrl, or goes home when no link was stored. The view binding is valid only
 * between onCreateView and onDestroyView. Back presses pop this fragment off the parent's back
 * stack.
 */
package me.sign.ui.signfinish

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import core.EventBus
import databinding.SignedBinding
import me.sign.R
import me.sign.ui.documents.list.view.DocumentsListFragment
import org.koin.android.ext.android.inject
import timber.log.Timber
import utils.CrossAppEventController
import utils.safeClickListener
import java.util.Locale

class DocumentSignedFragment : Fragment() {
    private var isSigned: Boolean? = false
    private val sessionManager: SessionManager by inject<SessionManager>()
    private val eventHandler: EventBus by inject<EventBus>()

    private val navigator: AppNavigator by inject()

    private var _binding: SignedBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView, because _binding is null
     * outside that window.
     */
    private val binding get() = _binding!!
    private var buttonUrl: String? = null // ссылка из returl
    private var buttonText: String? = null // текст кнопки
    companion object {
        const val ZERO = 0
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = SignedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        Timber.d("onDestroyView DocumentSignedFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated DocumentSignedFragment")
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and does not stack up when the view is recreated.
        requireActivity().let { it.onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() } }
        val isPackage = arguments?.getBoolean("EXTRA_IS_PACKAGE", false) ?: false
        binding.tvTitle.setText(if (isPackage) R.string.msg_doc_packaged else R.string.msg_doc_signed)
        binding.btnResume.safeClickListener {
                val url = buttonUrl
                // buttonUrl is set only by the "button" action, so without one the button always
                // navigates home.
                if (url != null) openReturlUrl(url, true) else navigator.navigateToHome()
            }
        val returl = arguments?.getString("EXTRA_RET_URL")
        // формат: "button:<текст>:<ссылка>" или "navigate:<ссылка>"
        returl?.let { actionCode ->
            val splittedItem = actionCode.split(":", limit = 2)
            // Locale.ROOT makes "BUTTON" and "button" match the same way on any device locale.
            when (splittedItem.getOrNull(ZERO)?.lowercase(Locale.ROOT)) {
                "button" -> {
                    // The second split also uses limit 2, so colons inside the link survive. For
                    // example, "button:Done:scheme:path" gives the text "Done" and the link
                    // "scheme:path". A bare "button" gives empty text and no link.
                    val urlWithTitle = splittedItem.getOrNull(1).orEmpty().split(":", limit = 2)
                    buttonText = urlWithTitle[0]
                    buttonUrl = urlWithTitle.getOrNull(1)
                    binding.btnResume.text = buttonText
                    }
                "navigate" -> {
                    // Opens the link right away with isSigned false, so a failure is only logged.
                    splittedItem.getOrNull(1)?.let { openReturlUrl(it, false) }
                }
                else -> {
                    Timber.d("unknown returl action ${splittedItem[ZERO]} from $returl")
                }
            }
        }
        requireContext().applicationContext.let {
            // Passes the application context, which outlives this fragment.
            CrossAppEventController.init(it, eventHandler)
        }
    }

    /**
     * Sends an ACTION_VIEW intent for the URI. Every exception is logged. Only
     * ActivityNotFoundException with isSigned true (the resume button path) goes on to call K on
     * the parent manager and then open the documents list.
     */
    private fun openReturlUrl(urlString: String, isSigned: Boolean) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(urlString)
            })
        } catch (e: Exception) {
            Timber.e("Can not open returl string: $urlString")
            when (e) {
                is ActivityNotFoundException -> {
                    if (isSigned) {
                        parentFragmentManager.K(1, null)
                        DocumentsListFragment.open(parentFragmentManager)
                    }
                }
            }
        }
    }
}
