// Decompiled library internals cut out of RequestCallable.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// RequestCallable.kt, first commit line 44
            0 -> {
                // Returns the stored job scheduler id and stores the next one;
                // an id outside 0..id resets the stored value to 1 and yields 0.

                val database = (payload as WorkIdAllocator).database

                // getLong gives a nullable value, so an absent key falls back to the default
                // below.
                val storedValue = database.preferenceDao()
                    .getLong("next_job_scheduler_id")

                // A missing preference counts as 0.
                val currentId = storedValue?.toInt() ?: 0

                // Keeps the +1 from overflowing: at Int.MAX_VALUE the next value wraps to 0
                // instead of going negative.
                val nextId =
                    if (currentId == Int.MAX_VALUE) 0
                    else currentId + 1

                // The incremented value is written first and is overwritten below when currentId
                // is out of range.
                database.preferenceDao().put(
                    Preference2(
                        "next_job_scheduler_id",
                        nextId.toLong()
                    )
                )

                // Example with id = 100: a stored 100 returns 100 and stores 101. The next call
                // reads 101, stores 1 and returns 0, so the ids cycle through 0..100.
                if (currentId < 0 || currentId > id) {
                    // Writing 1 rather than 0 means the 0 returned now is not handed out again by
                    // the next call, which reads 1.
                    database.preferenceDao().put(
                        Preference2(
                            "next_job_scheduler_id",
                            1L
                        )
                    )
                    // A stored negative value lands here too: a stored -3 returns 0 and stores 1.
                    0
                } else {
                    // Inside 0..id, both ends included, the stored value itself is returned.
                    currentId
                }
            }

