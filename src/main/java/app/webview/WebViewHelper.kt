/*
 * Builds certificate list rows from released keys and pushes WebviewFragment screens.
 * createKeyInfo turns an EncryptedReleasedKey into a CertificateItemView and fills in a product
 * type when the stored one is unknown. showWebViewFragment and openWebView each create a fragment
 * transaction with the same four slide animations. Each packs the same Bundle keys for
 * WebviewFragment, places the fragment in container 2131362330 and pushes the transaction on the
 * back stack. openWebViewWithDefaults resolves a bitmask and forwards to openWebView.
 */
package app.webview

import me.sign.R

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.certificate.CertificateItemView
import app.support.MultiRoleComponent
import app.switchmap.ProductType as KeyType
import app.di.PageContentType
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import me.sign.ui.web.ClosingAttributesOfWebView
import me.sign.ui.web.WebviewFragment

/**
 * Opens the in-app WebView screen and builds key info rows. The measurement-flag, module-version,
 * insets and failure-logging members merged into this class belong to Play services and Material
 * internals and are left to those libraries.
 */
class WebViewHelper(
    val id: Int,
) {

    companion object {
        var instance: WebViewHelper? = null

        fun createKeyInfo(
            encryptedReleasedKey: EncryptedReleasedKey,
            label: String,
            description: String,
            isAbstractSign: Boolean,
        ): CertificateItemView {
            val myKeySubjectInfo: ReleasedKeySubjectInfo = encryptedReleasedKey.subjectInfo
            val cryptoAlgorithm = myKeySubjectInfo.keyCryptoAlgorithm
            val version = encryptedReleasedKey.company
            // A missing company becomes version 0 instead of failing.
            val versionInt = version?.toInt() ?: 0
            var protocolTypeValue = MultiRoleComponent.productTypeFromId(encryptedReleasedKey.productId)
            // An UNKNOWN product type from the id lookup is replaced according to the signing
            // mode: KVAL for abstract signing, otherwise SMART.
            if (protocolTypeValue === KeyType.UNKNOWN) {
                protocolTypeValue = if (isAbstractSign) KeyType.KVAL else KeyType.SMART
            }
            return CertificateItemView(
                encryptedReleasedKey.keyId,
                cryptoAlgorithm,
                myKeySubjectInfo.name,
                description,
                label,
                isAbstractSign,
                false,
                versionInt,
                protocolTypeValue,
                false
            )
        }

        fun showWebViewFragment(
            fragmentManager: FragmentManager,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            title: String?,
            pageContentType: PageContentType,
        ) {
            val backStackRecord = fragmentManager.beginTransaction()
            // The arguments are the enter, exit, pop-enter and pop-exit animations, so going back
            // slides the screen out to the right.
            backStackRecord.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            val webviewFragment: Fragment = WebviewFragment()
            val bundle = Bundle()
            // The URL is fixed here, and the title is stored even when it is null, unlike in
            // openWebView.
            bundle.putString("extra_url_param", "https://vendor.example/support")
            bundle.putSerializable("extra_attribures_for_webview_closing", closingAttributesOfWebView)
            bundle.putBoolean("extra_toolbar_visibility_param", true)
            bundle.putSerializable("extra_expected_content", pageContentType)
            bundle.putString("extra_toolbar_title_param", title)
            webviewFragment.arguments = bundle
            // add keeps the current fragment in the container underneath the web view, while
            // openWebView uses replace.
            backStackRecord.add(2131362330, webviewFragment)
            backStackRecord.addToBackStack(null)
            // The result of commit() is discarded here, whereas openWebView returns it.
            backStackRecord.commit()
        }

        fun openWebView(
            fragmentManager: FragmentManager,
            url: String,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            isToolbarDisplayed: Boolean,
            title: String?,
            pageContentType: PageContentType,
        ): Int {
            val backStackRecord = fragmentManager.beginTransaction()
            backStackRecord.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            val webviewFragment: Fragment = WebviewFragment()
            val bundle = Bundle()
            bundle.putString("extra_url_param", url)
            bundle.putSerializable("extra_attribures_for_webview_closing", closingAttributesOfWebView)
            bundle.putBoolean("extra_toolbar_visibility_param", isToolbarDisplayed)
            bundle.putSerializable("extra_expected_content", pageContentType)
            // A null title is stored as an empty string, so the Bundle never holds null under the
            // title key.
            var toolbarTitle = title
            if (title == null) {
                toolbarTitle = ""
            }
            bundle.putString("extra_toolbar_title_param", toolbarTitle)
            webviewFragment.arguments = bundle
            backStackRecord.replace(2131362330, webviewFragment)
            backStackRecord.addToBackStack(null)
            // Because addToBackStack was called, commit() returns the back stack entry id; like
            // any commit, it throws if the host has already saved its state.
            return backStackRecord.commit()
        }

        fun openWebViewWithDefaults(
            fragmentManager: FragmentManager,
            url: String,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            isToolbarDisplayed: Boolean,
            defaultsMask: Int,
        ) {
            // Bit 4 of defaultsMask drops the closing attributes and bit 8 hides the toolbar. The
            // title is always null, which openWebView stores as empty, and the content type is
            // always COMMON. For example, mask 12 clears both values, while mask 4 keeps the
            // caller's toolbar flag.
            openWebView(
                fragmentManager,
                url,
                if (defaultsMask and 4 != 0) null else closingAttributesOfWebView,
                if (defaultsMask and 8 != 0) false else isToolbarDisplayed,
                null,
                PageContentType.COMMON
            )
        }
    }
}
