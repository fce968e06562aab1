package app.passwordset

import app.user.PrefsStore

/**
 * Holds the PrefsStore passed at construction; the reference never changes afterwards.
 */
public class PrefsManagerHolder(prefsManager: PrefsStore) {
      val prefsManager: PrefsStore = prefsManager
}
