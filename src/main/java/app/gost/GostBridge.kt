package app.gost

import android.animation.ObjectAnimator
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.S_2
import androidx.fragment.app.a_2
import androidx.fragment.app.x_2
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.N2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.h4_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.q3_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.s3_2
import com.google.android.gms.internal.measurement.t3_2
import com.google.android.gms.internal.measurement.x3_2
import com.google.android.gms.internal.measurement.z3_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yandex.metrica.network.NetworkClient
import com.yandex.metrica.network.Request
import com.yandex.metrica.network.Response
import component.ProviderFactory
import container.ServiceContainer
import app.fensavia.FensaViaBridge
import event.CryptoCallbacks
import event.CryptoEvent
import format.DisplayText
import function.Callback
import holder.HolderInfo
import listener.ItemLongClickListener
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import ru.lissi.lccrypto.LcCrypto
import app.crypto.ServiceProxy
import app.crypto.ServiceType
import storagesettings.ToggleState
import sheet.BehaviorUpdateTask
import sheet.SheetAppearanceHelper
import timber.log.Timber
import java.io.FileDescriptor
import java.io.Serializable
import java.util.TreeMap

open class GostBridge(@JvmField val kind: Int) : Callback, ItemLongClickListener,
    FensaViaBridge, com.google.android.gms.measurement.internal.f,
    com.google.android.gms.measurement.internal.y, com.google.gson.internal.n_2<Any>,
    ProviderFactory, CryptoCallbacks, SheetAppearanceHelper {

    /**
     * This always returns null, whatever key and name are passed.
     */
    override fun A(key: String?, name: String?): String? = null

    /**
     * Every event is reported as unavailable.
     */
    override fun isAvailable(event: CryptoEvent): Boolean = false

    /**
     * Unlike most calls here, this one and the file-descriptor signing are not logged.
     */
    override fun signHashPkcs7(certificate: ByteArray?, privateKey: ByteArray?, hash: ByteArray?): ByteArray? {
        return LcCrypto.gost3410_pkcs7_sign_hash(certificate, privateKey, hash)
    }

    override fun create(container: ServiceContainer): Any? {
        return ServiceProxy(container.getProvider(ServiceType::class.java))
    }

    override fun sign2012_512(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_sign(rndContext, paramsetHandle, privateKey, digest)
        // Only the sizes of the key, digest and result are logged, never their bytes. A null array
        // is logged as null. The message is built before Timber is called, so that cost is paid
        // whatever the log level.
        Timber.a(
            "[CRYPTO] gost3410_2012_512_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePrivateKey2012_256(rndContext: Long, paramsetHandle: Long): ByteArray? {
        val result = LcCrypto.gost3410_2012_256_priv_key_gen(rndContext, paramsetHandle)
        Timber.a(
            "[CRYPTO] gost3410_2012_256_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    override fun expand(views: CertificateItemView, resources: Resources) {
        val header = views.header
        header.topView.visibility = View.VISIBLE
        header.nameText.visibility = View.VISIBLE
        header.labeledText.visibility = View.VISIBLE
        header.validityText.visibility = View.VISIBLE
        header.actionButton.visibility = View.VISIBLE
        header.titleText.visibility = View.VISIBLE
        header.placeholder.visibility = View.GONE
        // The icon height is read when the animation starts. If the icon has not been laid out yet
        // its height is 0, and the content does not move. For example, a 48 px icon slides the
        // content from -48 to 0.
        val animator = ObjectAnimator.ofFloat(
            header.slidingContent, "translationY",
            -header.icon.height.toFloat(), 0.0f
        )
        animator.startDelay = 0L
        animator.start()
    }

    override fun bind(
        views: CertificateItemView,
        resources: Resources,
        behavior: BottomSheetBehavior<*>,
        holder: HolderInfo?,
        certificate: CertificateInfo?
    ) {
        val header = views.header
        header.extraView.visibility = View.GONE
        val toggle = views.toggle
        toggle.visibility = View.VISIBLE
        views.secondaryView.visibility = View.GONE
        views.title.setText(2131952110)
        header.topView.visibility = View.VISIBLE
        val nameText = header.nameText
        nameText.visibility = View.VISIBLE
        val labeledText = header.labeledText
        labeledText.visibility = View.VISIBLE
        val validityText = header.validityText
        validityText.visibility = View.VISIBLE
        val titleText = header.titleText
        titleText.visibility = View.VISIBLE
        header.placeholder.visibility = View.GONE
        val button = header.actionButton
        button.visibility = View.VISIBLE
        button.setText(2131952453)
        button.isEnabled = true
        toggle.isEnabled = true
        // A null certificate or holder leaves the title or name empty rather than failing.
        titleText.text = if (certificate != null) certificate.title else ""
        nameText.text = holder?.displayName ?: ""
        val label = resources.getString(2131952452)
        // Stored values keep escaped quotes; show them unescaped.
        val details = holder?.details?.replace("\\\"", "\"") ?: ""
        // With no holder the text is the label followed by a single trailing space, because the
        // separator is always added.
        labeledText.text = "$label $details"
        // When the certificate is null the validity text is not touched, so it keeps whatever it
        // showed before.
        if (certificate != null) {
            validityText.text = resources.getString(
                2131951828,
                DisplayText.of(certificate.validFrom),
                DisplayText.of(certificate.validTo)
            )
        } else {
            Timber.b("CrtKvalUiStrategy: certFromJson = null")
        }
        header.icon.setImageResource(2131230956)
        // Ensures the resource helper is initialised.
        k0.m_2.a
        val drawable = k0.h_2.a(resources, 2131231218, null)
        views.container.background = drawable
        button.background = k0.h_2.a(resources, 2131230893, null)
        button.setTextColor(k0.i.a(resources, 2131100500, null))
        toggle.setThumbDrawable(k0.h_2.a(resources, 2131231085, null))
        views.indicator.setColor(2131100500)
        // Posting defers the sheet update to a later main-loop turn, after this bind has set every
        // view, even when bind itself runs on the main thread.
        Handler(Looper.getMainLooper()).post(BehaviorUpdateTask(behavior, views, 0))
    }

    override fun decryptPkcs7(encryptedData: ByteArray, privateKey: ByteArray?, certificate: ByteArray): ByteArray? {
        val result = LcCrypto.gost3410_pkcs7_decrypt(encryptedData, privateKey, certificate)
        Timber.a(
            "[CRYPTO] gost3410_pkcs7_decrypt(" + mapOf(
                "encrypted_data" to encryptedData.size,
                "recv_privateKey" to privateKey?.size,
                "recv_certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generateRequest(
        algorithm: ByteArray,
        paramset: ByteArray,
        privateKey: ByteArray,
        subject: ByteArray,
        config: ByteArray,
        format: ByteArray
    ): ByteArray? {
        val result = LcCrypto.gost3410_req_gen(algorithm, paramset, privateKey, subject, config, format)
        Timber.a(
            "[CRYPTO] gost3410_req_gen(" + mapOf(
                "alg" to algorithm.size,
                "paramset" to paramset.size,
                "priv_key" to privateKey.size,
                "subject" to subject.size,
                "config" to config.size,
                "format" to format.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun signPkcs7(certificate: ByteArray, privateKey: ByteArray?, data: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_pkcs7_sign(certificate, privateKey, data)
        Timber.a(
            "[CRYPTO] gost3410_pkcs7_sign(" + mapOf(
                "certificate" to certificate.size,
                "privateKey" to privateKey?.size,
                "data" to data?.size
            ) + "): " + result?.size
        )
        return result
    }

    /**
     * The returned Long is the handle that the key-generation, sign and verify calls take as
     * paramsetHandle. It is logged by value, while the OID is logged only by its length.
     */
    override fun paramset2012_256(oid: ByteArray): Long {
        val result = LcCrypto.gost3410_2012_256_paramset(oid)
        Timber.a("[CRYPTO] gost3410_2012_256_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    /**
     * Each call returns a new, empty TreeMap with natural ordering. Keys put into it must be
     * mutually Comparable, or TreeMap throws ClassCastException.
     */
    override fun P(): Any = TreeMap<Any, Any>()

    /** Returns the flag value selected by [kind]. */
    override fun a(): Any? {
        // Each branch first calls get() on one holder and then reads a flag from another, and that
        // order is kept in every branch. Any kind outside 11..20 falls to the default branch,
        // including 4, which is the only kind that changes toString.
        return when (kind) {
            11 -> {
                h4_2.b.get()
                j4_2.b.a() as Boolean
            }
            12 -> {
                N2_2.b.get()
                P2_2.a.a() as Boolean
            }
            13 -> {
                q3_2.b.get()
                s3_2.c.a() as Boolean
            }
            14 -> {
                M2_2.b.get()
                O2_2.N.a() as Long
            }
            15 -> {
                M2_2.b.get()
                (O2_2.Y.a() as Long).toInt()
            }
            16 -> {
                V3_2.b.get()
                X3_2.e.a() as Long
            }
            17 -> {
                M2_2.b.get()
                O2_2.J.a() as Long
            }
            18 -> {
                M2_2.b.get()
                O2_2.y.a() as String?
            }
            19 -> {
                r3_2.b.get()
                t3_2.b.a() as Boolean
            }
            20 -> {
                M2_2.b.get()
                (O2_2.P.a() as Long).toInt()
            }
            else -> {
                x3_2.b.get()
                z3_2.a.a() as Boolean
            }
        }
    }

    /**
     * This returns the argument itself, not a copy, and null passes through unchanged.
     */
    override fun apply(value: Any?): Any? = value

    /**
     * This is true for EdgeVariant instances. It is open, so subclasses may decide otherwise.
     */
    open fun isEdgeVariant(): Boolean = this is EdgeVariant

    /**
     * The base edge is a straight line to (length, 0). offset and fraction are ignored here, and
     * any shaping of the edge has to come from an override.
     */
    open fun appendEdge(length: Float, offset: Float, fraction: Float, path: EdgePath) {
        path.lineTo(length, 0.0f)
    }

    override fun collapse(views: CertificateItemView, resources: Resources) {
        val header = views.header
        header.titleText.visibility = View.VISIBLE
        header.nameText.visibility = View.VISIBLE
        header.labeledText.visibility = View.GONE
        header.validityText.visibility = View.GONE
        header.actionButton.visibility = View.GONE
        header.placeholder.visibility = View.VISIBLE
        header.topView.visibility = View.VISIBLE
        // This is the reverse of expand: the content slides from 0 up to minus the icon height,
        // read at this moment.
        val animator = ObjectAnimator.ofFloat(
            header.slidingContent, "translationY",
            0.0f, -header.icon.height.toFloat()
        )
        animator.startDelay = 0L
        animator.start()
    }

    override fun onEvent(event: CryptoEvent, value: Boolean) = Unit

    override fun onMessage(what: Int, obj: Serializable) = Unit

    override fun generatePublicKey2001(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2001_pub_key_gen(paramsetHandle, privateKey)
        Timber.a(
            "[CRYPTO] gost3410_2001_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun signFilePkcs7(certificate: ByteArray?, privateKey: ByteArray?, descriptor: FileDescriptor?): ByteArray? {
        return LcCrypto.gost3410_pkcs7_sign_filedescr(certificate, privateKey, descriptor)
    }

    override fun sign2012_256(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_256_sign(rndContext, paramsetHandle, privateKey, digest)
        Timber.a(
            "[CRYPTO] gost3410_2012_256_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun certificatePublicKey(certificate: ByteArray): ByteArray? {
        val result = LcCrypto.gost3410_certificate_get_pub_key_value(certificate)
        Timber.a(
            "[CRYPTO] gost3410_certificate_get_pub_key_value(" + mapOf(
                "certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePublicKey2012_512(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_pub_key_gen(paramsetHandle, privateKey)
        Timber.a(
            "[CRYPTO] gost3410_2012_512_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun paramset2001(oid: ByteArray): Long {
        val result = LcCrypto.gost3410_2001_paramset(oid)
        Timber.a("[CRYPTO] gost3410_2001_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    override fun paramset2012_512(oid: ByteArray): Long {
        val result = LcCrypto.gost3410_2012_512_paramset(oid)
        Timber.a("[CRYPTO] gost3410_2012_512_paramset(" + mapOf("paramset_der_oid" to oid.size) + "): " + result)
        return result
    }

    override fun generatePrivateKey2012_512(rndContext: Long, paramsetHandle: Long): ByteArray? {
        val result = LcCrypto.gost3410_2012_512_priv_key_gen(rndContext, paramsetHandle)
        Timber.a(
            "[CRYPTO] gost3410_2012_512_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    override fun encryptPkcs7(data: ByteArray, certificate: ByteArray): ByteArray? {
        // The first argument is fixed at 1 for every call, so callers cannot choose it.
        val result = LcCrypto.gost3410_pkcs7_encrypt(1, data, certificate)
        Timber.a(
            "[CRYPTO] gost3410_pkcs7_encrypt(" + mapOf(
                "data" to data.size,
                "recv_certificate" to certificate.size
            ) + "): " + result?.size
        )
        return result
    }

    /**
     * The native status code is returned and logged exactly as received, with no mapping to
     * Boolean.
     */
    override fun verify2012_256(paramsetHandle: Long, publicKey: ByteArray?, digest: ByteArray?, signature: ByteArray?): Int {
        val result = LcCrypto.gost3410_2012_256_verify(paramsetHandle, publicKey, digest, signature)
        Timber.a(
            "[CRYPTO] gost3410_2012_256_verify(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "pub_key" to publicKey?.size,
                "digest" to digest?.size,
                "signature" to signature?.size
            ) + "): " + result
        )
        return result
    }

    override fun toString(): String {
        // Only kind 4 gets a fixed name, which matches apply returning its argument unchanged;
        // every other kind uses the default Object text.
        if (kind != 4) return super.toString()
        return "IdentityFunction"
    }

    override fun generatePublicKey2012_256(paramsetHandle: Long, privateKey: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2012_256_pub_key_gen(paramsetHandle, privateKey)
        Timber.a(
            "[CRYPTO] gost3410_2012_256_pub_key_gen(" + mapOf(
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size
            ) + "): " + result?.size
        )
        return result
    }

    override fun generatePrivateKey2001(rndContext: Long, paramsetHandle: Long): ByteArray? {
        val result = LcCrypto.gost3410_2001_priv_key_gen(rndContext, paramsetHandle)
        Timber.a(
            "[CRYPTO] gost3410_2001_priv_key_gen(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle
            ) + "): " + result?.size
        )
        return result
    }

    override fun sign2001(rndContext: Long, paramsetHandle: Long, privateKey: ByteArray?, digest: ByteArray?): ByteArray? {
        val result = LcCrypto.gost3410_2001_sign(rndContext, paramsetHandle, privateKey, digest)
        Timber.a(
            "[CRYPTO] gost3410_2001_sign(" + mapOf(
                "rnd_ctx" to rndContext,
                "paramset_handle" to paramsetHandle,
                "priv_key" to privateKey?.size,
                "digest" to digest?.size
            ) + "): " + result?.size
        )
        return result
    }

    companion object {
        /**
         * This is nullable and mutable, so every reader has to handle null.
         */
        @JvmField
        var instance: GostBridge? = null

        /** Performs a GET request with optional ETag. */
        @JvmStatic
        fun fetch(etag: String?, url: String?): Response {
            val request = Request.Builder(url)
            request.b = "GET"
            // TextUtils.isEmpty treats null and "" alike, so in both cases the request goes out
            // unconditional. With a tag, HTTP allows the server to answer 304 Not Modified with no
            // body.
            if (!TextUtils.isEmpty(etag)) {
                request.a("If-None-Match", etag)
            }
            val client = NetworkClient.Builder()
            client.e = true
            client.c = null
            val timeout = com.yandex.metrica.networktasks.impl.a_2.a
            // The same value is given to both a and b, so changing one timeout here changes
            // neither separately.
            client.a = timeout
            client.b = timeout
            return client.a().a(request.b()).b()
        }

        /** Opens the file storage settings screen; bits 2 and 4 of [defaults] reset the flags to false. */
        @JvmStatic
        fun showFileStorageSettings(fragmentManager: S_2, adding: Boolean, option: Boolean, defaults: Int) {
            var useAdd = adding
            var secondOption = option
            // Bits of defaults can only clear the flags, never set them. For example, defaults 6
            // (bits 2 and 4) turns both off, and defaults 0 keeps both as passed.
            if ((defaults and 2) != 0) {
                useAdd = false
            }
            if ((defaults and 4) != 0) {
                secondOption = false
            }
            val tx = a_2(fragmentManager)
            // Both branches pass the same ToggleState and target the same container. They differ
            // only in the four animation resources and in the call that places the fragment, and
            // useAdd is always true inside this branch.
            if (useAdd) {
                tx.j(2130771998, 2130772001, 2130772019, 2130772021)
                val f: x_2 = FileStorageSettingsFragment()
                val args = Bundle()
                args.putParcelable("extra_arg", ToggleState(useAdd, secondOption))
                f.k0(args)
                tx.f(2131362330, f, null, 1)
            } else {
                tx.j(2130771997, 2130772000, 2130772018, 2130772020)
                val f: x_2 = FileStorageSettingsFragment()
                val args = Bundle()
                args.putParcelable("extra_arg", ToggleState(useAdd, secondOption))
                f.k0(args)
                tx.i(2131362330, f)
            }
            tx.c(null)
            tx.e(false)
        }

        @JvmStatic
        fun toCharSequence(item: Any): CharSequence {
            // An existing CharSequence is returned as the same instance, so any spans it carries
            // are kept. Anything else goes through toString.
            return if (item is CharSequence) item else item.toString()
        }
    }
}
