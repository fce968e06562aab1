package me.sign.core.storage.db

import contacts.ContactDao

import h1.m_2

/**
 * Concrete subclasses must supply the ContactDao that contact queries go through.
 */
abstract class Database: m_2(){
    abstract fun contactDao() : ContactDao
}
