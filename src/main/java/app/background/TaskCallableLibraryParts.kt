// Decompiled library internals cut out of TaskCallable.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// TaskCallable.kt, first commit line 15
import app.results.CompositeResult
import app.results.ErrorResult
import app.results.ResultFactory

// TaskCallable.kt, first commit line 19
import app.work2.Preference2
import app.workids.WorkIdAllocator
import items.ZipEntryOrder

// TaskCallable.kt, first commit line 54
            0 -> {
                // Returns the stored alarm manager id and stores the next one,
                // which wraps to 0 after Int.MAX_VALUE.

                val database = (payload as WorkIdAllocator).database
                // A missing preference counts as 0, so the first id handed out is 0. For example,
                // a stored 5 returns 5 and stores 6.
                val currentPrefVal =
                    database.preferenceDao().getLong("next_alarm_manager_id")

                // Long.toInt keeps only the low 32 bits, so only stored values that fit in an Int
                // read back unchanged.
                val currentId = currentPrefVal?.toInt() ?: 0
                // The plain increment is correct for every value except Int.MAX_VALUE, which is
                // handled just below.
                var nextId = currentId + 1

                // Without this check, currentId + 1 would overflow to Int.MIN_VALUE; here it wraps
                // to 0 instead.
                if (currentId == Int.MAX_VALUE) {
                    nextId = 0
                }

                // The next id is stored before the current one is returned, so the following call
                // reads the incremented value.
                database.preferenceDao().put(
                    Preference2("next_alarm_manager_id", nextId.toLong())
                )

                // Unlike the job scheduler allocator, no upper bound is applied here.
                currentId
            }

