/*
 * Picks one behaviour by the id fixed at construction. Some branches add Koin definitions to a
 * Module argument. Some log or report a Throwable. Others turn a response, byte or list into a
 * value. Two definition factories are chosen by number: FragmentFactories supplies the Definitions
 * for two module branches, and DefinitionFactory supplies the rest.
 */
package app.di8

import app.contacts.ContactDomain
import app.contacts.ContactItem
import app.decrypt.list.DecryptListViewModel
import di.FragmentFactories
import app.di2.HistoryDetailsPresenter
import app.di9.DefinitionFactory
import app.documents.incoming.DocumentIncomingPresenter
import app.documents.detail.DocumentDetailPresenter
import documents.info.InfoDocumentErrorHandler
import app.documents.outcoming.OutcomingRequestsPresenter
import app.jalvilia.EsiaConfirmationPresenter
import app.errors.ErrorReporter
import app.navigation.DrawerPresenter
import app.presentation.EncryptedDocumentPresenter
import app.qrscan.QrManualInputPresenter
import app.qrscan.scan.QrScanPresenter
import app.qrscan.link.QrLinkHandler
import app.qrscan.open.QrOpenHandler
import app.crtchaincheck.CrtChainCheckViewModel
import app.security.trust.CrlChecker
import app.upload.SendRequestPresenter
import io.sentry.Sentry
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_balance.response.BalanceResponse
import me.sign.core.domain.remote.fetch.api_contacts.response.ContactsDto
import me.sign.core.domain.remote.fetch.api_password.LoginSmsResponse
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import sign.flow.DocumentsViewModel
import timber.log.Timber
import ui.confirmation.support.UserConfirmationPresenter
import user.details.UserDetails

/**
 * Several small functions behind one class: [id] selects the Koin module body,
 * logging callback or response mapper that [invoke] runs.
 */
class ModuleInitializer(val id: Int) : Function1<Any?, Any?> {
    /**
     * The suppression covers the generic casts to Definition and List, which the runtime cannot
     * check.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // Each branch casts p1 to the type it expects, and a wrong type throws ClassCastException
        // instead of falling through to another branch.
        return when(id){
            // Returns only the result field of the SMS login response.
            0 -> {
                    (p1 as LoginSmsResponse).result
            }
            1 -> {
                // With factory, Koin builds a new presenter on every request; both Definitions are
                // FragmentFactories instances chosen by number.
                p1 as Module
                p1.factory<UserConfirmationPresenter>(definition = FragmentFactories(26) as Definition<UserConfirmationPresenter>)
                p1.factory<EsiaConfirmationPresenter>(definition = FragmentFactories(27) as Definition<EsiaConfirmationPresenter>)
                Unit
            }
            2 -> {
                p1 as Throwable
                // Branches 2, 3 and 5 are the same warning log, and the Unit from Timber becomes
                // the result.
                Timber.w(p1)
            }
            3 -> {
                p1 as Throwable
                Timber.w(p1)
            }
            4 -> {
                p1 as Module
                p1.factory<QrScanPresenter>(definition = FragmentFactories(28) as Definition<QrScanPresenter>)
                p1.factory<QrManualInputPresenter>(definition = FragmentFactories(29) as Definition<QrManualInputPresenter>)
                p1.single<QrLinkHandler>(definition = DefinitionFactory(0) as Definition<QrLinkHandler>)
                p1.single<QrOpenHandler>(definition = DefinitionFactory(1) as Definition<QrOpenHandler>)
                Unit
            }
            5 -> {
                p1 as Throwable
                Timber.w(p1)
            }
            6 -> {
                p1 as Throwable
                // Same shape as the warning branches, but logged at info level.
                Timber.i(p1)
            }
            7 -> {
                p1 as Throwable
                Timber.e(p1)
                // Logs locally and also sends the throwable's string form to ErrorReporter; the
                // trailing Unit makes the result Unit whatever report returns.
                ErrorReporter.report("$p1", null, null)
                Unit
            }
            8 -> {
                p1 as Throwable
                // Only records a breadcrumb, which Sentry attaches to later events; no event is
                // captured here, and the branch yields an empty string.
                Sentry.addBreadcrumb("fetchPushToken error $p1")
                ""
            }
            // Yields the body's responseIsOk value.
            9 -> {
                    (p1 as StandardResponseBody).responseIsOk
            }
            10 -> {
                p1 as Throwable
                // The extra is set on the Sentry scope before capture so this event carries the
                // message, and it stays on the scope for later events.
                Sentry.setExtra("extra", "$p1")
                Sentry.captureException(p1)
                Unit
            }
            11 -> {
                p1 as Module
                // With single, Koin keeps one CrlChecker per container, while each
                // CrtChainCheckViewModel request gets a fresh instance.
                p1.single<CrlChecker>(definition = DefinitionFactory(4) as Definition<CrlChecker>)
                p1.factory<CrtChainCheckViewModel>(definition = DefinitionFactory(5) as Definition<CrtChainCheckViewModel>)
                Unit
            }
            12 -> {
                p1 as UserDetails
                // The details are cast but not logged here; branch 13 logs them through their
                // string form.
                Timber.d("/status 200")
            }
            13 -> {
                Timber.d("/status(sqr) 200: ${p1 as UserDetails}")
            }
            14 -> {
                p1 as Throwable
                Timber.e(p1)
                ErrorReporter.report("$p1", null, null)
                Unit
            }
            15 -> {
                // The key bytes are not used and only success is logged; branches 15 and 25, and
                // 16 and 23, behave the same.
                p1 as ByteArray
                Timber.d("doActionAndRequest: symmkey success")
            }
            16 -> {
                p1 as ByteArray
                Timber.d("doActionAndRequest: privkey success")
            }
            17 -> {
                Timber.e(p1 as Throwable)
            }
            18 -> {
                // Wraps the throwable in a failed Result; branch 24 builds a successful Result
                // from a list.
                Result.failure<Any?>(p1 as Throwable)
            }
            19 -> {
                val p = p1 as BalanceResponse
               // Returns the balance paired with its payment URL, balance first.
               Pair(p.balance, p.balancePaymentUrl)
            }
            20 -> {
                p1 as ContactsDto
                // Maps each contact, and each key inside it, to domain objects in the same order;
                // an empty response gives an empty list.
                p1.response.map { ct -> ContactDomain(ct.title, ct.phone, ct.email, ct.keys.map{ contactKeyInfo -> ContactItem(contactKeyInfo.id, contactKeyInfo.type, contactKeyInfo.title, contactKeyInfo.position) }) }
            }
            21 -> {
                p1 as Byte
                "%02X".format(p1)
            }
            22 -> {
                Timber.e(p1 as Throwable)
            }
            23 -> {
                p1 as ByteArray
                Timber.d("doActionAndRequest: privkey success")
            }
            24 -> {
                // Only the List type is checked, not its element types.
                p1 as List<Any>
                Result.success(p1)
            }
            25 -> {
                p1 as ByteArray
                Timber.d("doActionAndRequest: symmkey success")
            }
            else -> {
                // Any id outside 0 to 25, negatives included, lands here and registers the
                // document screen factories.
                p1 as Module
                p1.factory<DocumentsViewModel>(definition = DefinitionFactory(21) as Definition<DocumentsViewModel>)
                p1.factory<DecryptListViewModel>(definition = DefinitionFactory(20) as Definition<DecryptListViewModel>)
                p1.factory<EncryptedDocumentPresenter>(definition = DefinitionFactory(15) as Definition<EncryptedDocumentPresenter>)
                p1.factory<DocumentDetailPresenter>(definition = DefinitionFactory(13) as Definition<DocumentDetailPresenter>)
                p1.factory<HistoryDetailsPresenter>(definition = DefinitionFactory(22) as Definition<HistoryDetailsPresenter>)
                p1.factory<DocumentIncomingPresenter>(definition = DefinitionFactory(16) as Definition<DocumentIncomingPresenter>)
                p1.factory<InfoDocumentErrorHandler>(definition = DefinitionFactory(17) as Definition<InfoDocumentErrorHandler>)
                p1.factory<OutcomingRequestsPresenter>(definition = DefinitionFactory(18) as Definition<OutcomingRequestsPresenter>)
                p1.factory<SendRequestPresenter>(definition = DefinitionFactory(19) as Definition<SendRequestPresenter>)
                p1.factory<DrawerPresenter>(definition = DefinitionFactory(14) as Definition<DrawerPresenter>)
                Unit
            }
        }
    }

}
