/*
 * Shows the checksum screen layout and fills its version label with the localized version prefix
 * followed by a fixed build suffix.
 */
package me.sign.checksumscreen

import android.os.Bundle
import android.widget.TextView
import e.n_2
import me.sign.R

class ChecksumActivity : n_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_checksum)
        val appVersion = findViewById<TextView>(R.id.app_version)
        appVersion.text = getString(R.string.common_app_version) + " 2-3-2 (19489)"
    }
}
