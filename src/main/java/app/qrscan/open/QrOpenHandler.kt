package app.qrscan.open

/**
 * Registered as a single by the QR module (app.di9.DefinitionFactory(1)); nothing injects it yet.
 */
class QrOpenHandler
