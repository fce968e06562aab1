// Decompiled library internals cut out of MultiRoleComponent.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// MultiRoleComponent.kt, first commit line 69
    InstanceProvider,
    y,
    ObjectConstructor<Any>,
    TimeSource,

// MultiRoleComponent.kt, first commit line 75
    override fun toString(): String {
        // Kind 4 is the one used as a consumer, and accept() ignores its argument.
        if (kind == 4) return "EmptyConsumer"
        // Every kind other than 4 keeps the superclass's text, so only the consumer kind gets the
        // fixed name EmptyConsumer.
        return super.toString()
    }


// MultiRoleComponent.kt, first commit line 194

        @JvmStatic
        fun isMainThread(): Boolean =
            Looper.myLooper() == Looper.getMainLooper()

// MultiRoleComponent.kt, first commit line 200
    /**
     * This is wall-clock time, so it can jump when the system clock is changed.
     */
    override fun now(): Long = System.currentTimeMillis()


