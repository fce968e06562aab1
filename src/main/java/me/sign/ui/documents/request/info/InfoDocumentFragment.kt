/*
 * Shows the header for a list of documents passed in the fragment arguments as InfoDocumentParams.
 * onViewCreated reads the list through IntentExtras on API 33 and later, or through a direct
 * getParcelable call before that. Only the first document is used, to set the toolbar title and a
 * formatted creation-time subtitle. The view binding lives from onCreateView until clearBinding,
 * and getBinding and getToolbar depend on it. The presenter is injected from Koin with this
 * fragment as its parameter, and the file cache is cleared whenever the fragment pauses.
 */
package me.sign.ui.documents.request.info

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.credential.util.DateFormatter
import app.credential.util.FileUtils
import app.di.IntentExtras
import app.ui.binding.ProgressListBinding
import androidx.activity.result.contract.ActivityResultContracts
import documents.info.InfoDocumentErrorHandler
import documents.info.InfoDocumentParams
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.base.BaseFragmentWithPresenter
import app.work2.CipherSession
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.util.ArrayList
import java.util.Date

class InfoDocumentFragment : BaseFragmentWithPresenter<ProgressListBinding, InfoDocumentErrorHandler>() {
    /**
     * Registered as a field initializer, since the Activity Result API requires registration
     * before the fragment is started; the empty callback ignores any result.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    var binding: ProgressListBinding? = null

    override val presenter: InfoDocumentErrorHandler by inject { parametersOf(this) }

    override fun getToolbar(): CipherSession = CipherSession(requireBinding().viewEmpty.root, ToolbarHomeItem.BACK_ARROW)

    override fun providePresenter(): InfoDocumentErrorHandler {
        return this.presenter
    }

    override fun showMessage(s: String) {
        requireBinding().viewProgress.hideProgress()
        super.showMessage(s)
    }

    override fun getBinding(): ViewBinding? {
        return this.binding
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        super.onCreateView(inflater, group, bundle)
        val inflate = ProgressListBinding.inflate(inflater, group, false)
        this.binding = inflate
        return inflate.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val documentDto: DocumentDto
        val arrayList: ArrayList<DocumentDto>
        super.onViewCreated(view, savedInstanceState)

        // A missing arguments bundle or params object falls back to an empty list, which leaves
        // the toolbar title and subtitle unchanged.
        arrayList = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.let { IntentExtras.getIsDocuments(it) as InfoDocumentParams? }?.documents ?: arrayListOf()
        } else {
            arguments?.getParcelable<InfoDocumentParams>("me.sign.extras.EXTRA_IS_DOCUMENTS")?.documents ?: arrayListOf()
        }

        requireBinding().rvFiles.apply {
            setHasFixedSize(true)
        }
        if (arrayList.isNotEmpty()) {
            documentDto = arrayList[0]
            // A document without groups shows its own name, a group shows its common name
            toolbarHolder?.setTitle(
                if (documentDto.groups.isEmpty()) {
                    documentDto.name
                } else {
                    // A null or empty multiname falls back to the multiname_empty string resource.
                    documentDto.multiname?.takeIf { multiname ->
                        multiname.isNotEmpty()
                    } ?: getString(R.string.multiname_empty)
                }
            )
            // creationTimeInUnix holds seconds while Date takes milliseconds, so a value of 90
            // becomes 90000; the Long literal keeps the product a Long. The pattern gives the day,
            // the full month name and the 24-hour time.
            val simpleDateFormat = DateFormatter.format(
                "d MMMM HH:mm",
                Date(
                    documentDto.creationTimeInUnix * 1000L
                )
            )
            toolbarHolder?.setSubtitle(simpleDateFormat)

        }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onPause() {
        // The file cache is cleared every time the fragment pauses, not only when it is destroyed.
        val context = requireContext().applicationContext
        FileUtils.clearCache(context)
        super.onPause()
    }

}
