/*
 * Converts FetchStatusAndKeyRequests.Body to and from a JSON object with keys qr, phone, sqr and
 * curtime. fromJson tracks in a bitmask whether curtime was present: if so it calls the normal
 * constructor, otherwise it calls Body's Kotlin defaults constructor through reflection so
 * currentTime is taken from the clock. That constructor is looked up once and cached in
 * constructorRef. toJson writes all four keys, sqr included even when null.
 */
package me.sign.core.domain.remote.fetch.api_status

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests.Body

class FetchStatusAndKeyRequests_BodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Body>() {
  /**
   * The when cases in fromJson rely on this order: 0 qr, 1 phone, 2 sqr, 3 curtime.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("qr", "phone", "sqr", "curtime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")

  /**
   * Separate nullable adapter so an explicit JSON null for sqr is accepted, unlike qr and phone.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "cryptoSignedQrInBase64")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "currentTime")

  /**
   * Volatile so a constructor cached by one thread is visible to others; a race at worst repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Body>? = null

  override fun toString(): String =
    buildString(52) {
      append("GeneratedJsonAdapter(").append("FetchStatusAndKeyRequests.Body").append(')')
    }

  override fun fromJson(reader: JsonReader): Body {
    // Placeholder only; when curtime is absent this value is passed but ignored because bit 3 of
    // the mask tells the constructor to use the default.
    var currentTime: Long = 0L
    reader.beginObject()
    var qr: String? = null
    var mobilePhone: String? = null
    var cryptoSignedQrInBase64: String? = null
    // Bit 3 stays set while "curtime" is absent, so the default value is used.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
        1 -> mobilePhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobilePhone", "phone", reader)
        // Absent sqr and sqr: null both leave the value null.
        2 -> cryptoSignedQrInBase64 = nullableStringAdapter.fromJson(reader)
        3 -> {
          currentTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentTime", "curtime", reader)
          mask = -9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -9 means curtime was read, so every argument is known and no defaults are needed; e.g.
    // {"qr":"a","phone":"b","curtime":100} yields currentTime 100.
    if (mask == -9) {
      return Body(
        qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
        mobilePhone = mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
        cryptoSignedQrInBase64 = cryptoSignedQrInBase64,
        currentTime = currentTime,
      )
    } else {
      // Looks up the constructor taking the four properties plus an int mask and the defaults
      // marker; the Long parameter uses the primitive type to match the constructor signature.
      val localConstructor: Constructor<Body> =
        this.constructorRef ?: Body::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { this.constructorRef = it }
      // With mask -1 the defaults constructor recomputes currentTime as System.currentTimeMillis()
      // / 1000, e.g. {"qr":"a","phone":"b"} gets the current time, not 0. qr and phone are still
      // required here.
      return localConstructor.newInstance(
        qr ?: throw Util.missingProperty("qr", "qr", reader),
        mobilePhone ?: throw Util.missingProperty("mobilePhone", "phone", reader),
        cryptoSignedQrInBase64,
        currentTime,
        mask,
        null,
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value_: Body?,
  ) {
    // Null Body values are refused; callers needing JSON null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("qr")
    stringAdapter.toJson(writer, value_.qr)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.mobilePhone)
    writer.name("sqr")
    nullableStringAdapter.toJson(writer, value_.cryptoSignedQrInBase64)
    writer.name("curtime")
    longAdapter.toJson(writer, value_.currentTime)
    writer.endObject()
  }
}
