/*
 * A preference screen built from R.xml.settings. Two entries open further screens on click. Three
 * read-only entries show the version, a checksum from PrefsManager and the SKZI number from
 * SkziRepository.
 */
package me.sign.ui.settingsscreen

import androidx.preference.Preference
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import core.SkziRepository
import me.sign.R
import me.sign.core.storage.PrefsManager
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import androidx.activity.addCallback
import org.koin.android.ext.android.inject

class SettingsFragment : PreferenceFragmentCompat() {
  /**
   * Both are injected lazily by Koin, so they are resolved only when the summaries are filled.
   */
  private val prefsStore: PrefsManager by inject()
  private val skziRepository: SkziRepository by inject()
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    setPreferencesFromResource(R.xml.settings, rootKey)
    // Back leaves the app, as on the other drawer screens.
    requireActivity().onBackPressedDispatcher.addCallback(this) { requireActivity().finishAffinity() }

    // findPreference gives null when the key is absent from the XML, so each use is null-checked
    // and that entry is left alone.
    val pref = findPreference<Preference>(getString(R.string.pref_passwd_reset))
    val filesStorage = findPreference<Preference>(getString(R.string.pref_files_storage))
    // Returning true marks the click as handled.
    pref?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      // The PIN change screen; when done it comes back here.
      parentFragmentManager.beginTransaction().replace(R.id.container, PinCodeChangeFragment()).addToBackStack(null).commit()
      true
    }

    filesStorage?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      FileStorageSettingsFragment.showSettingsFragment(parentFragmentManager)
      true
    }

    // The version text is a fixed literal in this code.
    findPreference<Preference>(getString(R.string.pref_version))?.summary = "2-4-11 (37831)"

    val area =
      findPreference<Preference>(getString(R.string.pref_settings_textview_checksum))

    area?.summary = (prefsStore.getString(PrefsManager.Keys.CHECKSUM))

    val skziNumber = findPreference<Preference>(
        getString(R.string.pref_settings_textview_number_of_skzi))
    // With no SKZI info the summary is left null.
    skziNumber?.summary = skziRepository.getSkziInfo()?.number

  }
}
