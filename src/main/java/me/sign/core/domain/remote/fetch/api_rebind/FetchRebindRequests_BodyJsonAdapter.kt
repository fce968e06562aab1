/*
 * Converts FetchRebindRequests.Body to and from JSON with Moshi. fromJson reads keys in any order
 * into locals. For each defaulted parameter that was present, it clears a bit in mask0. It then
 * builds the Body through its plain constructor when every defaulted field arrived, and otherwise
 * through the Kotlin default-argument constructor, found by reflection and cached. toJson writes
 * every field back under the same keys, so the JSON name "device" pairs with the deviceName
 * property in both directions.
 */
package me.sign.core.domain.remote.fetch.api_rebind

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FetchRebindRequests_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchRebindRequests.Body>() {
  /**
   * Index order here is what the when branches in fromJson match on; the key "device" fills
   * deviceName.
   */
  private val options: Options = Options.of("phone", "sms", "token", "platform", "device")

  /**
   * One non-null String adapter serves phone, platform and device, and fromJson rejects a JSON
   * null for all three.
   */
  private val phoneAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "phone")

  /**
   * Nullable String adapter reused for both sms and token.
   */
  private val smsAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sms")

  @Volatile
  private var cachedConstructor: Constructor<FetchRebindRequests.Body>? = null

  public override fun fromJson(reader: JsonReader): FetchRebindRequests.Body {
    var phone: String? = null
    var sms: String? = null
    var token: String? = null
    var platform: String? = null
    var device: String? = null
    // All bits set means every default is used; bit n matches constructor parameter n (phone 0,
    // sms 1, token 2, platform 3, deviceName 4), and a cleared bit means the value came from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> phone = phoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
        1 -> {
          sms = smsAdapter.fromJson(reader)
          // Bit 1 is cleared even for an explicit JSON null, so that null replaces the default.
          mask0 = mask0 and 0x00000002.inv()
        }
        // token has no default, so it gets no mask bit and stays null when absent.
        2 -> token = smsAdapter.fromJson(reader)
        3 -> {
          platform = phoneAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("platform", "platform", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          device = phoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "device",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe5 is -1 with bits 1, 3 and 4 (0x2, 0x8, 0x10) cleared, which is reached only when
    // sms, platform and device were all present, so platform and device are non-null here and the
    // casts hold.
    if (mask0 == 0xffffffe5.toInt()) {
      return FetchRebindRequests.Body(
          phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
          sms = sms,
          token = token,
          platform = platform as String,
          deviceName = device as String
      )
    } else {
      // Otherwise some default is needed: the synthetic constructor takes the five values, the
      // mask and a marker, and uses the default for each defaulted parameter whose bit is still
      // set; for example mask 0xfffffff7 (only platform read) defaults sms and deviceName.
      val localConstructor: Constructor<FetchRebindRequests.Body> = this.cachedConstructor ?:
          FetchRebindRequests.Body::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.cachedConstructor = it }
      // phone must still be present; a missing key throws here before the constructor runs.
      return localConstructor.newInstance(
          phone ?: throw Util.missingProperty("phone", "phone", reader),
          sms,
          token,
          platform,
          device,
          mask0,
          null
      )
    }
  }

  /**
   * All five keys are written in fixed order, including a null sms or token, which go through
   * smsAdapter.
   */
  public override fun toJson(writer: JsonWriter, value: FetchRebindRequests.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("phone")
    phoneAdapter.toJson(writer, value.phone)

    writer.name("sms")
    smsAdapter.toJson(writer, value.sms)

    writer.name("token")
    smsAdapter.toJson(writer, value.token)

    writer.name("platform")
    phoneAdapter.toJson(writer, value.platform)

    writer.name("device")
    phoneAdapter.toJson(writer, value.deviceName)

    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(FetchRebindRequests.Body)"
}
