// Decompiled library internals cut out of ProviderDispatcher.kt, unchanged: androidx.credentials
// unsupported-device callbacks, fragment-ktx/lifecycle view-model owner lambdas, Koin's
// ViewModelOwner, ScopeService scope creation and Scope.close, androidx.sqlite's framework open
// helper, and other R8-merged library lambdas. Nothing in the app calls them and the real libraries
// are used. Out of the build (tools/excluded-sources.txt).
// Imports they used: B0.j_2; O2.a7_2; O2.b7_2; P2.o_2; P2.p_2; T.k_2; android.database.sqlite.SQLiteOpenHelper; androidx.credentials.exceptions.CreateCredentialUnsupportedException; androidx.credentials.exceptions.GetCredentialUnsupportedException; androidx.lifecycle.U_2; androidx.lifecycle.ViewModelStore; androidx.lifecycle.f0_2; androidx.sqlite.db.framework.e_2; androidx.sqlite.db.framework.h_2; component.KoinComponentHolder; dependencies.HistoryDetailsDependency; dependencies.ModeratorQrScanDependency; dependencies.PinCodeSetDependency; dependencies.RootScopeDependency; dependencies.SharedScreenDependency; java.io.File; java.util.concurrent.ConcurrentHashMap; org.koin.android.scope.ScopeService; qrinput.QrManualInputDependency; sendrequest.SendRequestDependency; systemtime.SystemTimeDependency; web.WebviewDependency; me.sign.ui.documents.files.FileListFragment; me.sign.ui.web.WebviewFragment; me.sign.ui.documents.historyDetails.HistoryDetailsFragment; me.sign.ui.documents.request.sendrequest.SendRequestFragment; me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment; me.sign.ui.registration_processor.RegistrationProcessorFragment

// ProviderDispatcher.kt, first commit line 60
            2 -> {
                // Both credential branches hand a fixed unsupported-device exception to the
                // receiver and return Unit without throwing it themselves.
                val exception = CreateCredentialUnsupportedException("Your device doesn't support credential manager")
                (receiver as j_2).b(exception)
                return Unit
            }

// ProviderDispatcher.kt, first commit line 67
            3 -> {
                // Same message as the create branch. Only the exception type and the receiver's
                // class differ.
                val exception = GetCredentialUnsupportedException("Your device doesn't support credential manager")
                (receiver as o8.g_2).b(exception)
                return Unit
            }

// ProviderDispatcher.kt, first commit line 75
            6 -> return arrayOfNulls<F1.c_2>((receiver as Array<C7.g_2>).size)

// ProviderDispatcher.kt, first commit line 78
            9 -> return (receiver as M9.d_2).invoke() as f0_2

// ProviderDispatcher.kt, first commit line 80
            11 -> {
                // Any other receiver type throws ClassCastException here.
                val fragment = receiver as FileStorageSuggestionFragment
                // Reading viewModelStore requires an attached fragment; the framework throws
                // otherwise.
                val viewModelStore: ViewModelStore = fragment.viewModelStore
                // The store is read before this call, so an unattached fragment fails before
                // fb.a_2 runs.
                return fb.a_2(viewModelStore, fragment)
            }

// ProviderDispatcher.kt, first commit line 93
            18 -> return U_2.g(receiver as f0_2)

// ProviderDispatcher.kt, first commit line 94
            19 -> {
                // Builds a framework SQLiteOpenHelper from the receiver's fields, where a is the
                // context and b the database name.
                val openHelper = receiver as h_2
                val name = openHelper.b
                val context = openHelper.a
                val helper: SQLiteOpenHelper
                // Only a named database with d set is placed under noBackupFilesDir, which keeps
                // it out of backups. A null name is passed on unchanged, and SQLiteOpenHelper
                // treats it as an in-memory database.
                if (name != null && openHelper.d) {
                    // Reading noBackupFilesDir creates that directory if it is missing.
                    val noBackupFilesDir = context.noBackupFilesDir
                    // The absolute path is needed so the file is not resolved against the default
                    // databases directory.
                    val absolutePath = File(noBackupFilesDir, openHelper.b).absolutePath
                    // For a name such as app.db with d set, the file becomes
                    // noBackupFilesDir/app.db. c and e are passed through unchanged in both
                    // branches, and each helper gets a new e_2.
                    helper = androidx.sqlite.db.framework.g_2(context, absolutePath, e_2(), openHelper.c, openHelper.e)
                } else {
                    // Here b goes in as given, so a plain name resolves inside the default
                    // databases directory.
                    helper = androidx.sqlite.db.framework.g_2(context, openHelper.b, e_2(), openHelper.c, openHelper.e)
                }
                // WAL mode is set on the new helper before this code opens any database.
                helper.setWriteAheadLoggingEnabled(openHelper.g)
                return helper
            }

// ProviderDispatcher.kt, first commit line 115
            20 -> {
                // Any receiver that is not a ScopeService throws ClassCastException.
                val service = receiver as ScopeService
                // An existing scope for the service is reused. Only when the lookup returns null
                // is one created, so repeated calls do not make duplicates.
                val scope = b7_2.a(service).b(p_2.a(service))
                // Lookup and creation use the same key, p_2.a(service), so a later lookup finds
                // the scope made here.
                return if (scope == null) b7_2.a(service).a(p_2.a(service), p_2.b(service), null) else scope
            }

// ProviderDispatcher.kt, first commit line 124
            23 -> return (receiver as k_2).k()

// ProviderDispatcher.kt, first commit line 125
            24 -> {
                (receiver as ib.a_2).b.g()
                // The result of g is ignored, and the branch always returns Unit.
                return Unit
            }

// ProviderDispatcher.kt, first commit line 131
            27 -> {
                val fragment = receiver as RegistrationProcessorFragment
                val viewModelStore: ViewModelStore = fragment.viewModelStore
                // Same steps as kind 11, for RegistrationProcessorFragment.
                return fb.a_2(viewModelStore, fragment)
            }

// ProviderDispatcher.kt, first commit line 136
            28 -> {
                val scope = receiver as sb.d_2
                // i is set and f is cleared before anything can throw, so both stay changed even
                // when the branch throws below.
                scope.i = true
                scope.f = null
                val koin = scope.d
                // The log message is only built when level 1 is enabled.
                val loggable = koin.c.n(1)
                // The id is read once and used for both the log line and the final removal.
                val scopeId = scope.b
                if (loggable) {
                    koin.c.m("closing scope:'$scopeId'")
                }
                // Callbacks are checked before the registry is touched.
                val callbacks = scope.g
                val callbackIterator = callbacks.iterator()
                // A non-empty callback set makes this branch throw, so clear runs only when the
                // set was already empty.
                if (callbackIterator.hasNext()) {
                    // Throwing here leaves the scope id in registry.c, because the removal is the
                    // last step.
                    throw A.h_2.i(callbackIterator)
                }
                callbacks.clear()
                val registry: rb.a_2 = koin.a
                val instanceRegistry: com.google.gson.internal.e_2 = registry.a.b
                // values of a ConcurrentHashMap is a live view that can be iterated while other
                // threads change the map, without ConcurrentModificationException.
                val instances = (instanceRegistry.b as ConcurrentHashMap<*, *>).values as Iterable<*>
                val matching = ArrayList<Any?>()
                for (instance in instances) {
                }
                val matchingIterator = matching.iterator()
                if (matchingIterator.hasNext()) {
                    throw A.h_2.i(matchingIterator)
                }
                // The scope id leaves the registry last, after its flags and callbacks have been
                // handled.
                registry.c.remove(scopeId)
                return Unit
            }
