/*
 * Builds a Koin module that declares an empty scope for each of fourteen screen classes, keyed by
 * a TypeQualifier of that class. The declarations take effect only once the module is loaded.
 */
package app.di4

import me.sign.ui.addressbook.AddressBookFragment
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.telberex.TelbeRexFragment
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module

/**
 * The scopes of the screens built on ScopeFragment (BaseFragmentWithViewModel). The app's own Koin core creates
 * an undeclared scope on first use; Koin 3.1 creates only declared ones, so each screen's scope is declared here.
 */
val fragmentScopes = module {
    // The scope blocks are empty, so these scopes add no definitions of their own. A new screen
    // built on ScopeFragment needs its class added to this list.
    listOf(
        AddressBookFragment::class, SmevCheckFragment::class, CheckUsersDataFragment::class,
        DecryptListFragment::class, DocumentsListFragment::class, DocumentIncomingParentFragment::class,
        DocumentOutcomingParentFragment::class, FileStorageSettingsFragment::class,
        FileStorageSuggestionFragment::class, DocumentSignedFragment::class,
        ProfilesListFragment::class, RegistrationProcessorFragment::class, ReleaseWaitingFragment::class,
        TelbeRexFragment::class,
    ).forEach { scope(TypeQualifier(it)) {} }
}
