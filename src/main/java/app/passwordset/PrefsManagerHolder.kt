package app.passwordset

import me.sign.core.storage.PrefsManager

/**
 * Holds the PrefsManager passed at construction; the reference never changes afterwards.
 */
public class PrefsManagerHolder(prefsManager: PrefsManager) {
      val prefsManager: PrefsManager = prefsManager
}
