// Stand-in for com.facebook.stetho.okhttp3.StethoInterceptor (Stetho's OkHttp inspector bridge).
// Stetho is never initialised by the app, so the real interceptor reports nothing; this one just
// passes every request on unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
