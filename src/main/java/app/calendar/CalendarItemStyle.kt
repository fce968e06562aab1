package app.calendar

import widget.ItemLongClickListener
import style.Stylable
import styleable.Styleables
import callback.Callback
import app.certificate2.AttrApplier
import support.Checks
import app.core.ChangeListener
import app.core.EventData
import app.core.Listener
import app.credential.util.Base64Codec
import app.crypto.ComponentKey
import app.crypto.gost.GostCrypto
import app.documents.picker.Factory
import app.gost.ThemeOverlayHelper
import app.task.Holder
import android.content.Context
import android.graphics.Path
import android.graphics.Rect
import android.text.TextUtils
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.R
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.L3_2
import com.google.android.gms.internal.measurement.M2_2
import com.google.android.gms.internal.measurement.N2_2
import com.google.android.gms.internal.measurement.O2_2
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.V3_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.n3
import com.google.android.gms.measurement.internal.y
import com.google.gson.internal.ObjectConstructor
import tracking.Tracker
import tuple.Pair2
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.storage.auth_certificate.entities.EncryptedAuthCertificate
import ru.lissi.lccrypto.PBKDF2
import java.util.concurrent.ConcurrentSkipListMap

class CalendarItemStyle(@JvmField val kind: Int) :
    Callback,
    ChangeListener,
    ItemLongClickListener,
    Stylable,
    Holder,
    y,
    ObjectConstructor<Any> {

    override val default: EventData?
        get() = null

    // Reads the measurement flag selected by kind.
    override fun a(): Any? {
        // The value's type depends on kind: Int for 10, 12 and 16, Long for 13, 14 and 17, String?
        // for 15, and Boolean otherwise.
        val num: Any?
        when (kind) {
            10 -> {
                M2_2.b.get()
                // toInt keeps only the low 32 bits, so 4294967297L becomes 1.
                num = (O2_2.O.a() as Long).toInt()
            }
            11 -> {
                N2_2.b.get()
                num = P2_2.b.a() as Boolean
            }
            12 -> {
                M2_2.b.get()
                num = (O2_2.R.a() as Long).toInt()
            }
            13 -> {
                M2_2.b.get()
                num = O2_2.b.a() as Long
            }
            14 -> {
                M2_2.b.get()
                num = O2_2.Z.a() as Long
            }
            15 -> {
                V3_2.b.get()
                num = X3_2.f.a() as String?
            }
            16 -> {
                M2_2.b.get()
                num = (O2_2.d.a() as Long).toInt()
            }
            17 -> {
                M2_2.b.get()
                num = O2_2.i.a() as Long
            }
            18 -> {
                a4_2.b.get()
                num = c4_2.a.a() as Boolean
            }
            19 -> {
                l3_2.b.get()
                num = n3.b.a() as Boolean
            }
            else -> {
                // Every kind outside 10..19 lands here, including the 21 built by
                // createFromStyleResId.
                J3_2.b.get()
                num = L3_2.a.a() as Boolean
            }
        }
        return num
    }
    override val rect: Rect
        get() = Rect()



    override fun apply(x: Any?): Any {
        // A non-array input throws ClassCastException, and a wrong size fails with the size in the
        // message, such as "got 3".
        val array = x as Array<out Any?>
        require(array.size == 2) { "Array of size 2 expected but got ${array.size}" }
        val a0 = array[0]
        val a1 = array[1]
        return Pair2(a0, a1)
    }

    override fun construct(): Any {
        // Keys are kept in natural order, so they must be mutually comparable and non-null.
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun getSummary(preference: Preference): CharSequence {
        val editTextPreference = preference as EditTextPreference
        return when {
            // Null or empty text shows the not_set string instead of a blank summary.
            TextUtils.isEmpty(editTextPreference.text) -> editTextPreference.getContext()
                .getString(R.string.not_set)
            else -> editTextPreference.text
        }
    }
    override fun reset() {
    }
    override fun createComponent(builder: Factory): Any {
        val key = builder.get(ComponentKey::class.java) as ComponentKey
        return Tracker(0)
    }
    override fun onConfigure(e: Listener) {}
    override fun onEvent(e: EventData) {}
    override fun onSelect(id: Int) {}
    companion object {
        @JvmField
        var instance: CalendarItemStyle? = null

        fun createFromStyleResId(context: Context, styleResId: Int): CalendarItemStyle {
            // A zero id is rejected before any attributes are read.
            Checks.checkArgument(
                "Cannot create a CalendarItemStyle with a styleResId of 0",
                styleResId != 0)
            val calendarItemStyle =
                context.obtainStyledAttributes(styleResId, Styleables.CalendarItemStyle)
            val itemHorizontalPadding =
                calendarItemStyle.getDimensionPixelOffset(0, 0)
            val itemVerticalPadding =
                calendarItemStyle.getDimensionPixelOffset(2, 0)
            val itemEndPadding =
                calendarItemStyle.getDimensionPixelOffset(1, 0)
            val itemStartPadding =
                calendarItemStyle.getDimensionPixelOffset(3, 0)
            // Rect takes left, top, right, bottom, filled here from indices 0, 2, 1 and 3.
            // Attributes that are absent default to 0.
            val itemPadding =
                Rect(itemHorizontalPadding, itemVerticalPadding, itemEndPadding, itemStartPadding)
            AttrApplier.apply(context, calendarItemStyle, 4)
            AttrApplier.apply(
                context, calendarItemStyle, 9)
            AttrApplier.apply(context, calendarItemStyle, 7)
            calendarItemStyle.getDimensionPixelSize(8, 0)
            ThemeOverlayHelper.create(
                context,
                calendarItemStyle.getResourceId(5, 0),
                calendarItemStyle.getResourceId(6, 0),
            )
                .apply()
            // This comes after the last read, because a recycled TypedArray must not be read
            // again.
            calendarItemStyle.recycle()
            val clone = CalendarItemStyle(21)
            // A negative padding from the style fails here.
            Checks.checkNonNegative(itemPadding.left)
            Checks.checkNonNegative(itemPadding.top)
            Checks.checkNonNegative(itemPadding.right)
            Checks.checkNonNegative(itemPadding.bottom)
            return clone

        }

        /**
         * Расшифровать закрытый ключ сертификата аутентификации
         */
        fun decryptAuthCertificate(
            qrCode: String,
            userSecret: String,
            encryptedAuthCertificate: EncryptedAuthCertificate
        ): DecryptedAuthCertificate {
            // This derivation must match encryptAuthCertificate byte for byte. The same qrCode and
            // secret, as UTF-8 and in this argument order, yield the same key.
            val key = PBKDF2.c(qrCode.toByteArray(Charsets.UTF_8), userSecret.toByteArray(Charsets.UTF_8))
            val encryptionInitializingVectorBase64 =
                encryptedAuthCertificate.encryptionInitializingVectorBase64
            // The stored IV is reused for decryption and carried unchanged into the decrypted
            // record.
            val iv: ByteArray = Base64Codec.decode(encryptionInitializingVectorBase64)

            val encryptedPrivateKey: ByteArray = Base64Codec.decode(encryptedAuthCertificate.encryptedPrivateKeyBase64)
            val decryptResult = GostCrypto.decryptWithCbc(key, encryptedPrivateKey, iv)
            // A failed decryption stops here, before any bytes are encoded.
            decryptResult.verify("Не удалось расшифровать приватный ключ сертификата аутентификации")
            val decryptedPrivateKeyBase64: String = Base64Codec.encode(decryptResult.bytes())

            // The argument order is public key, id, private key, IV, the same order
            // encryptAuthCertificate uses.
            return DecryptedAuthCertificate(
                encryptedAuthCertificate.publicKeyBase64,
                encryptedAuthCertificate.id,
                decryptedPrivateKeyBase64,
                encryptionInitializingVectorBase64)
        }

        /** Зашифровать закрытый ключ сертификата аутентификации */
        fun encryptAuthCertificate(
            id: Int,
            decryptedPrivateKeyBytes: ByteArray,
            publicKeyBytes: ByteArray,
            qrCode: String,
            userPassword: String
        ): EncryptedAuthCertificate {
            // Changing the charset or argument order here would make existing records
            // undecryptable.
            val key = PBKDF2.c(qrCode.toByteArray(Charsets.UTF_8), userPassword.toByteArray(Charsets.UTF_8))

            // Each encryption draws a fresh IV, which is stored in base64 next to the ciphertext.
            val random = GostCrypto.loadRandomSeed()
            val seed = 8L
            val iv = GostCrypto.randomBytes(random, seed).bytes()
            // The random source is released once the IV is taken, before encryption starts.
            GostCrypto.releaseRandom(random)

            // Шифруем закрытый ключ.
            val encryptResult = GostCrypto.encryptWithCbc(key, decryptedPrivateKeyBytes, iv)
            encryptResult.verify("Не удалось зашифровать приватный ключ сертификата аутентификации")
            val encryptionKeyBytes = encryptResult.bytes()

            val publicKeyBase64: String = Base64Codec.encode(publicKeyBytes)
            val encryptedPrivateKeyBase64: String =
                Base64Codec.encode(encryptionKeyBytes)
            val encryptionInitializingVectorBase64: String = Base64Codec.encode(iv)

            return EncryptedAuthCertificate(
                publicKeyBase64,
                id,
                encryptedPrivateKeyBase64,
                encryptionInitializingVectorBase64)
        }
        fun lineTo(
            x0: Float,
            y0: Float,
            x1: Float,
            y1: Float
        ): Path {
            // Every call returns a new path holding one segment.
            val dest = Path()
            dest.moveTo(x0, y0)
            dest.lineTo(x1, y1)
            return dest
        }
    }




}
