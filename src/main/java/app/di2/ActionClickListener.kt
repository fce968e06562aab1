/*
 * Handles many unrelated clicks through one View.OnClickListener: actionId picks a branch in
 * onClick, and that branch casts target and payload to the types it needs. The branches cover
 * sharing a history file, expanding or collapsing a list section, moving a certificate to the top
 * of a documents list, opening a web page, toggling contact or key selections, forwarding key
 * requests, submitting a forgotten-password change and dismissing a VPN notice. No state is shared
 * between clicks except what the target and payload objects hold.
 */
package app.di2

import android.net.Uri
import android.view.View
import app.addressbook.ClearSelection
import app.addressbook.ContactInfoState
import app.certificate.CertificateItemView
import app.certificate.KeyRequestItemView
import app.certificate2.ViewUtils
import app.contact.SignMeContactKey
import app.contact.ContactViewHolder
import app.contact.UnknownContact
import app.credential.util.ContextProvider
import app.credential.util.ObservableUtils
import app.di.PageContentType
import app.passwordforgot.PasswordForgotCallbacks
import app.passwordforgot.submitPasswordChange
import app.senddocument.CertificateViewHolder
import app.senddocument.DocumentsAdapter
import app.ui.binding.ChoiceGridBinding
import app.ui.binding.ContentListBinding
import app.ui.binding.FormBinding
import app.ui.binding.emailInput
import app.ui.binding.etNewPassword
import app.ui.binding.etSmsCode
import app.ui.binding.HomeScreenBinding
import app.ui.common.FragmentNavigator
import app.webview.WebViewHelper
import ui.keyrequests.list.KeyRequestsAdapter
import me.sign.core.domain.remote.fetch.api_password.FetchChangePassword
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.errors.ErrorHandlerFragment
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.views.VpnNotifyView
import databinding.FragmentAuthUpgradeBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Collections

/**
 * Each actionId fixes the types of target and payload; a mismatched pairing fails with a
 * ClassCastException on click. For example, id 0 expects a nullable Uri and a
 * HistoryDetailsFragment, and any id above 11 expects a VpnNotifyView and a no-argument function.
 */
class ActionClickListener(
  val actionId: Int,
  val target: Any?,
  val payload: Any?
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (this.actionId) {
      0 -> {
        // A null Uri makes the click do nothing; otherwise the fragment shares the file.
        val uri = this.target as Uri?
        if (uri != null) {
          (this.payload as HistoryDetailsFragment).shareFile(uri)
        }
      }
      1 -> {
        val scrollListBinding = this.target as ContentListBinding

        val listVisibility = scrollListBinding.recyclerView.visibility
        val listUnderline = scrollListBinding.divider
        val listView = scrollListBinding.recyclerView
        val listTitle = scrollListBinding.textView3
        val listProfileImageView = scrollListBinding.imageViewVisibility

        // The list's current visibility decides the direction, so each tap reverses the last one.
        // A visible list collapses with its divider and the title goes to one line; a hidden list
        // expands and the title may wrap. The icon switches between two drawables to match.
        if (listVisibility == View.VISIBLE) {
          listProfileImageView.setImageResource(2131230859)
          listTitle.setSingleLine(true)
          ViewUtils.collapse(listView)
          ViewUtils.collapse(listUnderline)
        }
        else {
          listProfileImageView.setImageResource(2131230862)
          listTitle.setSingleLine(false)
          ViewUtils.expand(listView)
          ViewUtils.expand(listUnderline)
        }
      }
      2 -> {
        val holder2 = this.target as CertificateViewHolder

        // Nothing happens when holder2 has no adapter position (-1).
        if (holder2.bindingAdapterPosition != -1) {
          val cert = holder2.certificate
          val adapter2 = this.payload as DocumentsAdapter

          // A certificate that need not be signed is swapped into position 0 of a copy of the
          // items, found by releasedKeyId. For example, [A, B, C] with C clicked becomes [C, B,
          // A]; with no match the index falls back to 0 and the swap leaves the list unchanged.
          if (!cert.mustBeSigned) {
            val itemsList2 = adapter2.items
            val found = itemsList2.firstOrNull {
              (it as CertificateItemView).releasedKeyId == cert.releasedKeyId
            } as CertificateItemView?

            val indx2 = if (found != null) itemsList2.indexOf(found) else 0
            val itemsList22 = itemsList2.toMutableList()
            Collections.swap(itemsList22, 0, indx2)
            adapter2.items = itemsList22

            adapter2.notifyDataSetChanged()
            adapter2.notifyItemChanged(0)
            adapter2.notifyItemChanged(indx2)
          }
          val fragment = adapter2.host as SendRequestFragment
          holder2.certificate
          fragment.presenter
        }
      }
      3 -> {
        // The string resource is read through the binding's context and passed as the link to a
        // web view fragment on the activity's fragment manager; ids 7 and 9 do the same from other
        // screens.
        val link = ContextProvider.getString(this.payload as ChoiceGridBinding, 2131952549)
        WebViewHelper.showWebViewFragment(
          (this.target as ErrorHandlerFragment).requireActivity().supportFragmentManager,
          null,
          link,
          PageContentType.COMMON
        )
      }
      4 -> {
        val viewModel = (this.target as ContactViewHolder).listener
        val unknownContact = this.payload as UnknownContact
        val selectedInfo = unknownContact.contactInfo

        // Toggles the selection: contact info already in selectedKeys posts ClearSelection,
        // otherwise a ContactInfoState with the contact's name and info is posted.
        if (viewModel.selectedKeys.contains(selectedInfo)) {
          viewModel.getState().postEvent(ClearSelection)
        }
        else {
          viewModel.getState().postEvent(
            ContactInfoState(
              unknownContact.name,
              selectedInfo
            )
          )
        }
      }
      5 -> {
        val viewModel2 = (this.target as ContactViewHolder).listener
        val contactKey = this.payload as SignMeContactKey
        val numbersByKey = viewModel2.numbersByKey
        val number = contactKey.phone
        val selectedKey = numbersByKey[number]?.key
        val item = contactKey.item

        // Toggles per phone number: if the key stored for that number equals the clicked item's
        // key, the entry is removed; otherwise the item is stored, replacing any earlier one.
        if (selectedKey == item.key) {
          numbersByKey.remove(number)
        }
        else {
          numbersByKey.put(number, item)
        }
        // The search is run again with the relay's current query, or an empty query when it holds
        // null, so the results show the new selection.
        val query = viewModel2.queryRelay.value as String?
        viewModel2.updateResults(query ?: "")
      }
      6 -> {
        val keyRelease = this.payload as KeyReleaseRequestDto
        val adapterItems = this.target as KeyRequestsAdapter

        // needsAction comes from KeyRequestsAdapter's companion scope; requests for which it is
        // false are ignored and never reach the listener.
        if (with(KeyRequestsAdapter) { keyRelease.needsAction() }) {
          adapterItems.listener.invoke(keyRelease)
        }
      }
      7 -> {
        val link = ContextProvider.getString(this.payload as FragmentAuthUpgradeBinding, 2131952549)
        WebViewHelper.showWebViewFragment(
          (this.target as TelbeRexFragment).requireActivity().supportFragmentManager,
          null,
          link,
          PageContentType.COMMON
        )
      }
      8 -> {
        val email = (this.payload as FormBinding).emailInput.text.toString()
        val fragment2 = this.target as PasswordForgotFragment

        val userPhoneNumber = fragment2.presenter.userPrefs.getActiveUser()?.mobilePhone
        // The email and the active user's mobile phone, which can be null, go to
        // submitPasswordChange on an IO coroutine, separate from the Rx request below.
        CoroutineScope(Dispatchers.IO).launch(block = submitPasswordChange(fragment2, email, userPhoneNumber))

        val password = (fragment2.getBinding() as FormBinding).etNewPassword.text.toString()
        val smsCode = (fragment2.getBinding() as FormBinding).etSmsCode.text.toString()

        val passwordForgotPresenter = fragment2.presenter
        val userPrefsId = passwordForgotPresenter.userId
        // The user is looked up by the presenter's userId and its qrCode serves as the identifier;
        // with no user or no qrCode, only a debug log is written and the loading state is left
        // unchanged.
        val userModel2 = passwordForgotPresenter.userPrefs.getUserById(userPrefsId)?.toDomain()
        val identifier = userModel2?.qrCode

        if (identifier != null) {
          // Loading is shown before the request. The response passes through AppHandlers(28),
          // success goes to PasswordForgotCallbacks with id 2, and errors go to handleError. The
          // subscription is stored in the presenter's disposables so the presenter can dispose it.
          passwordForgotPresenter.applyState(
            passwordForgotPresenter.state.copy(isLoading = true)
          )

          val fetchChangePwdBody = FetchChangePassword.Body(identifier, password, smsCode)
          val responseMapper = AppHandlers(28)
          val onSuccess = PasswordForgotCallbacks(passwordForgotPresenter, 2)
          val disposable2 = ObservableUtils.applySchedulers(
            passwordForgotPresenter.fetchChangePassword.api
              .changePassword(fetchChangePwdBody)
              .map { responseMapper(it) as Any }
          ).subscribe({ onSuccess(it) }, passwordForgotPresenter::handleError)
          passwordForgotPresenter.disposables.add(disposable2)
        }
        else {
          Timber.d("user " + userPrefsId + " not recognized")
        }
      }
      9 -> {
        val link = ContextProvider.getString(this.payload as HomeScreenBinding, 2131952549)
        WebViewHelper.showWebViewFragment(
          (this.target as RegistrationProcessorFragment).requireActivity().supportFragmentManager,
          null,
          link,
          PageContentType.COMMON
        )
      }
      10 -> {
        val crt = this.target as CertificateItemView
        val adapter = this.payload as DocumentsAdapter
        // This does the same reordering as id 2, but in place on adapter.items, and it notifies
        // only the two changed positions. The item that leaves position 0 is collapsed. For
        // example, [A, B, C] with B clicked becomes [B, A, C] and A is set not expanded.
        if (!crt.mustBeSigned) {
          val itemsList = adapter.items
          var indx = -1
          for ((position, item) in itemsList.withIndex()) {
            if (item is CertificateItemView && item.releasedKeyId == crt.releasedKeyId) {
              indx = position
              break
            }
          }
          Collections.swap(itemsList, 0, indx)
          (itemsList[indx] as? CertificateItemView)?.isExpanded = false
          adapter.notifyItemChanged(0)
          adapter.notifyItemChanged(indx)
        }

        // The host fragment may be null; when present, it receives a copy of the certificate
        // whether or not the list was reordered.
        val fragment = adapter.host as DocumentsDetailFragment?
        fragment?.onCrtClicked(crt.copy())
      }
      11 -> {
        val fragment = (this.target as DocumentsAdapter).host as DocumentsDetailFragment?
        if (fragment != null) {
          val clicked = this.payload as KeyRequestItemView
          Timber.d("docDetailFragment: req clicked: " + clicked)

          // The clicked request is matched by id against the stored keys needing release;
          // navigation happens only when one matches.
          val keyRelease = fragment.getPresenter().releasedKeysPrefs.getKeysNeedingRelease()
            .firstOrNull { it.id == clicked.requestId }
          if (keyRelease != null) {
            FragmentNavigator.navigateKeyRelease(fragment, keyRelease)
          }
        }
      }
      else -> {
        val notifyView = this.target as VpnNotifyView
        // The notice is hidden first and then the payload callback runs.
        notifyView.binding.root.visibility = View.GONE
        (this.payload as Function0<*>).invoke()
      }
    }
  }
}
