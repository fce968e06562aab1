/*
 * Declares a Room database, version 1, with the single entity ContactRecord, ContactKeysConverter
 * for column conversion and contactDao for access.
 */
package me.sign.core.storage.db

import app.contacts.ContactDao
import app.contacts.ContactRecord

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@androidx.room.Database(entities = [ContactRecord::class], version = 1)
@TypeConverters(ContactKeysConverter::class)
abstract class Database: RoomDatabase(){
    abstract fun contactDao() : ContactDao
}
