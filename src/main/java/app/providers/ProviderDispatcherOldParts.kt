// Cut out of ProviderDispatcher.kt unchanged: compiled Koin lookups (scope.get) of
// WebviewDependency, HistoryDetailsDependency, SendRequestDependency, QrManualInputDependency
// (navigation.Navigator, which QrManualInputFragment no longer injects) and, through
// component.KoinComponentHolder, RootScopeDependency: classes that exist nowhere and that no
// file names otherwise. Nothing constructs ProviderDispatcher with these kinds; the fragments'
// own `by inject()` delegates are built. Out of the build (tools/excluded-sources.txt).

// ProviderDispatcher.kt, first commit line 59
            1 -> return a7_2.a(receiver as WebviewFragment).a(null, WebviewDependency::class, null)

// ProviderDispatcher.kt, first commit line 72
            4 -> return a7_2.a(receiver as HistoryDetailsFragment).a(null, HistoryDetailsDependency::class, null)

// ProviderDispatcher.kt, first commit line 73
            5 -> return o_2.a(receiver as KoinComponentHolder).a.d.a(null, RootScopeDependency::class, null)
            // The new array has the receiver's length, and all of its elements start as null.

// ProviderDispatcher.kt, first commit line 79
            10 -> return a7_2.a(receiver as SendRequestFragment).a(null, SendRequestDependency::class, null)

// ProviderDispatcher.kt, first commit line 130; its imports were: qrinput.QrManualInputDependency, me.sign.ui.qrscan.manualinput.QrManualInputFragment
            26 -> return a7_2.a(receiver as QrManualInputFragment).a(null, QrManualInputDependency::class, null)
