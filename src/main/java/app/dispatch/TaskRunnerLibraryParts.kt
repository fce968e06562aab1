// Decompiled library internals cut out of TaskRunner.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// TaskRunner.kt, first commit line 82
        0 -> {
            // Kind 0 passes the initializer's c to setThreadPriority and its d to setThreadPolicy.
            // The payload must be a Runnable, or the cast before run throws.
            val initializer = target as b4.b_2
            val task = payload
            // The worker's priority and StrictMode policy are set before the task runs; with no
            // stored policy the thread keeps its current one.
            Process.setThreadPriority(initializer.c)
            val previousPolicy = initializer.d
            if (previousPolicy != null) StrictMode.setThreadPolicy(previousPolicy)
            (task as Runnable).run()
        }
        1 -> {
            val callable = target as Callable<*>
            // The payload's b must be a b4.h_2, or the cast throws before call runs.
            val taskDone = (payload as o8.g_2).b as b4.h_2<Any?>
            // The result goes to j; an Exception from call, or from j itself, goes to k instead.
            try {
                taskDone.j(callable.call())
            } catch (e: Exception) {
                // Only Exception is caught. An Error thrown by call propagates, and neither j nor
                // k sees it.
                taskDone.k(e)
            }
        }
        2 -> {
            target as ProfileInstallerInitializer
            val context = payload as Context

            // From API 28 the handler comes from e1.i.a, and below that a plain Handler is built.
            // Both are given the main looper.
            val handler = if (Build.VERSION.SDK_INT >= 28) {
                e1.i.a(Looper.getMainLooper())
            } else {
                Handler(Looper.getMainLooper())
            }

            // nextInt(1000) yields 0..999, so the post is delayed 5000..5999 ms; for example, 412
            // gives 5412 ms.
            val delay = Random().nextInt(Math.max(1000, 1))
            handler.postDelayed(e1.f(context, 0), (delay + 5000).toLong())
        }

// TaskRunner.kt, first commit line 128
        4 -> {
            val callbackRunnable = payload as Runnable
            // Kind 4 casts both sides first, so a wrong type fails before the callback starts.
            val executorWrapper = target as D4.o_2
            // The finally block makes a() run even when the callback throws; the exception still
            // propagates.
            try {
                callbackRunnable.run()
            } finally {
                executorWrapper.a()
            }
        }

// TaskRunner.kt, first commit line 168
        6 -> {
            // Kinds 6 to 14 each pass target and payload, cast to the listed types, to one static
            // method. A wrong payload type fails at the cast, before that method runs.
            SentryFrameMetricsCollector.a(target as SentryFrameMetricsCollector
            , payload as ILogger)
        }
        7 -> {
            // Kinds 7 to 13 all target PersistingScopeObserver. They differ only in payload type
            // and method letter.
            PersistingScopeObserver.d(target as PersistingScopeObserver
            , payload as String)
        }
        8 -> {
            PersistingScopeObserver.f(target as PersistingScopeObserver
            , payload as User)
        }
        9 -> {
            PersistingScopeObserver.j(target as PersistingScopeObserver
            , payload as SentryLevel)
        }
        10 -> {
            PersistingScopeObserver.h(target as PersistingScopeObserver
            , payload as Runnable)
        }
        11 -> {
            PersistingScopeObserver.e(target as PersistingScopeObserver
            , payload as Request)
        }
        12 -> {
            PersistingScopeObserver.b(target as PersistingScopeObserver
            , payload as SpanContext)
        }
        13 -> {
            PersistingScopeObserver.g(target as PersistingScopeObserver
            , payload as Contexts)
        }
        14 -> {
            SentryOkHttpEvent.a(target as SentryOkHttpEvent
            , payload as SentryDate
            )
        }
        /**
         * Unlike kinds 6 to 14, kind 15 calls the instance method i on target instead of a static
         * method that takes target as an argument.
         */
        15 -> {
        (target as k0.a_2)
        .i(payload as Typeface
        )
        }
