/*
 * Abstract Room database whose only exposed access point is the keys DAO.
 */
package me.sign.domain.local.db

import androidx.room.RoomDatabase

import keys.KeysDao

abstract class Database: RoomDatabase() {
    abstract fun keysDao(): KeysDao
}
