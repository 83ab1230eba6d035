/*
 * Robolectric run of the whole chat flow rather than an assertion test. It points
 * AppConfig.commentUrl at a CommentServiceStub, launches the launcher activity and follows a
 * generateComment link. It then waits for the reply and prints the loaded URLs and the
 * FirebaseAnalytics log messages.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import app.chatweb.ChatPagerAdapter;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.onboarding_activity.OnBoardingMainActivity;

import commentservice.CommentServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import config.AppConfig;

/**
 * The start, not a test: runs the launcher in Robolectric, the app's host here, with the comment
 * service's stand-in on 127.0.0.1, and prints what the chat page loaded and the analytics events.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        CommentServiceStub service = new CommentServiceStub();
        AppConfig.commentUrl = service.url;

        OnBoardingMainActivity activity = Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent()).setup().get();
        // Idling the main looper runs the posted work that creates the pager's fragment and loads
        // its page.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.pager);
        WebView webView = ((ChatPagerAdapter) pager.getAdapter()).chatFragment.webView;
        System.out.println("chat page: " + shadowOf(webView).getLastLoadedUrl());

        String page = shadowOf(webView).getLastLoadedUrl();
        // Cutting at the last slash drops the page file and its query, leaving the page's folder,
        // to which the generateComment path is appended.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.substring(0, page.lastIndexOf('/'))
                + "/generateComment/Our%20team%20shipped%20the%20new%20release%20after%20three%20months%20of%20work");
        // Polls up to 500 times at 20 ms, about 10 seconds, idling each time so work posted to the
        // main looper, such as the delivered reply, can run.
        for (int i = 0; i < 500 && shadowOf(webView).getLastLoadedUrl() == page; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("comment delivered: " + shadowOf(webView).getLastLoadedUrl());

        for (ShadowLog.LogItem event : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            System.out.println("analytics: " + event.msg);
        }
        service.stop();
    }
}
