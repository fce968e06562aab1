/*
 * Holds one UserApi under its own type, separate from other holders.
 */
package app.di8

import app.remote.api.UserApi

class ContactApiHolder(val api: UserApi)
