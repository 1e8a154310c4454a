package app.network;

import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import j.u;

public class ApiFactory {

    /**
     * Builds a new client on each call, using the API link from remote config as the base URL.
     */
    public static u createService() {
        return new u.b_2()
                .b(RemoteConfigHelper.getApiLink())
                .a(j.z.a.a.f())
                .d();
    }
}
