package me.sign.core.storage.db

import app.contacts.ContactDao

import androidx.room.RoomDatabase

/**
 * Concrete subclasses must supply the ContactDao that contact queries go through.
 */
abstract class Database: RoomDatabase(){
    abstract fun contactDao() : ContactDao
}
