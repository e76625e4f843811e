/*
 * Signs each outgoing OkHttp request: it adds fixed app headers, the token and device id from the
 * "base" MMKV store, and the locale. It then sends an HMAC-SHA1 of the date and request line,
 * keyed with ApiClient.appKey, as the Authorization header. The store, locale and key are read
 * afresh for every request.
 */
package app.net

import app.holder.AppHolder
import app.network.signing.Base64Encoder
import app.network.signing.HmacSigner
import com.velviria.cute.pet.base.R
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

object SignatureInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val apiUrl = chain.request().url.toUrl().toString()
        val baseUrl = chain.request().url.scheme + "://" + chain.request().url.host
        val locale = Locale.getDefault()
        val language = locale.language
        val country = locale.country
        // Language and country are joined with an underscore, so en and US give en_US, which
        // becomes en_us in the Lang header; an empty country leaves en_.
        val lang = "${language}_$country"
        // The date is formatted once: the Date header and the signature carry the same text.
        val dateStr = HmacSigner.formatGmtDate()
        val request = chain.request().newBuilder()
            .addHeader("Version", R.id.getVersionName(AppHolder.application))
            .addHeader("Channel", R.id.getChannel(AppHolder.application))
            .addHeader("host", chain.request().url.host)
            .addHeader("API-Version", "V1")
            .addHeader("App", "cutePet")
            .addHeader("System", "Android")
            .addHeader("AppID", "YOUR_APP_ID")
            .addHeader("Platform", "68")
            .addHeader("YQW-Token", MMKV.mmkvWithID("base")?.decodeString("token", "")!!)
            .addHeader("Lang", lang.lowercase(Locale.getDefault()))
            .addHeader("Package-Name", AppHolder.application!!.packageName)
            .addHeader("Date", dateStr)
            .addHeader("DeviceId", MMKV.mmkvWithID("base")?.decodeString("device_id", "")!!)
        val method = chain.request().method
        val path = apiUrl.replace(baseUrl, "")
        val key = ApiClient.appKey
        var signature = ""
        // HMAC-SHA1 signature over the date and the request line
        val signText = java.lang.String.format(
            "date: %1\$s\n%2\$s %3\$s %4\$s",
            dateStr,
            method,
            path,
            "HTTP/1.1"
        )
        // For a GET the signed text is date: <date>, a newline, then GET /v1/pet?id=3 HTTP/1.1;
        // headers="date request-line" in the header value names these two signed parts.
        try {
            val encodedSignature = Base64Encoder.encode(HmacSigner.hmacSha1(signText, key))
            signature = java.lang.String.format(
                "hmac username=\"%1\$s\",algorithm=\"%2\$s\",headers=\"%3\$s\",signature=\"%4\$s\"",
                "android_sampleapp",
                "hmac-sha1",
                "date request-line",
                encodedSignature
            )
        } catch (e: Exception) {
            // If signing throws, signature stays empty and the request still proceeds, carrying an
            // empty Authorization header.
            e.printStackTrace()
        }

        request.addHeader("Authorization", signature)
        return chain.proceed(request.build())
    }
}
