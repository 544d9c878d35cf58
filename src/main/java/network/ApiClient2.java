/*
 * A Retrofit service with two JSON POST calls for phone verification. Retrofit builds each request
 * against BASE_URL, and the interceptor then swaps scheme, host and port through ApiClient.rebase.
 * Gson turns the request objects into bodies and the replies into APIResponseModel, and callbacks
 * are posted to the main thread.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import com.melvalia.hop.driver.requestModel.UpdateUserVerificationRequest;
import com.melvalia.hop.driver.requestModel.ValidateMobileNumberRequest;
import com.melvalia.hop.driver.responseModel.APIResponseModel;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service for the phone verification calls. The host is rewritten on each request from
 * hop.api.base (see ApiClient), so the static service follows the setting at call time.
 */
public class ApiClient2 {
    private static final String BASE_URL = "https://www.rideservice.example/";

    public interface ApiService {
        /**
         * These relative paths have no leading slash, so Retrofit appends them to the base URL's
         * path.
         */
        @POST("api/userpod/ValidateMobileNumber")
        Call<APIResponseModel> validateMobileNumber(@Body ValidateMobileNumberRequest request);

        @POST("api/userpod/UpdateUserVerification")
        Call<APIResponseModel> updateUserVerification(@Body UpdateUserVerificationRequest request);
    }

    /**
     * Public and static, so all callers share one OkHttp client and one converter.
     */
    public static ApiService apiService = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // An application interceptor, so the rewritten URL is the one OkHttp
                            // connects to.
                            return chain.proceed(chain.request().newBuilder()
                                    .url(ApiClient.rebase(chain.request().url().toString())).build());
                        }
                    })
                    .build())
            // Callbacks on the main thread, as Retrofit does on Android (it detects Android by the VM name only).
            .callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Only enqueue callbacks go through here; execute() returns on the caller's
                    // thread.
                    new Handler(Looper.getMainLooper()).post(command);
                }
            })
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService.class);
}
