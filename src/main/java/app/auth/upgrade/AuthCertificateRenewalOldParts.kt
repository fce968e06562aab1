// Cut out of AuthCertificateRenewal.kt unchanged: the body of startRenewAuthKeyChain as the cleaner
// reconstructed it, handlePdfOfCsrResponse, handleReleasedKeyStatus and mapKeyReleasedToKeyStatus.
// They call members that exist nowhere (NewAuthKeyResponse.pemB64, UserDetails.cryptoKeys and
// digitalSignaturePrivateKeyBytes, GostCrypto.root/freeWork/newGCE/converter/encryptPrivateKeyEncryptKey/
// destroyKekKeys, SF.ratchetRoyale, PdfForAuthCertificate, PdfOfCsrForAuthCertificateResponse,
// KeyChainStatusResponse, the ReleasedCrtStatus family) against an authcsr2pdf/ reply the API does
// not have. The compiled form of the real startRenewAuthKeyChain is RenewAuthKeySuspend.java, which
// the built file follows. Out of the build (tools/excluded-sources.txt).

// AuthCertificateRenewal.kt, first commit: body of startRenewAuthKeyChain (line 422)
        val pemB64 = newAuthKeyResponse.pemB64

        /**
         * Read once here and reused both to derive the public key and as the private half of the
         * CSR keypair, so both describe the same key bytes.
         */
        val digitalSignaturePrivateKeyBytes =
            userPrefs.requireActiveUser().digitalSignaturePrivateKeyBytes()
        val gostCrypto = GostCrypto

        /**
         * The same CertChainTask(1, renewCertificate).thenRun(context) call recurs between the
         * steps below; none of the steps reads anything from it.
         */
        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )
        val cruptoKeys = userPrefs.requireActiveUser().cryptoKeys
        // A released key is looked up only when the user holds crypto keys. Otherwise the key id
        // sent to the server stays null.
        val releasedCryptoKey: EncryptedReleasedKey? = if(cruptoKeys.isNotEmpty()) {
            // freeWork is nullable; when it is null, releasedCryptoKey is null even though the
            // user holds crypto keys.
            gostCrypto.freeWork?.forceExecute {
                getValidReleaseKey()
            }
        } else null

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        /**
         * The PEM from the new auth key response becomes the certificate object that createGKE and
         * encryptPrivateKeyEncryptKey below both take.
         */
        val gostCertificate = gostCrypto.root.pemToGostCertificate(pemB64)
            .apply {
                // checkIfFailed is applied to the step's outcome before .result is taken; each
                // crypto step below follows this pattern with its own message.
                checkIfFailed("Не удалось перевести PEM в ГОСТ сертификат")
            }.result

        /**
         * Decrypting the stored certificate keys needs both the active user and the PIN held in
         * pinCodeHolder, so the PIN must be set before this chain runs.
         */
        val userSymmetricKeys = authCrtPrefs.getDecryptedCertificate(
            userPrefs.requireActiveUser(),
            pinCodeHolder.requirePinCode()
        )

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        /**
         * Combines the user's decrypted private key with the object createGKE builds from the
         * server certificate. cuttingEdge then supplies the IV, the certificate encryption key and
         * the KEK used by the steps and the request below.
         */
        val cuttingEdge = SF.ratchetRoyale(userSymmetricKeys.getDecryptedPrivateKeyBytes(), gostCrypto.newGCE().createGKE(gostCertificate), context)

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        /**
         * Encrypts under the IV and the certificate encryption key from cuttingEdge, bound to the
         * same gostCertificate; the result is sent as privateKeyB64.
         */
        val encryptedPrivateKey = gostCrypto.encryptPrivateKeyEncryptKey(
            cuttingEdge.getPrivateKeyEncryptKeyIv(),
            cuttingEdge.getCertificateEncryptKey(),
            gostCertificate,
        ).apply {
            checkIfFailed("Не удалось сгенерировать контейнер для приватного ключа")
        }.result

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        /**
         * Runs only after the container is built, since it is handed the very keys that step used.
         * joinToString("") joins the bytes with no separator, so bytes 1, 2, 3 become "123".
         */
        GostCrypto.destroyKekKeys(
            cuttingEdge.getPrivateKeyEncryptKeyIv().joinToString(""),
            cuttingEdge.getKek().joinToString(""),
            cuttingEdge.getCertificateEncryptKey().joinToString("")
        ).apply {
            checkIfFailed(
                "Производим очистку использованных ключей Gost для ключа подписи"
            )
        }.result

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        val gostConverter = gostCrypto.converter
        /**
         * The public key comes from the same signature private key, using the algorithm named by
         * the active user's cryptoAlgorithm.
         */
        val binaryKey = GostKeys.createFromPrivateKey(
            KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm),
            digitalSignaturePrivateKeyBytes
        ).getEncodedPublicKey()

        /**
         * The CSR carries the signature key pair and the active user's QR code; csrString and b64
         * are both taken from it below.
         */
        val csr = gostConverter.createCsr(
            keypair = ConvertedKeys(
                privateKey = digitalSignaturePrivateKeyBytes,
                publicKey = binaryKey

            ),
            qrCode = userPrefs.requireActiveUser().qrCode
        )
        // Kept in the field so buildAddKeyRequest can persist it on its first run.
        csrBytes = csr.csrString.toByteArray()
        /**
         * keyId stays null when no released key was found. The two keys and the encrypted private
         * key travel Base64-encoded, and the whole Response, not only its body, is passed on.
         */
        val pdfOfCsrResp = pdfOfCsrForAuthCertificate.api.pdfOfCsr(
            body = PdfForAuthCertificate.Body(
                qrCode = userPrefs.requireActiveUser().qrCode,
                keyId = releasedCryptoKey?.keyId,
                csrB64 = csr.b64,
                pubKeyId = 1,
                certificateEncryptKeyB64 = Base64Codec.encode(cuttingEdge.getCertificateEncryptKey()),
                privateKeyEncryptKeyIVB64 = Base64Codec.encode(cuttingEdge.getPrivateKeyEncryptKeyIv()),
                privateKeyB64 = Base64Codec.encode(encryptedPrivateKey)
            ),
            requester = 0
        )

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        handlePdfOfCsrResponse(pdfOfCsrResp, csr.csrString.toByteArray(), digitalSignaturePrivateKeyBytes, newAuthKeyResponse, releasedCryptoKey)


// AuthCertificateRenewal.kt, first commit: line 548
    private suspend fun handlePdfOfCsrResponse(
        pdfOfCsrResp: Response<PdfOfCsrForAuthCertificateResponse?>,
        csrBytes: ByteArray,
        digitalSignaturePrivateKeyBytes: ByteArray,
        newAuthKeyResponse: NewAuthKeyResponse,
        releasedCryptoKey: EncryptedReleasedKey?
    ) {
        // A non-2xx response ends here, with nothing stored and no error raised.
        if(pdfOfCsrResp.isSuccessful) {

            val pdfOfCsrResponse = pdfOfCsrResp.body()
            if (pdfOfCsrResponse != null) {

                println("pdfOfCsrResponse ${pdfOfCsrResponse.responseType}")

                when(pdfOfCsrResponse.responseType) {

                    // если подпись действительно нужно поставить у сотрудника от лица ЮЛ
                    PdfForAuthCrtResponseType.APPROVED -> {
                        val pdfB64 = pdfOfCsrResponse.pdfB64
                        // The same Base64 PDF is decoded twice: once into the temporary metadata,
                        // together with the symmetric cipher's key pair and the PIN, and once
                        // below for the file.
                        authCrtPrefs.saveTempMeta(userPrefs.requireActiveUser(), symmetricCipher.getPrivateKeyBytes(), symmetricCipher.getPublicKeyBytes(), pinCodeHolder.requirePinCode(), pdfBytes = Base64Codec.decode(pdfB64))

                        val inputStream: InputStream = ByteArrayInputStream(Base64Codec.decode(pdfB64))
                        // The file is named by user id, so user 42 gives
                        // 42_transient_auth_file.pdf, and it is written to authCrtPrefs' storage
                        // directory.
                        FileUtils.saveFile("${userPrefs.requireActiveUser().id}_transient_auth_file.pdf", inputStream, authCrtPrefs.getStorageDir())
                        // store flag
                        authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, true)
                        println(pdfOfCsrResponse.keyChainStatus)
                        // Throws Resources.NotFoundException when keyChainStatus matches no known
                        // status name.
                        handleReleasedKeyStatus(pdfOfCsrResponse)
                    }

                    // сотрудник выпустил доверенность
                    PdfForAuthCrtResponseType.NOT_APPROVED -> {
                        // KeyEnded with the reply's gaKid is saved first. handleReleasedKeyStatus
                        // then saves, for the same user, the status mapped from keyChainStatus, or
                        // throws when none matches.
                        authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, KeyEnded(pdfOfCsrResponse.gaKid))
                        handleReleasedKeyStatus(pdfOfCsrResponse)
                    }

                    // продолжение цепочки
                    PdfForAuthCrtResponseType.CRT_DID_NOT_RELEASE_A_KEY -> {
                        // Resets the awaiting flag that the APPROVED branch sets to true.
                        authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, false)
                        println("байпасим создание доверенности")
                        // Passing false rather than null records KeyAdded before the add-key
                        // request below has been sent.
                        handleAddKeyResult(false, null, pdfOfCsrResponse.gaKid)
                        // The add-key request is launched and not awaited, so this handler returns
                        // before its result is known.
                        CoroutineLauncher().backgroundAsync {
                            // transientFileOutRequest is read with !!, so the active user must
                            // already hold that file when the coroutine runs.
                            val addKeyResp = buildAddKeyRequest(
                                digitalSignaturePrivateKeyBytes = digitalSignaturePrivateKeyBytes,
                                pdfFile = userPrefs.requireActiveUser().transientFileOutRequest!!,
                                gaKid = pdfOfCsrResponse.gaKid,
                                releasedCryptoKey = releasedCryptoKey,
                                certificate = csrBytes
                            ).await().executeSync()
                            // When addKeyResp is null, both the success flag and the error body
                            // passed on are null.
                            handleAddKeyResult(addKeyResp?.isSuccessful, addKeyResp?.errorBody(), pdfOfCsrResponse.gaKid)
                        }
                    }

                    else -> {
                        // Other response types leave stored status and flags unchanged.
                        println("not impl")
                    }
                }
            } else {
                // A successful reply with no body is only logged; nothing else changes.
                Timber.b("signChain: gaCrt: response is success but result is null")
            }
        }

    }

// AuthCertificateRenewal.kt, first commit: line 641
    private fun handleReleasedKeyStatus(pdfOfCsrResp: KeyChainStatusResponse) {
        authCrtPrefs.saveReleaseStatus(
            userPrefs.requireActiveUser().id,
            mapKeyReleasedToKeyStatus(pdfOfCsrResp)
                ?: throw Resources.NotFoundException("status not found")
        )
    }

    /**
     * Matching compares keyChainStatus with each enum name exactly, so case matters. No match
     * returns null.
     */
    private fun mapKeyReleasedToKeyStatus(dataBase: KeyChainStatusResponse): ReleasedCrtStatus? {
        // The loop does not stop at a match. Enum names are unique, so at most one assignment
        // happens, and the final value of mappingResult is the answer.
        var ret = dataBase.keyChainStatus.let {
            var mappingResult: ReleasedCrtStatus? = null
            for (keyReleased in values()) {
                if (it == keyReleased.name) {
                    // Because this when is used as an expression, it must cover every constant, so
                    // a status added to the enum needs a branch here before the code compiles.
                    mappingResult = when(keyReleased) {
                        // For example, keyChainStatus "KEY_ADDED" with gaKid 7 gives KeyAdded(7),
                        // while "key_added" or any unknown text gives null.
                        APPROVED -> CreatingAuthCertificatePending(dataBase.gaKid)
                        CRT_DID_NOT_RELEASE_A_KEY -> CertificateWasntReleased(dataBase.gaKid)
                        KEY_ADDED -> KeyAdded(dataBase.gaKid)
                        KEY_IS_ADMITTED -> KeyAdmitted(dataBase.gaKid)
                        SENT_CERTIFICATE -> SentCertificate(dataBase.gaKid)
                        ENDED_CHAIN -> KeyEnded(dataBase.gaKid)
                        FAILED_CHAIN -> KeyChainFailed(dataBase.gaKid)
                    }
                    mappingResult
                }
            }
            mappingResult
        }
        return ret
    }
