/*
 * Holds a single UserApi instance, exposed read-only as api.
 */
package app.telberex.api

import app.remote.api.UserApi

class ApiHolder(val api: UserApi)
