/*
 * On API 19 and below, routes Glide's URL loading through an OkHttp client whose socket factory is
 * wrapped by `Tls12SocketFactory` and whose trust manager is the platform default.
 * `registerComponents` returns early on newer versions, so Glide keeps its own loader there. It
 * also returns if either the socket factory or the trust manager comes back null. Otherwise it
 * builds a client with 15-second read and connect timeouts and swaps it in for every
 * `GlideUrl`-to-stream load. `applyOptions` only defers to the base class.
 */
package de.oblatix.business.onetwothreetv.base.tlsFix

import android.content.Context
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import tls.Tls12SocketFactory
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

class GlideTLSModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
    }

    private fun createSocketFactory(context: Context?): SSLSocketFactory? {
        var sc: SSLContext? = null
        try {
            sc = SSLContext.getInstance("TLS")
            // Null key managers, trust managers and random source make the context use the
            // provider defaults.
            sc.init(null, null, null)
        } catch (e: NoSuchAlgorithmException) {
            // Failures are only printed and execution continues past the `catch` blocks.
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        val sf: SSLSocketFactory?

        // API 19 and below: wrap the factory so TLS 1.2 gets enabled
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            sf = Tls12SocketFactory(sc!!.socketFactory)
        } else {
            sf = sc!!.socketFactory
        }

        if (sf == null) {
            return null
        }

        return sf
    }

    private fun createTrustManager() : X509TrustManager? {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null key store initialises the factory from the system's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Only the first trust manager is used, and it is cast to `X509TrustManager`.
            return trustManagers[0] as X509TrustManager
        } catch (e: NoSuchAlgorithmException) {
            Log.e("SOCKET", "not trust manager available", e)
        } catch (e: KeyStoreException) {
            Log.e("SOCKET", "not trust manager available", e)
        }
        return null
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            return
        }

        val sf = createSocketFactory(context)
        // A null socket factory or trust manager leaves Glide's default loader in place.
        if (sf == null) {
            return
        }

        val trustManager = createTrustManager()
        if (trustManager == null) {
            return
        }

        //Create custom OkhttpClient with our SSLSocketFactory
        val client = OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(sf, trustManager)
                .build()
        //Create OkHttpUrlLoader Factory backed by the custom client
        val modelLoaderFactory = OkHttpUrlLoader.Factory(client)
        //Load GlideUrl models through the custom client
        glide.registry.replace(GlideUrl::class.java, InputStream::class.java, modelLoaderFactory)
    }
}
