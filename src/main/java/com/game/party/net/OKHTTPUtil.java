package com.game.party.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * POSTs to the server: form or multipart requests parsed with Gson, and a raw body for downloads.
 */
public class OKHTTPUtil {

    /**
     * Sent as the content type of every file part.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("image/octet-stream");

    // One client for the whole app; proxy settings come from the JVM defaults.
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Gson is thread-safe, so one instance serves all requests.
     */
    private static final Gson gson = new Gson();

    // Form POST, parsed into the given type.
    public <T> Observable<T> postRequest(TypeToken<T> type, String url, Map<String, String> params) {
        // Nothing is sent until subscription. The request runs on the io scheduler and results
        // arrive on the main thread.
        return Observable.fromCallable(() -> {
            FormBody.Builder builder = new FormBody.Builder();
            // A null params map or value throws inside the callable, and the error reaches
            // onError.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            return this.<T>execute(type, url, builder.build());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // Multipart POST: params as form parts, each file as a part named by its key.
    public <T> Observable<T> postRequest(TypeToken<T> type, String url, Map<String, String> params, Map<String, File> files) {
        return Observable.fromCallable(() -> {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // The file is read only when the request is written. A missing file then fails the
                // request with an IOException.
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
            return this.<T>execute(type, url, builder.build());
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private <T> T execute(TypeToken<T> type, String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx response becomes an error, and its body is never read.
                throw new IOException("HTTP " + response.code());
            }
            // Gson returns null for an empty body, and fromCallable turns a null result into an
            // error. try-with-resources closes the response.
            return gson.fromJson(response.body().string(), type.getType());
        }
    }

    // POST whose body is handed over on the OkHttp thread; the callback closes it.
    public void postFile(String url, Map<String, String> params, OKFileCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // enqueue runs these callbacks on an OkHttp thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and HTTP errors both report BAD_SERVER, and the cause is
                // dropped.
                callback.onError(ErrorInfo.BAD_SERVER);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Closed here because the callback never receives this body.
                    response.close();
                    callback.onError(ErrorInfo.BAD_SERVER);
                    return;
                }
                // The callback now owns the body and must close it, even on failure.
                callback.onSuccess(response.body());
            }
        });
    }

    public interface OKFileCallback {
        void onSuccess(ResponseBody body);

        void onError(ErrorInfo errorInfo);
    }

    public enum ErrorInfo {
        BAD_SERVER("服务器异常，请稍后重试");

        private final String errorMessage;

        ErrorInfo(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
