// Decompiled library internals cut out of CertChainTask.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// CertChainTask.kt, first commit line 514
                11 -> {
                    // Deliver the messaging intent to the app's messaging service
                    val context = payload as Context
                    // payload and extra are cast here, so an argument of the wrong type throws
                    // ClassCastException before anything is queued.
                    val messageIntent = extra as Intent
                    // The shared registry holds both the queue of pending intents and the cached
                    // service class name used across deliveries.
                    val registry = MessagingRegistry.getInstance()
                    (registry.messagingEvents as ArrayDeque<Intent>).offer(messageIntent)
                    // The intent is queued before any resolution or start is tried, so it stays
                    // queued even when the start below fails.
                    val intent = Intent("com.google.firebase.MESSAGING_EVENT")
                    // Limiting the intent to this package confines both resolveService and the
                    // start to this app's own services.
                    intent.setPackage(context.packageName)
                    // The resolved class name is cached in the registry under its lock, so
                    // resolveService runs only until the first success. A failed resolution is not
                    // cached and is tried again on the next delivery.
                    val serviceClassName: String? = synchronized(registry) {
                        val cachedName = registry.serviceClassName as String?
                        if (cachedName != null) {
                            cachedName
                        } else {
                            // Flags 0 apply no extra filtering; a null ResolveInfo, or one without
                            // serviceInfo, takes the first error branch.
                            val info: ResolveInfo? = context.packageManager.resolveService(intent, 0)
                            val serviceInfo: ServiceInfo? = info?.serviceInfo
                            if (serviceInfo == null) {
                                SentryLogcatAdapter.e(
                                    "FirebaseMessaging",
                                    "Failed to resolve target intent service, skipping classname enforcement"
                                )
                                null
                            } else if (context.packageName == serviceInfo.packageName && serviceInfo.name != null) {
                                // A name starting with "." is relative to the package. For
                                // example, ".Svc" in package "a.b" becomes "a.b.Svc".
                                if (serviceInfo.name.startsWith(".")) {
                                    registry.serviceClassName = context.packageName + serviceInfo.name
                                } else {
                                    registry.serviceClassName = serviceInfo.name
                                }
                                // Reading the field back returns the name just stored, so the
                                // first success both caches the name and yields it.
                                registry.serviceClassName as String?
                            } else {
                                // This branch is reached when the resolved service is in another
                                // package or has no name; nothing is cached, so resolution runs
                                // again next time.
                                SentryLogcatAdapter.e(
                                    "FirebaseMessaging",
                                    "Error resolving target intent service, skipping classname enforcement. Resolved service was: " +
                                            serviceInfo.packageName + "/" + serviceInfo.name
                                )
                                null
                            }
                        }
                    }
                    // Without a class name, the intent keeps only its package and the start below
                    // relies on implicit resolution within that package.
                    if (serviceClassName != null) {
                        intent.setClassName(context.packageName, serviceClassName)
                    }
                    // Result codes: -1 means the service was started, 404 no matching service, 401
                    // a SecurityException, and 402 an IllegalStateException from starting a
                    // service while in the background.
                    val resultCode: Int = try {
                        // A wakeful start is used only when the registry reports the wake lock
                        // permission; otherwise a plain startService is used.
                        val startedService = if (registry.hasWakeLockPermission(context)) {
                            WakefulServiceStarter.startWakefulService(context, intent)
                        } else {
                            context.startService(intent)
                        }
                        // startService returns null when no matching service exists, and a null
                        // from either start branch maps to 404.
                        if (startedService == null) {
                            SentryLogcatAdapter.e(
                                "FirebaseMessaging",
                                "Error while delivering the message: ServiceIntent not found."
                            )
                            404
                        } else {
                            -1
                        }
                    } catch (e: SecurityException) {
                        SentryLogcatAdapter.e(
                            "FirebaseMessaging",
                            "Error while delivering the message to the serviceIntent",
                            e
                        )
                        401
                    } catch (e: IllegalStateException) {
                        SentryLogcatAdapter.e("FirebaseMessaging", "Failed to start service while in background: $e")
                        402
                    }
                    // Only these four codes are returned; any other exception thrown by the start
                    // propagates to the caller.
                    return resultCode
                }

