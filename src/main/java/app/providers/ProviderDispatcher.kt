package app.providers

import B0.j_2
import O2.a7_2
import O2.b7_2
import P2.o_2
import P2.p_2
import T.k_2
import android.database.sqlite.SQLiteOpenHelper
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.lifecycle.U_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.f0_2
import androidx.sqlite.db.framework.e_2
import androidx.sqlite.db.framework.h_2
import component.KoinComponentHolder
import dependencies.HistoryDetailsDependency
import dependencies.ModeratorQrScanDependency
import dependencies.PinCodeSetDependency
import dependencies.RootScopeDependency
import dependencies.SharedScreenDependency
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.documents.files.FileListFragment
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.web.WebviewFragment
import org.koin.android.scope.ScopeService
import qrinput.QrManualInputDependency
import sendrequest.SendRequestDependency
import systemtime.SystemTimeDependency
import web.WebviewDependency

/**
 * The receiver must match the type the selected branch casts to, otherwise a ClassCastException is
 * thrown.
 */
class ProviderDispatcher(@JvmField val id: Int, @JvmField val receiver: Any?) : Lambda<Any?>(0), () -> Any? {

    override operator fun invoke(): Any? {
        when (id) {
            // Most branches differ only in receiver type and requested dependency class, with null
            // passed for the other two arguments.
            0 -> return a7_2.a(receiver as FileListFragment).a(null, SharedScreenDependency::class, null)
            1 -> return a7_2.a(receiver as WebviewFragment).a(null, WebviewDependency::class, null)
            2 -> {
                // Both credential branches hand a fixed unsupported-device exception to the
                // receiver and return Unit without throwing it themselves.
                val exception = CreateCredentialUnsupportedException("Your device doesn't support credential manager")
                (receiver as j_2).b(exception)
                return Unit
            }
            3 -> {
                val exception = GetCredentialUnsupportedException("Your device doesn't support credential manager")
                (receiver as o8.g_2).b(exception)
                return Unit
            }
            4 -> return a7_2.a(receiver as HistoryDetailsFragment).a(null, HistoryDetailsDependency::class, null)
            5 -> return o_2.a(receiver as KoinComponentHolder).a.d.a(null, RootScopeDependency::class, null)
            // The new array has the receiver's length, and all of its elements start as null.
            6 -> return arrayOfNulls<F1.c_2>((receiver as Array<C7.g_2>).size)
            7 -> return a7_2.a(receiver as DocumentIncomingChildFragment).a(null, SharedScreenDependency::class, null)
            8 -> return a7_2.a(receiver as DocumentOutcomingChildFragment).a(null, SharedScreenDependency::class, null)
            9 -> return (receiver as M9.d_2).invoke() as f0_2
            10 -> return a7_2.a(receiver as SendRequestFragment).a(null, SendRequestDependency::class, null)
            11 -> {
                val fragment = receiver as FileStorageSuggestionFragment
                // Reading viewModelStore requires an attached fragment; the framework throws
                // otherwise.
                val viewModelStore: ViewModelStore = fragment.viewModelStore
                return fb.a_2(viewModelStore, fragment)
            }
            12 -> return a7_2.a(receiver as KeyRequestsListFragment).a(null, SharedScreenDependency::class, null)
            13 -> return (receiver as Array<Any?>).iterator()
            14 -> return (receiver as Iterable<*>).iterator()
            15 -> return a7_2.a(receiver as UserActivationFragment).a(null, SharedScreenDependency::class, null)
            16 -> return a7_2.a(receiver as ModeratorQrScanFragment).a(null, ModeratorQrScanDependency::class, null)
            17 -> return a7_2.a(receiver as ChangeSystemTimeDialog).a(null, SystemTimeDependency::class, null)
            18 -> return U_2.g(receiver as f0_2)
            19 -> {
                val openHelper = receiver as h_2
                val name = openHelper.b
                val context = openHelper.a
                val helper: SQLiteOpenHelper
                // Only a named database with d set is placed under noBackupFilesDir, which keeps
                // it out of backups. A null name is passed on unchanged, and SQLiteOpenHelper
                // treats it as an in-memory database.
                if (name != null && openHelper.d) {
                    val noBackupFilesDir = context.noBackupFilesDir
                    // The absolute path is needed so the file is not resolved against the default
                    // databases directory.
                    val absolutePath = File(noBackupFilesDir, openHelper.b).absolutePath
                    helper = androidx.sqlite.db.framework.g_2(context, absolutePath, e_2(), openHelper.c, openHelper.e)
                } else {
                    helper = androidx.sqlite.db.framework.g_2(context, openHelper.b, e_2(), openHelper.c, openHelper.e)
                }
                // WAL mode is set on the new helper before this code opens any database.
                helper.setWriteAheadLoggingEnabled(openHelper.g)
                return helper
            }
            20 -> {
                val service = receiver as ScopeService
                // An existing scope for the service is reused. Only when the lookup returns null
                // is one created, so repeated calls do not make duplicates.
                val scope = b7_2.a(service).b(p_2.a(service))
                return if (scope == null) b7_2.a(service).a(p_2.a(service), p_2.b(service), null) else scope
            }
            21 -> return a7_2.a(receiver as PinCodeChangeFragment).a(null, SharedScreenDependency::class, null)
            22 -> return a7_2.a(receiver as GalreTixFragment).a(null, PinCodeSetDependency::class, null)
            23 -> return (receiver as k_2).k()
            24 -> {
                (receiver as ib.a_2).b.g()
                return Unit
            }
            25 -> return a7_2.a(receiver as ElroRelUpdateFragment).a(null, SharedScreenDependency::class, null)
            26 -> return a7_2.a(receiver as QrManualInputFragment).a(null, QrManualInputDependency::class, null)
            27 -> {
                val fragment = receiver as RegistrationProcessorFragment
                val viewModelStore: ViewModelStore = fragment.viewModelStore
                return fb.a_2(viewModelStore, fragment)
            }
            28 -> {
                val scope = receiver as sb.d_2
                scope.i = true
                scope.f = null
                val koin = scope.d
                // The log message is only built when level 1 is enabled.
                val loggable = koin.c.n(1)
                val scopeId = scope.b
                if (loggable) {
                    koin.c.m("closing scope:'$scopeId'")
                }
                val callbacks = scope.g
                val callbackIterator = callbacks.iterator()
                // A non-empty callback set makes this branch throw, so clear runs only when the
                // set was already empty.
                if (callbackIterator.hasNext()) {
                    throw A.h_2.i(callbackIterator)
                }
                callbacks.clear()
                val registry: rb.a_2 = koin.a
                val instanceRegistry: com.google.gson.internal.e_2 = registry.a.b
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
            else -> return "| put parameters on stack " + (receiver as pb.a_2) + " "
        }
    }
}
