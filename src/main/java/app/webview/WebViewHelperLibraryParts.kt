// Blocks of the first commit's WebViewHelper.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 5-9 of the first commit's WebViewHelper.kt
import android.view.View
import androidx.fragment.app.S_2
import androidx.fragment.app.T_2
import androidx.fragment.app.a_2
import androidx.fragment.app.x_2
// ---- lines 11-19 of the first commit's WebViewHelper.kt
import app.converters.decodeFrom
import app.entries.LookupEntry
import app.keys.KeyType
import app.lookup.TypeLookup
import app.modules.VersionPolicy
import app.modules.VersionSelection
import app.modules.VersionSource
import app.tasks.OnFailureListener
import app.view.ViewInsets
// ---- lines 21-37 of the first commit's WebViewHelper.kt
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
// ---- lines 56-60 of the first commit's WebViewHelper.kt
    /**
     * Returns a new, empty deque on every call; callers never share one.
     */
    override fun P(): Any {
        return ArrayDeque<Any?>()
// ---- lines 63-70 of the first commit's WebViewHelper.kt
    // Reads the measurement flag selected by id
    override fun a(): Any? {
        // Ids 10..20 each pick one flag, and any other id falls to the else branch. Each branch
        // reads the holder's b before the flag value, so keep that order when adding cases.
        return when (id) {
            10 -> {
                b4_2.b.get()
                d4.j.a() as Boolean
// ---- lines 92-165 of the first commit's WebViewHelper.kt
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
// ---- lines 219-224 of the first commit's WebViewHelper.kt
            webviewFragment.k0(bundle)
            backStackRecord.f(2131362330, webviewFragment, null, 1)
            backStackRecord.c(null)
            // The result of e(false) is discarded here, whereas openWebView returns it.
            backStackRecord.e(false)
        }
// ---- lines 249-253 of the first commit's WebViewHelper.kt
            webviewFragment.k0(bundle)
            backStackRecord.i(2131362330, webviewFragment)
            backStackRecord.c(null)
            return backStackRecord.e(false)
        }
// ---- lines 273-280 of the first commit's WebViewHelper.kt
        }
    }

    override fun onFailure(exc: Exception) {
        // Only logs the failure; the exception is not rethrown.
        SentryLogcatAdapter.e("OptionalModuleUtils", "Failed to check feature availability", exc)
    }
}
