package app.remote.api

/**
 * Retrofit service registered by the network module; none of its endpoints is called.
 */
interface ReleasedKeysApi
