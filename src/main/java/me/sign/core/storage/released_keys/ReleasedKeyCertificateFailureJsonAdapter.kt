package me.sign.core.storage.released_keys

import J1.c_2

import g5.b_2

import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType

class ReleasedKeyCertificateFailureJsonAdapter(moshi: f5.E_2) : f5.r_2<ReleasedKeyCertificateFailure>() {
    /**
     * The order of these names fixes the indices 0, 1 and 2 matched in the when below, so
     * reordering one means reordering both.
     */
    private val options: c_2 = c_2.r("ux_message", "failure_type", "failure_code")
    private val messageAdapter: f5.r_2<String> = moshi.b(String::class.java, setOf<Annotation>(), "message")
    private val crtFailureTypeAdapter: f5.r_2<CertificateCheckFailureType> =
        moshi.b(CertificateCheckFailureType::class.java, setOf<Annotation>(), "crtFailureType")
    private val crtFailureCodeAdapter: f5.r_2<kotlin.Int> =
        moshi.b(Int::class.javaPrimitiveType!!, setOf<Annotation>(), "crtFailureCode")

    override fun a(reader: f5.u_2): ReleasedKeyCertificateFailure {
        reader.c()
        var message: String? = null
        var crtFailureType: CertificateCheckFailureType? = null
        var crtFailureCode: Int? = null
        while (reader.N()) {
            when (reader.X(options)) {
                -1 -> {
                    reader.Y()
                    reader.Z()
                }

                // A field present with a null value throws here instead of being left unset.
                0 -> {
                    message = messageAdapter.a(reader) ?: throw b_2.m(
                        "message",
                        "ux_message",
                        reader
                    )
                }

                1 -> {
                    crtFailureType = crtFailureTypeAdapter.a(reader) ?: throw b_2.m(
                        "crtFailureType",
                        "failure_type",
                        reader
                    )
                }

                2 -> {
                    crtFailureCode = crtFailureCodeAdapter.a(reader) ?: throw b_2.m(
                        "crtFailureCode",
                        "failure_code",
                        reader
                    )
                }
            }
        }
        reader.y()
        // A field missing from the input is still null after the loop and throws here, so no field
        // falls back to a default.
        if (message == null) {
            throw b_2.g("message", "ux_message", reader)
        }
        if (crtFailureType == null) {
            throw b_2.g("crtFailureType", "failure_type", reader)
        }
        if (crtFailureCode == null) {
            throw b_2.g("crtFailureCode", "failure_code", reader)
        }
        return ReleasedKeyCertificateFailure(
            message = message,
            crtFailureType = crtFailureType,
            crtFailureCode = crtFailureCode
        )
    }

    override fun e(writer: f5.x_2, value_: ReleasedKeyCertificateFailure?) {
        if (value_ == null) {
            throw kotlin.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes the same names that options reads, so output can be read back by this adapter.
        writer.c()
        writer.y("ux_message")
        messageAdapter.e(writer, value_.message)
        writer.y("failure_type")
        crtFailureTypeAdapter.e(writer, value_.crtFailureType)
        writer.y("failure_code")
        crtFailureCodeAdapter.e(writer, value_.crtFailureCode)
        writer.t()
    }

    /**
     * The capacity 51 is the exact length: 21 for "GeneratedJsonAdapter(", 29 for the class name
     * and 1 for ")".
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(")
        append("ReleasedKeyCertificateFailure")
        append(')')
    }
}
