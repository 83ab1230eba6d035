/*
 * Robolectric tests of ArticleRead, the activity that hosts a WebViewFragment. open() starts it
 * from an intent with url, params, tabbed and an optional title, then idles the main looper;
 * loaded() reads the last URL the fragment's WebView loaded. The tests check how the address and
 * title are built, the offline dialog, back handling, pausing, and sharing a screenshot. The
 * SizedWebView shadow lets the screenshot test give the WebView a real size.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.chatweb.ChatFragmentTest;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.article.ArticleRead;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
public class ArticleReadTest {
    /**
     * The query the fragment appends when "params" is true, joined with "?" or "&" depending on
     * whether the URL already has a query.
     */
    static final String QUERY = "language=en&app_id=chat.celebrities.famous.people";

    ActivityController<ArticleRead> controller;

    /**
     * The title extra is left out when null, so the activity falls back to app_name. Idling the
     * looper before the lookup lets posted loading and dialogs run before a test inspects them.
     */
    WebViewFragment open(String url, boolean params, String title, boolean tabbed) {
        Intent intent = new Intent().putExtra("url", url).putExtra("params", params).putExtra("tabbed", tabbed);
        if (title != null) {
            intent.putExtra("title", title);
        }
        controller = Robolectric.buildActivity(ArticleRead.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
    }

    /**
     * Returns null when the WebView has loaded nothing, which the offline test relies on.
     */
    static String loaded(WebViewFragment fragment) {
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheArticleWithTheAppsParametersAndTitle() {
        assertEquals("https://news.example/a?" + QUERY + "&nameinapp=Daily", loaded(open("https://news.example/a", true, "Daily", false)));
        assertEquals("Daily", controller.get().getTitle().toString());
        assertEquals("https://news.example/a?id=4&" + QUERY + "&nameinapp=Daily", loaded(open("https://news.example/a?id=4", true, "Daily", false)));
        // With params false the address loads unchanged, and with no title extra the title is
        // app_name.
        assertEquals("https://news.example/a", loaded(open("https://news.example/a", false, null, false)));
        assertEquals(controller.get().getString(R.string.app_name), controller.get().getTitle().toString());
    }

    @Test
    public void offlineAskToRetryUnlessTabbed() {
        // After ChatFragmentTest.setOnline(false) the fragment shows the no_connection dialog and
        // loads nothing.
        ChatFragmentTest.setOnline(false);
        WebViewFragment fragment = open("https://news.example/a", false, "Daily", false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fragment.getString(R.string.no_connection), shadowOf(dialog).getTitle());
        assertEquals(fragment.getString(R.string.no_internet), shadowOf(dialog).getMessage());
        assertNull(loaded(fragment));
        // Going online before pressing the positive button matters: the retry checks again and now
        // loads the address.
        ChatFragmentTest.setOnline(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://news.example/a", loaded(fragment));
        // The negative button of the same dialog finishes the activity.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        ChatFragmentTest.setOnline(false);
        // Clearing the recorded dialog makes the null check below apply only to the tabbed open,
        // which shows no dialog while offline.
        ShadowAlertDialog.reset();
        open("https://news.example/a", false, "Daily", true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backGoesBackInThePageOnlyWithBackstack() {
        // backstack=true in the address turns on going back inside the page. canGoBack is forced
        // true so the WebView has history, and back then calls goBack once without finishing.
        WebViewFragment fragment = open("https://news.example/a?backstack=true", false, "Daily", false);
        shadowOf(fragment.webView).setCanGoBack(true);
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(fragment.webView).getGoBackInvocations());
        assertFalse(controller.get().isFinishing());

        // Without that flag, back finishes the activity even though the page could go back, and
        // text-to-speech is stopped.
        fragment = open("https://news.example/a", false, "Daily", false);
        shadowOf(fragment.webView).setCanGoBack(true);
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, shadowOf(fragment.webView).getGoBackInvocations());
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(controller.get().textToSpeech).isStopped());
    }

    @Test
    public void pauseStopsTheSpeechAndTellsThePage() {
        WebViewFragment fragment = open("https://news.example/a", false, "Daily", false);
        // Pausing and then idling stops the speech and evaluates javascript:shortLinkCreated() in
        // the page.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(controller.get().textToSpeech).isStopped());
        assertEquals("javascript:shortLinkCreated()", shadowOf(fragment.webView).getLastEvaluatedJavascript());
    }

    /** Under Robolectric a WebView never takes a size: this one takes the frame it is laid out to. */
    @Implements(WebView.class)
    public static class SizedWebView extends ShadowWebView {
        /**
         * The real WebView behind this shadow, needed to call View's own method on it.
         */
        @RealObject WebView realWebView;

        /**
         * Forwards to View.setFrame through the reflector, so the frame given by layout() is kept
         * as the view's size.
         */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, realWebView).setFrame(left, top, right, bottom);
        }

        @ForType(View.class)
        interface ViewFrame {
            @Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }
    }

    @Test
    @Config(shadows = SizedWebView.class)
    public void shareScreenshotOffersThePngThroughTheProvider() {
        WebViewFragment fragment = open("https://news.example/a", false, "Daily", false);
        // The 320 by 480 layout gives the screenshot bitmap a non-zero size; this works only with
        // the SizedWebView shadow named in the Config.
        fragment.webView.layout(0, 0, 320, 480);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear(); // see KitchenActivityTest
        fragment.shareScreenshot();
        File png = new File(controller.get().getExternalCacheDir(), "my_images/Image_123.png");
        assertTrue(png.length() > 0);
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream URI uses the FileProvider authority and the my_images path. The read grant is
        // tested as a bit, so other flags may be set as well.
        assertEquals(Uri.parse("content://chat.celebrities.famous.people.my.package.name.provider/my_images/Image_123.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
