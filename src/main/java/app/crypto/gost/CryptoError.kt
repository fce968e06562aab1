/*
 * Failure results of the GOST operations form a sealed hierarchy, so a when over CryptoError can
 * be exhaustive.
 */
package app.crypto.gost

/** The native step that gave no output; GostCrypto returns it in place of the bytes. */
sealed class CryptoError

object DecryptCbcErrorState : CryptoError()

object DecryptionErrorState : CryptoError()

object EncryptCbcErrorState : CryptoError()

/**
 * The only case that carries data: the throwable behind a signing failure, which may be null.
 */
class SigningErrorState(val cause: Throwable?) : CryptoError()

object ErrorState : CryptoError()

object HashErrorState : CryptoError()

object Hash256ErrorState : CryptoError()

object Hash512ErrorState : CryptoError()

object RandomBytesState : CryptoError()

object SignHashErrorState : CryptoError()

object SignPkcs7ErrorState : CryptoError()
