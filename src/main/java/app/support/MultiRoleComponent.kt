package app.support

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.core.view.isVisible
import app.bytes.EmptyStateBinding
import app.bytes.RangeChecks
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.collections.ArrayUtils
import app.components.Callback
import app.components.ComponentQualifier
import app.crypto.ComponentKey
import app.crypto.ServiceProxy
import app.documents.picker.Factory
import app.inject.InstanceProvider
import app.listeners.ItemClickListener
import app.credential.util.ParamFormatter
import app.fensavia.NativeCipherEngine
import app.products.DrawerController
import app.regex.Charsets
import app.resources.ResourceDrawables
import app.scheduling.ConfigValue
import app.scheduling.SchedulerConfig
import app.scheduling.SchedulerFlag
import app.ui.binding.SettingsScreenBinding
import app.session.SessionManager
import app.session.SessionStore
import app.sheet.SheetAppearanceHelper
import app.sign.bridge.BridgeHandler
import app.sign.bridge.DispatchingHolder
import app.time.TimeSource
import app.transport.Priority
import app.tuples.Pair2
import app.util.buffer.hexDigitValue
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.R3_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.measurement.internal.y
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.internal.ObjectConstructor
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import ru.lissi.lccrypto.LcCrypto
import timber.log.Timber

class MultiRoleComponent(
    val kind: Int
):
    Callback,
    ItemClickListener,
    NativeCipherEngine,
    InstanceProvider,
    y,
    ObjectConstructor<Any>,
    TimeSource,
    SheetAppearanceHelper {

    override fun toString(): String {
        // Kind 4 is the one used as a consumer, and accept() ignores its argument.
        if (kind == 4) return "EmptyConsumer"
        return super.toString()
    }

    companion object {
        /** Decodes this Base64 string into bytes, or returns null if it is not valid Base64. */
        @JvmStatic
        fun String.decodeBase64(): EmptyStateBinding? {
            // Ignore trailing '=' padding and whitespace.
            var limit = length
            while (limit > 0) {
                val c = this[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Sized from the trimmed length, so whitespace inside the string over-allocates; the
            // result is trimmed to outCount at the end. Example: "TWE=" trims to 3 chars, giving
            // 3*6/8 = 2 bytes.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0

            var word = 0
            for (pos in 0 until limit) {
                val c = this[pos]
                // Both the standard ('+', '/') and URL-safe ('-', '_') alphabets are accepted,
                // even mixed. An '=' before the trimmed end returns null.
                val bits = when (c) {
                    in 'A'..'Z' -> c - 'A'
                    in 'a'..'z' -> c - 'a' + 26
                    in '0'..'9' -> c - '0' + 52
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> continue
                    else -> return null
                }

                // Append this char to the current word.
                word = word shl 6 or bits
                inCount++

                // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
            }

            // One leftover char carries only 6 bits, which is not enough for a byte. Empty input
            // never gets here with a remainder, and it yields an empty result.
            if (inCount % 4 == 1) return null // Dangling single sextet is invalid.

            when (inCount % 4) {
                2 -> {
                    // Two chars hold 12 bits. Shifting left 12 then right 16 keeps their top 8
                    // bits, so "TQ" gives one byte and the last 4 bits are dropped.
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    // Three chars hold 18 bits. Padding them to 24 bits puts the 16 data bits at
                    // the top, and two bytes are emitted from there.
                    word = word shl 6
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                }
            }

            return EmptyStateBinding(if (outCount == out.size) out else out.copyOf(outCount))
        }

        /** Decodes this hex string into bytes. */
        @JvmStatic
        fun String.decodeHex(): EmptyStateBinding {
            // An odd length throws IllegalArgumentException before anything is decoded.
            require(length % 2 == 0) { "Unexpected hex string: $this" }

            val result = ByteArray(length / 2)
            for (i in result.indices) {
                // The first digit of each pair becomes the high nibble, so the string is read
                // big-endian two chars per byte.
                val d1 = this[i * 2].hexDigitValue() shl 4
                val d2 = this[i * 2 + 1].hexDigitValue()
                result[i] = (d1 + d2).toByte()
            }
            return EmptyStateBinding(result)
        }

        /** Returns the UTF-8 bytes of this string. */
        @JvmStatic
        fun String.encodeUtf8(): EmptyStateBinding {
            val result = EmptyStateBinding(toByteArray(Charsets.UTF_8))
            result.utf8 = this // Cache the source string.
            return result
        }

        @JvmStatic
        fun productTypeFromId(id: Int): DrawerController {
            val product =
                DrawerController.entries.firstOrNull { t -> t.id == id }
            // The first entry with a matching id wins. An unknown id is logged and mapped to
            // UNKNOWN rather than throwing.
            if (product != null) return product
            Timber.b("Product type: неизвестный тип продукта, id = $id")
            return DrawerController.UNKNOWN
        }

        /** Wraps a copy of this array. */
        @JvmStatic
        fun ByteArray.wrapBytes(): EmptyStateBinding {
            val length = size
            RangeChecks.checkOffsetAndCount(size, 0, length)
            return EmptyStateBinding(ArrayUtils.copyRange(this, 0, length))
        }

        @JvmStatic
        fun isMainThread(): Boolean =
            Looper.myLooper() == Looper.getMainLooper()
    }

    /**
     * This is wall-clock time, so it can jump when the system clock is changed.
     */
    override fun now(): Long = System.currentTimeMillis()


    override fun createSession(key: ByteArray?, pop: ByteArray, iv: ByteArray): Long =
        LcCrypto.gost28147_cbc_encrypt_init(key, pop, iv).also {
            // Only the sizes of key, parameter set and IV are logged, never their bytes. A null
            // key is logged as a null size.
            Timber.a("[CRYPTO] gost28147_cbc_encrypt_init(${ParamFormatter.format(
                Pair2("key", key?.size),
                Pair2("paramset_der_oid", pop.size),
                Pair2("iv", iv.size)
            )}): $it")
        }

    override fun createContext(key: ByteArray?, pop: ByteArray, iv: ByteArray): Long =
        LcCrypto.gost28147_cbc_decrypt_init(key, pop, iv).also {
            Timber.a("[CRYPTO] gost28147_cbc_decrypt_init(${ParamFormatter.format(
                Pair2("key", key?.size),
                Pair2("paramset_der_oid", pop.size),
                Pair2("iv", iv.size)
            )}): $it")
        }

    override fun initialize(key: ByteArray?, pop: ByteArray): Long =
        LcCrypto.gost28147_mac_init(key, pop,null).also {
            Timber.a("[CRYPTO] gost28147_mac_init(${ParamFormatter.format(
                Pair2("key", key?.size),
                Pair2("paramset_der_oid", pop.size),
                Pair2("iv", null)
            )}): $it")
        }

    override fun update(context: Long, data: ByteArray?): Int =
        LcCrypto.gost28147_mac_update(context, data).also {
            Timber.a("[CRYPTO] gost28147_mac_update(${ParamFormatter.format(
                Pair2("vctx", context),
                Pair2("data", data?.size)
            )}): $it")
        }

    override fun getOutput(context: Long): ByteArray? =
        LcCrypto.gost28147_mac_final(context).also {
            Timber.a("[CRYPTO] gost28147_mac_final(${ParamFormatter.format(Pair2("vctx", context))}): ${it?.size}")
        }

    override fun finish(context: Long, data: ByteArray?): ByteArray? =
        LcCrypto.gost28147_update(context, data).also {
            Timber.a("[CRYPTO] gost28147_update(${ParamFormatter.format(Pair2("vctx", context), Pair2("inData", data?.size))}): ${it?.size}")
        }

    override fun getBlockSize(context: Long): Int =
        LcCrypto.gost28147_delete(context ).also {
            Timber.a("[CRYPTO] gost28147_delete(${ParamFormatter.format(Pair2("vctx", context))}): $it")
        }

    override fun accept(o: Any) {
        // no-op
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so callers cannot store nulls in the
     * constructed map.
     */
    override fun construct(): Any = ConcurrentHashMap<Any, Any>()

    override fun createComponent(container: Factory): Any =
        when (kind) {
            // Kind 2 collects every registered BridgeHandler. Every other kind builds a
            // SessionManager.
            2 -> DispatchingHolder(container.getAll(ComponentQualifier.of(BridgeHandler::class.java)))

            else -> SessionManager(
                container.get(SessionStore::class.java),
                container.get(ServiceProxy::class.java),
                container.get(ComponentKey::class.java)
            )
        }

    override fun onViewBound(binding: SettingsScreenBinding, resources: Resources) {}

    override fun onUnbindView(binding: SettingsScreenBinding, resources: Resources) {}

    override fun get(): Any {
        // The clock is another instance, with kind 23, so now() comes from this class.
        val clock = MultiRoleComponent(23)
        val map = HashMap<Priority, ConfigValue>()
        val defaultFlags = Collections.emptySet<SchedulerFlag>()
        if (defaultFlags == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.DEFAULT] = ConfigValue(30000L, 86400000L, defaultFlags)
        val highestFlags = Collections.emptySet<SchedulerFlag>()
        if (highestFlags == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.HIGHEST] = ConfigValue(1000L, 86400000L, highestFlags)
        if (Collections.emptySet<SchedulerFlag>() == null) {
            throw NullPointerException("Null flags")
        }
        // Only VERY_LOW carries a flag, DEVICE_IDLE. The other priorities use empty flag sets.
        val idleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulerFlag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        map[Priority.VERY_LOW] = ConfigValue(86400000L, 86400000L, idleFlags)
        // Every Priority needs an entry. Adding a Priority constant without a map entry above
        // makes this throw IllegalStateException.
        if (map.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return SchedulerConfig(clock, map)
    }

    override fun expandSheet(
        binding: SettingsScreenBinding,
        resources: Resources,
        behavior: BottomSheetBehavior<*>,
        itemView: CertificateItemView,
        info: CertificateInfo
    ) {
        with(binding.toolbarBinding) {
            topPanel.isVisible = true
            binding.swtch.isVisible = false
            binding.swtch2.isVisible = true
            val resourceId = 2131231216
            val backgroundDrawable = ResourceDrawables.load(resources, resourceId, null)
            binding.container.background = backgroundDrawable
            closeView.isVisible = false
            actionView.isVisible = false
            binding.text.run {
                behavior.L(height * 10)
            }
        }

        with(binding.toolbarBinding) {
            // A null adapter counts as zero items, so the panel is animated only when there are at
            // least two.
            if ((itemList.adapter?.itemCount() ?: 0) > 1) {
                ObjectAnimator
                    .ofFloat(topPanel, "translationY", 0f, (binding.text.height).toFloat())
                    .start()
            }
        }



    }

    override fun a(): Any {
        // kind fixes the result type: Boolean, Int, Long or a nullable String. Kinds outside
        // 11..20 fall to the last branch. Each cast throws ClassCastException if the value has
        // another type.
        return when (kind) {
            11 -> {
                k3_2.b.get()
                m3_2.b.a() as Boolean
            }
            12 -> {
                M2_2.b.get()
                (O2_2.S.a() as Long).toInt()
            }
            13 -> {
                M2_2.b.get()
                (O2_2.U.a() as Long).toInt()
            }
            14 -> {
                q3_2.b.get()
                s3_2.b.a() as Boolean
            }
            15 -> {
                M2_2.b.get()
                O2_2.w.a() as Long
            }
            16 -> {
                V3_2.b.get()
                X3_2.b.a() as Long
            }
            17 -> {
                M2_2.b.get()
                O2_2.K.a() as Long
            }
            18 -> {
                M2_2.b.get()
                O2_2.c0.a() as String?
            }
            19 -> {
                r3_2.b.get()
                t3_2.a.a() as Boolean
            }
            20 -> {
                g4_2.b.get()
                i4_2.a.a() as Boolean
            }
            else -> {
                P3_2.b.get()
                R3_2.a.a() as Boolean
            }
        } as Any
    }

    /**
     * The no-argument form always uses kind 24.
     */
    constructor():this(24) {
        Handler(Looper.getMainLooper())
        HashSet<Any>()
    }
}
