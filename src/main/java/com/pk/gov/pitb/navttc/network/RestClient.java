/*
 * Builds the Retrofit ApiService in one of two set-ups. The no-argument constructor uses an
 * OkHttpClient with 120-second connect and read timeouts, retry on connection failure and a
 * LoggingInterceptor that writes each request and response to Logcat under the tag Retrofit,
 * together with a default Gson converter. The boolean constructor uses Retrofit's own default
 * client and a Gson that reads and writes dates as yyyy-MM-dd HH:mm:ss. Both take the base URL
 * from the navttc.api.url system property and fall back to AppWebServices.API_GET_SERVICES.
 */
package com.pk.gov.pitb.navttc.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {


    private ApiService apiService;

    public RestClient() {

        // If the platform has no TLSv1.2 SSLContext, the exception is only printed and apiService
        // stays null, so getApiService then returns null.
        try {
            SSLContext sslContext;
            sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(120, TimeUnit.SECONDS)
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new LoggingInterceptor())
                    .build();

            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("navttc.api.url", AppWebServices.API_GET_SERVICES))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

    }


    public RestClient(boolean isCustomGson) {
        // Dates are written and read as yyyy-MM-dd HH:mm:ss.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        // No client is set, so Retrofit builds a plain OkHttpClient with OkHttp's default timeouts
        // and no request logging.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("navttc.api.url", AppWebServices.API_GET_SERVICES))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    public ApiService getApiService() {
        return apiService;
    }

    public class LoggingInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            final Response response;
            // Added with addInterceptor, this runs as an application interceptor, where
            // chain.connection() is null, so the log shows null for the connection.
            String requestLog = String.format("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers());
            String bodyData = "";
            // Only POST bodies are logged, and bodyToString relies on a POST request always having
            // a body.
            if (request.method().compareToIgnoreCase("post") == 0) {
                bodyData = bodyToString(request);
                requestLog = "\n"+requestLog + "\n" + bodyData;
            }
            Log.d("Retrofit", "request" + "\n" + requestLog);

            response = chain.proceed(request);
            long t2 = System.nanoTime();

            // Nanoseconds become milliseconds by dividing by 1e6, so 2,500,000 ns logs as 2.5ms;
            // the time also covers building the request log.
            String responseLog = String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers());

            // The body can only be read once, so it is rebuilt for the caller after logging
            String bodyString = response.body().string();
            Log.d("Retrofit", "response" + "\n" + responseLog + "\n" + bodyString);
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), bodyString))
                    .build();
        }
    }


    /**
     * Writes the request body into an Okio buffer and reads it back as UTF-8; an IOException
     * yields the fixed text "did not work" instead of failing the call.
     */
    public String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
