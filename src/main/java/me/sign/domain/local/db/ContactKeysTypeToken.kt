/*
 * Captures ArrayList<ContactKey> as a runtime type, so Gson can deserialize the list with its
 * element type despite erasure.
 */
package me.sign.domain.local.db

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import keys.ContactKey

class ContactKeysTypeToken : TypeToken<ArrayList<ContactKey>>()
