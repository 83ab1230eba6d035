/*
 * Robolectric tests of the chat page inside the launcher activity. Shared helpers start the
 * activity, reach the ChatFragment through the pager's ChatPagerAdapter, read the web view's last
 * loaded URL and collect FirebaseAnalytics log messages; CommentRequestTest reuses start and chat.
 * The tests cover the first page and its settings, the choice between server page and asset page,
 * the offline dialog's buttons, and voice search.
 */
package app.chatweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.webkit.WebView;

import androidx.viewpager2.widget.ViewPager2;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    /**
     * Query that AppConfig builds in this environment: language en and this app's package id, both
     * unchanged by URL encoding.
     */
    static final String QUERY = "language=en&app_id=chat.celebrities.famous.people";

    /**
     * setup runs create, start and resume; the idle then runs posted work such as the pager
     * creating its first page.
     */
    static OnBoardingMainActivity start(Intent intent) {
        OnBoardingMainActivity activity = Robolectric.buildActivity(OnBoardingMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ChatFragment chat(OnBoardingMainActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.pager);
        return ((ChatPagerAdapter) pager.getAdapter()).chatFragment;
    }

    /**
     * Null until the web view has loaded something.
     */
    static String loaded(OnBoardingMainActivity activity) {
        return shadowOf(chat(activity).webView).getLastLoadedUrl();
    }

    /**
     * One newline-joined string, so tests can check that an event name was logged anywhere.
     */
    static String events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Sets the active network that connectivity checks read: a connected Wi-Fi network, or none at
     * all.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Idles after the click so whatever the button's listener posts has run before the test
     * checks.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheChatPageInThePager() {
        OnBoardingMainActivity activity = start(new Intent());
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Two pages; the chat fragment is the first fragment added.
        assertEquals(2, pager.getAdapter().getItemCount());
        ChatFragment fragment = chat(activity);
        assertSame(fragment, activity.getSupportFragmentManager().getFragments().get(0));
        // Without animation, so after the idle the second page's fragment exists too.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment.webView.getSettings().getJavaScriptEnabled());
        assertTrue(fragment.webView.getSettings().getDomStorageEnabled());
        assertEquals("file:///android_asset/talktodead/index.html?" + QUERY, loaded(activity));
        assertTrue(events().contains("AIFragmentOpen"));
        assertTrue(events().contains("TalkToDeadHomePageOpen"));
    }

    @Test
    public void aNamedPersonOpensTheServerPageAndOthersKeepTheAssetPage() {
        // talkingPerson is JSON whose title and imgURL become form-encoded assistantName and
        // avatar parameters on the server page.
        Intent intent = new Intent().putExtra("fromDeadPerson", "EDITH")
                .putExtra("talkingPerson", "{\"title\":\"Edith Piaf\",\"imgURL\":\"https://img.example/e.png\"}");
        assertEquals("https://bots.example/today/bots/ketoOrNot/genesisAI.php?" + QUERY
                + "&assistantName=Edith+Piaf&avatar=https%3A%2F%2Fimg.example%2Fe.png", loaded(start(intent)));
        assertTrue(events().contains("TalkToDeadAvatar"));

        String assetPage = "file:///android_asset/talktodead/index.html?" + QUERY;
        // Unparseable JSON, or no talkingPerson at all, keeps the asset page.
        assertEquals(assetPage, loaded(start(intent.putExtra("talkingPerson", "not json"))));
        assertEquals(assetPage, loaded(start(new Intent().putExtra("fromDeadPerson", "MARIE"))));
    }

    @Test
    public void offlineShowsADialogThatRetriesOrGoesBack() {
        setOnline(false);
        OnBoardingMainActivity activity = start(new Intent());
        // Offline at start, nothing loads and a non-cancellable no-connection dialog appears
        // instead.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(null, loaded(activity));

        // Retry while still offline raises a new dialog rather than reusing the old one.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);

        setOnline(true);
        // Once online, the same retry loads the asset page.
        click(again, AlertDialog.BUTTON_POSITIVE);
        assertEquals("file:///android_asset/talktodead/index.html?" + QUERY, loaded(activity));

        // The negative button calls onBackPressed, which finishes the launcher.
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceSearchAsksTheRecognizerAndPassesTheAnswerToThePage() {
        OnBoardingMainActivity activity = start(new Intent());
        ChatFragment fragment = chat(activity);
        WebView webView = fragment.webView;
        // The link is consumed, returning true, and starts a speech recognizer intent with the
        // speak_now prompt.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/talktodead/activateVoiceSearch"));

        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        assertEquals(activity.getString(R.string.speak_now), asked.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("what was your first song")));
        // The recognized phrase reaches the page as a quoted askQuestion call.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:askQuestion(\"what was your first song\")", shadowOf(webView).getLastEvaluatedJavascript());

        // With activity checking on, Robolectric cannot resolve the recognizer, and the fragment
        // answers with the speech_not_supported toast; checking is switched off again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        fragment.startVoiceRecognition();
        assertEquals(activity.getString(R.string.speech_not_supported), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }
}
