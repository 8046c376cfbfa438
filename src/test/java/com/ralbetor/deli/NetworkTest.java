/*
 * Sends requests through both the Retrofit Api and the engine classes to the server set up by
 * AppDriver.useStandInServer and checks how results come back. Each engine call gets a listener
 * that appends "success" with the data or "error" with the return code to calls, and the
 * callback's looper to loopers. The tests cover three cases: a return code other than "1" reaches
 * the error listener with that code, while a failed request reaches it with null. The converter
 * tests feed bodies straight to RsaGsonConverterFactory, with no network.
 */
package com.ralbetor.deli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.gartavio.gartavio_business.Base.QWBaseObject;
import com.gartavio.gartavio_business.Base.QWBusinessObjectListener;
import com.gartavio.gartavio_business.HomeEngineData.HomeEngineData;
import com.gartavio.gartavio_business.HomeEngineData.Models.HomeResponse;
import com.gartavio.gartavio_business.PurchaseEngineData.PurchaseEngineData;
import com.gartavio.gartavio_business.UserEngineData.UserEngineData;
import com.ralbetor.deli.http.bean.HomeData;
import com.ralbetor.deli.http.retrofit.RsaGsonConverterFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The app's two network paths (Retrofit Api, engines over MKNetwork) against the stand-in server, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Every listener callback appends one line here and its thread's Looper to loopers at the same
     * index.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Looper> loopers = new ArrayList<>();

    @Before
    public void server() throws Exception {
        AppDriver.useStandInServer();
    }

    private QWBusinessObjectListener<QWBaseObject> listener() {
        return new QWBusinessObjectListener<QWBaseObject>() {
            @Override
            public void onSuccessListener(QWBaseObject object) {
                calls.add("success " + object.getData());
                loopers.add(Looper.myLooper());
            }

            @Override
            public void onErrorListener(QWBaseObject object) {
                // A failed request passes null, which is recorded as "error null".
                calls.add("error " + (object == null ? null : object.getReturn_code()));
                loopers.add(Looper.myLooper());
            }
        };
    }

    @Test
    public void apiAndEnginesReachTheServer() {
        AppDriver app = new AppDriver();
        // blockingFirst waits on this thread for the Retrofit call's first result.
        HomeData home = app.app().getAppComponent().getApi().queryHomeData().blockingFirst();
        assertEquals("1", home.getReturn_code());
        assertTrue(home.getData().getNav().length > 0);

        HomeEngineData.getSuggester("晨星", listener());
        app.until(() -> !calls.isEmpty());
        assertTrue(calls.get(0), calls.get(0).startsWith("success") && calls.get(0).contains("晨星速干中性笔0.38mm"));
        // The engine's success callback ran on the main looper.
        assertSame(Looper.getMainLooper(), loopers.get(0));
    }

    @Test
    public void answerOtherThanOneGoesToTheErrorListener() {
        HomeEngineData.getCartCount("", "", listener()); // no token: the server answers "51"
        new AppDriver().until(() -> !calls.isEmpty());
        assertEquals("[error 51]", calls.toString());
    }

    @Test
    public void failedRequestGoesToTheErrorListenerWithNull() throws Exception {
        // Makes the server fail each of these three actions with code 500.
        for (String action : new String[]{"getCartCount", "getToken", "search4Customer"}) {
            AppDriver.serverGet("/stub/fail?action=" + action + "&code=500");
        }
        HomeEngineData.getCartCount("", "", listener());
        UserEngineData.getToken(listener());
        PurchaseEngineData.search4Customer("", 1, 10, "", "", "", "", "", "", "", "", listener());
        // The wait ends once all three callbacks have arrived. Each records "error null", so their
        // order does not matter for the check.
        new AppDriver().until(() -> calls.size() == 3);
        assertEquals("[error null, error null, error null]", calls.toString());
    }

    /** The appended appraisals are the appraisal list of the type asked for (5: follow-ups), not the statistics. */
    @Test
    public void appendAppraiseGetsTheFollowUpList() {
        List<HomeResponse> got = new ArrayList<>();
        HomeEngineData.getProductAppendAppraise("100101", "5", 1, "10", new QWBusinessObjectListener<HomeResponse>() {
            @Override
            public void onSuccessListener(HomeResponse object) {
                got.add(object);
            }

            @Override
            public void onErrorListener(HomeResponse object) {
            }
        });
        new AppDriver().until(() -> !got.isEmpty());
        // Type 5 returns the follow-up list, which holds one result for SKU 100101.
        assertEquals(1, got.get(0).getData().getResults().length);
    }

    @Test
    public void converterReadsAnObjectSentAsQuotedString() throws Exception {
        // data holds an object written as a JSON string. The converter must parse the string's
        // contents, which yields totalNum 3.
        String body = "{\"return_code\":\"1\",\"data\":\"{\\\"totalNum\\\":3}\"}";
        HomeData data = (HomeData) new RsaGsonConverterFactory().responseBodyConverter(HomeData.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
        assertEquals(3, data.getData().getTotalNum());

        // Escaped quotes inside a string value must survive while data is a plain object.
        body = "{\"return_code\":\"1\",\"message\":\"晨星\\\"速干\\\"中性笔\",\"data\":{\"totalNum\":3}}"; // a name in quotes
        data = (HomeData) new RsaGsonConverterFactory().responseBodyConverter(HomeData.class, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
        assertEquals("晨星\"速干\"中性笔", data.getMessage());
    }
}
