/*
 * Converts encrypted released-key records between JSON objects with snake_case keys and
 * EncryptedReleasedKey instances using Moshi. fromJson matches each key to an index in the options
 * table and reads its value with one of the shared child adapters. While reading, it records in
 * mask0 which properties that have defaults it has seen. If all of them were seen, it calls the
 * primary constructor directly; otherwise it uses a cached reflective constructor that fills the
 * missing ones from the class defaults. toJson writes every property back under the same key names
 * in a fixed order.
 */
package me.sign.core.storage.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import me.sign.core.storage.released_keys.ReleasedKeyCertificateFailure

class EncryptedReleasedKeyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EncryptedReleasedKey>() {
    /**
     * The position of each key here is the index selectName returns, so this list and the when
     * branches in fromJson must be reordered together; a key not listed yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "released_key_id",
        "product_id",
        "encrypted_private_key_b64",
        "imit",
        "private_key_iv_b64",
        "symm_key_iv",
        "public_key_b64",
        "subject_info",
        "key_is_signed",
        "key_failure",
        "company",
        "user_owner_id",
    )

    /**
     * One adapter serves released_key_id, product_id and user_owner_id, and stringAdapter likewise
     * serves all five string keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "keyId",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "encryptedPrivateKeyB64",
    )

    private val subjectInfoAdapter: JsonAdapter<ReleasedKeySubjectInfo> =
        moshi.adapter(
            ReleasedKeySubjectInfo::class.java,
            emptySet(),
            "subjectInfo",
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isSigned",
    )

    private val failureAdapter: JsonAdapter<ReleasedKeyCertificateFailure?> =
        moshi.adapter(
            ReleasedKeyCertificateFailure::class.java,
            emptySet(),
            "failureInChain",
        )

    /**
     * Uses the boxed Int type so company can hold null, unlike the primitive intAdapter used for
     * the other Int keys.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "company",
    )

    @Volatile
    private var constructorRef: Constructor<EncryptedReleasedKey>? = null

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(")
            .append("EncryptedReleasedKey")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): EncryptedReleasedKey {
        var keyId: Int? = null
        // productId, isSigned and userOwnerId start non-null so the !! in the direct path and the
        // primitive slots of the reflective call never receive null; when their key is absent, the
        // mask bit still set makes the class default apply instead of this value.
        var productId: Int? = 0
        var encryptedPrivateKeyB64: String? = null
        var imit: String? = null
        var privateKeyIVB64: String? = null
        var symmetricKeyIVB64: String? = null
        var publicKeyB64: String? = null
        var subjectInfo: ReleasedKeySubjectInfo? = null
        var isSigned: Boolean? = false
        var failureInChain: ReleasedKeyCertificateFailure? = null
        var company: Int? = null
        var userOwnerId: Int? = 0
        // mask0 starts with all bits set, and reading a key that has a default clears the bit at
        // its constructor position: product_id bit 1, key_is_signed 8, key_failure 9, company 10,
        // user_owner_id 11; a bit still set tells the defaults constructor to use that property's
        // default.
        var mask0 = -1

        reader.beginObject()
        
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a non-null property throws here at once, while an absent key
                // only fails with missingProperty after the whole object has been read.
                0 -> keyId = intAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("keyId", "released_key_id", reader)
                1 -> { 
                    productId = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("productId", "product_id", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> encryptedPrivateKeyB64 = stringAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader)
                3 -> imit = stringAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("imit", "imit", reader)
                4 -> privateKeyIVB64 = stringAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("privateKeyIVB64", "private_key_iv_b64", reader)
                5 -> symmetricKeyIVB64 = stringAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("symmetricKeyIVB64", "symm_key_iv", reader)
                6 -> publicKeyB64 = stringAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("publicKeyB64", "public_key_b64", reader)
                7 -> subjectInfo = subjectInfoAdapter.fromJson(reader) 
                    ?: throw Util.unexpectedNull("subjectInfo", "subject_info", reader)
                8 -> {  
                    isSigned = booleanAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("isSigned", "key_is_signed", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> { 
                    // key_failure and company accept a JSON null but still clear their bits, so an
                    // explicit null replaces the class default rather than falling back to it.
                    failureInChain = failureAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt() 
                }
                10 -> {  
                    company = integerAdapter.fromJson(reader)  
                    mask0 = mask0 and 0xfffffbff.toInt()  
                }  
                11 -> { 
                    userOwnerId = intAdapter.fromJson(reader) 
                        ?: throw Util.unexpectedNull("userOwnerId", "user_owner_id", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt() 
                }
                else -> { 
                    // selectName leaves an unmatched name unconsumed, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue() 
                }
            }
        }
        reader.endObject()
        
        // Every property with a default value was present, so the primary constructor can be used.
        if (mask0 == 0xfffff0fd.toInt()) {
            // 0xfffff0fd is all ones with exactly bits 1, 8, 9, 10 and 11 cleared; for example, a
            // record with every key comes here, while one lacking only user_owner_id ends with
            // 0xfffff8fd and takes the reflective path.
            return EncryptedReleasedKey(
                keyId = keyId ?: throw Util.missingProperty("keyId", "released_key_id", reader),
                productId = productId!!,
                encryptedPrivateKeyB64 = encryptedPrivateKeyB64 ?: throw Util.missingProperty("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader),
                imit = imit ?: throw Util.missingProperty("imit", "imit", reader),
                privateKeyIVB64 = privateKeyIVB64 ?: throw Util.missingProperty("privateKeyIVB64", "private_key_iv_b64", reader),
                symmetricKeyIVB64 = symmetricKeyIVB64 ?: throw Util.missingProperty("symmetricKeyIVB64", "symm_key_iv", reader),
                publicKeyB64 = publicKeyB64 ?: throw Util.missingProperty("publicKeyB64", "public_key_b64", reader),
                subjectInfo = subjectInfo ?: throw Util.missingProperty("subjectInfo", "subject_info", reader),
                isSigned = isSigned!!,
                failureInChain = failureInChain,
                company = company,
                userOwnerId = userOwnerId!!,
            )
        } else {
            // The parameter list is the twelve properties in declaration order, then an Int for
            // the mask and the default-constructor marker, which is the shape Kotlin uses for a
            // constructor with default arguments; it is looked up once and stored in
            // constructorRef.
            val localConstructor: Constructor<EncryptedReleasedKey> = constructorRef ?: EncryptedReleasedKey::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ReleasedKeySubjectInfo::class.java,
                Boolean::class.javaPrimitiveType!!,
                ReleasedKeyCertificateFailure::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            
            // Passes mask0 so only the absent properties take defaults, and the trailing null
            // fills the marker slot; required properties are still checked first and throw
            // missingProperty when absent.
            return localConstructor.newInstance(
                keyId ?: throw Util.missingProperty("keyId", "released_key_id", reader),
                productId,
                encryptedPrivateKeyB64 ?: throw Util.missingProperty("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader),
                imit ?: throw Util.missingProperty("imit", "imit", reader),
                privateKeyIVB64 ?: throw Util.missingProperty("privateKeyIVB64", "private_key_iv_b64", reader),
                symmetricKeyIVB64 ?: throw Util.missingProperty("symmetricKeyIVB64", "symm_key_iv", reader),
                publicKeyB64 ?: throw Util.missingProperty("publicKeyB64", "public_key_b64", reader),
                subjectInfo ?: throw Util.missingProperty("subjectInfo", "subject_info", reader),
                isSigned,
                failureInChain,
                company,
                userOwnerId,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws NullPointerException instead of writing JSON null; otherwise all twelve
     * keys are written in the same order as the options table.
     */
    override fun toJson(writer: JsonWriter, value: EncryptedReleasedKey?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("released_key_id")
        intAdapter.toJson(writer, value.keyId)
        writer.name("product_id")
        intAdapter.toJson(writer, value.productId)
        writer.name("encrypted_private_key_b64")
        stringAdapter.toJson(writer, value.encryptedPrivateKeyB64)
        writer.name("imit")
        stringAdapter.toJson(writer, value.imit)
        writer.name("private_key_iv_b64")
        stringAdapter.toJson(writer, value.privateKeyIVB64)
        writer.name("symm_key_iv")
        stringAdapter.toJson(writer, value.symmetricKeyIVB64)
        writer.name("public_key_b64")
        stringAdapter.toJson(writer, value.publicKeyB64)
        writer.name("subject_info")
        subjectInfoAdapter.toJson(writer, value.subjectInfo)
        writer.name("key_is_signed")
        booleanAdapter.toJson(writer, value.isSigned)
        writer.name("key_failure")
        failureAdapter.toJson(writer, value.failureInChain)
        writer.name("company")
        integerAdapter.toJson(writer, value.company)
        writer.name("user_owner_id")
        intAdapter.toJson(writer, value.userOwnerId)
        writer.endObject()
    }
}
