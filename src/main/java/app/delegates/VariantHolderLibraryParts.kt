// Decompiled library internals cut out of VariantHolder.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// VariantHolder.kt, first commit line 274
    constructor(
        service: PushMessagingService?,
        userPrefs: UserPrefsRepository,
        fetchDocuments: DocumentsFetcher,
        fetchEncryptedDocuments: EncryptedDocumentsFetcher,
        fetchStatusAndKeyRequests: FetchStatusRepository,
        currentFragmentHolder: FragmentHolder,
        appLifecycle: StateHolder
    ) : this(9) {
        primary = service
        secondary = userPrefs
        tertiary = fetchDocuments
        quaternary = fetchEncryptedDocuments
        quinary = fetchStatusAndKeyRequests
        senary = currentFragmentHolder
        septenary = appLifecycle
    }

