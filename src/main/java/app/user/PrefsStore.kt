package app.user

import android.content.SharedPreferences
import app.credential.util.Base64Codec
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Moshi
import me.sign.core.domain.remote.fetch.api_status.domain.UserTermsList
import me.sign.core.storage.PrefsManager
import timber.log.Timber

class PrefsStore(
    private val sharedPreferences: SharedPreferences
) {
    private val moshi = Moshi.Builder().add(VerificationResultMoshiAdapter()).build()

    fun hasKey(
        key: PrefsManager.Keys
    ): Boolean = sharedPreferences.contains(key.name)

    fun getByteArray(key: PrefsManager.Keys): ByteArray {
        val base64String = sharedPreferences.getString(key.name, "")!!
        return Base64Codec.decode(base64String)
    }

    fun getInt(key: PrefsManager.Keys): Int {
        return sharedPreferences.getInt(key.name, -1)
    }

    fun getIntOrDefault(key: PrefsManager.Keys, default: Int): Int {
        return sharedPreferences.getInt(key.name, default)
    }

    fun getObject(key: PrefsManager.Keys, classOfT: Class<*>): Any? {
        var result: Any? = null
        try {
            result = Gson().fromJson(
                getStringOrDefault(key, ""),
                classOfT
            )

        } catch (e: JsonSyntaxException) {
            Timber.d("getObject: str=${getStringOrDefault(key, "")} class=$classOfT")
            Timber.e(e)
        }

        return result
    }

    fun getString(key: PrefsManager.Keys): String? = sharedPreferences.getString(key.name, null)

    fun getStringOrDefault(key: PrefsManager.Keys, default: String): String =
        sharedPreferences.getString(key.name, default)!!

    fun getCurrentTermsList(): UserTermsList? {
        var result: UserTermsList? = null
        try {
            result = moshi.adapter(UserTermsList::class.java)
                .fromJson(getStringOrDefault(PrefsManager.Keys.CURRENT_TERMS_LIST, ""))!!
        } catch (e: JsonSyntaxException) {
            Timber.e(e)
        }
        return result
    }

    fun putBoolean(key: PrefsManager.Keys, booleanValue: Boolean) {
        with (sharedPreferences.edit()) {
            putBoolean(key.name, booleanValue)
            apply()
            Timber.d("SharedPrefs (boolean): $key обновлен новым значением ($booleanValue)})")
        }
    }

    fun putInt(key: PrefsManager.Keys, value: Int) {
        with (sharedPreferences.edit()) {
            putInt(key.name, value)
            apply()
            Timber.d("SharedPrefs (int): $key обновлен новым значением")
        }
    }

    fun putObject(key: PrefsManager.Keys, obj: Any?) {
        val str: String = Gson().toJson(obj)
        putString(key, str)
    }

    fun putString(key: PrefsManager.Keys, value: String) {
        with (sharedPreferences.edit()) {
            putString(key.name, value)
            apply()
            Timber.d("SharedPrefs (string): $key обновлен новым значением: isEmpty=${value.isBlank()}")
        }
    }

    fun remove(key: PrefsManager.Keys) {
        sharedPreferences.edit().remove(key.name).apply()
        Timber.d("SharedPrefs: $key удален полностью")
    }
}
