/*
 * createService builds a new Retrofit on every call, using the current baseUrl and a Gson
 * converter. All services share one OkHttpClient, built lazily on first use, so the signing
 * interceptor is installed once. A service keeps the address it was created with, so only services
 * created after pet.api.url changes use the new one.
 */
package app.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app's Retrofit services. Every request passes through SignatureInterceptor.
 */
object ApiClient {

    /** Key for the HMAC-SHA1 request signature. */
    const val appKey = "YOUR_APP_KEY"

    /** Server address; read each time a service is created, so it can be changed at run time. */
    val baseUrl: String
        get() = System.getProperty("pet.api.url") ?: "http://127.0.0.1:8080/"

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(SignatureInterceptor)
            .build()
    }

    @JvmStatic
    fun <T> createService(service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
