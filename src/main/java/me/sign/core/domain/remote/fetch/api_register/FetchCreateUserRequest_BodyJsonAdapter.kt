/*
 * Moshi adapter converting FetchCreateUserRequest.Body to and from JSON under the keys qr, pass,
 * passsms, token, platform and device. fromJson gathers fields into locals and tracks in mask0
 * which defaulted parameters arrived. With both platform and device present it calls the normal
 * constructor, and otherwise a reflected, cached default-argument constructor. toJson emits all
 * six keys in the same order.
 */
package me.sign.core.domain.remote.fetch.api_register

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FetchCreateUserRequest_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FetchCreateUserRequest.Body>() {
  /**
   * Positions here are the numbers matched in fromJson; "pass" and "passsms" feed password and
   * userSmsCode.
   */
  private val options: Options = Options.of("qr", "pass", "passsms", "token", "platform",
      "device")

  /**
   * Non-null String adapter shared by qr, platform and device.
   */
  private val qrAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * Nullable String adapter shared by password, userSmsCode and token, none of which has a
   * default.
   */
  private val passwordAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "password")

  @Volatile
  private var cachedConstructor: Constructor<FetchCreateUserRequest.Body>? = null

  public override fun fromJson(reader: JsonReader): FetchCreateUserRequest.Body {
    var qr: String? = null
    var password: String? = null
    var userSmsCode: String? = null
    var token: String? = null
    var platform: String? = null
    var device: String? = null
    // Bit n stands for constructor parameter n (qr 0, password 1, userSmsCode 2, token 3, platform
    // 4, deviceName 5); only bits 4 and 5 are ever cleared, because only those parameters have
    // defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // qr is required and non-null; a JSON null throws right away.
        0 -> qr = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        1 -> password = passwordAdapter.fromJson(reader)
        2 -> userSmsCode = passwordAdapter.fromJson(reader)
        3 -> token = passwordAdapter.fromJson(reader)
        4 -> {
          platform = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          device = qrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "device",
              reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffcf is -1 with 0x10 and 0x20 cleared, meaning platform and device were both read, so
    // the casts below cannot fail.
    if (mask0 == 0xffffffcf.toInt()) {
      return FetchCreateUserRequest.Body(
          qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
          password = password,
          userSmsCode = userSmsCode,
          token = token,
          platform = platform as String,
          deviceName = device as String
      )
    } else {
      // Here at least one default is needed; for example mask 0xffffffef (platform read, device
      // absent) lets the constructor compute deviceName from Build.MANUFACTURER and Build.PRODUCT.
      val localConstructor: Constructor<FetchCreateUserRequest.Body> = this.cachedConstructor ?:
          FetchCreateUserRequest.Body::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.cachedConstructor = it }
      // A missing qr key throws before the reflective call; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          qr ?: throw Util.missingProperty("qr", "qr", reader),
          password,
          userSmsCode,
          token,
          platform,
          device,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written even when password, userSmsCode or token is null.
   */
  public override fun toJson(writer: JsonWriter, value: FetchCreateUserRequest.Body?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("qr")
    qrAdapter.toJson(writer, value.qr)

    writer.name("pass")
    passwordAdapter.toJson(writer, value.password)

    writer.name("passsms")
    passwordAdapter.toJson(writer, value.userSmsCode)

    writer.name("token")
    passwordAdapter.toJson(writer, value.token)

    writer.name("platform")
    qrAdapter.toJson(writer, value.platform)

    writer.name("device")
    qrAdapter.toJson(writer, value.deviceName)

    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(FetchCreateUserRequest.Body)"
}
