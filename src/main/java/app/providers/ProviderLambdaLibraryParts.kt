// Decompiled library internals cut out of ProviderLambda.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// ProviderLambda.kt, first commit line 33
            1 -> {
                // Reading the static field forces the fragment class to be initialized.
                DocumentsListFragment.classInitMarker
                // The read value is discarded; each of these kinds returns Unit once its class has
                // been initialized.
                return Unit
            }
            2 -> {
                DocumentIncomingParentFragment.classInitMarker
                return Unit
            }
            3 -> {
                DocumentOutcomingParentFragment.classInitMarker
                return Unit
            }

// ProviderLambda.kt, first commit line 62
            6 -> {
                // Kind 6 only switches the flag on, and no kind here sets it back to false.
                DebugFlags.enabled = true
                return Unit
            }
            7 -> return e_2()
