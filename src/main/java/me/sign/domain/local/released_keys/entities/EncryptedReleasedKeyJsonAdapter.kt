/*
 * Converts EncryptedReleasedKey to and from a JSON object whose snake_case keys map onto its
 * eleven constructor parameters. Reading fills one local per key through shared per-type adapters,
 * throws if any of the first seven keys is missing or null, and records in a bit mask which of the
 * last four keys were seen. When all four were seen, the constructor is called directly. Otherwise
 * the defaults constructor is found by reflection, cached, and given the mask so it fills in the
 * absent ones. Writing names all eleven keys in a fixed order.
 */
package me.sign.domain.local.released_keys.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import me.sign.domain.local.released_keys.ReleasedKeyCertificateFailure

class EncryptedReleasedKeyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EncryptedReleasedKey>() {
  /**
   * selectName returns a key's position in this list, so this order must match the when branches
   * in fromJson; any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("released_key_id",
      "encrypted_private_key_b64", "imit", "private_key_iv_b64", "symm_key_iv",
      "public_key_b64", "subject_info", "key_is_signed", "key_failure", "company",
      "user_owner_id")

  /**
   * Shared by released_key_id and user_owner_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "keyId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "encryptedPrivateKeyB64")

  private val releasedKeySubjectInfoAdapter: JsonAdapter<ReleasedKeySubjectInfo> =
      moshi.adapter(ReleasedKeySubjectInfo::class.java, emptySet(), "subjectInfo")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSigned")

  private val releasedKeyCertificateFailureAdapter: JsonAdapter<ReleasedKeyCertificateFailure?> =
      moshi.adapter(ReleasedKeyCertificateFailure::class.java, emptySet(), "failureInChain")

  /**
   * This adapter uses the boxed Int type so that company can be null, unlike keyId and
   * userOwnerId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "company")

  @Volatile
  private var constructorRef: Constructor<EncryptedReleasedKey>? = null

  /**
   * Keys may arrive in any order, and a repeated key overwrites the earlier value. Required values
   * are checked only after the whole object is consumed, so a missing one fails after endObject.
   */
  override fun fromJson(reader: JsonReader): EncryptedReleasedKey {
    var keyId: Int? = null
    var encryptedPrivateKeyB64: String? = null
    var imit: String? = null
    var privateKeyIVB64: String? = null
    var symmetricKeyIVB64: String? = null
    var publicKeyB64: String? = null
    var subjectInfo: ReleasedKeySubjectInfo? = null
    // This local and userOwnerId are always passed to the constructor, but when their key is
    // absent the bit stays set and the defaults constructor uses its own value in place of this
    // one.
    var isSigned: Boolean = false
    var failureInChain: ReleasedKeyCertificateFailure? = null
    var company: Int? = null
    var userOwnerId: Int = 0
    // One bit per parameter with a default value; a cleared bit means the value was read.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> keyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyId",
            "released_key_id", reader)
        1 -> encryptedPrivateKeyB64 = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader)
        2 -> imit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imit", "imit",
            reader)
        3 -> privateKeyIVB64 = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("privateKeyIVB64", "private_key_iv_b64", reader)
        4 -> symmetricKeyIVB64 = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("symmetricKeyIVB64", "symm_key_iv", reader)
        5 -> publicKeyB64 = stringAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("publicKeyB64", "public_key_b64", reader)
        6 -> subjectInfo = releasedKeySubjectInfoAdapter.fromJson(reader) ?: throw
        Util.unexpectedNull("subjectInfo", "subject_info", reader)
        7 -> {
          isSigned = booleanAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("isSigned", "key_is_signed", reader)
          // Clears bit 7, which is the position of isSigned among the constructor parameters; bits
          // 8, 9 and 10 below likewise match failureInChain, company and userOwnerId.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // There is no null check here: an explicit JSON null is kept and still clears the bit,
          // so it overrides the constructor default instead of falling back to it.
          failureInChain = releasedKeyCertificateFailureAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          company = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          userOwnerId = intAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("userOwnerId", "user_owner_id", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff87f is -1 with bits 7 through 10 cleared, meaning all four optional keys were seen.
    // Example: if only key_failure and user_owner_id appear, bits 8 and 10 are cleared to give
    // 0xfffffaff, which differs, so the reflective branch runs with isSigned and company left to
    // their defaults.
    if (mask0 == 0xfffff87f.toInt()) {
      // All parameters with defaults were read, so the constructor is called directly.
      return EncryptedReleasedKey(
          keyId = keyId ?: throw Util.missingProperty("keyId", "released_key_id", reader),
          encryptedPrivateKeyB64 = encryptedPrivateKeyB64 ?: throw
          Util.missingProperty("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader),
          imit = imit ?: throw Util.missingProperty("imit", "imit", reader),
          privateKeyIVB64 = privateKeyIVB64 ?: throw
          Util.missingProperty("privateKeyIVB64", "private_key_iv_b64", reader),
          symmetricKeyIVB64 = symmetricKeyIVB64 ?: throw
          Util.missingProperty("symmetricKeyIVB64", "symm_key_iv", reader),
          publicKeyB64 = publicKeyB64 ?: throw Util.missingProperty("publicKeyB64", "public_key_b64",
              reader),
          subjectInfo = subjectInfo ?: throw Util.missingProperty("subjectInfo", "subject_info",
              reader),
          isSigned = isSigned,
          failureInChain = failureInChain,
          company = company,
          userOwnerId = userOwnerId
      )
    } else {
      // Some defaults are needed: call the synthetic defaults constructor with the mask.
      val localConstructor: Constructor<EncryptedReleasedKey> = this.constructorRef ?:
          EncryptedReleasedKey::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, ReleasedKeySubjectInfo::class.java, Boolean::class.javaPrimitiveType,
          ReleasedKeyCertificateFailure::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the parameter types looked up above, then come the mask and a null
      // marker. Required values still throw missingProperty before the call.
      return localConstructor.newInstance(
          keyId ?: throw Util.missingProperty("keyId", "released_key_id", reader),
          encryptedPrivateKeyB64 ?: throw
          Util.missingProperty("encryptedPrivateKeyB64", "encrypted_private_key_b64", reader),
          imit ?: throw Util.missingProperty("imit", "imit", reader),
          privateKeyIVB64 ?: throw
          Util.missingProperty("privateKeyIVB64", "private_key_iv_b64", reader),
          symmetricKeyIVB64 ?: throw
          Util.missingProperty("symmetricKeyIVB64", "symm_key_iv", reader),
          publicKeyB64 ?: throw Util.missingProperty("publicKeyB64", "public_key_b64", reader),
          subjectInfo ?: throw Util.missingProperty("subjectInfo", "subject_info", reader),
          isSigned,
          failureInChain,
          company,
          userOwnerId,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EncryptedReleasedKey?) {
    // Null is rejected here instead of being written as JSON null; a nullable value must go
    // through the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("released_key_id")
    intAdapter.toJson(writer, value.keyId)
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
    releasedKeySubjectInfoAdapter.toJson(writer, value.subjectInfo)
    writer.name("key_is_signed")
    booleanAdapter.toJson(writer, value.isSigned)
    writer.name("key_failure")
    releasedKeyCertificateFailureAdapter.toJson(writer, value.failureInChain)
    writer.name("company")
    nullableIntAdapter.toJson(writer, value.company)
    writer.name("user_owner_id")
    intAdapter.toJson(writer, value.userOwnerId)
    writer.endObject()
  }

  /**
   * The capacity of 42 is the exact length of the result: 21 characters for the prefix, 20 for the
   * class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("EncryptedReleasedKey").append(')')
  }
}
