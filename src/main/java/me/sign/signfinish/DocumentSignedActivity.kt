/*
 * Shows the success message for a signed document or package and acts on an optional return URL
 * from the intent: a button instruction relabels the resume button and stores its target, while a
 * navigate instruction opens the URL at once. Back key presses are swallowed.
 */
package me.sign.signfinish

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import base.BaseActivity
import com.google.android.gms.measurement.internal.r2_2
import core.AppInitializer
import databinding.DocumentSignedBinding
import me.sign.R
import me.sign.documents.list.view.DocumentsListActivity
import org.koin.android.ext.android.inject
import timber.log.Timber
import viewutils.onClick

class DocumentSignedActivity : BaseActivity() {

  private val appInitializer: AppInitializer by inject()
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    DocumentSignedBinding.inflate(layoutInflater)
  }

  private var buttonLabel: String? = null
  private var buttonTarget: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    val isPackage = intent.getBooleanExtra("EXTRA_IS_PACKAGE", false)
    val text = when (isPackage) {
      true -> R.string.files_pack_view_pack_signed_success
      false -> R.string.files_pack_view_doc_signed_success
    }
    binding.tvMessage.setText(text)

    binding.btnResume.onClick {
      // Without a parsed target the button just closes the screen.
      buttonTarget?.let { target -> openReturnUrl(target, true) } ?: finish()
    }


    intent.getStringExtra("EXTRA_RET_URL")?.let {
      // The action is split off with limit 2 and lowercased, so for "BUTTON:Done:scheme:rest" the
      // label is "Done" and the target keeps its colon as "scheme:rest"; "button:Done" sets only
      // the label.
      val splittedContent = it.split(":", limit = 2)
      val action = splittedContent.firstOrNull()
      when (action?.lowercase()) {
        "button" -> {
          splittedContent.getOrNull(1)?.split(":", limit = 2)?.let { result ->
            buttonLabel = result.get(0)
            buttonTarget = result.getOrNull(1)
          }
          buttonLabel?.let { label -> binding.btnResume.text = label }
        }
        "navigate" -> splittedContent.getOrNull(1)?.let { url -> openReturnUrl(url, false) }
        else -> Timber.d("unknown returl action $action from $it")
      }
    }

    r2_2.C(applicationContext,appInitializer)
  }

  fun openReturnUrl(returnUrl: String,autoFinish: Boolean) {
    try {
      val browserIntent = Intent(Intent.ACTION_VIEW)
      browserIntent.data = Uri.parse(returnUrl)
      browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
      // Clearing component and selector leaves resolution to the data URI and the browsable
      // category alone.
      browserIntent.component = null
      browserIntent.selector = null
      startActivity(browserIntent)
    } catch (ex: Exception) {
      Timber.b("Can not open returl string: $returnUrl")
      // Only a missing handler during a button press returns to the documents list with CLEAR_TOP
      // and NEW_TASK and closes this screen; other failures and the navigate path just log.
      if (ex is ActivityNotFoundException && autoFinish) {
          val i = DocumentsListActivity.createIntent(this)
          i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
          startActivity(i)
        finish()
      }
    }

  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?) = when (keyCode) {
    KeyEvent.KEYCODE_BACK -> {
      true
    }
    else -> super.onKeyDown(keyCode, event)
  }
}
