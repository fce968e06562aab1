/*
 * Wraps one untyped delegate, and each method casts it to the type that method needs. The delegate
 * can be a string list filled by addItem and drained by dispatchPending, a map used as a lazily
 * filled cache, a ChangeListener that calls are forwarded to, an f0_2 operation, a g0_2 whose
 * fields are handed out, Annotations, or a v_2 type. The constructor that was used decides which
 * methods can work. Calling a method written for another delegate type fails at its cast. setValue
 * can swap the delegate later. Subclasses supply appendAll, createItem, getTag and handleItem.
 */
package app.core

import android.content.Context
import android.graphics.Rect
import androidx.fragment.app.f0_2
import app.annotations.Annotated
import app.annotations.Annotations
import app.binary.AnnotationVisitor
import app.binary.ArgumentVisitor
import app.classid.ClassId2
import app.classid.Name
import app.clock.Clock
import app.common.Preconditions
import app.support.MultiRoleComponent
import app.constant.value.ClassLiteral
import app.credential.util.ViewStates
import app.types2.TypedReceiver
import app.work2.WorkEntry
import com.google.android.gms.measurement.internal.G_2
import com.google.android.gms.measurement.internal.Q_2
import com.google.android.gms.measurement.internal.b0_2
import com.google.android.gms.measurement.internal.g0_2
import com.google.android.gms.measurement.internal.p0_2
import com.google.android.gms.measurement.internal.x1_2
import io.sentry.Sentry
import kotlin.reflect.jvm.internal.impl.types.v_2

abstract class DelegatingHolder : ChangeListener, ArgumentVisitor, p0_2, TypedReceiver, Annotated {
    /**
     * Untyped on purpose of the casts below: its runtime type must match whichever methods are
     * called.
     */
    var delegate: Any? = null

    /**
     * Receives the buffered strings from dispatchPending.
     */
    abstract fun appendAll(briefsStringList: Array<String?>)

    /**
     * Called by getOrCreate on a miss. Its result is stored even when it is null.
     */
    abstract fun createItem(item: Any?): Any?

    abstract fun getTag(): String

    abstract fun handleItem(item: WorkEntry)

    /**
     * Kind 3 makes the string list used by addItem and dispatchPending. Any other kind makes the
     * map used by getOrCreate.
     */
    constructor(kind: Int) {
        when (kind) {
            3 -> delegate = ArrayList<String>()
            else -> delegate = HashMap<Any?, Any?>()
        }
    }

    constructor(delegate: ChangeListener?) {
        this.delegate = delegate
    }

    constructor(operation: f0_2) {
        this.delegate = operation
    }

    constructor(hierarchyService: g0_2) {
        Preconditions.checkNotNull(hierarchyService)
        this.delegate = hierarchyService
    }

    constructor(annotations: Annotations) {
        this.delegate = annotations
    }

    constructor(type: v_2) {
        this.delegate = type
    }

    /**
     * Leaves the delegate null, so every casting method fails until setValue supplies one.
     */
    constructor()

    override fun addItem(item: Any?) {
        // Items that are not Strings are ignored without error.
        if (item is String) {
            (this.delegate as ArrayList<String>).add(item)
        }
    }

    override fun onClassLiteral(value: ClassLiteral) {
    }

    fun getOrCreate(key: Any?): Any? {
        val map = this.delegate as HashMap<Any?, Any?>
        // Locking the map makes the check-then-insert atomic. createItem runs while the lock is
        // held, so a slow createItem blocks other lookups. Because containsKey is used instead of
        // a null check, a stored null is returned rather than created again.
        synchronized(map) {
            if (!map.containsKey(key)) {
                val created = createItem(key)
                map.put(key, created)
                return created
            }
            return map[key]
        }
    }

    // True when the view's state equals the operation's, or neither of them is 2.
    fun isStateConsistent(): Boolean {
        val operation = this.delegate as f0_2
        val view = operation.c.H
        // A view that is absent counts as state 0. For example, state 0 with expected 1 gives true
        // because neither is 2. State 2 with expected 1 gives false.
        val state = if (view != null) ViewStates.stateOf(view) else 0
        val expected = operation.a
        return state == expected || state != 2 && expected != 2
    }

    fun setValue(value: Any?) {
        // The breadcrumb names the runtime subclass and is recorded before the delegate is
        // replaced.
        Sentry.addBreadcrumb("${this.javaClass.getSimpleName()}: установлено новое значение")
        this.delegate = value
    }

    override fun attachListener(listener: EventData) {
        (this.delegate as ChangeListener).attachListener(listener)
    }

    override fun findMatch(classId: ClassId2): AnnotationVisitor? {
        return null
    }

    fun getLogger(): Q_2 {
        val hierarchyService = this.delegate as g0_2
        // getLogger and getEventMetadata pass the field through g0_2.d before returning it.
        // resetSession, y and f0 use g0_2.f instead. o, a and c return their fields with neither
        // call.
        val logger = hierarchyService.h
        g0_2.d(logger)
        return logger
    }

    fun getEventMetadata(): x1_2 {
        val lifecycle = this.delegate as g0_2
        val metadata = lifecycle.l
        g0_2.d(metadata)
        return metadata
    }

    fun resetSession() {
        val container = this.delegate as g0_2
        val collector = container.j
        g0_2.f(collector)
        // The collector goes through g0_2.f before S0 is called on it, the same way y obtains it.
        collector.S0()
    }

    override fun onDetach() {
        (this.delegate as ChangeListener).onDetach()
    }

    override fun getBounds(): Rect {
        return (this.delegate as ChangeListener).getBounds()
    }

    override fun applyOptions(options: Listener) {
        (this.delegate as ChangeListener).applyOptions(options)
    }

    override fun o(): Clock {
        return (this.delegate as g0_2).n
    }

    override fun getSession(): EventData {
        return (this.delegate as ChangeListener).getSession()
    }

    override fun a(): Context {
        return (this.delegate as g0_2).a
    }

    override fun c(): MultiRoleComponent {
        return (this.delegate as g0_2).f
    }

    override fun y(): b0_2 {
        val lifecycle = this.delegate as g0_2
        val collector = lifecycle.j
        g0_2.f(collector)
        return collector
    }

    override fun getNonNullType(): v_2 {
        return this.delegate as v_2
    }

    override fun f0(): G_2 {
        val container = this.delegate as g0_2
        val scheduler = container.i
        g0_2.f(scheduler)
        return scheduler
    }

    override fun dispatchPending() {
        // The list is copied to an array and is not cleared, so each later call passes the earlier
        // strings again.
        appendAll((this.delegate as ArrayList<String?>).toTypedArray())
    }

    override fun setMetrics(classId: ClassId2, name: Name) {

    }

    override fun setOrientation(mode: Int) {
        (this.delegate as ChangeListener).setOrientation(mode)
    }

    override fun getAnnotations(): Annotations {
        return this.delegate as Annotations
    }
}
