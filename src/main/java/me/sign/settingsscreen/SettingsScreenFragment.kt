package me.sign.settingsscreen

import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import core.PreferencesStorage
import core.SkziRepository
import me.sign.PrefsManager
import me.sign.R
import org.koin.android.ext.android.inject
import preferencekit.PreferenceHostFragment
import preferencekit.PreferenceXmlInflater

class SettingsScreenFragment : PreferenceHostFragment() {
  private val prefsStore: PreferencesStorage by inject()
  private val skziRepository: SkziRepository by inject()
  override fun createPreferences(rootKey: String?) {
    // preferenceController is null until super.onCreate has run, so calling this earlier throws.
    val manager = preferenceController
      ?: throw RuntimeException ("This should be called after super.onCreate.")
    val context = obtainContext()
    val xmlRes = R.xml.settings

    // Commits are suppressed while the inflated tree is processed. The pending editor is then
    // applied once and commits are re-enabled.
    manager.noCommit = true
    val inflater = PreferenceXmlInflater(context, manager)
    val parser = context.resources.getXml(xmlRes)
    // The XML parser is closed even if inflation throws.
    val group = try {
      inflater.inflate(parser)
    } finally {
      parser.close()
    }
    val preferenceScreen = group as PreferenceScreen
    var prefs: Preference = preferenceScreen
    prefs.j(manager)

    val editor = manager.editor
    editor?.apply()
    manager.noCommit = false

    // With a rootKey, that subtree becomes the screen and must itself be a PreferenceScreen.
    if (rootKey != null) {
      prefs = preferenceScreen.y(rootKey)
      if (prefs !is PreferenceScreen) {
        throw IllegalArgumentException("Preference object with key $rootKey is not a PreferenceScreen"
        )
      }
    }
    val screen = prefs as PreferenceScreen

    // Set the screen on the preference controller
    val outdated = preferenceController
    val oldScreen = outdated.rootScreen
    val changed: Boolean
    // The stored screen changes only for a different instance, and the old one passes through m()
    // first.
    if (screen !== oldScreen) {
      oldScreen?.m()
      outdated.rootScreen = screen
      changed = true
    } else {
      changed = false
    }
    if (changed && screen != null) {
      hasPreferences = true
      if (isInitialized) {
        val handler = bindHandler
        // Message 1 is posted only if none is pending, so repeated calls queue a single bind.
        if (!handler.hasMessages(1)) handler.obtainMessage(1).sendToTarget()
      }
    }

    val pref = findPreferenceByKey(resolveString(R.string.pref_passwd_reset))
    val filesStorage = findPreferenceByKey(resolveString(R.string.pref_files_storage))
    // Returning true marks the click as handled.
    pref?.e = Preference.OnPreferenceClickListener {
      true
    }

    filesStorage?.e = Preference.OnPreferenceClickListener {
      true
    }

    findPreferenceByKey(resolveString(R.string.pref_version))?.v("2-3-2 (19489)")

    val area =
      findPreferenceByKey(resolveString(R.string.pref_settings_textview_checksum))

    area?.v(prefsStore.getString(PrefsManager.Keys.CHECKSUM))

    val skziNumber = findPreferenceByKey(
        resolveString(R.string.pref_settings_textview_number_of_skzi))
    skziNumber?.v(skziRepository.getSkziInfo()?.number)

  }
}
