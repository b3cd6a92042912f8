package com.jaldedex.xgzb.net;

import android.util.Log;

import com.jaldedex.xgzb.ui.tools.MyApp;
import com.jaldedex.xgzb.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts forms to the app's servers. Every request carries the stored TOKEN in the "token" header,
 * which is how the server knows the caller.
 */
public class HttpUtils {
    /** The main server and the report server; both point at this machine. */
    public static String BASE_URL = "http://127.0.0.1:8089";
    public static String REPORT_URL = "http://127.0.0.1:8089";
    private static final OkHttpClient client = new OkHttpClient();

    public interface ResponseResult {
        void networkSuccess(String data);
    }

    public void networkRequest(String path, FormBody body, ResponseResult result) {
        post(BASE_URL + path, body, result);
    }

    public void networkRequest2(String path, FormBody body, ResponseResult result) {
        post(REPORT_URL + path, body, result);
    }

    private void post(final String url, FormBody body, final ResponseResult result) {
        Request request = new Request.Builder()
                .url(url)
                .header("token", SpUtils.getString(MyApp.getContext(), "TOKEN"))
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("HttpUtils", url + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody responseBody = response.body()) {
                    result.networkSuccess(responseBody.string());
                }
            }
        });
    }
}
