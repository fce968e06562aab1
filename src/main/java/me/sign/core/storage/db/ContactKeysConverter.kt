/*
 * Converts between a ContactKeyRecord list and its JSON text for Room, with a fresh Gson instance
 * for each call.
 */
package me.sign.core.storage.db

import androidx.room.TypeConverter
import app.contacts.ContactKeyRecord
import com.google.gson.Gson

/**
 * Room stores ContactRecord.keys as one Gson JSON column.
 */
class ContactKeysConverter {
    @TypeConverter
    fun fromContactKeys(keys: List<ContactKeyRecord>): String = Gson().toJson(keys)

    /**
     * The Type taken from ContactKeysConverterToContactKeys1 tells Gson what to build from the
     * JSON.
     */
    @TypeConverter
    fun toContactKeys(json: String): List<ContactKeyRecord> =
        Gson().fromJson(json, ContactKeysConverterToContactKeys1().type)
}
