/*
 * Implements many unrelated callback interfaces in one class. Each constructor fixes a kind code
 * and stores the object that the callbacks cast target to. Every override assumes target holds the
 * type it needs, so calling a method meant for another kind fails on the cast. Only F and the Int
 * constructor branch on kind; every other method ignores it. The Context constructor builds a b_2,
 * and the companion keeps a single shared instance of that variant.
 */
package ui.multi

import android.app.Service
import android.content.Context
import android.content.IntentFilter
import android.graphics.Point
import android.graphics.Rect
import android.os.Parcel
import android.os.Process
import android.view.View
import android.view.ViewGroup
import B.U_2
import F2.s_2
import M2.Y_2
import M2.Z_2
import O2.d7_2
import O2.o0
import com.google.android.gms.measurement.internal.G_2
import com.google.android.gms.measurement.internal.g0_2
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.internal.H_2
import com.google.android.material.internal.I_2
import g1.M_2
import g1.N_2
import g1.n0_2
import h.w_2
import h.x_2
import java.util.Objects
import java.util.UUID
import java.util.concurrent.CountDownLatch
import ui.multi.b_2
import m.k_2
import m.v_2
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment
import app.delegates.H0_2
import u0.q_2
import u0.y0_2
import z7.L_2

/**
 * Callback and listener implementations chosen by [kind];
 * [target] holds the object each of them works on.
 */
class TypedDelegate : q2.k_2,
    I4.a_2, H0_2, O3.c_2, O6.l_2, A5.c_2,
    W1.b_2, E.c_2, q_2, H_2, n0_2, v_2,
    h3.a_2, X2.c_2 {

    /**
     * Chooses the branch in F and in the Int constructor. Other constructors fix it themselves: 0
     * for Context, 3 for the E2.a_2 pair, 19 for ViewGroup and 20 for String.
     */
    @JvmField
    val kind: Int

    /**
     * Cast on each use to the type the called method expects.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Leaves target null, so only methods that never touch target work on such an instance.
     */
    constructor(kind: Int, autoCheck: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 3 pairs with the first branch of F, which writes this s_2 into the outgoing parcel.
     */
    constructor(label: E2.a_2, name: s_2) {
        this.kind = 3
        this.target = name
    }

    /**
     * Calls b() and then c() on the new b_2 before returning. getInstance is the shared entry
     * point for this constructor.
     */
    constructor(context: Context) {
        kind = 0
        this.target = b_2.a(context)
        (this.target as b_2).b()
        (this.target as b_2).c()
    }

    /**
     * Starts d5.a_2, built with this object and url, through z7.w_2.c on L_2.a before the
     * constructor returns.
     */
    constructor(url: String, info: l8.b_2) {
        this.kind = 20
        this.target = info
        z7.w_2.c(L_2.a, d5.a_2(this, url, null))
    }

    /**
     * Keeps only the group's overlay, not the group itself.
     */
    constructor(mViewOverlay: ViewGroup) {
        this.kind = 19
        this.target = mViewOverlay.overlay
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 9, 13 and 14 get dedicated targets, and every other kind gets a plain HashMap.
        // Both map types satisfy the HashMap cast in copyBundle.
        when (kind) {
            9 -> {
                this.target = LinkedHashMap<Any?, Any?>()
            }
            13 -> {
                this.target = X2.l_2()
            }
            14 -> {
                val config = U_2.c()
                this.target = config
                // A missing key surfaces as an IllegalArgumentException from g, which is treated
                // as no value.
                val classTargetIdKey = F.i.L0
                var analyzerUseCaseId: Any? = null
                var classTargetValue: Any? = null
                try {
                    classTargetValue = config.g(classTargetIdKey)
                } catch (ignored: IllegalArgumentException) {
                }
                // Any target class other than androidx.camera.core.q_2 is rejected. Null passes,
                // and the key is then set to q_2 in both cases.
                val classTarget = classTargetValue as Class<*>?
                if (classTarget != null && classTarget != androidx.camera.core.q_2::class.java) {
                    throw IllegalArgumentException(
                        "Invalid target class configuration for " +
                                "$this: $classTarget"
                    )
                }

                (target as U_2).n(F.i.L0, androidx.camera.core.q_2::class.java)
                // A use case id is added only when none exists: the canonical name of q_2, a
                // hyphen and a random UUID. Each config built here therefore gets its own id.
                val analyzerUseCaseIdKey = F.i.K0
                try {
                    analyzerUseCaseId = (target as U_2).g(analyzerUseCaseIdKey)
                } catch (e: IllegalArgumentException) {
                }

                if (analyzerUseCaseId == null) {
                    val qualifiedUseCaseName =
                        (androidx.camera.core.q_2::class.java.canonicalName + "-" +
                                UUID.randomUUID())
                    (target as U_2).n(F.i.K0, qualifiedUseCaseName)
                }
            }
            else -> this.target = HashMap<Any?, Any?>()
        }
    }


    override fun A(index: Int): View? {
        return (target as M_2).u(index)
    }

    override fun B(menu: k_2): Boolean {
        // Acts only when k() returns the menu itself, the same root test that f uses. Submenus are
        // ignored.
        if (menu === menu.k()) {
            val compat = target as x_2
            if (compat.F) {
                val callback = compat.l.callback
                if (callback != null && !compat.Q) {
                    callback.onMenuOpened(108, menu)
                }
            }
        }
        // Returns true for every menu, whether or not the callback was reached.
        return true
    }

    override fun C(): Int {
        return (target as M_2).G()
    }

    /**
     * Bottom edge widened by the child's b rect and its bottom margin. For example, bottom 100,
     * b.bottom 4 and margin 8 give 112.
     */
    override fun D(child: View): Int {
        val params = child.layoutParams as N_2
        return child.bottom +
                params.b.bottom +
                params.bottomMargin

    }

    /**
     * E and z do the same thing: they pass the query to the fragment's search filter, and a null
     * filter skips the call.
     */
    override fun E(query: String?) {
        val filter = (target as DocumentIncomingParentFragment).searchFilter
        filter?.filter(query)
    }

    override fun g(): Int {
        return (target as d7_2).a
    }

    /**
     * Kind 3 sends the s_2 request as a raw binder transaction. Every other kind expects H2 types,
     * with target as H2.f.
     */
    override fun F(client: Any?, completionSource: Any?) {
        when (kind) {
            3 -> {
                val service = client as Y_2
                val source = completionSource as X2.g_2
                val callback = E2.b_2(source, 0)
                val stub = service.s() as Z_2
                // The parcel is written as the interface token, the callback binder, the int 1,
                // and then the request's own fields.
                val data: Parcel = Parcel.obtain()
                data.writeInterfaceToken(stub.g)
                data.writeStrongBinder(callback)
                val request = target as s_2
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    stub.f.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            else -> {
                val service = client as H2.i
                val source = completionSource as X2.g_2
                val request = target as H2.f
                val callback = H2.h_2(source)
                val stub: H2.a_2 = service.s() as H2.c_2
                val data = stub.L()
                data.writeStrongBinder(callback)
                // Only the callback binder and request.k are sent, through the stub's own L and M
                // helpers.
                data.writeString(request.k)
                stub.M(data, 2)
            }
        }
    }

    override fun G(e: Throwable) {
    }

    override fun J(view: View, insets: y0_2): y0_2 {
        // Insets are kept only when the bar fits system windows; otherwise null is stored. Drawing
        // is enabled only when v is set and topInset is positive. Nothing happens unless the
        // stored value changes, and the insets are returned unconsumed.
        val appBar = target as AppBarLayout

        val compatInsets = if (appBar.fitsSystemWindows) insets else null
        if (!Objects.equals(appBar.g, compatInsets)) {
            appBar.g = compatInsets
            appBar.setWillNotDraw(!(appBar.v != null && appBar.topInset > 0))
            appBar.requestLayout()
        }
        return insets
    }

    override fun M(name: V6.f?, value: a7.f?) {
    }

    override fun a_6(): Any {
        val context = ((target as u4.c_2).b as A2.c_2).a
        "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + "AppUpdateListenerRegistry"
        IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
        val registry = N3.c_2()
        HashSet<Any?>()
        context.applicationContext
        return registry
    }

    /**
     * target must be a one-argument function, and its result is dropped.
     */
    override fun accept(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?) -> Any?).invoke(value)
    }

    /**
     * Looks the class of [classId] up in the class loader held by [target].
     */
    fun findKotlinClass(classId: V6.b_2, jvmMetadataVersion: U6.f): l8.b_2? {
        // Dotted nested names become binary names, so Outer.Inner turns into Outer$Inner.
        val relativeName = classId.b.b().replace('.', '$')
        val packageName = classId.a
        // When packageName.d() holds, no prefix is added. Otherwise package a.b with Outer$Inner
        // gives a.b.Outer$Inner.
        val className = if (!packageName.d()) "$packageName.$relativeName" else relativeName
        val klass = O2.n0_2.a(target as ClassLoader, className)
        // Returns null when the loader finds no class or o0.a yields nothing. Otherwise the result
        // is wrapped in l8.b_2 with 6 as its first argument.
        if (klass != null) {
            val binaryClass = o0.a(klass)
            if (binaryClass != null) {
                return l8.b_2(6, binaryClass)
            }
        }
        return null
    }

    /**
     * clear the SharedPreferences
     */
    @Synchronized
    fun clearPrefs() {
        (target as b_2).a.lock()
        try {
            (target as b_2).b.edit().clear().apply()
        } finally {
            (target as b_2).a.unlock()
        }
    }

    /**
     * Builds a new V1.d_2 on each call from the Context stored in target's b field.
     */
    override fun get(): Any {
        return V1.d_2(
            (target as l8.b_2).b as Context,
            B4.a_2(23),
            xb.c_2(22),
        )
    }

    fun getAppMeasurement(): G_2 {
        // Takes the i field of the object built by g0_2.b for the service and passes it to g0_2.f
        // before returning it.
        val logger = g0_2.b(target as Service, null, null).i
        g0_2.f(logger)
        return logger
    }

    override fun n(classId: V6.b_2?, name: V6.f?): O6.l_2? {
        return null
    }

    /**
     * Counts the latch down once per call, whatever the task's outcome.
     */
    override fun i(task: Task<*>) {
        (target as CountDownLatch).countDown()
    }

    override fun z(query: String?) {
        val filter = (target as DocumentIncomingParentFragment).searchFilter
        filter?.filter(query)
    }

    override fun onSuccess(result: Any?) {
        (target as J.i).run()
    }

    /**
     * Mirror of D: the top edge minus b.top and the top margin. For example, top 50, b.top 4 and
     * margin 8 give 38.
     */
    override fun p(child: View): Int {
        val params = child.layoutParams as N_2
        return child.top - params.b.top - params.topMargin
    }

    override fun j(name: V6.f?, value: Any?) {
    }

    override fun y(name: V6.f?, classId: V6.b_2?, entryName: V6.f?) {
    }

    /**
     * Only the name "b" yields a P6.c_2 bound to this object; any other name returns null.
     */
    override fun s(name: V6.f): O6.m_2? {
        return if ("b" == name.b()) {
            P6.c_2(this, 2)
        } else {
            null
        }
    }

    override fun k(): Int {
        return ((target as M_2).o -
                (target as M_2).D())
    }

    override fun l(view: View, insets: y0_2, padding: I_2): y0_2 {
        // Each side is recorded only when its flag (i1, j1 or k1) is on. p1 takes no part in
        // change detection, so a change to p1 alone never triggers the reset below.
        val bar = target as BottomAppBar
        if (bar.i1) {
            bar.p1 = insets.a()
        }
        var startInsetChanged = false
        if (bar.j1) {
            startInsetChanged = bar.r1 != insets.b()
            bar.r1 = insets.b()
        }
        var endInsetChanged = false
        if (bar.k1) {
            endInsetChanged = bar.q1 != insets.c()
            bar.q1 = insets.c()
        }
        // A change in r1 or q1 cancels a0 and W and then calls J before I.
        if (startInsetChanged || endInsetChanged) {
            bar.a0?.cancel()
            bar.W?.cancel()
            bar.J()
            bar.I()
        }
        return insets
    }

    override fun x(): Array<Point>? {
        return (target as d7_2).e
    }

    /**
     * Bounding box of the points in e. For example, (3,7) and (10,2) give Rect(3, 2, 10, 7). An
     * empty array leaves the MAX/MIN starting values in place, which gives an inverted Rect.
     */
    override fun t(): Rect? {
        val points = (target as d7_2).e
        if (points != null) {
            var minX = Integer.MAX_VALUE
            var maxY = Integer.MIN_VALUE
            var minY = Integer.MAX_VALUE
            var maxX = Integer.MIN_VALUE
            for (index in points.indices) {
                minX = Math.min(minX, points[index].x)
                maxX = Math.max(maxX, points[index].x)
                minY = Math.min(minY, points[index].y)
                maxY = Math.max(maxY, points[index].y)
            }
            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }


    override fun u(): String? {
        return (target as d7_2).b
    }

    override fun h() {
    }

    override fun w(): Int {
        return (target as d7_2).d
    }

    /**
     * copy the values into the map held by [target], turning primitive
     * arrays into boxed arrays.
     */
    @Suppress("UNCHECKED_CAST")
    fun copyBundle(ts: HashMap<String, Any?>) {
        // Boxed primitives, String and their object arrays are stored as they are. The six
        // primitive array types are copied into new boxed arrays, and null values are stored as
        // null. Any other type, including Short and Char, throws, leaving the entries already
        // copied in the map.
        for (entry in ts.entries) {
            val key = entry.key
            val value = entry.value
            if (value == null) {
                (target as HashMap<String, Any?>).put(key, null)
            } else {
                val type: Class<*> = value.javaClass
                if (type == Boolean::class.javaObjectType ||
                    type == Byte::class.javaObjectType ||
                    type == Int::class.javaObjectType ||
                    type == Long::class.javaObjectType ||
                    type == Float::class.javaObjectType ||
                    type == Double::class.javaObjectType ||
                    type == String::class.java ||
                    type == Array<Boolean>::class.java ||
                    type == Array<Byte>::class.java ||
                    type == Array<Int>::class.java ||
                    type == Array<Long>::class.java ||
                    type == Array<Float>::class.java ||
                    type == Array<Double>::class.java ||
                    type == Array<String>::class.java
                ) {
                    (target as HashMap<String, Any?>)[key] = value
                } else {
                    when (type) {
                        BooleanArray::class.java -> {
                            val booleans = value as BooleanArray
                            val boxed = arrayOfNulls<Boolean>(booleans.size)
                            for (index in booleans.indices) {
                                boxed[index] = booleans[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        ByteArray::class.java -> {
                            val bytes = value as ByteArray
                            val boxed = arrayOfNulls<Byte>(bytes.size)
                            for (index in bytes.indices) {
                                boxed[index] = bytes[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        IntArray::class.java -> {
                            val ints = value as IntArray
                            val boxed = arrayOfNulls<Int>(ints.size)
                            for (index in ints.indices) {
                                boxed[index] = ints[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        LongArray::class.java -> {
                            val longs = value as LongArray
                            val boxed = arrayOfNulls<Long>(longs.size)
                            for (index in longs.indices) {
                                boxed[index] = longs[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        FloatArray::class.java -> {
                            val floats = value as FloatArray
                            val boxed = arrayOfNulls<Float>(floats.size)
                            for (index in floats.indices) {
                                boxed[index] = floats[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        DoubleArray::class.java -> {
                            val doubles = value as DoubleArray
                            val boxed = arrayOfNulls<Double>(doubles.size)
                            for (index in doubles.indices) {
                                boxed[index] = doubles[index]
                            }
                            (target as HashMap<String, Any?>)[key] = boxed
                            continue
                        }
                        else -> {
                            throw IllegalArgumentException("Key $key has invalid type $type")
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the panel that shows [menu] (the root menu for a submenu)
     * and closes it.
     */
    override fun f(menu: k_2, allMenusAreClosing: Boolean) {
        var key = menu
        val parent = key.k()
        val isSubMenu = parent !== key
        if (isSubMenu) {
            key = parent
        }

        // A null presenter list gives count 0, so nothing is closed.
        val mPresenters = (target as x_2).L

        val count = mPresenters?.size ?: 0
        var index = 0
        var menuItem: w_2? = null
        while (index < count) {
            val candidate = mPresenters!![index]
            // The first non-null entry whose h is the root menu is used.
            if (candidate != null && candidate.h === key) {
                menuItem = candidate
                break
            }
            index++
        }

        if (menuItem != null) {
            // For a submenu, o is given the panel's a and the parent menu before r closes the
            // panel with true. A root menu passes allMenusAreClosing through unchanged.
            if (isSubMenu) {
                (target as x_2).o(menuItem.a, menuItem, parent)
                (target as x_2).r(menuItem, true)
            } else {
                (target as x_2).r(menuItem, allMenusAreClosing)
            }
        }
    }

    companion object {
        @JvmField
        var instance: TypedDelegate? = null

        /**
         * Locks both the companion monitor and the class object. The first caller's application
         * context is kept, and later contexts are ignored once the instance exists.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): TypedDelegate {
            val applicationContext = context.applicationContext
            synchronized(TypedDelegate::class.java) {
                if (instance == null) {
                    instance = TypedDelegate(applicationContext)
                }
            }
            return instance!!
        }
    }
}
