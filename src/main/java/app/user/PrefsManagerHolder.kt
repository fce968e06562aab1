package app.user

class PrefsManagerHolder (val prefsManager: PrefsStore)
