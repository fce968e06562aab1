/*
 * Acts as one holder type for several unrelated roles, each chosen by the mode its constructor
 * sets. The roles are a translucent panel window setup (0), a work holder (1), an annotation
 * argument collector (2), an uploader factory (5), a listener-driven component that posts update
 * tasks to executors in two slot layouts (6 and 7), and a camera factory (8). Each constructor
 * fills the seven untyped slots in its own layout, and every method casts slots back to the types
 * its role expects. A method must therefore be called only on an instance built for its role.
 * Methods shared by modes 6 and 7 check mode: 6 reads one layout, and any other mode reads the
 * other.
 */
package app.delegates

import adapters.TaggedInstance
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.InitializationException
import androidx.work.impl.WorkDatabase
import annotated.AnnotationDescriptor
import annotations.ArgumentVisitor
import annotations.ArrayVisitor
import backends.BackendRegistry
import billing.BillingUpdateRunnable
import camera.CameraDisplayHelper
import camera.CameraImpl
import camera.CameraInfoImpl
import cameracompat.CameraManagerCompat
import cameraids.CameraIdSelector
import clock.TimeSource
import constants.ClassLiteral
import constants.EnumValue
import app.constant.value.KClassValue
import constants.NormalClassValue
import contexts.ContextModule
import coordination.CameraCoordinator
import core.CameraInfo
import core.CameraStateRegistry
import core.CameraThreadConfig
import declarations.ClassDeclaration
import declarations.SourceElement
import guard.SynchronizationGuard
import app.documents.picker.Factory
import java.util.concurrent.Executor
import names.ClassId
import app.classid.Name
import nested.NestedAnnotationVisitor
import persistence.EventStore
import persistence.MetricsStore
import providers.Provider
import purchases.PurchaseUpdateRunnable
import scheduling.Uploader
import scheduling.WorkScheduler
import shared.InstanceProvider
import shared.TaskExecutor
import specials.SpecialClassIds
import support.ArrayArgumentCollector
import tasks.ForegroundProcessor
import util.AnnotationLoader
import util.TagLogger
import work.DefaultSettings
import work.WorkConfiguration

/** Holds up to seven values whose meaning depends on [mode]. */
class VariantHolder(@JvmField val mode: Int) :
    ArgumentVisitor, Factory, com.yandex.metrica.impl.ob.k_2, com.yandex.metrica.impl.ob.j_2 {

    /**
     * What each slot holds depends on the constructor. For example, primary is a Context in modes
     * 0, 6 and 7, the application context in mode 1, a ContextModule in mode 5, an
     * AnnotationLoader in mode 2 and a CameraCoordinator in mode 8.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    @JvmField var quinary: Any? = null
    @JvmField var senary: Any? = null
    @JvmField var septenary: Any? = null

    /**
     * Sets up a wrap-content, translucent panel that takes no touch or focus. secondary holds the
     * inflated view, tertiary its TextView, quaternary the layout params, and quinary to septenary
     * a Rect and two IntArray(2) buffers.
     */
    constructor(context: Context) : this(0) {
        val params = WindowManager.LayoutParams()
        quaternary = params
        quinary = Rect()
        senary = IntArray(2)
        septenary = IntArray(2)
        primary = context
        val view = LayoutInflater.from(context).inflate(2131558427, null)
        secondary = view
        tertiary = view.findViewById<android.view.View>(2131362360) as TextView?
        params.title = VariantHolder::class.java.simpleName
        params.packageName = context.packageName
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        params.windowAnimations = 2132017157
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
    }

    /**
     * Lists the camera ids, optionally filters them through the selector, keeps the usable ones in
     * quinary, and wires a coordinator and a state registry. A camera access failure anywhere here
     * is rethrown as InitializationException wrapping CameraUnavailableException.
     */
    @Throws(InitializationException::class)
    constructor(
        context: Context,
        threadConfig: CameraThreadConfig,
        selector: androidx.camera.core.n_2?
    ) : this(8) {
        // septenary and quaternary must be set before the loop below, because getCameraInfo reads
        // both of them.
        septenary = HashMap<String, CameraInfoImpl>()
        secondary = threadConfig
        val cameraManager = CameraManagerCompat.from(context, threadConfig.handler)
        quaternary = cameraManager
        senary = CameraDisplayHelper.from(context)
        val ids = ArrayList<String>()
        try {
            val cameraIdList: Array<String> = try {
                (cameraManager.impl.cameraManager as CameraManager).cameraIdList
            } catch (e: CameraAccessException) {
                // Converts the platform exception to the compat form, so the outer catch handles
                // every case in one place.
                throw CameraAccessExceptionCompat(e)
            }
            val cameraIds: List<String> = cameraIdList.asList()
            // Without a selector, every id is kept in the platform's order.
            if (selector == null) {
                for (id in cameraIds) {
                    ids.add(id)
                }
            } else {
                // An IllegalStateException from selectId is treated as no preferred id, so no id
                // is skipped below.
                val preferredId: String? = try {
                    CameraIdSelector.selectId(cameraManager, selector.c(), cameraIds)
                } catch (e: IllegalStateException) {
                    null
                }
                val cameraInfos = ArrayList<CameraInfoImpl>()
                for (id in cameraIds) {
                    // The id chosen by selectId is left out of the infos given to the selector.
                    // The ids kept are the cameraId values of what selector.a returns, in the
                    // order it returns them.
                    if (id == preferredId) {
                        continue
                    }
                    cameraInfos.add(getCameraInfo(id))
                }
                val iterator = selector.a(cameraInfos).iterator()
                while (iterator.hasNext()) {
                    ids.add((iterator.next() as CameraInfo).cameraId())
                }
            }
        } catch (compat: CameraAccessExceptionCompat) {
            throw InitializationException(CameraUnavailableException(compat))
        } catch (e: CameraUnavailableException) {
            throw InitializationException(e)
        }

        // The camera ids "0" and "1" are always kept.
        val finalIds = ArrayList<String>()
        for (id in ids) {
            if (id == "0" || id == "1") {
                finalIds.add(id)
                continue
            }
            // When the fingerprint matches the string checked, the id is kept without reading its
            // characteristics.
            if ("robolectric" == Build.FINGERPRINT) {
                finalIds.add(id)
                continue
            }
            // Any other id is kept only if its capability list contains BACKWARD_COMPATIBLE, and a
            // null list counts as not compatible. Example: ids [0, 1, 2], where 2 lacks the
            // capability, give finalIds [0, 1].
            val capabilities: IntArray? = try {
                (quaternary as CameraManagerCompat).getCharacteristics(id)
                    .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
            } catch (compat: CameraAccessExceptionCompat) {
                throw InitializationException(CameraUnavailableException(compat))
            }
            var backwardCompatible = false
            if (capabilities != null) {
                for (i in capabilities) {
                    if (i == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
                        backwardCompatible = true
                        break
                    }
                }
            }
            if (backwardCompatible) {
                finalIds.add(id)
                continue
            }
            // Cameras without the backward compatible capability are left out.
            TagLogger.log("Camera2CameraFactory")
        }
        // getCamera checks requested ids against this list.
        quinary = finalIds

        val e = CameraCoordinator(quaternary as CameraManagerCompat?)
        primary = e
        // The registry is built from the coordinator and then appended to the coordinator's
        // listeners list.
        val x = CameraStateRegistry(e)
        tertiary = x
        (e.listeners as ArrayList<Any?>).add(x)
    }

    /**
     * The same loader goes into both primary and tertiary. secondary starts as the empty argument
     * map that the visit methods fill, and visitEnd turns it into an annotation added to the list
     * in senary.
     */
    constructor(
        dependency1: AnnotationLoader?,
        dependency2: ClassDeclaration?,
        dependency3: ClassId?,
        dependency4: List<*>?,
        dependency5: SourceElement?
    ) : this(2) {
        tertiary = dependency1
        quaternary = dependency2
        quinary = dependency3
        senary = dependency4
        septenary = dependency5
        primary = dependency1
        this.secondary = HashMap<Any?, Any?>()
    }

    /**
     * Slot layout for mode 6: context, worker executor, UI executor, storage, updater and sender,
     * in that order. septenary is left for the listener set by a.
     */
    constructor(
        context: Context?,
        workerExecutor: Executor?,
        uiExecutor: Executor?,
        storage: com.yandex.metrica.impl.ob.c_2?,
        updater: com.yandex.metrica.impl.ob.d_2?,
        billingInfoSender: com.yandex.metrica.impl.ob.m_2?
    ) : this(6) {
        primary = context
        secondary = workerExecutor
        tertiary = uiExecutor
        quaternary = storage
        quinary = updater
        senary = billingInfoSender
    }

    /**
     * Slot layout for mode 7: primary is the context, tertiary the worker executor, quaternary the
     * UI executor, quinary the sender, senary the storage and septenary the updater. secondary is
     * left for the listener set by a.
     */
    constructor(
        context: Context,
        workerExecutor: Executor,
        uiExecutor: Executor,
        billingInfoStorage: com.yandex.metrica.impl.ob.n_2,
        billingInfoSender: com.yandex.metrica.impl.ob.m_2,
        storage: com.yandex.metrica.impl.ob.f?,
        updater: com.yandex.metrica.impl.ob.h_2?
    ) : this(7) {
        primary = context
        tertiary = workerExecutor
        quaternary = uiExecutor
        quinary = billingInfoSender
        senary = storage
        septenary = updater
    }

    /**
     * Stores providers only; get() resolves them again on every call.
     */
    constructor(
        contextModule: ContextModule?,
        backendRegistryProvider: Provider?,
        eventStoreProvider: Provider?,
        workSchedulerProvider: InstanceProvider?,
        executorProvider: Provider?,
        guardProvider: Provider?,
        metricsStoreProvider: Provider?
    ) : this(5) {
        primary = contextModule
        secondary = backendRegistryProvider
        tertiary = eventStoreProvider
        quaternary = workSchedulerProvider
        quinary = executorProvider
        senary = guardProvider
        septenary = metricsStoreProvider
    }

    constructor(
        context: Context,
        configuration: WorkConfiguration?,
        collector: ArrayArgumentCollector?,
        processor: ForegroundProcessor?,
        workDatabase: WorkDatabase?,
        taskExecutor: TaskExecutor?,
        entries: ArrayList<*>?
    ) : this(1) {
        DefaultSettings()
        // Keeps the application context rather than the context passed in.
        primary = context.applicationContext
        tertiary = collector
        secondary = processor
        quaternary = configuration
        quinary = workDatabase
        senary = taskExecutor
        septenary = entries
    }

    /**
     * Stores the literal as a KClassValue under its argument name; visitEnd reads this form back
     * when it checks the value argument.
     */
    override fun visitClassLiteral(name: Name?, literal: ClassLiteral?) {
        val value = KClassValue(NormalClassValue(literal))
        (secondary as HashMap<Any?, Any?>).put(name, value)
    }

    /**
     * Mode 6 returns its storage from quaternary. Every other mode reads senary, which holds the
     * storage in mode 7.
     */
    override fun e(): com.yandex.metrica.impl.ob.l_2? {
        when (mode) {
            6 -> return quaternary as com.yandex.metrica.impl.ob.c_2?
            else -> return senary as com.yandex.metrica.impl.ob.f?
        }
    }

    /**
     * Mode 6 returns the updater from quinary; other modes read septenary, which holds the updater
     * in mode 7.
     */
    override fun f(): com.yandex.metrica.impl.ob.o_2? {
        when (mode) {
            6 -> return quinary as com.yandex.metrica.impl.ob.d_2?
            else -> return septenary as com.yandex.metrica.impl.ob.h_2?
        }
    }

    /**
     * Only ids kept in quinary by the camera constructor are accepted; any other id throws
     * IllegalArgumentException. Each call builds a new CameraImpl, but calls for the same id share
     * one cached CameraInfoImpl.
     */
    @Throws(CameraUnavailableException::class)
    fun getCamera(cameraId: String): CameraImpl {
        if (!(quinary as ArrayList<*>).contains(cameraId)) {
            throw IllegalArgumentException("The given camera id is not on the available camera id list.")
        }
        val cameraInfoImpl: CameraInfoImpl = getCameraInfo(cameraId)
        val threadConfig = secondary as CameraThreadConfig
        return CameraImpl(
            quaternary as CameraManagerCompat?,
            cameraId,
            cameraInfoImpl,
            primary as CameraCoordinator?,
            tertiary as CameraStateRegistry?,
            threadConfig.executor,
            threadConfig.handler,
            senary as CameraDisplayHelper?
        )
    }

    /**
     * Each call gets fresh values from the providers and builds a new Uploader. The two clocks are
     * created here rather than taken from providers.
     */
    override fun get(): Any? {
        val context = (primary as ContextModule).context as Context?
        val backendRegistry = (secondary as Provider).get() as BackendRegistry?
        val eventStore = (tertiary as Provider).get() as EventStore?
        val workScheduler = (quaternary as InstanceProvider).get() as WorkScheduler?
        val executor = (quinary as Provider).get() as Executor?
        val guard = (senary as Provider).get() as SynchronizationGuard?
        val clock = TimeSource(23)
        val uptimeClock = TaggedInstance(22)
        val metricsStore = (septenary as Provider).get() as MetricsStore?
        return Uploader(context, backendRegistry, eventStore, workScheduler, executor, guard, clock, uptimeClock, metricsStore)
    }

    /**
     * If the value argument is not a KClassValue holding a NormalClassValue, skip stays false, and
     * only the loader's check on classId decides.
     */
    override fun visitEnd() {
        val arguments = secondary as HashMap<Any?, Any?>
        val loader = tertiary as AnnotationLoader
        val classId = quinary as ClassId?
        // The annotation is dropped when the loader skips its class or the class named by its "value".
        var skip = false
        if (classId == SpecialClassIds.CLASS_VALUE_ANNOTATION) {
            val value = arguments[Name.identifier("value")]
            val classValue = value as? KClassValue
            if (classValue != null) {
                val normal = classValue.value as? NormalClassValue
                if (normal != null) {
                    skip = loader.shouldSkip(normal.literal.classId)
                }
            }
        }
        if (skip) {
            return
        }
        if (loader.shouldSkip(classId)) {
            return
        }
        // Uses the default type of the declaration in quaternary, the collected argument map
        // object itself, and the source held in septenary.
        val annotation = AnnotationDescriptor(
            (quaternary as ClassDeclaration).defaultType(),
            arguments,
            septenary as SourceElement?
        )
        (senary as MutableList<Any?>).add(annotation)
    }

    /**
     * Creates at most one CameraInfoImpl per id and caches it in septenary. If creation fails, the
     * error is rethrown as CameraUnavailableException and nothing is cached.
     */
    @Throws(CameraUnavailableException::class)
    fun getCameraInfo(cameraId: String): CameraInfoImpl {
        val cameraInfoMap = septenary as HashMap<String, CameraInfoImpl>
        try {
            var cameraInfo = cameraInfoMap[cameraId]
            if (cameraInfo == null) {
                cameraInfo = CameraInfoImpl(cameraId, quaternary as CameraManagerCompat?)
                cameraInfoMap[cameraId] = cameraInfo
            }
            return cameraInfo
        } catch (compat: CameraAccessExceptionCompat) {
            throw CameraUnavailableException(compat)
        }
    }

    override fun visit(name: Name?, value: Any?) {
        // Converts the raw value through the loader in primary. A repeated name overwrites the
        // earlier entry in the map.
        val constant = AnnotationLoader.createConstant(primary as AnnotationLoader?, name, value)
        (secondary as HashMap<Any?, Any?>).put(name, constant)
    }

    /**
     * A nested annotation gets its own collector from the loader, with a new empty argument list
     * and no source element.
     */
    override fun visitAnnotation(classId: ClassId?, name: Name?): ArgumentVisitor? {
        val nestedArguments = ArrayList<Any?>()
        val source = SourceElement.NONE
        val nestedVisitor: VariantHolder = (primary as AnnotationLoader).loadAnnotation(classId, source, nestedArguments)
        return NestedAnnotationVisitor(nestedVisitor, this, name, nestedArguments)
    }

    /**
     * Array elements are gathered by a collector that is given the loader, the argument name and
     * this holder.
     */
    override fun visitArray(name: Name?): ArrayVisitor? {
        return ArrayArgumentCollector(primary as AnnotationLoader?, name, this)
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId?, entryName: Name?) {
        val value = EnumValue(enumClassId, entryName)
        (secondary as HashMap<Any?, Any?>).put(name, value)
    }

    /**
     * Stores the listener while holding the lock on this holder: in septenary for mode 6 and in
     * secondary otherwise. b reads the same slot.
     */
    override fun a(listener: com.yandex.metrica.impl.ob.i?) {
        val mode = this.mode
        synchronized(this) {
            when (mode) {
                6 -> septenary = listener
                else -> secondary = listener
            }
        }
    }

    /**
     * Does nothing until a has set a listener. After that, it posts an update task to the UI
     * executor of the active layout: tertiary in mode 6, quaternary otherwise.
     */
    override fun b() {
        when (mode) {
            6 -> {
                val listener = septenary as com.yandex.metrica.impl.ob.i?
                if (listener != null) {
                    val task = BillingUpdateRunnable(this, listener)
                    (tertiary as Executor).execute(task)
                }
            }
            else -> {
                val listener = secondary as com.yandex.metrica.impl.ob.i?
                if (listener != null) {
                    val task = PurchaseUpdateRunnable(this, listener)
                    (quaternary as Executor).execute(task)
                }
            }
        }
    }

    /**
     * Both branches return the UI executor of their layout.
     */
    override fun c(): Executor? {
        when (mode) {
            6 -> return tertiary as Executor?
            else -> return quaternary as Executor?
        }
    }

    /**
     * Returns the sender, which is in senary for mode 6 and in quinary for mode 7.
     */
    override fun d(): com.yandex.metrica.impl.ob.m_2? {
        when (mode) {
            6 -> return senary as com.yandex.metrica.impl.ob.m_2?
            else -> return quinary as com.yandex.metrica.impl.ob.m_2?
        }
    }

    /**
     * Returns the worker executor, which is in secondary for mode 6 and in tertiary for mode 7.
     */
    override fun a(): Executor? {
        when (mode) {
            6 -> return secondary as Executor?
            else -> return tertiary as Executor?
        }
    }

    /**
     * These accessors read slots directly, without checking mode. secondaryExecutorOf gives the
     * worker executor only in mode 6. tertiaryExecutorOf gives the UI executor in mode 6 and the
     * worker executor in mode 7.
     */
    companion object {
        @JvmStatic
        fun contextOf(holder: VariantHolder): Context? {
            return holder.primary as Context?
        }

        @JvmStatic
        fun storedContextOf(holder: VariantHolder): Context? {
            return holder.primary as Context?
        }

        @JvmStatic
        fun secondaryExecutorOf(holder: VariantHolder): Executor? {
            return holder.secondary as Executor?
        }

        @JvmStatic
        fun tertiaryExecutorOf(holder: VariantHolder): Executor? {
            return holder.tertiary as Executor?
        }
    }
}
