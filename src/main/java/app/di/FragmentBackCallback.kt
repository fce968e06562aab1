package app.di

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.Q_2
import androidx.fragment.app.e0_2
import app.authpin.FragmentTransactions
import app.credential.util.DocumentsListLauncher
import app.credential.util.ProfilesListLauncher
import app.dispatch.DispatchRunnable
import app.keyrelease.SignScreenController
import app.keyrequests.KeyRequestsHolder
import app.qrinput.ManualInputRouter
import app.qrscan.QrScanRouter
import app.ui.common.FragmentNavigator
import app.back.b_2
import app.back.l_2
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet
import java.util.Objects
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.moderator.activation.UserActivationFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment

/** Back handling for several screens, chosen by [tag]; tag 12 serves a [FragmentManager]. */
class FragmentBackCallback private constructor(tag: Int, target: Any?, enabled: Boolean) :
    l_2(enabled) {
    /**
     * The runtime type of target must match tag, because each branch casts it unchecked and a
     * mismatch throws ClassCastException. Tag 12 expects a FragmentManager, and the other tags
     * expect the fragment named in their branch of b().
     */
    val target: Any?

    val tag: Int

    /**
     * Fragment-backed callbacks always start enabled, and tagNumber alone picks their branch in
     * b().
     */
    constructor(tagNumber: Int, target: Fragment?) : this(tagNumber, target as Any?, true)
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

            else -> {}
        }
    }

    override fun c(backEvent: b_2) {
        when (tag) {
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

            18 -> {
                val fragment = target as QRScanFragment
                val router = fragment.routerDelegate.value as QrScanRouter
                val manager = fragment.C()
                // Back here is delegated to T() on the fragment's C() manager.
                manager.T()
            }

            17 -> {
                val fragment = target as QrManualInputFragment
                val router = fragment.routerDelegate.value as ManualInputRouter
                val manager = fragment.C()
                // Unlike tag 18, back on this screen goes through the router with the fragment's
                // C() manager.
                router.back(manager)
            }

            16 -> (target as UserConfirmationFragment).refreshLists()
            15 -> (target as GalreTixFragment).f0().finishAffinity()
            14 -> {
                val fragment = target as BrokenReleasedKeysFragment
                // U(1, null) runs before the next screen opens on the same manager, and the same
                // order holds for tags 13 and 11.
                fragment.C().U(1, null)
                SignScreenController.open(fragment.C())
            }

            13 -> {
                val fragment = target as PasswordSetFragment
                fragment.C().U(1, null)
                ProfilesListLauncher.open(fragment.C(), null)
            }

            11 -> {
                val fragment = target as NotificationFragment
                fragment.C().U(1, null)
                FragmentNavigator.navigate(fragment)
            }

            10 -> (target as UserActivationFragment).f0().finishAffinity()
            // The cast is to the base type, so any BaseFragmentWithViewModel subclass may use tag
            // 9, and likewise BaseFragmentWithPresenter for tag 8.
            9 -> (target as BaseFragmentWithViewModel).exitApp()
            8 -> (target as BaseFragmentWithPresenter).C().T()
            7 -> {
                // back is ignored on this screen
            }

            6 -> {
                val fragment = target as KeyRequestsListFragment
                // While status.busy is set, the press is consumed and nothing happens.
                if (!(fragment.holder() as KeyRequestsHolder).status.busy) {
                    fragment.C().T()
                }
            }

            5 -> {
                val fragment = target as FromPassToPinFragment
                // Both 0 and 1 close the task. T() only runs when I() reports 2 or more.
                if (fragment.C().I() <= 1) {
                    fragment.f0().finishAffinity()
                } else {
                    fragment.C().T()
                }
            }

            3 -> {
                val fragment = target as SignReleasedFragment
                if (fragment.C().I() <= 1) {
                    fragment.C().U(1, null)
                    // A new StartFragment is built on every press rather than reused.
                    val transaction = FragmentTransactions.animated(
                        fragment.C(), 2130771997, 2130772000, 2130772018, 2130772020
                    )
                    transaction.i(2131362330, StartFragment())
                    transaction.c("start_fragment")
                    transaction.e(false)
                } else {
                    fragment.C().T()
                }
            }

            4 -> (target as AuthFragment).f0().finishAffinity()
            2 -> {
                // back is ignored on this screen
            }

            22 -> (target as SettingsFragment).f0().finishAffinity()
            21 -> {
                val fragment = target as DocumentsDetailFragment
                // With I() at most 1, the documents list is opened instead of calling T(), so this
                // screen never closes the task.
                if (fragment.C().I() <= 1) {
                    DocumentsListLauncher.open(fragment.C())
                } else {
                    fragment.C().T()
                }
            }

            20 -> DocumentsListLauncher.open((target as EncryptedDocumentDetailFragment).C())
            1 -> (target as AccelerometerFragment).f0().finishAffinity()
            0 -> (target as WebviewFragment).goBack()
            19 -> {
                // back is ignored on this screen
            }

            else -> {
                // Every tag outside 0 to 22 lands here, so target must be a StartFragment for any
                // such tag.
                val fragment = target as StartFragment
                if (fragment.C().I() <= 1) {
                    fragment.f0().finishAffinity()
                } else {
                    fragment.C().T()
                }
            }
        }
    }

    /**
     * enabled goes straight to l_2. Only tag and target are stored here.
     */
    init {
        this.target = target
        this.tag = tag
    }
}
