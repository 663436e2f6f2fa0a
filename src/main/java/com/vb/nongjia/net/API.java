/*
 * Holds the host addresses the app talks to and hands out two shared Retrofit implementations of
 * APIService, one rooted at BASE_URL and one at BASE_LUNA_URL. Each getter builds its service on
 * first use with double-checked locking on the API class lock, so later callers on any thread get
 * the same instance.
 */
package com.vb.nongjia.net;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.app.App;

import retrofit2.Retrofit;

/**
 * des:API
 */
public class API {
    public static final String LUNA_URL = "https://luna.company.example/luna-web/";
    public static final String NONGJIA_URL = "https://api.nongjia.company.example/";

    public static final String LUNA_TEST = "http://luna-test.company.example/luna-web/";
    public static final String NONGJIA_TESTURL = "http://api.nongjia.test.company.example/";

    public static final String TILE_TESTURL = "http://tiles.pano.company.example/";

    public static final String LUNA_PRE_URL = "http://luna-pre.company.example/luna-web/";
    public static final String NONGJIA_PREURL = "http://api.nongjia.pre.company.example/";

    public static final String NONGJIA_LOCALURL = "http://192.168.0.133/nongjia-web/";

	/**
	 * These two pick which of the hosts above the services are built against, and the choice is
	 * fixed at compile time.
	 */
	public static final String BASE_URL = NONGJIA_URL;
    public static final String BASE_LUNA_URL = LUNA_URL;

    public static final String ALBUMURL = "http://mob.company.example/nongjia/index.html";
    // 使用协议地址
    public static final String SERVICEURL = "https://nongjia.company.example/ued/html/agreement/C/index.html";

    /**
     * Both pages are computed when the class is initialized. App.getContext() must therefore
     * return a usable context the first time API is touched, and the version name is read only
     * once.
     */
    public static final String HELP_URL = "http://view.luna.company.example/release/nong/C/android/" + Kits.Package.getVersionName(App.getContext()) + "/faq/faq.html";
    public static final String VERSION_URL = "http://view.luna.company.example/release/nong/C/android/" + Kits.Package.getVersionName(App.getContext()) + "/version/version.html";

    /**
     * volatile makes a non-null reference visible only after the service is fully created. The
     * inner null check keeps two racing threads from both building one.
     */
    private static volatile APIService apiService;

    public static APIService getService() {
        if (null == apiService) {
            synchronized (API.class) {
                if (null == apiService) {
                    Retrofit retrofit = VbApi.getInstance().getRetrofit(BASE_URL, true);
                    apiService = retrofit.create(APIService.class);//通过Retrofit拿一个实例
                }
            }
        }
        return apiService;
    }

    private static volatile APIService lunaService;

    /**
     * This service is built from the same interface as getService, so every endpoint can be called
     * on either host. Relative paths resolve against whichever base the caller picked.
     */
    public static APIService getLunaService() {
        if (null == lunaService) {
            synchronized (API.class) {
                if (null == lunaService) {
                    Retrofit retrofit = VbApi.getInstance().getRetrofit(BASE_LUNA_URL, true);
                    lunaService = retrofit.create(APIService.class);//通过Retrofit拿一个实例
                }
            }
        }
        return lunaService;
    }
}
