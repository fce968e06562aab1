package app.crypto

import sheet.CertificateSheet
import util.DateFormats
import util.ErrorReporter

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.camera.core.J_2
import androidx.cardview.widget.CardView
import androidx.fragment.app.S_2
import androidx.fragment.app.a_2

import card.CardBackground
import card.CardDimensions
import app.certificate.CertificateItemView
import cleanup.CleanupTask
import common.DependencyContainer
import common.WrappedFactory
import compat.ColorLoader
import compat.DrawableLoader
import compat.ResourceCache
import components.Callback
import components.ComponentDefinition
import components.ComponentProcessor
import listeners.ItemClickListener
import app.certificate3.CertificateInfo
import app.fensavia.NativeBufferOps
import profile.InstallResultCallback
import tasks.CleanerRunnable
import ui.BehaviorUpdateTask
import ui.SheetAppearanceHelper

import com.google.android.gms.internal.measurement.F1_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.T2
import com.google.android.gms.internal.measurement.U3_2
import com.google.android.gms.internal.measurement.V2_2
import com.google.android.gms.internal.measurement.W3_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.b3_2
import com.google.android.gms.internal.measurement.b4_2
import com.google.android.gms.internal.measurement.d4
import com.google.android.gms.internal.measurement.e3_2
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.gms.measurement.internal.y
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.components.ComponentRegistrar

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.sentry.android.core.SentryLogcatAdapter

import java.io.Serializable

import me.sign.R
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment

import ru.lissi.lccrypto.LcCrypto

import timber.log.Timber

// Bundles GOST hash bindings, certificate sheet UI and assorted callbacks; [kind] selects the flag read by a().
class GostHashBridge(@JvmField val kind: Int) : Callback, ItemClickListener, NativeBufferOps,
    y, com.google.gson.internal.n_2, InstallResultCallback, ComponentProcessor, SheetAppearanceHelper {

    constructor(cameraComponent: J_2) : this(8)

    /**
     * Starts a GOST R 34.11-2012 256-bit context; the returned handle belongs to writeTo and
     * getEncoded, not to the 512 or 94 calls.
     */
    override fun nativeCreate(): Long {
        val vctx = LcCrypto.gost3411_2012_256_init()
        Timber.a("[CRYPTO] gost3411_2012_256_init: $vctx")
        return vctx
    }

    /**
     * Finishes a context started by allocate; the log records only the digest length, or null when
     * no digest comes back.
     */
    override fun copyOut(vctx: Long): ByteArray? {
        val result: ByteArray? = LcCrypto.gost3411_94_final(vctx)
        Timber.a("[CRYPTO] gost3411_94_final(vctx=$vctx): ${result?.size}")
        return result
    }

    override fun createBuffer(): Long {
        val vctx = LcCrypto.gost3411_2012_512_init()
        Timber.a("[CRYPTO] gost3411_2012_512_init: $vctx")
        return vctx
    }

    /**
     * The cleaner registers a reference to itself before its thread starts. The thread is a
     * daemon, so it never keeps the process alive.
     */
    override fun createReferenceCleaner(container: DependencyContainer): Any {
        val cleaner = ReferenceCleaner()
        val cleanupTask = CleanupTask(1)
        val queue = cleaner.queue
        val references = cleaner.references
        references.add(CleanerReference(cleaner, queue, references, cleanupTask))
        val cleanerRunnable = CleanerRunnable(3, queue, references)
        val thread = Thread(cleanerRunnable, "MlKitCleaner")
        thread.isDaemon = true
        thread.start()
        return cleaner
    }

    /**
     * Despite the parameter names, source is the 94 context handle and destination is the data fed
     * into it.
     */
    override fun readFrom(source: Long, destination: ByteArray?): Int {
        val result = LcCrypto.gost3411_94_update(source, destination)
        Timber.a("[CRYPTO] gost3411_94_update(vctx=$source): $result")
        return result
    }

    /**
     * Each hash family uses its own handle: a handle from nativeCreate goes only to writeTo and
     * getEncoded (2012-256), one from createBuffer goes only to write and readAll (2012-512), and
     * one from allocate goes only to readFrom and copyOut (GOST R 34.11-94).
     */
    override fun writeTo(vctx: Long, value: ByteArray?): Int {
        val result = LcCrypto.gost3411_2012_256_update(vctx, value)
        Timber.a("[CRYPTO] gost3411_2012_256_update(vctx=$vctx): $result")
        return result
    }

    override fun write(vctx: Long, value: ByteArray?): Int {
        val result = LcCrypto.gost3411_2012_512_update(vctx, value)
        Timber.a("[CRYPTO] gost3411_2012_512_update(vctx=$vctx): $result")
        return result
    }

    override fun getEncoded(vctx: Long): ByteArray? {
        val result: ByteArray? = LcCrypto.gost3411_2012_256_final(vctx)
        Timber.a("[CRYPTO] gost3411_2012_256_final: ${result?.size}")
        return result
    }

    override fun allocate(): Long {
        val vctx = LcCrypto.gost3411_94_init()
        Timber.a("[CRYPTO] gost3411_94_init: $vctx")
        return vctx
    }

    override fun readAll(vctx: Long): ByteArray? {
        val result: ByteArray? = LcCrypto.gost3411_2012_512_final(vctx)
        Timber.a("[CRYPTO] gost3411_2012_512_final(vctx=$vctx): ${result?.size}")
        return result
    }

    /**
     * A null error is still reported, wrapped the same way.
     */
    override fun accept(o: Any?) {
        val throwable = o as Throwable?
        ErrorReporter.onError(OnErrorNotImplementedException(throwable))
    }

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    override fun P(): Any {
        return LinkedHashMap<Any, Any>()
    }

    override fun logInstallResult(resultCode: Int, serializable: Serializable?) {
        when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }.also {
            when (resultCode) {
                // Only codes 6, 7 and 8 are reported, and serializable must then be a Throwable or
                // null or the cast throws. The other codes are mapped to a name and the name is
                // dropped; 9 and unknown codes map to "".
                6 -> SentryLogcatAdapter.e("ProfileInstaller", it, serializable as Throwable?)
                7 -> SentryLogcatAdapter.e("ProfileInstaller", it, serializable as Throwable?)
                8 -> SentryLogcatAdapter.e("ProfileInstaller", it, serializable as Throwable?)
            }
        }
    }

    /**
     * Order is kept. Components with a null name pass through unchanged; named ones are rebuilt
     * with every field the same except the factory, which wraps the original component.
     */
    override fun wrapComponents(components: ComponentRegistrar): List<*> {
        val result = ArrayList<Any?>()
        for (component in components.components) {
            var current = component
            val name = current.name
            if (name != null) {
                val factory = WrappedFactory(23, name, current)
                current = ComponentDefinition(
                    name,
                    current.providedTypes,
                    current.dependencies,
                    current.instantiation,
                    current.type,
                    factory,
                    current.publishedEvents
                )
            }
            result.add(current)
        }
        return result
    }

    /**
     * The return type depends on kind: 13 and 17 give an Int cut down from a Long, 14 and 15 give
     * a Long, 18 gives a nullable String, and the rest give a Boolean. Any kind outside 10 to 20,
     * including 8 from the camera constructor, takes the last branch.
     */
    override fun a(): Any? {
        when (kind) {
            10 -> {
                b4_2.b.get()
                return d4.c.a() as Boolean
            }
            11 -> {
                e3_2.b.get()
                return g3_2.a.a() as Boolean
            }
            12 -> {
                Z2_2.b.get()
                return b3_2.b.a() as Boolean
            }
            13 -> {
                M2_2.b.get()
                return (O2_2.W.a() as Long).toInt()
            }
            14 -> {
                M2_2.b.get()
                return O2_2.h.a() as Long
            }
            15 -> {
                M2_2.b.get()
                return O2_2.V.a() as Long
            }
            16 -> {
                T2.b.get()
                return V2_2.a.a() as Boolean
            }
            17 -> {
                M2_2.b.get()
                return (O2_2.n.a() as Long).toInt()
            }
            18 -> {
                M2_2.b.get()
                return O2_2.H.a() as String?
            }
            19 -> {
                U3_2.b.get()
                return W3_2.a.a() as Boolean
            }
            20 -> {
                m4_2.b.get()
                return o4_2.b.a() as Boolean
            }
            else -> {
                P3_2.b.get()
                return R3_2.b.a() as Boolean
            }
        }
    }

    override fun bindCertificateInfo(certificateItemBinding: CertificateSheet, resources: Resources, behavior: BottomSheetBehavior<*>, certificateItemView: CertificateItemView?, certificateInfo: CertificateInfo?) {
        val binding = certificateItemBinding.binding
        binding.searchWidget.visibility = View.GONE
        val toggleSwitch = certificateItemBinding.toggleSwitch
        toggleSwitch.visibility = View.VISIBLE
        certificateItemBinding.controls.visibility = View.GONE
        certificateItemBinding.headerTitle.setText(2131952111)
        binding.headerText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.valueText.visibility = View.VISIBLE
        binding.leftColumn.visibility = View.VISIBLE
        binding.captionText.visibility = View.GONE
        val actionButton = binding.actionButton
        actionButton.visibility = View.VISIBLE
        actionButton.setText(2131952453)
        actionButton.isEnabled = true
        toggleSwitch.isEnabled = true
        binding.leftColumn.text = if (certificateInfo != null) certificateInfo.subjectName else ""
        binding.subtitleText.text = certificateItemView?.customName ?: ""
        // Turns an escaped quote back into a plain one, for example issuer text with \"X\" shows
        // as "X". A missing view or issuer leaves only the prefix and a trailing space.
        binding.titleText.text = resources.getString(2131952452) + " " + (certificateItemView?.issuedBy?.replace("\\\"", "\"") ?: "")
        // With no certificate info the left column is cleared, but valueText keeps whatever text
        // it already had.
        if (certificateInfo != null) {
            binding.valueText.text = resources.getString(2131951828, DateFormats.format(certificateInfo.validAfter), DateFormats.format(certificateInfo.validBefore))
        } else {
            Timber.b("CrtSmartUiStrategy: certFromJson = null")
        }
        binding.avatarImage.setImageResource(2131230958)
        val tempValue = ResourceCache.typedValue
        certificateItemBinding.container.background = DrawableLoader.load(resources, 2131231219, null)
        actionButton.background = DrawableLoader.load(resources, 2131230894, null)
        actionButton.setTextColor(ColorLoader.load(resources, 2131100454, null))
        toggleSwitch.setThumbDrawable(DrawableLoader.load(resources, 2131231086, null))
        certificateItemBinding.accentView.setColor(2131100454)
        // Posted rather than run directly, so the sheet behavior is updated on a later main-loop
        // turn, after this method returns.
        Handler(Looper.getMainLooper()).post(BehaviorUpdateTask(behavior, certificateItemBinding, 1))
    }

    override fun slideOutContent(certificateItemBinding: CertificateSheet, resources: Resources) {
        val binding = certificateItemBinding.binding
        binding.leftColumn.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.GONE
        binding.valueText.visibility = View.GONE
        binding.actionButton.visibility = View.GONE
        binding.captionText.visibility = View.VISIBLE
        binding.headerText.visibility = View.VISIBLE
        // Moves the panel up by the avatar height, for example 120 px goes from 0 to -120. Before
        // layout the height is 0 and nothing moves.
        val ofFloat = ObjectAnimator.ofFloat(binding.contentPanel, "translationY", 0f, -binding.avatarImage.height.toFloat())
        ofFloat.startDelay = 0L
        ofFloat.start()
    }

    override fun slideInContent(certificateItemBinding: CertificateSheet, resources: Resources) {
        val binding = certificateItemBinding.binding
        binding.headerText.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.valueText.visibility = View.VISIBLE
        binding.actionButton.visibility = View.VISIBLE
        binding.leftColumn.visibility = View.VISIBLE
        binding.captionText.visibility = View.GONE
        // Reverses slideOutContent, going from minus the avatar height back to 0.
        val ofFloat = ObjectAnimator.ofFloat(binding.contentPanel, "translationY", -binding.avatarImage.height.toFloat(), 0f)
        ofFloat.startDelay = 0L
        ofFloat.start()
    }

    fun setCardRadius(cardDelegate: F1_2, f: Float) {
        val b = cardDelegate.b as CardBackground
        val c = cardDelegate.c as CardView
        val useCompatPadding = c.useCompatPadding
        val preventCornerOverlap = c.preventCornerOverlap
        // The background is invalidated only when a value changed, but the padding is recomputed
        // every time.
        if (f != b.padding || b.insetForPadding != useCompatPadding || b.insetForRadius != preventCornerOverlap) {
            b.padding = f
            b.insetForPadding = useCompatPadding
            b.insetForRadius = preventCornerOverlap
            b.updateBounds(null)
            b.invalidateSelf()
        }
        updateCardPadding(cardDelegate)
    }

    fun updateCardPadding(cardDelegate: F1_2) {
        // Without compat padding the card gets no extra padding at all.
        if (!(cardDelegate.c as CardView).useCompatPadding) {
            cardDelegate.N(0, 0, 0, 0)
            return
        }
        val drawable = cardDelegate.b as Drawable
        val padding = (drawable as CardBackground).padding
        val radius = drawable.radius
        val c = cardDelegate.c as CardView
        // Rounds up so the shadow is never clipped, for example 5.2 gives 6. Left and right use
        // the horizontal value, top and bottom the vertical one.
        val ceil = Math.ceil(CardDimensions.horizontalPadding(padding, radius, c.preventCornerOverlap).toDouble()).toInt()
        val ceil2 = Math.ceil(CardDimensions.verticalPadding(padding, radius, c.preventCornerOverlap).toDouble()).toInt()
        cardDelegate.N(ceil, ceil2, ceil, ceil2)
    }

    companion object {
        @JvmStatic
        fun showHistoryDetails(fragmentManager: S_2?, documentFid: Int, name: String, track: Int, documentHash: String?): Int {
            val transaction = a_2(fragmentManager)
            transaction.j(2130771997, 2130772000, 2130772018, 2130772020)
            val historyDetailsFragment = HistoryDetailsFragment()
            val bundle = Bundle()
            bundle.putInt("extra_document_fid", documentFid)
            bundle.putString("extra_document_name", name)
            bundle.putInt("extra_document_track", track)
            // documentHash may be null; the bundle then holds a null string under that key.
            bundle.putString("extra_document_hash", documentHash)
            historyDetailsFragment.k0(bundle)
            transaction.i(R.id.history_details_container, historyDetailsFragment)
            transaction.c(null)
            return transaction.e(false)
        }
    }
}
