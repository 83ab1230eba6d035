/*
 * Robolectric tests of the generateComment path end to end: a CommentServiceStub serves the HTTP
 * side, and the test follows the page's link and waits for the JavaScript call the page receives.
 * They pin down the call's form and when the generatedCount preference grows. The call is
 * getCommentResponseFromApp with the service JSON, the quoted text and a trailing number.
 */
package app.chatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.rentavik.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.sun.net.httpserver.HttpServer;

import commentservice.CommentServiceStub;

import java.net.InetSocketAddress;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CommentRequestTest {
    /**
     * Long enough to get a comment, unlike the short text in the second test.
     */
    static final String POST = "Our team shipped the new release today after three months of work";

    CommentServiceStub service;
    OnBoardingMainActivity activity;
    SharedPreferences prefs;

    @Before
    public void startServiceAndApp() throws Exception {
        service = new CommentServiceStub();
        // Set before the app starts so every request in the test goes to the local service.
        AppConfig.commentUrl = service.url;
        activity = ChatFragmentTest.start(new Intent());
        // The private preferences named after the package, where the count is kept.
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Follows the page's generateComment link and returns the call the page then receives. */
    String ask(String text) throws Exception {
        WebView webView = ChatFragmentTest.chat(activity).webView;
        String before = shadowOf(webView).getLastLoadedUrl();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "file:///android_asset/talktodead/generateComment/" + URLEncoder.encode(text, "UTF-8").replace("+", "%20")));
        // Polls for up to 10 seconds, idling the main looper so the delivered reply can run; a
        // changed last URL means the page received its call.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(webView).getLastLoadedUrl() != before) {
                return shadowOf(webView).getLastLoadedUrl();
            }
        }
        throw new AssertionError("the page received nothing");
    }

    @Test
    public void aFreeUserGetsACommentAndItIsCounted() throws Exception {
        // Here the trailing number is 3 after the first generation and 1 after the third, while
        // generatedCount goes from 1 to 3.
        String call = ask(POST);
        assertTrue(call, call.startsWith("javascript:getCommentResponseFromApp({\"error\":\"\",\"comment\":\""));
        assertTrue(call, call.contains("Our team shipped the new"));
        assertTrue(call, call.endsWith("}," + JSONObject.quote(POST) + ",3)"));
        assertEquals(1, prefs.getInt("generatedCount", 0));

        ask(POST);
        assertTrue(ask(POST).endsWith(",1)"));
        assertEquals(3, prefs.getInt("generatedCount", 0));
    }

    @Test
    public void aTooShortTextIsAnsweredButNotCounted() throws Exception {
        String call = ask("Great post, thanks");
        assertTrue(call, call.contains("Content too short to generate a comment"));
        // Too-short text gets the service's message with 4 and the count unchanged.
        assertTrue(call, call.endsWith(",4)"));
        assertEquals(0, prefs.getInt("generatedCount", 0));
    }

    @Test
    public void aSubscriberIsNeverCounted() throws Exception {
        prefs.edit().putBoolean("sixMonthSubscribed", true).commit();
        // A subscriber gets 10000, and no count is ever written.
        assertTrue(ask(POST).endsWith(",10000)"));
        assertFalse(prefs.contains("generatedCount"));
    }

    @Test
    public void aFailingServiceOrABodyThatIsNotJsonGivesTheGenericError() throws Exception {
        // Port 0 takes any free port; /500 answers status 500 with no body, and /html answers 200
        // with an HTML body that is not JSON.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/500", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.createContext("/html", exchange -> {
            byte[] body = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        String base = "http://127.0.0.1:" + broken.getAddress().getPort();
        try {
            AppConfig.commentUrl = base + "/500";
            String call = ask(POST);
            // Both failures give the generic message with 10000 and leave the count at zero.
            assertTrue(call, call.contains("Something went wrong. Please try again later.") && call.endsWith(",10000)"));
            AppConfig.commentUrl = base + "/html";
            call = ask(POST);
            assertTrue(call, call.contains("Something went wrong. Please try again later.") && call.endsWith(",10000)"));
            assertEquals(0, prefs.getInt("generatedCount", 0));
        } finally {
            // Stopped with no delay even when an assertion fails.
            broken.stop(0);
        }
    }
}
