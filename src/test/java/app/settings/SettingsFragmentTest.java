/*
 * Robolectric tests of SettingsFragment, each hosting a fresh fragment through show() with one
 * preference flag and a trial string, then clicking a card through click() and checking the
 * activity it starts or the visibility and text it shows. show() must run before click(), because
 * click() reads the started intent from the activity that show() last built. The checks cover the
 * premium card, preferences, language, privacy and terms, sharing, rating, more apps, the version
 * line and the analytics event logged on load.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.language.LanguageActivity;
import com.rentavik.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.rentavik.linkedincomment.onboarding_activity.PrivacyAndTerms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    FragmentActivity activity;

    /**
     * Clears the shared preferences first, so each call sees only the one flag it sets, and stores
     * the trial text under "6month_trial". It then hosts the fragment in a new FragmentActivity,
     * and commitNow runs the transaction at once, so getView() already returns the inflated root.
     * Tests pass "none" when they want none of the flags they check to be set.
     */
    View show(String flag, String trial) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chat.celebrities.famous.people", Context.MODE_PRIVATE);
        prefs.edit().clear().putBoolean(flag, true).putString("6month_trial", trial).commit();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /**
     * Clicks the card, then takes the next intent the shadow activity recorded; each call consumes
     * one intent, so consecutive clicks read their own intents in turn.
     */
    Intent click(View root, int card) {
        root.findViewById(card).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void removeAdsIsOfferedToFreeUsersOnly() {
        View root = show("none", "");
        assertEquals(View.VISIBLE, root.findViewById(R.id.RemoveAds).getVisibility());
        assertEquals(activity.getString(R.string.buyPremium), ((TextView) root.findViewById(R.id.RemoveAdsText)).getText().toString());
        Intent intent = click(root, R.id.RemoveAds);
        assertEquals(OnBoardingMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fromCardView", intent.getStringExtra("fromCardView"));
        // The default passed is true, so this holds only if the click stored "premiumFromSettings"
        // as false.
        assertFalse(activity.getSharedPreferences(activity.getPackageName(), 0).getBoolean("premiumFromSettings", true));

        // A non-empty trial string such as "7 days" swaps the card's text from buyPremium to
        // premium_title_new.
        root = show("none", "7 days");
        assertEquals(activity.getString(R.string.premium_title_new), ((TextView) root.findViewById(R.id.RemoveAdsText)).getText().toString());
        // Each paid flag on its own hides the card; the flag is the assertion message, so a
        // failure names it.
        for (String flag : new String[] {"purchased", "monthlySubscribed", "sixMonthSubscribed"}) {
            assertEquals(flag, View.GONE, show(flag, "").findViewById(R.id.RemoveAds).getVisibility());
        }
    }

    @Test
    public void changePrefsOpensTheOnboardingAndMyPlanIsHidden() {
        View root = show("none", "");
        Intent intent = click(root, R.id.changePrefs);
        assertEquals(OnBoardingMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("changePrefs", intent.getStringExtra("changePrefs"));
        // myPlan stays hidden even for a user with no paid flag.
        assertEquals(View.GONE, root.findViewById(R.id.myPlan).getVisibility());
    }

    @Test
    public void changeLanguageOpensTheLanguagesUnlessOnlyEnglish() {
        View root = show("none", "");
        assertEquals(View.VISIBLE, root.findViewById(R.id.changelanguage).getVisibility());
        Intent intent = click(root, R.id.changelanguage);
        assertEquals(LanguageActivity.class.getName(), intent.getComponent().getClassName());
        // Compared with equality, so any flag beyond these two fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // The langOnlyEnglish flag alone hides the language card.
        assertEquals(View.GONE, show("langOnlyEnglish", "").findViewById(R.id.changelanguage).getVisibility());
    }

    @Test
    public void privacyAndTermsOpenTheirPage() {
        View root = show("none", "");
        Intent privacy = click(root, R.id.privacyPolicy);
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy"));
        Intent terms = click(root, R.id.TermsOfUse);
        assertEquals(PrivacyAndTerms.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsofuse", terms.getStringExtra("termsofuse"));
    }

    @Test
    public void shareRateAndMoreAppsLeadToTheStore() {
        View root = show("none", "");
        // The Play Store web page for the app's own package id; sharing sends it as text, and the
        // rate fallback below opens it.
        String store = "https://play.google.com/store/apps/details?id=chat.celebrities.famous.people";
        Intent chooser = click(root, R.id.tellFriendRelative);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that carries the ACTION_SEND intent as its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));

        Intent market = click(root, R.id.RateApp);
        // Rating first tries the market: scheme with exactly these three flags.
        assertEquals(Uri.parse("market://details?id=chat.celebrities.famous.people"), market.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT, market.getFlags());

        Intent more = click(root, R.id.moreappsRelative);
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", more.getDataString());

        // no store app: the web page instead
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "browser.example.Browser";
        // Only the web store address gets a resolver, and with checkActivities(true) startActivity
        // throws for any intent nothing resolves. The market: intent therefore fails, and the next
        // started intent is the web page. The check is switched off again afterwards.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(store, click(root, R.id.RateApp).getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void showsTheVersionAndLogsTheLoad() {
        View root = show("none", "");
        // The version line reads "Version " followed by the build's version name.
        assertEquals("Version 1.0", ((TextView) root.findViewById(R.id.version)).getText().toString());
        // FirebaseAnalytics.logEvent writes each event name and its parameters to the log under
        // the tag "FirebaseAnalytics", so the load event is found there by the start of its
        // message.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(item -> item.msg.startsWith("settingsLoaded")));
    }
}
