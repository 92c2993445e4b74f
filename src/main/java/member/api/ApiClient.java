/*
 * Lazily builds one Retrofit ApiService on an OkHttp client whose interceptor can send every
 * request to another server. getInstance creates the client on the first call under a class lock
 * and returns the same one afterwards, so all callers share one service. The setting is read anew
 * for each request, so changing it takes effect without rebuilding.
 */
package member.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**ApiClient
 * 建立會員API(ApiService)的 Retrofit：Gson 轉換、RxJava 2 回傳，走 OkHttp。*/
public class ApiClient {

    /** The member API's own address. */
    public static final String BASE_URL = "https://member-api.example/v1/";

    /**
     * The setting that points every request of this client (the member API and the absolute
     * portal, sign-in and e-invoice URLs it is given) at another server, e.g.
     * http://127.0.0.1:8080: system property valneria.server, else environment VALNERIA_SERVER.
     * Unset, each request keeps its own address.
     */
    public static final String SERVER_SETTING = "valneria.server";

    private static ApiClient instance;

    private final ApiService service;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(ApiClient::pointAtServer)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    /** Keeps path and query, takes scheme, host and port from the setting when it is set. */
    private static Response pointAtServer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The property wins; the VALNERIA_SERVER variable is only its default, used when the
        // property is unset.
        String server = System.getProperty(SERVER_SETTING, System.getenv("VALNERIA_SERVER"));
        if (server == null || server.isEmpty()) {
            return chain.proceed(request);
        }
        // HttpUrl.get throws IllegalArgumentException for a value without an http or https scheme,
        // so such a setting fails every request.
        HttpUrl target = HttpUrl.get(server);
        HttpUrl url = request.url().newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
