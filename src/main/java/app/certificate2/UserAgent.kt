package app.certificate2

import android.os.Build
import java.util.Locale

object UserAgent {

    /**
     * Generates the user agent string in the format:
     * SdkName/Version (Manufacturer Model; Android Release)
     */
    fun userAgent(sdkName: String): String {
        // Example: sdkName "Sdk", manufacturer "maker", model "x1" and release "14" give
        // "Sdk/5.3.0.45003240 (Maker x1; Android 14)".
        val sb = StringBuilder()

        // SDK name and version separator
        sb.append(sdkName)
        sb.append('/')

        // Version name chunk
        sb.append("5.3.0").append('.').append("45003240")

        // Opening parentheses
        sb.append(" (")

        // Device name chunk
        val deviceName = getDeviceName()

        sb.append(capitalize(deviceName))

        // ; Android Version
        sb.append(';')
                .append(' ')
                .append("Android")
                .append(' ')
                .append(Build.VERSION.RELEASE)

        // Finish with ")"
        sb.append(')')

        return sb.toString()
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER.ifEmpty { "" }
        val model = Build.MODEL.ifEmpty { "" }
        // A model that already starts with the manufacturer is used alone, so the name is not
        // repeated. An empty manufacturer always matches.
        val resultBrand = if (model.startsWith(manufacturer)) {
            if (model.isNullOrEmpty()) {
                ""
            } else {
                model
            }
        } else {
            "$manufacturer $model"
        }

        return resultBrand
    }

    private fun capitalize(s: String): String {
        if (s.isEmpty()) {
            return s
        }

        val first = s[0]

        // Only a lowercase first character is changed
        if (!first.isLowerCase()) {
            return s
        }

        // Locale.US keeps the result independent of the device locale.
        val capitalized = first.titlecase(Locale.US)
        return capitalized + s.substring(1)
    }

}
