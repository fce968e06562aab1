/*
 * Error screen whose back button and system back both lead to QRScanActivity. That activity is
 * started with NEW_TASK and CLEAR_TOP, so an existing scanner instance is reused and the
 * activities above it are removed. This screen then finishes.
 */
package me.sign.qrscan.info

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityQrScanErrorBinding
import me.sign.qrscan.QRScanActivity

class QRScanErrorActivity : AppCompatActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityQrScanErrorBinding.inflate(layoutInflater) }

    companion object {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        with(binding) {
            backButton.setOnClickListener { onBackPressed() }
        }
    }

    override fun onBackPressed() {
        val intent = Intent(this, QRScanActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        startActivity(intent)
        finish()
        super.onBackPressed()
    }
}
