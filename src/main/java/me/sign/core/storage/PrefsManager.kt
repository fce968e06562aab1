/*
 * Wraps a SharedPreferences store behind a fixed enum of keys, saving each value under the enum
 * constant's name. Reads turn a missing entry into a default: -1 for ints, null or a
 * caller-supplied value for strings. Byte arrays are kept as Base64 text. Objects round-trip
 * through Gson JSON strings, and the terms list is parsed with a Moshi adapter. Parse failures are
 * logged through Timber and give null. Every write uses apply().
 */
package me.sign.core.storage

import android.content.SharedPreferences
import app.credential.util.Base64Codec
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Moshi
import me.sign.core.domain.remote.fetch.api_status.domain.UserTermsList
import timber.log.Timber

class PrefsManager(
    val sharedPreferences: SharedPreferences
) {
    /**
     * Built once and reused by every getCurrentTermsList call.
     */
    val moshi = Moshi.Builder().build()

    fun hasKey(
        key: PrefsManager.Keys
    ): Boolean = sharedPreferences.contains(key.name)

    fun getByteArray(key: PrefsManager.Keys): ByteArray {
        // A missing key reads as an empty string, which is still passed to the decoder.
        val base64String = sharedPreferences.getString(key.name, "")!!
        return Base64Codec.decode(base64String)
    }

    fun getInt(key: PrefsManager.Keys): Int {
        // -1 marks absence, so a stored -1 cannot be told apart from a missing key.
        return sharedPreferences.getInt(key.name, -1)
    }

    fun getIntOrDefault(key: PrefsManager.Keys, default: Int): Int {
        return sharedPreferences.getInt(key.name, default)
    }

    fun getObject(key: PrefsManager.Keys, classOfT: Class<*>): Any? {
        var result: Any? = null
        // Only JsonSyntaxException is caught here; any other exception from Gson reaches the
        // caller.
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

    /**
     * With a non-null default, a missing key returns that default.
     */
    fun getStringOrDefault(key: PrefsManager.Keys, default: String): String =
        sharedPreferences.getString(key.name, default)!!

    fun getCurrentTermsList(): UserTermsList? {
        var result: UserTermsList? = null
        try {
            // The !! turns a null parse result into an exception. The broad catch then maps it to
            // null, the same as malformed JSON or a missing key.
            result = moshi.adapter(UserTermsList::class.java)
                .fromJson(getStringOrDefault(PrefsManager.Keys.CURRENT_TERMS_LIST, ""))!!
        } catch (e: Exception) {
            Timber.e(e)
        }
        return result
    }

    fun putBoolean(key: PrefsManager.Keys, booleanValue: Boolean) {
        with (sharedPreferences.edit()) {
            putBoolean(key.name, booleanValue)
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // read right after sees the new value.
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
        // A null obj is serialized by Gson as the text "null".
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

    @Keep
    enum class Keys {
        QR_CODE_VALUE,
        CURRENT_PHONE,
        CURRENT_USER,
        PUSH_NOTIFICATIONS_TOKEN,
        DIALOG_BASE_URL,
        PIN_CODE,
        BUFFER_PRIVATE,
        BUFFER_PUBLIC,
        INITIAL_VECTOR,
        RANDOM_INIT_BYTES,
        QR_BITMAP_BYTES,
        LAST_CRT_CHAIN_CHECK_TIMESTAMP,
        CURRENT_TERMS_LIST,
        CURRENT_TERM,
        CHECKSUM,
        VERSION_CODE,
        BEGIN_SECURE_CONNECTION_REQUEST_ID,
        APP_WAS_UPDATED,
        IN_APP_REVIEW_COUNT,
        CAMERA_PERMISSION_REQUESTS_COUNT,
        CONTACTS_PERMISSION_REQUESTS_COUNT,
        VIEWED_APP_NOTIFICATIONS_DATABASE,

        /**
         * Есть непросмотренные уведомления
         */
        HAS_NEW_APP_NOTIFICATIONS,
        FILE_STORAGE,

        /**
         * Последний адрес в менеджере файлов
         */
        FILE_STORAGE_LAST_PATH,

        /**
         * Требуется запросить разрешение на чтение/запись во внешнее хранилище
         */
        NEED_REQUEST_STORAGE,

        /**
         * Можно ли показывать страницу "Настройки" при первой авторизации
         */
        SHOW_SETTINGS_FIRST_TIME
    }
}
