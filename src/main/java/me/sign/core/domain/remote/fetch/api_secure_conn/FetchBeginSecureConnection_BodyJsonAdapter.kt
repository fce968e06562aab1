/*
 * Converts FetchBeginSecureConnection.Body to and from JSON, mapping the short keys "sqr", "req",
 * "device" and "hash" onto the longer property names. fromJson reads each key into a local and
 * records in a bitmask which defaulted parameters appeared. It then builds the object through the
 * primary constructor, or through the synthetic default constructor found by reflection and cached
 * when defaults are still needed. toJson writes all seven keys in a fixed order.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.documents.picker.CommonHelpers
import java.lang.reflect.Constructor

/** Generated adapter for [FetchBeginSecureConnection.Body]. */
class FetchBeginSecureConnection_BodyJsonAdapter(moshi: Moshi) : JsonAdapter<FetchBeginSecureConnection.Body>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on this
     * exact order.
     */
    private val options: Options = Options.of(
        "qr", "sqr", "req", "platform", "device", "hash", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "qr")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "huaweiSmsHash")
    @Volatile private var constructorRef: Constructor<FetchBeginSecureConnection.Body>? = null

    override fun toString(): String = CommonHelpers.concatWithLocale("GeneratedJsonAdapter(FetchBeginSecureConnection.Body)", 53, "toString(...)")

    override fun fromJson(reader: JsonReader): FetchBeginSecureConnection.Body {
        var qr: String? = null
        var sqr: String? = null
        var req: String? = null
        var platform: String? = null
        var device: String? = null
        var hash: String? = null
        var token: String? = null
        // Bits of the defaulted parameters that were read (cleared bit = value present)
        var constructorMask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values; a JSON null for a non-null
            // String throws instead of being stored.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0  -> qr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qr", "qr", reader)
                1  -> sqr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cryptoSignedQr", "sqr", reader)
                2  -> req = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("csrRequest", "req", reader)
                // Clearing bit 3 (value 8) marks platform, parameter index 3, as read; the next
                // two branches clear bits 4 and 5 for deviceName and huaweiSmsHash.
                3  -> { platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader); constructorMask = constructorMask and -9 }
                4  -> { device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "device", reader);  constructorMask = constructorMask and -17 }
                5  -> { hash = nullableStringAdapter.fromJson(reader); constructorMask = constructorMask and -33 }
                // token has no default value, so it owns no mask bit and stays null when absent.
                6  -> token = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // -57 is -1 with bits 3, 4 and 5 cleared (8+16+32=56), so all three defaulted fields were
        // read and the casts below cannot meet null.
        if (constructorMask == -57) {
            return FetchBeginSecureConnection.Body(
                qr = qr ?: throw Util.missingProperty("qr", "qr", reader),
                cryptoSignedQr = sqr ?: throw Util.missingProperty("cryptoSignedQr", "sqr", reader),
                csrRequest = req ?: throw Util.missingProperty("csrRequest", "req", reader),
                platform = platform as String, deviceName = device as String, huaweiSmsHash = hash, token = token,
            )
        } else {
            // Example: JSON lacking only "hash" leaves the mask at -25, so this branch runs and
            // the synthetic constructor takes huaweiSmsHash from its default while using the
            // platform and device that were read.
            val ctor = constructorRef ?: run {
                val cs = arrayOf(
                    String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                FetchBeginSecureConnection.Body::class.java.getDeclaredConstructor(*cs).also { constructorRef = it }
            }
            // Arguments follow parameter order, then the mask, then null for the marker; required
            // fields still throw missingProperty when absent.
            return ctor.newInstance(
                qr ?: throw Util.missingProperty("qr", "qr", reader),
                sqr ?: throw Util.missingProperty("cryptoSignedQr", "sqr", reader),
                req ?: throw Util.missingProperty("csrRequest", "req", reader),
                platform, device, hash, token, constructorMask, null)
        }
    }

    /**
     * hash and token go through the nullable adapter, so whether a null value appears in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: FetchBeginSecureConnection.Body?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("qr"); stringAdapter.toJson(writer, value.qr)
        writer.name("sqr"); stringAdapter.toJson(writer, value.cryptoSignedQr)
        writer.name("req"); stringAdapter.toJson(writer, value.csrRequest)
        writer.name("platform"); stringAdapter.toJson(writer, value.platform)
        writer.name("device"); stringAdapter.toJson(writer, value.deviceName)
        writer.name("hash"); nullableStringAdapter.toJson(writer, value.huaweiSmsHash)
        writer.name("token"); nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
