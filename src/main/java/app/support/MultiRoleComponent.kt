/*
 * Exposes GOST 28147 native calls from LcCrypto for CBC encryption, CBC decryption and MAC, and
 * lays out the settings sheet's toolbar, switches and peek height. Each init call returns a Long
 * handle that the update, final and delete calls then take, so a handle must first come from one
 * of the three init methods. Every crypto call logs only argument sizes and its result through
 * Timber.
 */
package app.support

import android.animation.ObjectAnimator
import android.content.res.Resources
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.fensavia.NativeCipherEngine
import app.switchmap.ProductType
import app.ui.binding.SettingsScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.lissi.lccrypto.LcCrypto
import sheet.SheetAppearanceHelper
import timber.log.Timber

/**
 * Kind 0 is the GOST 28147 cipher engine over LcCrypto; kind 26 expands the document sheet;
 * productTypeFromId maps a product_id to its ProductType. The consumer, Base64, flag,
 * scheduler-config, clock, component and object-constructor roles merged into this class belong
 * to RxJava, Okio, Play services, datatransport, Firebase and Gson and are left to them.
 */
class MultiRoleComponent(
    val kind: Int
):
    NativeCipherEngine,
    SheetAppearanceHelper {

    /**
     * Linear search, so with duplicate ids the earliest declared entry wins; an unmatched id logs
     * a warning and yields UNKNOWN, never null.
     */
    companion object {
        @JvmStatic
        fun productTypeFromId(id: Int): ProductType {
            val product =
                ProductType.entries.firstOrNull { t -> t.id == id }
            if (product != null) return product
            Timber.w("Product type: неизвестный тип продукта, id = $id")
            return ProductType.UNKNOWN
        }
    }

    /**
     * pop carries the DER-encoded parameter-set OID; a null key is logged as null rather than a
     * size.
     */
    override fun createSession(key: ByteArray?, pop: ByteArray, iv: ByteArray): Long =
        LcCrypto.gost28147_cbc_encrypt_init(key, pop, iv).also {
            Timber.d("[CRYPTO] gost28147_cbc_encrypt_init(key=${key?.size}, paramset_der_oid=${pop.size}, iv=${iv.size}): $it")
        }

    override fun createContext(key: ByteArray?, pop: ByteArray, iv: ByteArray): Long =
        LcCrypto.gost28147_cbc_decrypt_init(key, pop, iv).also {
            Timber.d("[CRYPTO] gost28147_cbc_decrypt_init(key=${key?.size}, paramset_der_oid=${pop.size}, iv=${iv.size}): $it")
        }

    /**
     * The MAC context is created with a null IV.
     */
    override fun initialize(key: ByteArray?, pop: ByteArray): Long =
        LcCrypto.gost28147_mac_init(key, pop,null).also {
            Timber.d("[CRYPTO] gost28147_mac_init(key=${key?.size}, paramset_der_oid=${pop.size}, iv=${null}): $it")
        }

    /**
     * Returns the native Int status unchanged.
     */
    override fun update(context: Long, data: ByteArray?): Int =
        LcCrypto.gost28147_mac_update(context, data).also {
            Timber.d("[CRYPTO] gost28147_mac_update(vctx=${context}, data=${data?.size}): $it")
        }

    /**
     * A null result passes through and is logged as null.
     */
    override fun getOutput(context: Long): ByteArray? =
        LcCrypto.gost28147_mac_final(context).also {
            Timber.d("[CRYPTO] gost28147_mac_final(vctx=${context}): ${it?.size}")
        }

    /**
     * Runs gost28147_update, so the direction depends on whether the handle came from
     * createSession or createContext.
     */
    override fun finish(context: Long, data: ByteArray?): ByteArray? =
        LcCrypto.gost28147_update(context, data).also {
            Timber.d("[CRYPTO] gost28147_update(vctx=${context}, inData=${data?.size}): ${it?.size}")
        }

    /**
     * Returns the Int result of gost28147_delete on the handle; nothing here computes a block
     * size.
     */
    override fun getBlockSize(context: Long): Int =
        LcCrypto.gost28147_delete(context ).also {
            Timber.d("[CRYPTO] gost28147_delete(vctx=${context}): $it")
        }

    /**
     * Both show methods are intentionally empty, so only bind changes the layout.
     */
    override fun showExpanded(d: SettingsScreenBinding, resources: Resources) {}

    override fun showCollapsed(d: SettingsScreenBinding, resources: Resources) {}

    override fun bind(
        binding: SettingsScreenBinding,
        resources: Resources,
        behavior: BottomSheetBehavior<*>,
        itemView: CertificateItemView?,
        info: CertificateInfo?
    ) {
        with(binding.toolbarBinding) {
            rightColumn.isVisible = true
            binding.firstSwitch.isVisible = false
            binding.secondSwitch.isVisible = true
            val resourceId = 2131231216
            val backgroundDrawable = ResourcesCompat.getDrawable(resources, resourceId, null)
            binding.container.background = backgroundDrawable
            captionText.isVisible = false
            actionButton.isVisible = false
            binding.labelText.run {
                // The peek height is ten label heights, e.g. 48 px gives 480; an unmeasured label
                // (height 0) gives 0.
                behavior.peekHeight = height * 10
            }
        }

        with(binding.toolbarBinding) {
            // A missing adapter counts as zero items; with two or more, rightColumn slides down
            // from 0 by the label's height.
            if ((recyclerView.adapter?.itemCount ?: 0) > 1) {
                ObjectAnimator
                    .ofFloat(rightColumn, "translationY", 0f, (binding.labelText.height).toFloat())
                    .start()
            }
        }



    }
}
