/*
 * Holds one PrefsManager reference as a read-only property.
 */
package app.user

import me.sign.core.storage.PrefsManager

class PrefsManagerHolder (val prefsManager: PrefsManager)
