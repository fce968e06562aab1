/*
 * Wraps one untyped source object and lets it serve as a session callback, content-info builder,
 * supertype provider, network callback or page action. Each constructor decides what source holds,
 * from a camera capture session, shared preferences, a service-locator lookup, input content, a
 * ClipData builder or an accessibility collection info. Each interface method then casts source to
 * the one type it expects. So only the methods that match the constructor used can run, and any
 * other call fails with ClassCastException. Nothing is cached beyond source, so every call reads
 * through to the wrapped object.
 */
package app.messaging

import app.accessibility.PageNavigator
import app.camera.compat.CompatHolder
import app.camera.compat.SessionCompat
import app.camera.session.CaptureSession
import app.camera.session.ObserverSet
import app.camera.session.SessionStates
import app.cancel.Call
import app.cancel.Callback
import app.collections2.SupertypeProvider
import app.common.Failures
import app.common.Logger
import app.compat.ContextHelper
import app.concurrent.SessionCallback
import app.contentinfo.ContentInfoApi
import app.credential.util.ResultSink
import app.inputcontent.InputContentInfoImpl
import app.lookup.ServiceLocator
import app.lookup.SessionApi
import app.reflect.builtins.BuiltinsRegistry
import app.reflect.descriptors.ClassDescriptor
import app.telemetry.ContentInfoBuilder
import app.telemetry.ContentInfoCompat
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.hardware.camera2.CameraCaptureSession
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.internal.measurement.F1_2
import com.google.gson.internal.e_2
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.reflect.jvm.internal.impl.types.v_2
import retrofit2.Response

public class CallbackWrapper(
    @JvmField public val source: Any?
) : SessionCallback, ContentInfoBuilder, SupertypeProvider, Callback, PageNavigator {

    /**
     * On API 28 and later the session is wrapped in SessionCompat. On earlier versions the handler
     * is carried inside a CompatHolder alongside the session.
     */
    public constructor(session: CameraCaptureSession, handler: Handler?) : this(
        if (Build.VERSION.SDK_INT >= 28) {
            SessionCompat(session, null)
        } else {
            F1_2(session, CompatHolder(0, handler))
        }
    )

    /**
     * Wraps the preferences file and checks for a marker file in the no-backup directory. Files
     * there are excluded from backup, so preferences found without the marker, such as ones
     * carried over from another install, are wiped once.
     */
    public constructor(context: Context) : this(context.getSharedPreferences("com.google.android.gms.appid", 0)) {
        val noBackupDir = ContextHelper.getNoBackupFilesDir(context)
        val marker = File(noBackupDir, "com.google.android.gms.appid-no-backup")
        // Если файла-метки ещё нет, сохранённые настройки очищаются
        if (!marker.exists()) {
            try {
                // Preferences are cleared only when this call actually created the marker. If
                // createNewFile returns false, nothing is cleared.
                if (marker.createNewFile()) {
                    // The emptiness check and the clear both lock on this wrapper, so they hold
                    // the same monitor as any other synchronized use of it.
                    val empty = synchronized(this) {
                        (source as SharedPreferences).all.isEmpty()
                    }
                    if (!empty) {
                        synchronized(this) {
                            (source as SharedPreferences).edit().clear().commit()
                        }
                    }
                }
            } catch (e: IOException) {
                // An IOException is swallowed and the marker stays missing, so the same check and
                // clear run again on the next construction.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    e.message
                }
            }
        }
    }

    /**
     * The lookup result is cast to a nullable SessionApi, so source is null if the locator holds
     * no such service.
     */
    public constructor() : this(ServiceLocator.instance.get(SessionApi::class.java) as SessionApi?)

    /**
     * Uses InputContentInfoImpl from API 25 on. Below that the same three arguments go to the
     * alternate type.
     */
    public constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoImpl(uri, description, linkUri)
        } else {
            e_2(uri, description, linkUri)
        }
    )

    public constructor(data: ClipData, flags: Int) : this(ContentInfoApi.newBuilder(data, flags))

    override fun onFailure(e: Throwable) {
        // Always stops the observer set under the session lock. Close is forced only when the
        // state ordinal is 3, 5 or 6 and the error is not a cancellation, so a cancelled open
        // leaves the state alone.
        synchronized((source as CaptureSession).lock) {
            ((source as CaptureSession).sessionOpener.opener as ObserverSet).stop()
            val state = SessionStates.ordinalOf((source as CaptureSession).state)
            if ((state == 3 || state == 5 || state == 6) && e !is CancellationException) {
                Logger.error(
                    "CaptureSession",
                    "Opening session with fail " + SessionStates.nameOf((source as CaptureSession).state),
                    e
                )
                (source as CaptureSession).finishClose()
            }
        }
    }

    override fun build(): ContentInfoCompat {
        return ContentInfoCompat(CompatHolder((source as ContentInfo.Builder).build()))
    }

    /**
     * Collects the class descriptors of the node's supertypes in their original order. Each one is
     * mapped through the builtins registry, and the descriptor itself is used when the registry
     * returns null. Supertypes whose original classifier is not a ClassDescriptor are skipped.
     */
    override fun getNeighbors(node: Any?): Iterable<Any?> {
        val collection = (node as ClassDescriptor).getTypeConstructor().p()
        val iterable = collection as Iterable<v_2>
        val list = ArrayList<Any?>()
        for (type in iterable) {
            val classifier = type.A().o()
            var mapped: ClassDescriptor? = null
            val original = classifier?.getOriginal()
            val classDescriptor = if (original is ClassDescriptor) original else null
            if (classDescriptor != null) {
                mapped = (source as BuiltinsRegistry).mapClass(classDescriptor)
                if (mapped == null) {
                    mapped = classDescriptor
                }
            }
            if (mapped != null) {
                list.add(mapped)
            }
        }
        return list
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(source as ContentInfo.Builder, bundle)
    }

    override fun perform(view: View): Boolean {
        // The target index comes from the view passed in, but the page change is applied to the
        // pager held by source. If the current item is 2, item is 3.
        val item = (view as ViewPager2).currentItem + 1
        val pager = (source as PagerHolder).pager as ViewPager2
        if (pager.r) {
            pager.c(item, true)
        }
        // Returns true even when the guard skipped the page change.
        return true
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(source as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(source as ContentInfo.Builder, flags)
    }

    override fun onResponse(call: Call, response: Response<*>) {
        (source as ResultSink).deliver(response)
    }

    /**
     * The throwable is wrapped by Failures.asFailure and delivered through the same sink as
     * successful responses.
     */
    override fun onFailure(call: Call, t: Throwable) {
        val failure = Failures.asFailure(t)
        (source as ResultSink).deliver(failure)
    }

    override fun onSuccess(result: Any?) {
    }

    public companion object {

        @JvmStatic
        public fun collectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): CallbackWrapper {
            // Builds a non-hierarchical collection info, since the third argument is false, and
            // wraps it as source.
            return CallbackWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode))
        }
    }

}
