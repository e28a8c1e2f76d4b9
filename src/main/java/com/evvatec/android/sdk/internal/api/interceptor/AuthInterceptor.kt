/*
 * Adds the license key and an SDK version header to each outgoing request, then passes the rebuilt
 * request down the OkHttp chain.
 */
package com.evvatec.android.sdk.internal.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class AuthInterceptor(private val licenseKey: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends, so a same-named header already on the request is kept alongside.
        val newRequest = chain.request().newBuilder()
            .addHeader("FAKE-FINDER-ACCESS-KEY", licenseKey)
            .addHeader("FAKE-FINDER-SDK-VERSION", "2.1.3")
            .build()

        return chain.proceed(newRequest)
    }
}
