/*
 * Robolectric tests of CMainActivity, which shows a WebViewFragment in its container. open()
 * starts the activity from an intent built by page(), idles the main looper, keeps the activity
 * and returns the fragment; loaded() reads the WebView's last URL. The tests check how intent
 * extras rewrite the address, the bars' visibility, the offline dialog and the tabbed progress
 * wheel, which links the WebViewClient handles in the app, and stopping speech on destroy.
 * AppConfig.feedbackCode is static, so the test that sets it restores it in finally.
 */
package app.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.chatweb.ChatFragmentTest;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.player.CMainActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CMainActivityTest {
    static final String QUERY = "language=en&app_id=chat.celebrities.famous.people";

    ActivityController<CMainActivity> controller;
    CMainActivity activity;

    /**
     * Each call replaces controller and activity, so later assertions always refer to the latest
     * open.
     */
    WebViewFragment open(Intent intent) {
        controller = Robolectric.buildActivity(CMainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        return (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Every page asks for the app parameters and the title "Home".
     */
    static Intent page(String url) {
        return new Intent().putExtra("url", url).putExtra("params", true).putExtra("title", "Home");
    }

    static String loaded(WebViewFragment fragment) {
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePortalPageAndShowsTheBars() {
        WebViewFragment fragment = open(page("https://portal.example/home"));
        // QUERY follows "?", and the toolbar and floating button show while the tabs stay gone.
        assertEquals("https://portal.example/home?" + QUERY, loaded(fragment));
        assertEquals("Home", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.VISIBLE, activity.floatingButton.getVisibility());

        // hidetoolbar=true in the address hides the toolbar; that query is kept, and QUERY is
        // joined to it with "&".
        fragment = open(page("https://portal.example/home?hidetoolbar=true"));
        assertEquals("https://portal.example/home?hidetoolbar=true&" + QUERY, loaded(fragment));
        assertEquals(View.GONE, activity.toolbar.getVisibility());
    }

    @Test
    public void referralAndFeedbackRewriteTheAddress() {
        // The "referal" extra sets getrefkey and adds refKey and social parameters after QUERY,
        // here both empty.
        WebViewFragment fragment = open(page("https://portal.example/invite").putExtra("referal", true));
        assertTrue(activity.getrefkey);
        assertEquals("https://portal.example/invite?" + QUERY + "&refKey=&social=", loaded(fragment));

        // The static field is shared by every test in the process, so finally puts it back to ""
        // whatever the assertions do.
        AppConfig.feedbackCode = "u42";
        try {
            fragment = open(page("https://portal.example/help").putExtra("feedback", true));
            // The feedback extra replaces the address: the loaded URL no longer starts with the
            // help page, and it ends with the code, then "&" and QUERY.
            assertFalse(loaded(fragment).startsWith("https://portal.example/help"));
            assertTrue(loaded(fragment).endsWith("u42&" + QUERY));
        } finally {
            AppConfig.feedbackCode = "";
        }
    }

    @Test
    public void offlineAsksToRetryOrShowsTheWheelWhenTabbed() {
        ChatFragmentTest.setOnline(false);
        WebViewFragment fragment = open(page("https://portal.example/home"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getTitle());
        assertNull(loaded(fragment));
        ChatFragmentTest.setOnline(true);
        // Back online before the retry, so the reload carries QUERY.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://portal.example/home?" + QUERY, loaded(fragment));

        ChatFragmentTest.setOnline(false);
        ShadowAlertDialog.reset();
        // A tabbed fragment offline shows its progress wheel instead of a dialog. The reset above
        // makes the null check see only this open.
        fragment = open(page("https://portal.example/home").putExtra("tabbed", true));
        assertEquals(View.VISIBLE, fragment.progressWheel.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void portalLinksAreHandledInTheApp() throws Exception {
        WebViewFragment fragment = open(page("https://portal.example/home"));
        WebView webView = fragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // URL-encoded JSON with lessonTitle, id and title, placed in the path after
        // checkVideoFav/.
        String video = URLEncoder.encode("{\"lessonTitle\":\"L\",\"id\":\"v7\",\"title\":\"Knife skills\"}", "UTF-8");
        // Handled in the app: the id and title are saved as currentVideoId and currentVideoTitle
        // in the preferences named after the package.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/checkVideoFav/" + video));
        assertEquals("v7", activity.getSharedPreferences(activity.getPackageName(), 0).getString("currentVideoId", null));
        assertEquals("Knife skills", activity.getSharedPreferences(activity.getPackageName(), 0).getString("currentVideoTitle", null));

        // activateVoiceSearch leaves the toolbar visible, while activatesearch makes it INVISIBLE,
        // keeping its space, rather than GONE.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/activateVoiceSearch"));
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/activatesearch"));
        assertEquals(View.INVISIBLE, activity.toolbar.getVisibility());

        // These return false, so the WebView loads them itself: a media file on another host, an
        // openurl path and a foreign site.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://media.portal.example/v7.mp4"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/openurl/x"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));

        // Any other portal path is handled by pushing a new WebViewFragment onto the back stack.
        // Idling runs the transaction, and the new fragment loads the address without QUERY.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://portal.example/recipes/12"));
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment top = (WebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotSame(fragment, top);
        assertEquals("https://portal.example/recipes/12", loaded(top));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Offline, the new fragment consumes even the foreign address that the first fragment,
        // online, left to the WebView. It then shows the no_connection dialog and makes its
        // WebView INVISIBLE.
        ChatFragmentTest.setOnline(false);
        WebView topView = top.webView;
        assertTrue(shadowOf(topView).getWebViewClient().shouldOverrideUrlLoading(topView, "https://elsewhere.example/"));
        assertEquals(activity.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(View.INVISIBLE, topView.getVisibility());
    }

    @Test
    public void leavingStopsTheHostsSpeech() {
        open(page("https://portal.example/home"));
        // A TextToSpeech with no listener is given to the host so that destroy has speech to stop.
        activity.textToSpeech = new TextToSpeech(activity, null);
        controller.destroy();
        assertTrue(shadowOf(activity.textToSpeech).isStopped());
    }
}
