package app.account

import app.remote.api.UserApi

/** Holds the user API for ServerCrtCheckFlow's password check (passcheck/). */
class ServerCrtFetcher(val api: UserApi)
