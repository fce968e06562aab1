/*
 * Shows details of documents passed in the launching intent and titles the toolbar from the first
 * DocumentDto. A document with no nested documents is titled by its name. Otherwise it is treated
 * as a pack and titled by its pack name, or by a generic pack string when that name is null or
 * empty. The subtitle formats the creation time, read as seconds. The presenter is injected with
 * this activity, the toolbar shows a back arrow that finishes the screen, and onDestroy releases
 * ResourceCleaner before the base teardown.
 */
package me.sign.documents.request.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import databinding.ActivityInfoDocumentBinding
import documentinfo.DocumentsExtra
import documentinfo.InfoDocumentPresenter
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import toolbar.ToolbarController
import utils.DateUtils
import utils.ResourceCleaner
import java.util.Date

class InfoDocumentActivity : BasePresenterActivity<ActivityInfoDocumentBinding, InfoDocumentPresenter>() {

    override val binding: ActivityInfoDocumentBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityInfoDocumentBinding.inflate(layoutInflater)
    }

    /**
     * Koin builds the presenter with this activity as its parameter.
     */
    override val presenter: InfoDocumentPresenter by inject {
        parametersOf(this@InfoDocumentActivity)
    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity starts; the empty callback discards results.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Hides the progress view first so it does not stay on screen over the error shown by the base
     * class.
     */
    override fun showError(text: String?) {
        binding.progressView.hide()
        super.showError(text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // A missing intent, extras, key or document list all fall back to an empty list, which
        // leaves the toolbar untouched.
        val documentsList =
            intent?.extras?.getParcelable<DocumentsExtra>("me.sign.extras.EXTRA_IS_DOCUMENTS")?.documents
                ?: arrayListOf<DocumentDto>()
        binding.recyclerView.setHasFixedSize(true)

        if (documentsList.isNotEmpty()) {
            // Only the first document decides the title and subtitle.
            val doc = documentsList[0]
            if (doc.documents.isEmpty()) {
                this@InfoDocumentActivity.toolbarController?.setTitle(doc.name)
            } else {
                val packName = doc.packName
                this@InfoDocumentActivity.toolbarController?.setTitle(if (packName.isNullOrEmpty()) getString(R.string.common_strings_documents_pack) else packName)
            }
            // createdAt is in seconds; 86400 becomes 86_400_000 ms, and the 1000L factor keeps the
            // product a Long.
            doc.createdAt.let {
                this@InfoDocumentActivity.toolbarController?.setSubtitle(DateUtils.format(Date(it * 1000L), "d MMMM HH:mm"))
            }
        }
    }

    override fun onDestroy() {
        // Resources are released with the application context before the base onDestroy runs.
        val context: Context = applicationContext
        ResourceCleaner.release(context)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back arrow set in createToolbar arrives as android.R.id.home and closes the
            // screen; other items go to the base class.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createToolbar(): ToolbarController {
        return ToolbarController(findViewById(R.id.toolbar), ToolbarHomeItem.BACK_ARROW)
    }

    companion object {
        const val NONE_INDEX = 0
    }
}
