/*
 * Checks the app's network error handling. outcome runs a Flowable through VbApi's transformer
 * into an ApiSubscriber and reports the NetError that reaches onFail as its type and message, or
 * "ok". The Flowables come from canned BaseModel codes, ready-made errors, or real calls to the
 * server that AppTestBase starts for each test. The cookie test saves and reloads cookies through
 * separate CookieManager instances on the same application context.
 */
package com.vb.appmvp;

import android.content.Context;

import com.vb.appmvp.cookie.CookieManager;
import com.vb.appmvp.net.ApiSubscriber;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.net.VbApi;
import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.model.BaseModel;
import com.vb.nongjia.net.API;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import io.reactivex.Flowable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

import static org.junit.Assert.*;

public class NetTest extends AppTestBase {

    interface Api {
        @GET
        Flowable<BaseModel> get(@Url String url);
    }

    /** Type and message of the NetError that reaches onFail, or "ok". */
    static String outcome(Flowable<BaseModel> flow) {
        // The one-element array lets the anonymous subscriber store the error. It is read right
        // after subscribe returns, so only events delivered during subscribe count.
        NetError[] error = {null};
        flow.compose(VbApi.getApiTransformer()).subscribe(new ApiSubscriber<BaseModel>() {
            @Override
            protected void onFail(NetError e) {
                error[0] = e;
            }

            @Override
            public void onNext(BaseModel model) {
            }
        });
        return error[0] == null ? "ok" : error[0].getType() + " " + error[0].getMessage();
    }

    static Flowable<BaseModel> model(String code) {
        BaseModel model = new BaseModel();
        model.setCode(code);
        model.setMsg("msg" + code);
        return Flowable.just(model);
    }

    static Flowable<BaseModel> call(String path) {
        // Builds the client against API.BASE_URL on every call; through @Url the relative path is
        // resolved against that base.
        return VbApi.getInstance().getRetrofit(API.BASE_URL, true).create(Api.class).get(path);
    }

    @Test
    public void modelCheckGivesAuthInsideAndBusinessErrors() {
        // Code "0" passes, and other codes fail with the model's msg. model(null) gives "msgnull",
        // because model builds the message as "msg" + code.
        assertEquals("ok", outcome(model("0")));
        assertEquals("2 msg403", outcome(model("403")));
        assertEquals("5 msg500", outcome(model("500")));
        assertEquals("4 msgnull", outcome(model(null)));
    }

    @Test
    public void failuresOfCallsBecomeNetErrorsOfTheirKind() {
        assertEquals("ok", outcome(call("farm/merchant/1001")));
        assertEquals("2 请先登录", outcome(call("user/info")));
        assertEquals("4 农家院不存在", outcome(call("farm/merchant/9999")));
        // For the unknown path and the apk download, only the type prefix is checked, not the
        // message.
        assertTrue(outcome(call("no/such")).startsWith(NetError.HttpError + " "));
        assertTrue(outcome(call("luna-web/download/nongjia_2.1.0.apk")).startsWith(NetError.ParseError + " "));
        HttpException denied = new HttpException(Response.error(401, ResponseBody.create(null, "")));
        assertTrue(outcome(Flowable.error(denied)).startsWith(NetError.AuthError + " "));
        assertEquals("3 none", outcome(Flowable.error(new NetError("none", NetError.NoDataError))));
        // Stopping the server before the last call makes it fail to connect; AppTestBase's @After
        // stops it again afterwards.
        server.stop();
        assertTrue(outcome(call("user/info")).startsWith(NetError.NoConnectError + " "));
    }

    static TreeSet<String> names(List<Cookie> cookies) {
        TreeSet<String> names = new TreeSet<>();
        for (Cookie c : cookies) {
            // name=value strings in a TreeSet give a sorted result, so cookie order does not
            // affect the comparison.
            names.add(c.name() + "=" + c.value());
        }
        return names;
    }

    @Test
    public void cookiesOutliveTheJarThatGotThem() {
        Context app = RuntimeEnvironment.getApplication();
        HttpUrl site = HttpUrl.get("https://api.nongjia.company.example/login");
        // The first manager only saves. A second one on the same context must see the cookies, so
        // they are kept beyond one instance.
        new CookieManager(app).saveFromResponse(site, Arrays.asList(
                Cookie.parse(site, "NJSESSIONID=abc; Path=/; Max-Age=600"), Cookie.parse(site, "tmp=1; Path=/")));
        CookieManager later = new CookieManager(app);
        assertEquals("[NJSESSIONID=abc, tmp=1]", names(later.loadForRequest(HttpUrl.get("https://api.nongjia.company.example/user/info"))).toString());
        assertTrue(later.loadForRequest(HttpUrl.get("https://luna.company.example/luna-web/x")).isEmpty());
        // A same-name cookie with Max-Age=0 removes the stored session cookie; tmp, saved without
        // Max-Age, is still loaded by a third manager.
        later.saveFromResponse(site, Arrays.asList(Cookie.parse(site, "NJSESSIONID=; Path=/; Max-Age=0")));
        assertEquals("[tmp=1]", names(new CookieManager(app).getCookies()).toString());
    }
}
