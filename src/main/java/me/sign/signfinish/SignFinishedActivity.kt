/*
 * Shows the sign-finished layout and closes the screen when its resume button is tapped.
 */
package me.sign.signfinish

import android.os.Bundle
import base.BaseActivity
import databinding.SignFinishedBinding
import viewutils.onClick

/**
 * Activity for successful document sign finish.
 */
class SignFinishedActivity : BaseActivity() {
  private val binding by lazy(LazyThreadSafetyMode.NONE) {
    SignFinishedBinding.inflate(layoutInflater)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    binding.btnResume.onClick { finish() }

  }
}
