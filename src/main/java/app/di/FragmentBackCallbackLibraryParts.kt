// Decompiled library internals cut out of FragmentBackCallback.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// FragmentBackCallback.kt, first commit line 17
import app.back.b_2
import app.back.l_2
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects

// FragmentBackCallback.kt, first commit line 61
    /**
     * The FragmentManager form fixes the tag at 12 and starts disabled.
     */
    constructor(fragmentManager: FragmentManager?) : this(12, fragmentManager, false)

    override fun a() {
        // Only tag 12 does work here. Every other tag returns without calling super.
        when (tag) {
            12 -> {
                val loggable = Log.isLoggable("FragmentManager", 3)
                val manager = target as FragmentManager
                if (loggable) {
                    Objects.toString(manager)
                }
                // When h is null, nothing is queued or run, and only the reset below applies.
                val transitioningOp = manager.h
                if (transitioningOp != null) {
                    transitioningOp.s = false
                    val cancelTask = DispatchRunnable(26, manager)
                    // q is created on first use so that the add below never sees a null list.
                    if (transitioningOp.q == null) {
                        transitioningOp.q = ArrayList()
                    }
                    transitioningOp.q.add(cancelTask)
                    manager.h.e(false)
                    manager.A(true)
                    manager.F()
                }
                // h is cleared on both paths, so a later call finds no pending op.
                manager.h = null
            }

// FragmentBackCallback.kt, first commit line 99
            12 -> {
                val loggable = Log.isLoggable("FragmentManager", 2)
                val manager = target as FragmentManager
                if (loggable) {
                    Objects.toString(manager)
                }
                if (manager.h != null) {
                    // f receives a one-element list holding h with the range 0 to 1, so only that
                    // op is examined.
                    for (sequencedFragment in manager.f(
                        ArrayList(
                            Collections.singletonList(
                                manager.h
                            )
                        ), 0, 1
                    )) {
                        // Duplicates are merged within one item of f's result only. An e0_2 listed
                        // under two items is called once for each.
                        val changes: MutableList<e0_2> = ArrayList<e0_2>()
                        for (state in sequencedFragment.c) {
                            changes.addAll(state.k)
                        }
                        // each effect is notified once, in order of first appearance
                        val operations: List<e0_2> = changes.toSet().toList()
                        for (i in operations.indices) {
                            val operation: e0_2 = operations[i]
                            operation.c(backEvent, sequencedFragment.a)
                        }
                    }
                    for (listener in manager.n) {
                        // registered listeners have no work for gesture progress
                    }
                }
            }

            else -> super.c(backEvent)
        }
    }

    override fun d(backEvent: b_2) {
        when (tag) {
            12 -> {
                val loggable = Log.isLoggable("FragmentManager", 3)
                val manager = target as FragmentManager
                if (loggable) {
                    Objects.toString(manager)
                }
                manager.x()
                manager.y(Q_2(manager), false)
            }

            else -> super.d(backEvent)
        }
    }

    override fun b() {
        when (tag) {
            12 -> {
                val loggable = Log.isLoggable("FragmentManager", 3)
                val manager = target as FragmentManager
                if (loggable) {
                    Objects.toString(manager)
                }
                // h and i are read only after A(true) runs, so they reflect its outcome.
                manager.A(true)
                val transitioningOp = manager.h
                val callback = manager.i
                // There are three outcomes. With a pending op in h, it is finished here. Otherwise
                // W() runs if i.a is set, else g.b().
                if (transitioningOp != null) {
                    val listeners = manager.n
                    if (!listeners.isEmpty()) {
                        val pendingAdded = LinkedHashSet(FragmentManager.G(manager.h))
                        for (listener in listeners) {
                            for (pendingFragment in pendingAdded) {
                                // registered listeners have no work for committed fragments
                            }
                        }
                    }
                    // The n flag is cleared on every op fragment before any container is run.
                    for (op in manager.h.a) {
                        val fragment = op.b
                        if (fragment != null) {
                            fragment.n = false
                        }
                    }
                    val affectedContainers =
                        manager.f(
                            ArrayList(
                                Collections.singletonList(
                                    manager.h
                                )
                            ), 0, 1
                        )
                    // mode is read once, so j and c receive the same value even if j changes
                    // container.c.
                    for (container in affectedContainers) {
                        val mode = container.c
                        container.j(mode)
                        container.c(mode)
                    }
                    // This pass runs after the containers. Only fragments whose G is still null
                    // are handed to g(fragment).k().
                    for (op in manager.h.a) {
                        val fragment = op.b
                        if (fragment != null && fragment.G == null) {
                            manager.g(fragment).k()
                        }
                    }
                    // h is cleared before o0(), so o0 never sees the op just finished.
                    manager.h = null
                    manager.o0()
                    if (Log.isLoggable("FragmentManager", 3)) {
                        manager.toString()
                    }
                } else if (callback.a) {
                    manager.W()
                } else {
                    manager.g.b()
                }
            }

