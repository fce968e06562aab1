// Blocks of the first commit's FocusChangeHandler.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 32-39 of the first commit's FocusChangeHandler.kt
            2 -> {
                val field = receiver as DoubleTapTracker
                field.focused = hasFocus
                field.refreshState()
                // Losing focus unchecks the tracker and resets its dirty flag.
                if (!hasFocus) {
                    field.setChecked(false)
                    field.dirty = false
