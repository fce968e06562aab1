/*
 * Reads notification parameters from a copied Bundle held in source, and lets the same wrapper act
 * as a binder transaction sender, navigation listener, network callback or camera config provider.
 * Every string getter goes through getValue, which also finds "gcm.n." keys stored under
 * "gcm.notification.". The typed getters build on it: getInteger, getEventTime and getJsonArray
 * parse the string. getVibrateTimings, getLightSettings and getLocalizedArgs work on that JSON
 * array, and getLocalizedString combines a plain value, a resource key and arguments. Missing or
 * unparsable values become null, and parse failures are logged as warnings instead of thrown. As
 * in every such wrapper, each method casts source, so only methods matching the constructor used
 * can run.
 */
package app.messaging

import app.camera.compat.CameraCharacteristicsCompat
import app.camera.dynamicrange.DynamicRangeProfilesWrapper
import app.camera.dynamicrange.DynamicRangesFallback
import app.cancel.Call
import app.cancel.Callback
import app.cancel.Invocation
import app.common.Failures
import app.core.CameraConfig
import app.core.ConfigProvider
import app.credential.util.ResultSink
import app.gms.api.TransactionSender
import app.gms.binder.BaseProxy
import app.gms.codec.ParcelCodec
import app.gms.common.BaseClient
import app.gms.common.TelemetryData
import app.gms.tasks.CompletionSource
import app.telemetry.TelemetryServiceClient
import app.telemetry.TelemetryServiceProxy
import app.lambda.ListenerHolder
import app.lookup.NotificationApi
import app.lookup.ServiceLocator
import app.menu.MenuModel
import app.menu.NavigationItemListener
import app.navigation.DrawerPresenter
import app.navigation.NavigationDrawerListener
import app.util.Preconditions
import android.content.res.Resources
import android.graphics.Color
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.view.MenuItem
import androidx.core.view.GravityCompat
import com.google.android.material.navigation.NavigationView
import io.sentry.android.core.SentryLogcatAdapter
import java.util.MissingFormatArgumentException
import me.sign.ui.documents.left_drawer_layout.view.MainNavigationView
import org.json.JSONArray
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

public open class NotificationParams(
    @JvmField public val source: Any?
) : TransactionSender, NavigationItemListener, Callback, ConfigProvider {

    /**
     * Source is the NotificationApi from the service locator, or null when none is registered.
     */
    public constructor() : this(ServiceLocator.instance.get(NotificationApi::class.java) as NotificationApi?)

    // Копия исходного Bundle, чтобы внешние изменения не влияли на параметры
    public constructor(bundle: Bundle?) : this(Bundle(bundle ?: throw NullPointerException("data")) as Any?)

    /**
     * Needs at least two entries. "[0,200]" gives [0, 200], while "[100]" is rejected with a
     * warning and null. optLong turns a non-numeric entry into 0 instead of failing.
     */
    public fun getVibrateTimings(): LongArray? {
        val vibrateTimingsJSONArray: JSONArray = this.getJsonArray("gcm.n.vibrate_timings") ?: return null
        return try {
            if (vibrateTimingsJSONArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            } else {
                val length: Int = vibrateTimingsJSONArray.length()
                val vibrateTimings = LongArray(length)

                for (index in 0 until length) {
                    vibrateTimings[index] = vibrateTimingsJSONArray.optLong(index)
                }

                vibrateTimings
            }
        } catch (e: JSONException) {
            SentryLogcatAdapter.w(
                "NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimingsJSONArray. " + "Skipping setting vibrateTimings."
            )
            null
        } catch (e: NumberFormatException) {
            SentryLogcatAdapter.w(
                "NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimingsJSONArray. " + "Skipping setting vibrateTimings."
            )
            null
        }
    }

    /**
     * Оставляет только ключи аналитики ("google.c.a.") и отправителя.
     */
    public fun getFilteredData(): Bundle {
        val bundle = source as Bundle
        // Keys are removed from the copy while the original's key set is iterated, so the set
        // being walked never changes. For {from, google.c.a.c_id, gcm.n.title}, the copy keeps
        // only the first two.
        val filteredData = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != KEY_FROM) {
                filteredData.remove(key)
            }
        }
        return filteredData
    }

    override fun sendTransaction(client: Any?, completion: Any?) {
        val baseClient: BaseClient = client as TelemetryServiceClient
        val completionSource = completion as CompletionSource
        val proxy: BaseProxy = baseClient.getService() as TelemetryServiceProxy
        // The parcel comes from the proxy and is recycled in finally even if transact throws. In
        // that case setResult is never reached, so the completion stays unset.
        val parcel: Parcel = proxy.obtainParcel()
        ParcelCodec.writeParcelable(parcel, source as TelemetryData)
        try {
            // Transaction code 1 with flag 1 is a one-way call, so no reply parcel is passed.
            proxy.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        completionSource.setResult(null)
    }

    public fun getBoolean(key: String): Boolean {
        val bool = getValue(key)
        // Only "1" and a case-insensitive "true" count as true. A missing key gives null, which
        // parses as false.
        if ("1" == bool || java.lang.Boolean.parseBoolean(bool)) {
            return true
        }
        return false
    }

    override fun getConfig(): CameraConfig {
        return source as CameraConfig
    }

    override fun onNavigationItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        // When the listener read from the navigation view is null, the selection is reported as
        // not handled.
        val listener = (source as NavigationView).j
        val handled: Boolean
        if (listener != null) {
            val holder = listener as ListenerHolder
            val navigationItem = when (item.itemId) {
                2131362256 -> MainNavigationView.MainNavigationViewItem.INCOMING_REQUESTS
                2131362261 -> MainNavigationView.MainNavigationViewItem.OUTCOMING_REQUESTS
                2131362260 -> MainNavigationView.MainNavigationViewItem.MAIN
                2131362262 -> MainNavigationView.MainNavigationViewItem.SETTINGS
                2131362252 -> MainNavigationView.MainNavigationViewItem.ACTIVATE_CLIENT
                2131362259 -> MainNavigationView.MainNavigationViewItem.AUTH
                2131362263 -> MainNavigationView.MainNavigationViewItem.SUPPORT
                else -> null
            }
            // Any selection counts as handled once a listener exists, even when the item id
            // matches none of the mapped entries and no navigation happens.
            handled = true
            if (navigationItem != null) {
                // Переход выполняется после закрытия бокового меню
                val presenter = holder.target as DrawerPresenter
                val drawerListener = NavigationDrawerListener(presenter, navigationItem)
                val drawerLayout = presenter.drawerLayout
                // The listener is added before the drawer is closed, so it sees the close that
                // this call starts.
                drawerLayout.addDrawerListener(drawerListener)
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        } else {
            handled = false
        }
        return handled
    }

    /**
     * Delivers one of three outcomes. A successful response with a body delivers the body. A
     * successful response with a null body delivers a KotlinNullPointerException that names the
     * declaring class and method. Any other response delivers an HttpException.
     */
    override fun onResponse(call: Call, response: Response<*>) {
        val successful = response.isSuccessful()
        val sink = source as ResultSink
        if (successful) {
            val body = response.body()
            if (body == null) {
                // The !! requires every request to carry an Invocation tag, which is used to name
                // the failing method.
                val invocation = call.request().tag(Invocation::class.java)!!
                val method = invocation.method
                val declaringClass = method.declaringClass
                val message = "Response from " + declaringClass.name + "." + method.name +
                    " was null but response body type was declared as non-null"
                sink.deliver(Failures.asFailure(KotlinNullPointerException(message)))
            } else {
                sink.deliver(body)
            }
        } else {
            sink.deliver(Failures.asFailure(HttpException(response)))
        }
    }

    override fun onFailure(call: Call, t: Throwable) {
        val failure = Failures.asFailure(t)
        (source as ResultSink).deliver(failure)
    }

    override fun onNavigationItemReselected(menu: MenuModel) {
    }

    /**
     * An empty or missing value gives null. "12" gives 12, and "1.5" logs a warning and gives
     * null.
     */
    public fun getInteger(key: String): Int? {
        val value = getValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return value!!.toInt()
            } catch (e: NumberFormatException) {
                SentryLogcatAdapter.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int"
                )
                return null
            }
        }
        return null
    }

    /**
     * A value that is not a JSON array, such as "{}" or "abc", is logged and yields null rather
     * than an exception.
     */
    public fun getJsonArray(key: String): JSONArray? {
        val value = getValue(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                SentryLogcatAdapter.w(
                    "NotificationParams",
                    "Malformed JSON for key "
                        + stripNotificationPrefix(key)
                        + ": "
                        + value
                        + ", falling back to default"
                )
                return null
            }
        }
        return null
    }

    /**
     * Цвет, время включения и выключения индикатора из "gcm.n.light_settings".
     */
    public fun getLightSettings(): IntArray? {
        // Requires exactly three entries: color, on time, off time. ["#FF0000",100,200] gives
        // [-65536, 100, 200], since red parses to 0xFFFF0000. An unknown color string makes
        // parseColor throw IllegalArgumentException, which is caught. Non-numeric times become 0
        // through optInt.
        val lightSettingsJSONArray = getJsonArray("gcm.n.light_settings") ?: return null
        val lightSettings = IntArray(3)
        try {
            if (lightSettingsJSONArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val parsedColor = Color.parseColor(lightSettingsJSONArray.optString(0))
            // A parsed color equal to Color.BLACK is rejected, and the whole settings array
            // becomes null.
            if (parsedColor == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            lightSettings[0] = parsedColor
            lightSettings[1] = lightSettingsJSONArray.optInt(1)
            lightSettings[2] = lightSettingsJSONArray.optInt(2)
        } catch (e: JSONException) {
            SentryLogcatAdapter.w(
                "NotificationParams",
                "LightSettings is invalid: " + lightSettingsJSONArray + ". Skipping setting LightSettings"
            )
            return null
        } catch (e: IllegalArgumentException) {
            SentryLogcatAdapter.w(
                "NotificationParams",
                "LightSettings is invalid: "
                    + lightSettingsJSONArray
                    + ". "
                    + e.message
                    + ". Skipping setting LightSettings"
            )
            return null
        }
        return lightSettings
    }

    /**
     * Аргументы локализации из "<key>_loc_args".
     */
    public fun getLocalizedArgs(key: String): Array<out Any?>? {
        val postfix = "_loc_args"
        // For key "gcm.n.body" this reads "gcm.n.body_loc_args". Entries are converted with
        // optString, so ["a",1] becomes ["a", "1"].
        val localizationArgsKey = key + postfix
        val localizationArgsJSONArray = getJsonArray(localizationArgsKey) ?: return null
        val localizationArgsSize = localizationArgsJSONArray.length()
        val localizationArgs = arrayOfNulls<String>(localizationArgsSize)
        for (i in 0 until localizationArgsSize) {
            localizationArgs[i] = localizationArgsJSONArray.optString(i)
        }
        return localizationArgs
    }

    public fun getLocalizedKey(key: String): String? {
        // Through getValue, "gcm.n.title" reads "gcm.n.title_loc_key", or
        // "gcm.notification.title_loc_key" when only that one exists.
        return getValue(key + "_loc_key")
    }

    public fun getEventTime(): Long? {
        val value = getValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            try {
                // "1700" gives 1700. A value with a decimal point or one beyond Long's range fails
                // toLong and is logged as a warning.
                return value!!.toLong()
            } catch (e: NumberFormatException) {
                SentryLogcatAdapter.w(
                    "NotificationParams",
                    "Couldn't parse value of "
                        + stripNotificationPrefix("gcm.n.event_time")
                        + "("
                        + value
                        + ") into a long"
                )
                return null
            }
        }
        return null
    }

    public fun getLocalizedString(resources: Resources, packageName: String?, key: String): String? {
        // Try to get the String from the bundle first.
        val valueFromBundle = getValue(key)
        // A non-empty literal value always wins, and the resource key and its arguments are not
        // read at all.
        if (!TextUtils.isEmpty(valueFromBundle)) {
            return valueFromBundle
        }
        val locKey = getLocalizedKey(key)
        if (TextUtils.isEmpty(locKey)) {
            return null
        }
        val stringId = resources.getIdentifier(locKey, "string", packageName)
        // getIdentifier returns 0 when no string resource has that name in the package.
        if (stringId == 0) {
            SentryLogcatAdapter.w(
                "NotificationParams",
                stripNotificationPrefix("${key}_loc_key") + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        val args = getLocalizedArgs(key)
        return if (args == null) {
            resources.getString(stringId)
        } else {
            try {
                // Formatting throws MissingFormatArgumentException when the resource has more
                // placeholders than the array holds. That is turned into null with a warning, not
                // a partly formatted string.
                resources.getString(stringId, *args)
            } catch (e: MissingFormatArgumentException) {
                SentryLogcatAdapter.w(
                    "NotificationParams",
                    "Missing format argument for "
                        + stripNotificationPrefix(key)
                        + ": "
                        + args.contentToString()
                        + " Default value will be used.",
                    e
                )
                null
            }
        }
    }

    /**
     * Значение по ключу; ключи "gcm.n." ищутся также с префиксом "gcm.notification.".
     */
    public fun getValue(key: String): String? {
        val bundle = source as Bundle
        // For "gcm.n.title" absent from the bundle, this tries "gcm.notification.title". If
        // neither key exists, getString returns null.
        if (!bundle.containsKey(key) && key.startsWith(KEY_PREFIX)) {
            val newKey = if (key.startsWith(KEY_PREFIX)) {
                key.replace(KEY_PREFIX, KEY_PREFIX_ALT)
            } else {
                key
            }
            if (bundle.containsKey(newKey)) {
                return bundle.getString(newKey)
            }
        }
        return bundle.getString(key)
    }

    public companion object {
        /**
         * The only key outside the "google.c.a." prefix that getFilteredData keeps.
         */
        private const val KEY_FROM: String = "from"
        private const val KEY_PREFIX: String = "gcm.n."
        private const val KEY_PREFIX_ALT: String = "gcm.notification."

        @JvmStatic
        public fun hasNotificationFlag(data: Bundle): Boolean {
            // Checks both "gcm.n.e" and "gcm.notification.e". Only the exact string "1" counts.
            if ("1" == data.getString(KEY_PREFIX + "e") || "1" == data.getString((KEY_PREFIX + "e").replace(KEY_PREFIX, KEY_PREFIX_ALT))) {
                return true
            }
            return false
        }

        @JvmStatic
        public fun stripNotificationPrefix(key: String): String {
            // "gcm.n.title" becomes "title", and any other key, including
            // "gcm.notification.title", is returned unchanged.
            return if (key.startsWith(KEY_PREFIX)) {
                key.substring(KEY_PREFIX.length)
            } else {
                key
            }
        }

        /**
         * Поддерживаемые динамические диапазоны камеры; до API 33 или без профилей — значение по умолчанию.
         */
        @JvmStatic
        public fun fromCharacteristics(characteristics: CameraCharacteristicsCompat): NotificationParams {
            // Gives a wrapper over DynamicRangeProfiles only on API 33 and later when the
            // characteristic is present. Otherwise it returns the shared DynamicRangesFallback
            // instance.
            val sdkInt = Build.VERSION.SDK_INT
            var result: NotificationParams? = null
            if (sdkInt >= 33) {
                val profiles = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES) as DynamicRangeProfiles?
                if (profiles != null) {
                    Preconditions.checkState(
                        "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.",
                        sdkInt >= 33
                    )
                    result = NotificationParams(DynamicRangeProfilesWrapper(profiles))
                }
            }
            return result ?: DynamicRangesFallback.instance
        }

    }

}
