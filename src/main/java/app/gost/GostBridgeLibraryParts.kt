// Decompiled library internals cut out of GostBridge.kt, unchanged: nothing in the app calls them and the
// real libraries are used. Out of the build (tools/excluded-sources.txt).

// GostBridge.kt, first commit line 36
import event.CryptoCallbacks
import event.CryptoEvent
import format.DisplayText
import function.Callback
import holder.HolderInfo
import listener.ItemLongClickListener

// GostBridge.kt, first commit line 51
import java.io.Serializable
import java.util.TreeMap

open class GostBridge(@JvmField val kind: Int) : Callback, ItemLongClickListener,
    FensaViaBridge, com.google.android.gms.measurement.internal.f,
    com.google.android.gms.measurement.internal.y, com.google.gson.internal.n_2<Any>,
    ProviderFactory, CryptoCallbacks, SheetAppearanceHelper {

// GostBridge.kt, first commit line 76
    override fun create(container: ServiceContainer): Any? {
        return ServiceProxy(container.getProvider(ServiceType::class.java))
    }


// GostBridge.kt, first commit line 245
    /**
     * Each call returns a new, empty TreeMap with natural ordering. Keys put into it must be
     * mutually Comparable, or TreeMap throws ClassCastException.
     */
    override fun P(): Any = TreeMap<Any, Any>()

    /** Returns the flag value selected by [kind]. */
    override fun a(): Any? {
        // Each branch first calls get() on one holder and then reads a flag from another, and that
        // order is kept in every branch. Any kind outside 11..20 falls to the default branch,
        // including 4, which is the only kind that changes toString.
        return when (kind) {
            11 -> {
                h4_2.b.get()
                j4_2.b.a() as Boolean
            }
            12 -> {
                N2_2.b.get()
                P2_2.a.a() as Boolean
            }
            13 -> {
                q3_2.b.get()
                s3_2.c.a() as Boolean
            }
            14 -> {
                M2_2.b.get()
                O2_2.N.a() as Long
            }
            15 -> {
                M2_2.b.get()
                (O2_2.Y.a() as Long).toInt()
            }
            16 -> {
                V3_2.b.get()
                X3_2.e.a() as Long
            }
            17 -> {
                M2_2.b.get()
                O2_2.J.a() as Long
            }
            18 -> {
                M2_2.b.get()
                O2_2.y.a() as String?
            }
            19 -> {
                r3_2.b.get()
                t3_2.b.a() as Boolean
            }
            20 -> {
                M2_2.b.get()
                (O2_2.P.a() as Long).toInt()
            }
            else -> {
                x3_2.b.get()
                z3_2.a.a() as Boolean
            }
        }
    }

    /**
     * This returns the argument itself, not a copy, and null passes through unchanged.
     */
    override fun apply(value: Any?): Any? = value

    /**
     * This is true for EdgeVariant instances. It is open, so subclasses may decide otherwise.
     */
    open fun isEdgeVariant(): Boolean = this is EdgeVariant

    /**
     * The base edge is a straight line to (length, 0). offset and fraction are ignored here, and
     * any shaping of the edge has to come from an override.
     */
    open fun appendEdge(length: Float, offset: Float, fraction: Float, path: EdgePath) {
        path.lineTo(length, 0.0f)
    }

    override fun collapse(views: CertificateItemView, resources: Resources) {
        val header = views.header
        header.titleText.visibility = View.VISIBLE
        header.nameText.visibility = View.VISIBLE
        header.labeledText.visibility = View.GONE
        header.validityText.visibility = View.GONE
        header.actionButton.visibility = View.GONE
        header.placeholder.visibility = View.VISIBLE
        header.topView.visibility = View.VISIBLE
        // This is the reverse of expand: the content slides from 0 up to minus the icon height,
        // read at this moment.
        val animator = ObjectAnimator.ofFloat(
            header.slidingContent, "translationY",
            0.0f, -header.icon.height.toFloat()
        )
        animator.startDelay = 0L
        animator.start()
    }

    override fun onEvent(event: CryptoEvent, value: Boolean) = Unit

    override fun onMessage(what: Int, obj: Serializable) = Unit


// GostBridge.kt, first commit line 446
    override fun toString(): String {
        // Only kind 4 gets a fixed name, which matches apply returning its argument unchanged;
        // every other kind uses the default Object text.
        if (kind != 4) return super.toString()
        return "IdentityFunction"
    }


// GostBridge.kt, first commit line 495
        /** Performs a GET request with optional ETag. */
        @JvmStatic
        fun fetch(etag: String?, url: String?): Response {
            val request = Request.Builder(url)
            request.b = "GET"
            // TextUtils.isEmpty treats null and "" alike, so in both cases the request goes out
            // unconditional. With a tag, HTTP allows the server to answer 304 Not Modified with no
            // body.
            if (!TextUtils.isEmpty(etag)) {
                request.a("If-None-Match", etag)
            }
            val client = NetworkClient.Builder()
            client.e = true
            client.c = null
            val timeout = com.yandex.metrica.networktasks.impl.a_2.a
            // The same value is given to both a and b, so changing one timeout here changes
            // neither separately.
            client.a = timeout
            client.b = timeout
            return client.a().a(request.b()).b()
        }

