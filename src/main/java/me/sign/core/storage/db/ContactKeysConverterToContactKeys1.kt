/*
 * Supplies a Gson type token that captures the generic type ArrayList<ContactKeyRecord>.
 */
package me.sign.core.storage.db

import app.contacts.ContactKeyRecord

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ContactKeysConverterToContactKeys1 : TypeToken<ArrayList<ContactKeyRecord>>()
