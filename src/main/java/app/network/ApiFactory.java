/*
 * Builds a new Retrofit instance on each call, reading the base URL from remote config at that
 * moment and using Gson to convert JSON.
 */
package app.network;

import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import retrofit2.Retrofit;

public class ApiFactory {

    public static Retrofit createService() {
        return new Retrofit.Builder()
                .baseUrl(RemoteConfigHelper.getApiLink())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
    }
}
