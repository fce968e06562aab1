package app.sync2

import android.app.Application
import android.util.Base64
import app.remote.api.CertificateApi
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import stub.server.StubServer
import java.io.File

/**
 * The splash's server-certificate step against the stub server: the check answer decides whether the certificate
 * is downloaded (crt/) and stored as files/server.crt. The Retrofit stack is the one the app's network module
 * builds (Moshi converter, RxJava 3 adapter, base URL + "/v3/"); App itself is not in the build yet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerCertificateTest {
    private val server = StubServer().apply { start() }
    private val context = RuntimeEnvironment.getApplication()
    private val sync = SyncContext(
        Retrofit.Builder().baseUrl(server.baseUrl() + "/v3/").client(OkHttpClient())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(CertificateApi::class.java),
        context
    )
    private val stored = File(context.filesDir, "server.crt")

    @After
    fun stop() = server.stop()

    private fun check(hash: ByteArray) {
        val answer = sync.api.checkServerCrt(Base64.encodeToString(hash, Base64.NO_WRAP), 3, 0).blockingGet()
        (ServerCrtHandler(sync, 0).invoke(answer) as Single<*>).blockingGet()
    }

    @Test
    fun aCertificateThatDoesNotCheckIsReplacedByTheServersOne() {
        check(ByteArray(0))
        assertEquals(server.certificatePem(), stored.readText())

        stored.writeText("kept")
        check(StubServer.streebog(server.certificatePem().toByteArray()))
        assertEquals("kept", stored.readText())
    }

}
