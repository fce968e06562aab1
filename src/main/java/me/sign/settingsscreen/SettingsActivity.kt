/*
 * Hosts the settings screen: it closes itself from the back button, the toolbar home item or the
 * navigation controller's setup callback, and highlights the settings entry in the side navigation
 * on resume.
 */
package me.sign.settingsscreen

import android.os.Bundle
import android.view.MenuItem
import base.BaseActivity
import core.SessionManager
import databinding.SettingsBinding
import me.sign.R
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Activity for settings screen
 */
class SettingsActivity : BaseActivity() {
  val binding: SettingsBinding by lazy(LazyThreadSafetyMode.NONE) {
    SettingsBinding.inflate(layoutInflater)
  }

  /**
   * Koin passes this activity as the controller's parameter.
   */
  private val navigationController: MainNavigationViewController by inject {
    parametersOf(this)
  }
  private val featureFlags: SessionManager by inject()
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    binding.btnBack.setOnClickListener { finish() }
    navigationController.setup({
      finish()
    })
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  public override fun onResume() {
    super.onResume()
    // The settings item is selected only while the session manager reports isActive().
    if (featureFlags.isActive()) {
      navigationController.selectItem(R.string.side_menu_settings)
    }
  }
}
