package app.di

// Module with a factory definition for ReleaseCallback in the root scope
val AppModule: ob.a_2 =
    ob.a_2(false).also { module ->
        val definition = SingleDispatchFunction(0)
        // Registered in the root scope under ReleaseCallback with no qualifier.
        val rootScope = rb.a_2.e
        val kclass = ReleaseCallback::class
        A.h_2.y(lb.b_2(rootScope, kclass, definition, 2), module, P2.z_2.a(kclass, null, rootScope))
    }
