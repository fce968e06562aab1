package app.keyrelease

// Blocks cut out of SignScreenController.kt unchanged (decompiled library internals merged by R8); kept out of the build.
// ---- lines 3-15 of the first commit's SignScreenController.kt
import callbacks.Callback
import app.authpin.FragmentTransactions
import app.crypto.ComponentKey
import app.crypto.gost.KeyAlgorithm
import app.documents.picker.Factory
import app.support.MultiRoleComponent
import app.ui.binding.SettingsScreenBinding
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.webview.ComponentBuilder
import app.webview.ComponentFactory
import app.webview.ComponentInstance
import app.webview.WebViewComponent
// ---- lines 17-17 of the first commit's SignScreenController.kt
import android.content.Context
// ---- lines 21-38 of the first commit's SignScreenController.kt
import androidx.fragment.app.S_2
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.T2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.Y2_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.internal.measurement.s4_2
import com.google.android.gms.internal.measurement.t4_2
import com.google.android.gms.measurement.internal.y
// ---- lines 40-41 of the first commit's SignScreenController.kt
import com.google.gson.internal.n_2
import java.util.TreeSet
// ---- lines 90-126 of the first commit's SignScreenController.kt
    /**
     * Always returns a new MultiRoleComponent(0); the shared WebViewComponent instance is created
     * at most once under the class lock.
     */
    override fun createComponent(factory: Factory): Any {
        factory.get(ComponentKey::class.java)
        synchronized(WebViewComponent::class.java) {
            // both required properties are always set here
            val setFlags = (1 or 2).toByte()
            // Bit 1 stands for enableFirelog and bit 2 for firelogEventType; it throws only when
            // one of them is clear.
            if (setFlags.toInt() != 3) {
                val missing = StringBuilder()
                if ((setFlags.toInt() and 1) == 0) {
                    missing.append(" enableFirelog")
                }
                if ((setFlags.toInt() and 2) == 0) {
                    missing.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:" + missing.toString())
            }
            val componentBuilder = ComponentBuilder()
            // Re-entering the same class lock on the same thread does not block, because JVM
            // monitors are reentrant.
            synchronized(WebViewComponent::class.java) {
                // The check and the assignment share the lock, so only one ComponentFactory is
                // ever created.
                if (WebViewComponent.instance == null) {
                    WebViewComponent.instance = ComponentFactory(0)
                }
                WebViewComponent.instance!!.build(componentBuilder) as ComponentInstance
            }
        }
        return MultiRoleComponent(0)
    }

    override fun animateIn(d: SettingsScreenBinding, resources: Resources) {
// ---- lines 165-255 of the first commit's SignScreenController.kt
    override fun P(): Any {
        // Returns a new empty set on each call; anything added must be mutually Comparable, or the
        // set throws.
        return TreeSet<Any>()
    }

    override fun a(): Any? {
        // Each branch calls get() on one holder and then reads one value from it; any kind outside
        // 10..20 falls back to d4.d.
        return when (kind) {
            10 -> {
                b4_2.b.get()
                d4.f.a() as Boolean
            }
            11 -> {
                D3_2.b.get()
                F3_2.a.a() as Boolean
            }
            12 -> {
                Y2_2.b.get()
                a3_2.b.a() as Boolean
            }
            13 -> {
                M2_2.b.get()
                O2_2.a0.a() as String?
            }
            14 -> {
                M2_2.b.get()
                O2_2.u.a() as Long
            }
            15 -> {
                M2_2.b.get()
                (O2_2.m.a() as Long).toInt()
            }
            16 -> {
                V3_2.b.get()
                X3_2.c.a() as Double
            }
            17 -> {
                M2_2.b.get()
                O2_2.I.a() as String?
            }
            18 -> {
                T2.b.get()
                V2_2.c.a() as Boolean
            }
            19 -> {
                s4_2.b.get()
                t4_2.a.a() as Boolean
            }
            20 -> {
                m4_2.b.get()
                o4_2.d.a() as Boolean
            }
            else -> {
                b4_2.b.get()
                d4.d.a() as Boolean
            }
        }
    }

    /**
     * Returns 1.0f whatever the inputs, so callers get no scaling.
     */
    fun computeScale(first: Float, second: Float): Float {
        return 1.0f
    }

    override fun chooseModuleVersion(
        mContext: Context?,
        moduleId: String?,
        mLoader: VersionSource?
    ): VersionSelection {
        val loadResult = VersionSelection()
        // Throws NullPointerException when mLoader is null; mContext and moduleId are passed on
        // even when null.
        loadResult.primaryVersion = mLoader!!.getPrimaryVersion(mContext, moduleId, true)
        // selection is 1 when the primary version is nonzero and -1 when only the fallback is; the
        // fallback is queried only when the primary is 0.
        if (loadResult.primaryVersion != 0) {
            loadResult.selection = 1
        } else {
            loadResult.fallbackVersion = mLoader.getFallbackVersion(mContext, moduleId)
            if (loadResult.fallbackVersion != 0) {
                loadResult.selection = -1
            }
        }
        return loadResult
    }

    override fun animateOut(d: SettingsScreenBinding, resources: Resources) {
