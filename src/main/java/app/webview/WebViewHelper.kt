package app.webview

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.S_2
import androidx.fragment.app.T_2
import androidx.fragment.app.a_2
import androidx.fragment.app.x_2
import app.certificate.CertificateItemView
import app.converters.decodeFrom
import app.entries.LookupEntry
import app.keys.KeyType
import app.lookup.TypeLookup
import app.modules.VersionPolicy
import app.modules.VersionSelection
import app.modules.VersionSource
import app.tasks.OnFailureListener
import app.view.ViewInsets
import app.di.PageContentType
import com.google.android.gms.internal.measurement.C3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.U2_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4
import com.google.android.gms.internal.measurement.w3_2
import com.google.android.gms.internal.measurement.y3_2
import com.google.android.gms.measurement.internal.y
import com.google.android.material.internal.H_2
import com.google.android.material.internal.I_2
import com.google.gson.internal.n_2
import io.sentry.android.core.SentryLogcatAdapter
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import me.sign.ui.web.ClosingAttributesOfWebView
import me.sign.ui.web.WebviewFragment
import java.util.ArrayDeque

class WebViewHelper(
    val id: Int,
) : VersionPolicy, OnFailureListener, y, n_2, H_2 {

    /**
     * Always uses id 25, which is outside 10..20, so a() takes its else branch; the lookup result
     * is not stored.
     */
    constructor(typeLookup: TypeLookup) : this(25) {
        val entry = typeLookup.find(LookupEntry::class.java) as LookupEntry?
    }

    /**
     * Returns a new, empty deque on every call; callers never share one.
     */
    override fun P(): Any {
        return ArrayDeque<Any?>()
    }

    // Reads the measurement flag selected by id
    override fun a(): Any? {
        // Ids 10..20 each pick one flag, and any other id falls to the else branch. Each branch
        // reads the holder's b before the flag value, so keep that order when adding cases.
        return when (id) {
            10 -> {
                b4_2.b.get()
                d4.j.a() as Boolean
            }
            11 -> {
                O3_2.b.get()
                Q3_2.a.a() as Boolean
            }
            12 -> {
                C3_2.b.get()
                E3_2.a.a() as Boolean
            }
            13 -> {
                M2_2.b.get()
                O2_2.L.a() as Long
            }
            14 -> {
                M2_2.b.get()
                O2_2.A.a() as Long
            }
            15 -> {
                M2_2.b.get()
                O2_2.B.a() as Long
            }
            16 -> {
                M2_2.b.get()
                (O2_2.s.a() as Long).toInt()
            }
            17 -> {
                M2_2.b.get()
                // The only branch that may return null.
                O2_2.E.a() as String?
            }
            18 -> {
                M2_2.b.get()
                O2_2.x.a() as Boolean
            }
            19 -> {
                S2_2.b.get()
                (U2_2.a.a() as Long).toInt()
            }
            20 -> {
                w3_2.b.get()
                y3_2.a.a() as Boolean
            }
            else -> {
                b4_2.b.get()
                d4.h.a() as Boolean
            }
        }
    }

    override fun checkVersion(
        context: Context,
        moduleName: String,
        versions: VersionSource,
    ): VersionSelection {
        val result = VersionSelection()
        result.localVersion = versions.getLocalVersion(context, moduleName)
        result.remoteVersion = versions.getRemoteVersion(context, moduleName, true)
        val localVersion = result.localVersion
        val remoteVersion = result.remoteVersion
        // 0 only when both versions are 0. A tie favours local: local 5, remote 5 gives -1. Local
        // 3, remote 5 gives 1.
        result.selection = if (localVersion == 0 && remoteVersion == 0) {
            0
        } else if (localVersion >= remoteVersion) {
            -1
        } else {
            1
        }
        return result
    }

    /**
     * Always false, whatever the input.
     */
    fun supportsSequence(sequence: CharSequence): Boolean {
        return false
    }

    /**
     * Mutates padding in place, so its fields hold the padded values after the call. Only the
     * bottom and the two side insets are added; b is passed through unchanged.
     */
    override fun l(view: View, windowInsets: ViewInsets, padding: I_2): ViewInsets {
        val bottomPadding: Int = padding.d
        padding.d = windowInsets.getBottomInset() + bottomPadding
        // Layout direction 1 is View.LAYOUT_DIRECTION_RTL. In RTL the start edge is the right
        // side, so the insets swap. For example, start padding 8 with right inset 24 becomes 32.
        val isRtl = view.getLayoutDirection() == 1
        val leftInset: Int = windowInsets.getLeftInset()
        val rightInset: Int = windowInsets.getRightInset()
        padding.a += if (isRtl) rightInset else leftInset
        padding.c += if (isRtl) leftInset else rightInset
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d)
        return windowInsets
    }

    companion object {
        var instance: WebViewHelper? = null

        fun createKeyInfo(
            encryptedReleasedKey: EncryptedReleasedKey,
            label: String?,
            description: String?,
            isAbstractSign: Boolean,
        ): CertificateItemView {
            val myKeySubjectInfo: ReleasedKeySubjectInfo = encryptedReleasedKey.subjectInfo
            val cryptoAlgorithm = myKeySubjectInfo.keyCryptoAlgorithm
            val version = encryptedReleasedKey.company
            // A null company yields version 0.
            val versionInt = version?.toInt() ?: 0
            var protocolTypeValue = encryptedReleasedKey.productId.decodeFrom()
            // An unrecognised product id falls back by sign kind: KVAL for abstract signing, SMART
            // otherwise.
            if (protocolTypeValue === KeyType.UNKNOWN) {
                protocolTypeValue = if (isAbstractSign) KeyType.KVAL else KeyType.SMART
            }
            return CertificateItemView(
                encryptedReleasedKey.id,
                cryptoAlgorithm,
                myKeySubjectInfo.name,
                description,
                label,
                isAbstractSign,
                false,
                versionInt,
                protocolTypeValue,
                512
            )
        }

        fun showWebViewFragment(
            fragmentManager: T_2,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            title: String?,
            pageContentType: PageContentType,
        ) {
            val backStackRecord = a_2(fragmentManager)
            // Same transition arguments as openWebView, so both entry points animate alike.
            backStackRecord.j(2130771997, 2130772000, 2130772018, 2130772020)
            val webviewFragment: x_2 = WebviewFragment()
            val bundle = Bundle()
            // The URL is fixed here, and the toolbar is always shown. Unlike openWebView, a null
            // title is stored as null.
            bundle.putString("extra_url_param", "https://vendor.example/support")
            bundle.putSerializable("extra_attribures_for_webview_closing", closingAttributesOfWebView)
            bundle.putBoolean("extra_toolbar_visibility_param", true)
            bundle.putSerializable("extra_expected_content", pageContentType)
            bundle.putString("extra_toolbar_title_param", title)
            webviewFragment.k0(bundle)
            backStackRecord.f(2131362330, webviewFragment, null, 1)
            backStackRecord.c(null)
            // The result of e(false) is discarded here, whereas openWebView returns it.
            backStackRecord.e(false)
        }

        fun openWebView(
            fragmentManager: S_2,
            url: String,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            isToolbarDisplayed: Boolean,
            title: String?,
            pageContentType: PageContentType,
        ): Int {
            val backStackRecord = a_2(fragmentManager)
            backStackRecord.j(2130771997, 2130772000, 2130772018, 2130772020)
            val webviewFragment: x_2 = WebviewFragment()
            val bundle = Bundle()
            bundle.putString("extra_url_param", url)
            bundle.putSerializable("extra_attribures_for_webview_closing", closingAttributesOfWebView)
            bundle.putBoolean("extra_toolbar_visibility_param", isToolbarDisplayed)
            bundle.putSerializable("extra_expected_content", pageContentType)
            // A null title is stored as "", so the fragment always receives a non-null title
            // string.
            var toolbarTitle = title
            if (title == null) {
                toolbarTitle = ""
            }
            bundle.putString("extra_toolbar_title_param", toolbarTitle)
            webviewFragment.k0(bundle)
            backStackRecord.i(2131362330, webviewFragment)
            backStackRecord.c(null)
            return backStackRecord.e(false)
        }

        fun openWebViewWithDefaults(
            fragmentManager: S_2,
            url: String,
            closingAttributesOfWebView: ClosingAttributesOfWebView?,
            isToolbarDisplayed: Boolean,
            defaultsMask: Int,
        ) {
            // Bit 4 drops the closing attributes and bit 8 forces the toolbar hidden. Other bits
            // are ignored. For example, a mask of 12 applies both. The title is always null here,
            // so openWebView stores "", and the content type is always COMMON.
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

    override fun onFailure(exc: Exception) {
        // Only logs the failure; the exception is not rethrown.
        SentryLogcatAdapter.e("OptionalModuleUtils", "Failed to check feature availability", exc)
    }
}
