// Blocks of the first commit's DispatchingHolder.kt, unchanged: decompiled library internals merged by R8 that were cut out of it, and the older form of lines since mended there. Kept out of the build.
// ---- lines 9-76 of the first commit's DispatchingHolder.kt
import android.text.TextUtils
import android.view.Surface
import android.view.View
import android.widget.TextView

import androidx.camera.core.M_2
import androidx.fragment.app.S_2
import androidx.fragment.app.T_2
import androidx.profileinstaller.ProfileInstallReceiver

import asn1.DefiniteOutputStream
import asn1.Encodable
import asn1.Primitive

import calls.BinderCall

import camera.ImageAvailableListener
import camera.ImageQueue
import camera.Workaround

import checks.StateChecks

import clients.ApiClient

import com.google.android.gms.measurement.internal.g0_2
import com.google.android.gms.measurement.internal.h_2
import com.google.android.gms.measurement.internal.r0_2
import com.google.android.gms.measurement.internal.s1_2
import com.google.android.gms.measurement.internal.w1_2
import com.yandex.metrica.f

import concurrent.ResultCompleter

import context.AppContext

import databinding.PinCodeSetBinding

import factories.InstanceFactory

import fonts.FontCallback

import futures.FutureListener

import holders.ValueHolder

import imaging.ForwardingImageListener
import imaging.ImageReaderWrapper

import insets.InsetsListener
import insets.WindowInsetsInfo

import io.sentry.android.core.SentryLogcatAdapter

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.EnumMap
import java.util.Enumeration
import java.util.concurrent.Executor
import java.util.concurrent.locks.Lock

import keypad.KeypadListener

import keyrelease.KeyReleaseNavigator

import layout.InsetsHandler

import locking.Lockable
// ---- lines 86-118 of the first commit's DispatchingHolder.kt
import modules.ContextModule

import navigation.Transactions

import profiling.InstallResultCallback

import providers.ValueProvider

import remote.BinderProxy
import remote.Parcels
import remote.RemoteApi
import remote.RemoteService
import remote.ResultCallback
import remote.ServiceClient

import requests.ParcelableRequest

import results.ActivityOutcome
import results.ResultListener

import search.QueryListener
import search.QueryTextWatcher

import services.ContextService

import strings.StringBuilders

import styles.Styleables

import tasks.CompletionSource
import tasks.SuccessListener

import widgets.TextViewHelper
// ---- lines 123-138 of the first commit's DispatchingHolder.kt
open class DispatchingHolder : ImageQueue,
    FutureListener,
    InsetsListener,
    BinderCall,
    QueryListener,
    ValueProvider,
    SuccessListener,
    ResultListener,
    InstallResultCallback,
    w1_2,
    Lockable,
    f,
    FontCallback,
    InstanceFactory,
    QueryTextWatcher,
    KeypadListener {
// ---- lines 168-178 of the first commit's DispatchingHolder.kt
    /** Maps a numeric source code to the consent source stored for [type]. */
    fun setPolicyFromCode(type: r0_2, code: Int) {
        // Codes 0 and -20 both map to API. Any unlisted code stores UNSET rather than leaving the
        // key absent.
        val source = when (code) {
            -10 -> h_2.MANIFEST
            0 -> h_2.API
            30 -> h_2.INITIALIZATION
            -20 -> h_2.API
            -30 -> h_2.TCF
            else -> h_2.UNSET
// ---- lines 192-197 of the first commit's DispatchingHolder.kt
    constructor(registrations: Set<Registration>) {
        tag = 0
        delegate = HashMap<Any, Any?>()
        for (registration in registrations) {
            val map = delegate as HashMap<Any, Any?>
            map[RegisteredType::class.java] = registration.instance
// ---- lines 222-234 of the first commit's DispatchingHolder.kt
    companion object {
        @JvmStatic
        fun parseStateMap(encoded: String): DispatchingHolder {
            val result = EnumMap<r0_2, h_2>(r0_2::class.java)
            // The string holds '1' and then one symbol per r0_2 entry, in declaration order, as
            // written by toString. Any other first character gives the empty default holder.
            if (encoded.length >= r0_2.entries.size && encoded[0] == '1') {
                var index = 1
                for (key in r0_2.entries) {
                    val symbol = encoded[index++]
                    // An unknown symbol is stored as UNSET instead of being left out.
                    val source = h_2.entries.firstOrNull { it.a == symbol } ?: h_2.UNSET
                    result[key] = source
// ---- lines 241-248 of the first commit's DispatchingHolder.kt
        @JvmStatic
        fun createEncoder(stream: ByteArrayOutputStream, encoding: String): DispatchingHolder {
            // Any encoding other than "DER" or "DL" gets a plain holder that writes straight to
            // the stream.
            return when (encoding) {
                "DER" -> DefiniteOutputStream(stream, 0)
                "DL" -> DefiniteOutputStream(stream, 1)
                else -> DispatchingHolder(12, stream)
// ---- lines 250-268 of the first commit's DispatchingHolder.kt
        }

        @JvmStatic
        fun forContext(context: Context): DispatchingHolder {
            return DispatchingHolder(28, context)
        }
    }

    fun isReady(): Boolean {
        val measurement = value as g0_2
        // The result is true only when b is empty and a1(3) on i answers true. A non-empty b
        // always gives false.
        if (TextUtils.isEmpty(measurement.b)) {
            val logger = measurement.i
            g0_2.f(logger)
            if (logger.a1(3)) {
                return true
            }
        }
// ---- lines 270-372 of the first commit's DispatchingHolder.kt
    }

    override fun lock() {
        (value as Lock).lock()
    }

    override fun unlock() {
        (value as Lock).unlock()
    }

    override fun getImageFormat(): Int = (value as ImageReaderWrapper).getImageFormat()

    override fun getSurface(): Surface = (value as ImageReaderWrapper).getSurface()

    override fun getWidth(): Int = (value as ImageReaderWrapper).getWidth()

    override fun getMaxImages(): Int = (value as ImageReaderWrapper).getMaxImages()

    override fun getHeight(): Int = (value as ImageReaderWrapper).getHeight()

    // A non-null image from the wrapped reader is treated as a failed state check.
    override fun acquireLatestImage(): M_2? {
        if ((value as ImageReaderWrapper).acquireLatestImage() != null) {
            StateChecks.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun clearOnImageAvailableListener() {
        (value as ImageReaderWrapper).clearOnImageAvailableListener()
    }

    /**
     * As with acquireLatestImage, no image is ever returned. If checkState returns, the thrown
     * NullPointerException still ends the call.
     */
    override fun acquireNextImage(): M_2? {
        if ((value as ImageReaderWrapper).acquireNextImage() != null) {
            StateChecks.checkState("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun close() {
        (value as ImageReaderWrapper).close()
    }

    override fun setOnImageAvailableListener(listener: ImageAvailableListener, executor: Executor) {
        // The wrapped reader receives a forwarding listener built with this holder, not the
        // caller's listener.
        val forwarding = ForwardingImageListener(0, this, listener)
        (value as ImageReaderWrapper).setOnImageAvailableListener(forwarding, executor)
    }

    override fun get(): Any {
        val packageName = ((value as ValueHolder).value as Context).packageName
        if (packageName == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return packageName
    }

    override fun onSuccess(result: Any?) {
        // Only tag 3 passes result on. Every other tag ignores result and just completes the task.
        if (tag != 3) {
            ((value as ValueHolder).value as CompletionSource).task.complete()
            return
        }

        val completer = value as ResultCompleter
        // runCatching catches any Throwable from set and routes it to setException, so the
        // completer always settles.
        runCatching {
            completer.set(result)
        }.onFailure { e ->
            completer.setException(e)
        }
    }

    override fun create(): Any = ContextService(((value as ContextModule).appContext as AppContext).context)

    override fun execute(client: Any, completion: Any) {
        val apiClient: ApiClient = client as ServiceClient
        val source = completion as CompletionSource
        val callback = ResultCallback(source, 1)
        val service: BinderProxy = apiClient.getService() as RemoteService
        val request = value as ParcelableRequest
        val data = service.obtainData()
        // A Parcel is read back in write order. The callback binder must therefore precede the
        // request.
        data.writeStrongBinder(callback)
        Parcels.writeParcelable(data, request)
        service.transact(data, 1)
    }

    override fun onFailure(error: Throwable) {
        val completer = value as ResultCompleter
        completer.setException(error)
    }

    override fun onBackspace() {
// ---- lines 378-383 of the first commit's DispatchingHolder.kt
        val passcodeIndicator = (fragment.requireBinding() as PinCodeSetBinding).passcodeIndicator
        passcodeIndicator.indicatorLevel--
        fragment.clearError()
    }

    override fun onReset() {
// ---- lines 389-395 of the first commit's DispatchingHolder.kt
        fragment.firstCode = null
        fragment.repeatedCode = null
        val binding = fragment.requireBinding() as PinCodeSetBinding
        binding.passcodeIndicator.indicatorLevel = code.length
        (fragment.requireBinding() as PinCodeSetBinding).keypad.setBackButtonInvisible(true)
        val binding2 = fragment.requireBinding() as PinCodeSetBinding
        val text = fragment.E(2131952314)
// ---- lines 428-440 of the first commit's DispatchingHolder.kt
        }
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsInfo): WindowInsetsInfo {
        val handler = value as InsetsHandler
        // Only left, top and right are copied. The insets are returned as received.
        val left = insets.leftInset()
        handler.insetLeft = left
        handler.insetTop = insets.topInset()
        handler.insetRight = insets.rightInset()
        handler.applyInsets()
        return insets
    }
// ---- lines 444-449 of the first commit's DispatchingHolder.kt
        val tx = Transactions.beginAnimated(
            fragment.C(),
            2130771997,
            2130772000,
            2130772018,
            2130772020,
// ---- lines 454-458 of the first commit's DispatchingHolder.kt
        dialog.k0(bundle)
        tx.i(2131362330, dialog)
        tx.c(null)
        tx.e(false)
    }
// ---- lines 477-481 of the first commit's DispatchingHolder.kt
        dialog.k0(bundle)
        tx.i(2131362330, dialog)
        tx.c(null)
        tx.e(false)
    }
// ---- lines 502-579 of the first commit's DispatchingHolder.kt
            fragment.prepareForKeyRelease()
            KeyReleaseNavigator.open((value as AuthFragment).C(), false, primaryCode, secondaryCode, dto, flag)
        }
    }

    override fun b(appId: String?, name: String, params: Bundle?) {
        // TextUtils.isEmpty is also true for null. An empty appId with a null l does nothing.
        if (TextUtils.isEmpty(appId)) {
            val service = value as s1_2
            val measurement = service.l
            if (measurement != null) {
                val logger = measurement.i
                g0_2.f(logger)
                logger.f.b(name, "AppId not known when logging event")
                return
            }
        } else {
            val service = value as s1_2
            // The event is handed over as a task instead of being logged inline.
            service.y().b1(LogEventTask(this, appId, name, params))
        }
    }

    override fun onFontLoaded(typeface: Typeface?) {
        val helper = value as com.google.android.material.internal.b_2
        if (helper.o(typeface)) helper.i(false)
    }

    override fun onResultReceived(code: Int, data: Serializable?) {
        val s = when (code) {
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            1 -> "RESULT_INSTALL_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            else -> ""
        }
        // Only codes 6, 7 and 8 are logged, with data as the cause. Every code, including unknown
        // ones, still reaches setResultCode.
        if (code == 7 || code == 8 || code == 6) {
            SentryLogcatAdapter.e("ProfileInstaller", s, data as Throwable?)
        }
        (value as ProfileInstallReceiver).setResultCode(code)
    }

    override fun onActivityResult(result: Any) {
        val outcome = result as ActivityOutcome
        val fragmentManager: S_2 = value as T_2
        // The most recent launch record is removed first. It is consumed even if its fragment is
        // no longer found.
        val record = fragmentManager.F.pollLast() as androidx.fragment.app.M_2?
        if (record == null) {
            SentryLogcatAdapter.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = record.a
        val fragment = fragmentManager.c.e(who)
        if (fragment == null) {
            SentryLogcatAdapter.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        val resultCode = outcome.resultCode
        val intent = outcome.data
        fragment.O(record.b, resultCode, intent)
    }

    fun hasInstanceOf(type: Class<*>): Boolean {
        val list = value as ArrayList<Workaround>
        for (obj in list) {
            // Subclasses match here, whereas findByClass needs the exact class and returns the
            // first hit.
            if (type.isAssignableFrom(obj.javaClass)) return true
        }
// ---- lines 581-747 of the first commit's DispatchingHolder.kt
    }

    fun findByClass(type: Class<*>): Workaround? {
        val list = value as ArrayList<Workaround>
        for (obj in list) {
            if (obj.javaClass == type) return obj
        }
        return null
    }

    /** Writes an identifier; tag numbers from 31 up follow in base-128 with continuation bits. */
    @Throws(IOException::class)
    open fun writeTag(tagged: Boolean, flags: Int, tagNumber: Int) {
        if (!tagged) return
        // Numbers below 31 fit in the low five bits of the identifier octet. The value 31 in those
        // bits signals that the number follows in extra octets.
        if (tagNumber < 31) {
            writeByte(flags or tagNumber)
        } else {
            writeByte(flags or 31)
            if (tagNumber < 128) {
                writeByte(tagNumber)
            } else {
                val bs = ByteArray(5)
                var pos = 4
                // Worked example for tag number 200: this byte is 200 and 127 = 0x48. The loop
                // then writes 1 or 128 = 0x81 in front of it, so the output is 0x81 0x48. Only the
                // final octet lacks the continuation bit, and five octets are enough for any Int.
                bs[pos] = (tagNumber and 127).toByte()
                var remaining = tagNumber
                do {
                    remaining = remaining shr 7
                    pos--
                    bs[pos] = ((remaining and 127) or 128).toByte()
                } while (remaining > 127)
                writeBytes(bs, pos, 5 - pos)
            }
        }
    }

    override fun toString(): String {
        // Only tag 18 uses this format, which parseStateMap reads back. Absent keys are written as
        // UNSET, so every entry gets exactly one symbol.
        if (tag != 18) return super.toString()
        val sb = StringBuilder()
        sb.append('1')
        for (key in r0_2.entries) {
            val source = (value as EnumMap<r0_2, h_2>)[key] ?: h_2.UNSET
            sb.append(source.a)
        }
        return sb.toString()
    }

    @Throws(IOException::class)
    open fun writeBytes(bytes: ByteArray, offset: Int, count: Int) {
        (value as ByteArrayOutputStream).write(bytes, offset, count)
    }

    @Throws(IOException::class)
    open fun writeByte(byteValue: Int) {
        (value as ByteArrayOutputStream).write(byteValue)
    }

    @Throws(IOException::class)
    open fun writeAll(enumeration: Enumeration<*>) {
        while (enumeration.hasMoreElements()) {
            // Elements must be Encodable. Each one is written with its identifier.
            val primitive = (enumeration.nextElement() as Encodable).toPrimitive()
            writeObject(primitive, true)
        }
    }

    @Throws(IOException::class)
    open fun writeTaggedBytes(identifier: Int, writeIdentifier: Boolean, bytes: ByteArray) {
        // The order is identifier, then length, then content. Passing false omits the identifier
        // but still writes the length.
        if (writeIdentifier) writeByte(identifier)
        writeLength(bytes.size)
        writeBytes(bytes, 0, bytes.size)
    }

    /** Writes an indefinite-length encoding closed by two zero octets. */
    @Throws(IOException::class)
    open fun writeIndefiniteSequence(writeIdentifier: Boolean, identifier: Int, elements: Array<Encodable>) {
        if (writeIdentifier) writeByte(identifier)
        // 128 is the indefinite-length octet, so no length is computed for the elements that
        // follow.
        writeByte(128)
        for (element in elements) {
            writeObject(element.toPrimitive(), true)
        }
        writeByte(0)
        writeByte(0)
    }

    @Throws(IOException::class)
    open fun writeObject(encodable: org.bouncycastle.asn1.a_2) {
        val primitive = encodable.d()
        writeObject(primitive, true)
    }

    /** Writes a length in short form below 128, otherwise in long form. */
    @Throws(IOException::class)
    open fun writeLength(length: Int) {
        // Worked example: a length of 300 needs two octets, so this writes 0x82, 0x01, 0x2C. A
        // length of 5 is written as the single octet 0x05.
        if (length > 127) {
            var size = 1
            var rest = length
            while (rest ushr 8 != 0) {
                rest = rest ushr 8
                size++
            }
            writeByte(size or 128)
            for (shift in (size - 1) * 8 downTo 0 step 8) {
                // Values above 127 become negative bytes here. That is harmless because
                // ByteArrayOutputStream.write(int) keeps only the low eight bits.
                val part = (length shr shift).toByte()
                writeByte(part.toInt())
            }
        } else {
            val b = length.toByte()
            writeByte(b.toInt())
        }
    }

    @Throws(IOException::class)
    open fun writeObject(primitive: Primitive, encodeIdentifier: Boolean) {
        primitive.encode(this, encodeIdentifier)
    }

    val screenSizeClass: Int
        get() {
            val config = (value as Context).resources.configuration
            val w = config.screenWidthDp
            val h = config.screenHeightDp
            val smallest = config.smallestScreenWidthDp
            return when {
                // Worked example: w 800 gives 5. Widths 411 and 320 (heights 891 and 640) give 3
                // and 2, and w 550 with h 800 gives 4.
                smallest > 600 || w > 600 || (w > 960 && h > 720) || (w > 720 && h > 960) -> 5
                w < 500 && (w <= 640 || h <= 480) && (w <= 480 || h <= 640) -> if (w >= 360) 3 else 2
                else -> 4
            }
        }

    val dimensionLimit: Int
        get() {
            val c = value as Context
            val attrs = c.obtainStyledAttributes(null, Styleables.attrs, 2130968583, 0)
            // A layout value such as MATCH_PARENT (-1) is negative and so survives the minOf cap.
            var limit = attrs.getLayoutDimension(13, 0)
            val resources = c.resources
            if (!(value as Context).resources.getBoolean(2131034112)) {
                limit = minOf(limit, resources.getDimensionPixelSize(2131165193))
            }
            // The typed array is recycled only after the last read from it.
            attrs.recycle()
            return limit
        }

    open val derEncoder: DefiniteOutputStream
        get() = DefiniteOutputStream(value as ByteArrayOutputStream, 0)

    open val dlEncoder: DispatchingHolder
        get() = DefiniteOutputStream(value as ByteArrayOutputStream, 1)
}
