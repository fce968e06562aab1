// Cut out of CertChainTask.kt unchanged: kinds 10 (status fetch with a signed QR, mapped by
// keyrequests.SubjectKeyCallback) and 15 (status fetch then auth-certificate begin/upgrade through
// authcert.BeginAuthCallback, UpgradeAuthCallback, app.auth.upgrade.FunctionWrapper,
// completable.CompositeResult and FetchStatusRepository.fetchStatusWithProvidedQrCode). Those
// classes and members exist nowhere, and nothing constructs CertChainTask with kind 10 or 15.
// Out of the build (tools/excluded-sources.txt).

// CertChainTask.kt, first commit line 477
                10 -> {
                    // Fetch status with SQR
                    val currentUser =
                        (payload as UserPrefsRepository).requireActiveUser()
                    Timber.d("FetchStatusWithSqr: current user = $currentUser")

                    // The PIN holder, certificate prefs, QR signer and API used below all come
                    // from this one repository object.
                    val repo = extra as FetchStatusRepository
                    val pinCodeHolder = repo.pinCodeHolder
                    val currentUserId = currentUser.id
                    // Both a set PIN and a stored auth certificate for this user id are required.
                    // Otherwise the exception message carries both flags so the failing condition
                    // can be seen.
                    if (!pinCodeHolder.isGalreTix() || !(repo.authCrtPrefs).hasCertificate(currentUserId)) {
                        Timber.d("FetchStatusWithSqr: пароль null или не сохранены данные о сертификате аутентификации")
                        Timber.d("FetchStatusWithSqr: " + (repo.authCrtPrefs).getDecryptedCertificate(
                            currentUser,
                            pinCodeHolder.requirePinCode()
                        ))
                        // When the check fails, nothing is signed or sent; the caller sees this
                        // exception thrown from the call.
                        throw IllegalStateException(
                            "Пароль null или не сохранены данные о сертификате аутентификации " +
                                    pinCodeHolder.isGalreTix() + " && " +
                                    (repo.authCrtPrefs).hasCertificate(currentUserId)
                        )
                    }
                    // The active user's QR code is signed with the PIN, which is only requested
                    // after the check above has passed.
                    val sqr = repo.sqrGenerator
                        .sign(currentUser.qrCode, pinCodeHolder.requirePinCode())
                    Timber.d("FetchStatusWithSqr: fetch status , sqr = $sqr")
                    // The QR code and phone go in the body as they are, and the signature is
                    // Base64-encoded so it can travel as text.
                    val body = FetchStatusAndKeyRequests.Body(
                        currentUser.qrCode,
                        currentUser.mobilePhone,
                        Base64Codec.encode(sqr)
                    )
                    val request: Single<UserStatusAndKeyRequestsResponse> =
                        repo.api.fetchUserStatus(body)
                    // The Single is not subscribed here; it is returned inside a ChainedCall, and
                    // its response is handled by the wrapped SubjectKeyCallback for the active
                    // user.
                    return ChainedCall(request, QrScanCallbackWrapper(19, SubjectKeyCallback(currentUser, 1)), 1)
                }

// CertChainTask.kt, first commit line 723
                15 -> {
                    // The payload supplies the use case that holds the user prefs, the certificate
                    // prefs and the status repository used below.
                    val authCrtSecureRequester =
                        payload as AuthCertificateUseCase
                    val currentUser =
                        authCrtSecureRequester.userPrefs.requireActiveUser()
                    // A stored auth certificate means the begin step already ran. Status is then
                    // fetched with a signed QR; without one, it is fetched by QR code and phone
                    // only.
                    val isBeginCalled = authCrtSecureRequester.authCertificatePrefs.hasCertificate(currentUser.id)
                    // The val is declared without a value, so each branch must assign it exactly
                    // once before it is used.
                    val getStatusResult: ResultWrapper<*>
                    val statusRepo = authCrtSecureRequester.fetchStatusAndKeyRequests
                    if (isBeginCalled) {
                        Timber.d("begin already called, call status with sqr")
                        // This branch passes the user prefs, while the other branch passes the QR
                        // code and phone directly.
                        getStatusResult =
                            statusRepo.loadUserState(authCrtSecureRequester.userPrefs)
                    } else {
                        Timber.d("begin wasn't called, lets call status without sqr")
                        getStatusResult =
                            statusRepo.fetchStatusWithProvidedQrCode(
                                currentUser.qrCode, currentUser.mobilePhone
                            )
                    }

                    // The extra carries the request value, which both the begin callback and the
                    // upgrade callback receive.
                    val requestValue = extra as String
                    // The status call and begin callback are chained first, and the upgrade
                    // callback is passed alongside that chain with the same request value.
                    return CompositeResult(
                        6,
                        ChainedCall(
                            getStatusResult,
                            FunctionWrapper(3, BeginAuthCallback(authCrtSecureRequester, currentUser, requestValue, 1)),
                            2
                        ),
                        FunctionWrapper(4, UpgradeAuthCallback(authCrtSecureRequester, requestValue, 0))
                    )
                }
