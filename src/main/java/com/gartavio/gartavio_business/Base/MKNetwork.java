/*
 * Sends one request per call through the singleton's shared OkHttpClient. qw_Post and get only
 * turn the parameter map into a form body or a query string. Both then hand the built Request to
 * send. send enqueues it on OkHttp's threads and posts the outcome back to the main looper for the
 * listener.
 */
package com.gartavio.gartavio_business.Base;

import android.os.Handler;
import android.os.Looper;

import com.ralbetor.deli.constant.HttpUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an action to HttpUrl.HTTP_BASE_URL + "/h5web/" + action and answers on the main thread:
 * onSuccess with the body of a 2xx answer, otherwise onError. Null parameter values are left out.
 */
public class MKNetwork {

    /**
     * Created once when the class loads, so getInstance never returns null and every caller shares
     * the client below.
     */
    private static final MKNetwork instance = new MKNetwork();

    /**
     * One client serves every request, so OkHttp's connection pool and dispatcher threads are
     * shared across calls.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface NetworkListener {
        void onSuccess(String body);

        void onError();
    }

    public static MKNetwork getInstance() {
        return instance;
    }

    /**
     * POSTs the parameters as a form. Every caller passes true for the flag, which changes nothing.
     */
    public void qw_Post(String action, boolean flag, HashMap<String, String> params, NetworkListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        // params must be non-null. Entries are added in HashMap iteration order, which is not
        // fixed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url(action)).post(body.build()).build(), listener);
    }

    /**
     * GETs with the parameters as the query.
     */
    public void get(String action, HashMap<String, String> params, NetworkListener listener) {
        // Written fully qualified because the imported HttpUrl is the app's constant class. This
        // get throws IllegalArgumentException if the joined address is not a valid http or https
        // URL.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(url(action)).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).get().build(), listener);
    }

    private static String url(String action) {
        return HttpUrl.HTTP_BASE_URL + "/h5web/" + action;
    }

    private void send(Request request, final NetworkListener listener) {
        // OkHttp runs both callbacks on a background thread, so results are posted to the main
        // looper before the listener can touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    // Only a 2xx status reads the body. Any other status leaves text null and ends
                    // in onError.
                    if (response.isSuccessful()) {
                        text = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether or not the body was read.
                    response.close();
                }
                // text is reassigned above, so the anonymous Runnable needs this final copy to
                // capture it.
                final String body = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null) {
                            listener.onSuccess(body);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        });
    }
}
