/*
 * Hosts a WebView chat page whose start URL depends on the app's package name, loads it when a
 * network is present, and passes native speech input into the page. onViewCreated builds the URLs
 * from AppConfig query parameters, logs analytics events, turns on JavaScript and DOM storage,
 * then either loads the page or shows a retry dialog, and finally attaches a ChatWebViewClient
 * that holds this fragment. startVoiceRecognition starts the system recognizer with request code
 * 2378, and onActivityResult hands the first transcript to evaluateQuestion, which calls the
 * page's askQuestion function. The public fields are set in onViewCreated, so they are null until
 * the view exists.
 */
package app.chatweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import chat.celebrities.famous.people.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import config.AppConfig;

public class ChatFragment extends Fragment {
    /**
     * Page loaded into the WebView; recomputed on every onViewCreated, with later package checks
     * overriding earlier ones.
     */
    public String url;
    public AppConfig urlProvider;
    public WebView webView;
    public SharedPreferences prefs;
    /**
     * Local page variants built next to url; they differ only in their pageType value and, for
     * premium, a trailing #slide6 fragment.
     */
    public String onboardingUrl;
    public String premiumUrl;
    public String changeUrl;

    public ChatFragment() {

    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ai, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Preferences file named after the package; the same instance is handed to
        // ChatWebViewClient, and the assistantOpened flag is read from it.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        urlProvider = new AppConfig(getActivity());

        // Each URL starts with the same AppConfig query string, so "&pageType=..." appended below
        // extends that query, e.g. "commentGPT.html?<params>&pageType=onboarding".
        url = "file:///android_asset/onboarding/chatHome.html?" + urlProvider.getQueryParameters();
        onboardingUrl = "file:///android_asset/onboarding/commentGPT.html?" + urlProvider.getQueryParameters();
        premiumUrl = "file:///android_asset/onboarding/commentGPT.html?" + urlProvider.getQueryParameters();
        changeUrl = "file:///android_asset/onboarding/commentGPT.html?" + urlProvider.getQueryParameters();

        onboardingUrl = onboardingUrl + "&pageType=onboarding";
        premiumUrl = premiumUrl + "&pageType=premium";
        // The fragment must come after the query parameters; appended earlier, pageType would
        // become part of the fragment and never reach the query.
        premiumUrl = premiumUrl + "#slide6";
        changeUrl = changeUrl + "&pageType=change";

        // Every package except the one checked here switches to the remote chat page and the
        // weight.html variants, replacing everything set above.
        if(!getActivity().getPackageName().equals("comments.auto.ai.generator.comment")) {
            url = "https://bots.example/today/bots/ketoOrNot/genesisAI.php?" + urlProvider.getQueryParameters();
            // Until assistantOpened is true in prefs, the remote page is asked for its assessment
            // step through the assesment=1 parameter, spelled as the page expects it.
            if(!prefs.getBoolean("assistantOpened", false)) {
                url = url + "&assesment=1";
            }

            Log.d("emailitem", url);

            onboardingUrl = "file:///android_asset/onboarding/weight.html?" + urlProvider.getQueryParameters();
            premiumUrl = "file:///android_asset/onboarding/weight.html?" + urlProvider.getQueryParameters();
            changeUrl = "file:///android_asset/onboarding/weight.html?" + urlProvider.getQueryParameters();

            onboardingUrl = onboardingUrl + "&pageType=onboarding";
            premiumUrl = premiumUrl + "&pageType=premium";
            premiumUrl = premiumUrl + "#slide6";
            changeUrl = changeUrl + "&pageType=change";
        }

        // This package also passed the previous check, so it keeps the weight.html variants built
        // there and only url is replaced here.
        if(getActivity().getPackageName().equals("chat.celebrities.famous.people")) {
            // CUSTOM LOADING WITH INTENT
            url = "file:///android_asset/talktodead/index.html?" + urlProvider.getQueryParameters();

            // LOAD FROM INTENT
            String fromDeadPerson = "";

            try {
                // getStringExtra gives null when the extra is absent, which the null check below
                // handles.
                fromDeadPerson = getActivity().getIntent().getStringExtra("fromDeadPerson");

                // Only the "EDITH" marker switches to the remote page with a named avatar;
                // talkingPerson must then hold JSON, and a parse failure jumps to the outer catch
                // with url still on the local index page.
                if(fromDeadPerson!=null && fromDeadPerson.equals("EDITH")) {
                    String talkingPerson = getActivity().getIntent().getStringExtra("talkingPerson");

                    Log.d("itcamehere", talkingPerson);

                    JSONObject talkingObject = new JSONObject(talkingPerson);

                    String talkingTitle = "";
                    String talkingImgUrl = "";
                    // A missing key leaves an empty string, so the URL then carries an empty
                    // assistantName or avatar.
                    if(talkingObject.has("title")) {
                        talkingTitle = talkingObject.getString("title");
                    }
                    if(talkingObject.has("imgURL")) {
                        talkingImgUrl = talkingObject.getString("imgURL");
                    }

                    // NEW PAGE USING SERVER
                    url = "https://bots.example/today/bots/ketoOrNot/genesisAI.php?" + urlProvider.getQueryParameters();

                    url = url + "&assistantName=";
                    // Form encoding keeps the values URL-safe, e.g. a title "Big Cat" becomes
                    // "Big+Cat".
                    url = url + URLEncoder.encode(talkingTitle, "UTF-8");

                    url = url + "&avatar=";
                    url = url + URLEncoder.encode(talkingImgUrl,  "UTF-8");

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());
                        // bot_name is logged in its URL-encoded form, not the raw title.
                        bundle.putString("bot_name", URLEncoder.encode(talkingTitle, "UTF-8"));

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("TalkToDeadAvatar", bundle);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

                // True only when the avatar branch did not replace url, so the home-page event
                // fires just for the local index page.
                if(url.contains("file:///android_asset/talktodead/index.html?")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", Locale.getDefault().getLanguage());

                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                        mFirebaseAnalytics.logEvent("TalkToDeadHomePageOpen", bundle);
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        // Logged for every package; analytics failures are swallowed so the page still loads.
        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", Locale.getDefault().getLanguage());
            bundle.putString("app_id", getActivity().getPackageName());
            bundle.putString("bot_name", getActivity().getResources().getString(R.string.botName));

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
            mFirebaseAnalytics.logEvent("AIFragmentOpen", bundle);
        }
        catch(Exception ex1) {
            ex1.printStackTrace();
        }

        webView = view.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the askQuestion and getCommentResponseFromApp calls made into
        // the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        FragmentActivity activity = getActivity();
        try {
            // Offline, the dialog keeps the url so Retry can load it later; if the dialog could
            // not be built, the null result makes show() throw, and that is caught here.
            if(isNetworkAvailable(activity)) {
                webView.loadUrl(url);
            }
            else {
                createNoConnectionDialog(activity, webView, url).show();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        // The client gets the activity twice, the shared prefs and this fragment.
        ChatWebViewClient client = new ChatWebViewClient(getActivity(), getActivity(), prefs, this);
        webView.setWebViewClient(client);
    }

    /**
     * True only when an active network reports connected; if the lookup itself throws, it returns
     * true so loading is still attempted.
     */
    public final boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }

        return true;
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside; Retry gets the WebView, this
     * fragment and the url to reload. Returns null when building fails, so callers must handle
     * that.
     */
    public final AlertDialog createNoConnectionDialog(Context context, final WebView webView, final String url) {
        AlertDialog result = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new RetryClickListener(context, webView, this, url))
                    .setNegativeButton(getString(R.string.cancel), new CancelClickListener(context));

            result = builder.create();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Posting to the WebView runs the script on its UI thread, so this may be called from any
     * thread; the script's return value is ignored because no callback is passed.
     */
    public final void evaluateQuestion(final String question) {
        try {
            Log.d("speeachinput", "from navigate: " + question);
            Log.e("webviewurl", question);
            try {
                // quoted as a JSON string so it is a safe JavaScript string literal
                final String escaped = JSONObject.quote(question);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            webView.evaluateJavascript("javascript:askQuestion(" + escaped + ")", null);
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for free-form recognition in the device locale's tag (e.g. "en-US") with a 10000 ms
     * silence extra; 2378 is the request code that onActivityResult matches.
     */
    public final void startVoiceRecognition() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
            intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 10000L);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));

            try {
                // Fails when no speech recognizer activity is installed; the user then sees a "not
                // supported" toast.
                startActivityForResult(intent, 2378);
            }
            catch(Exception e) {
                Toast.makeText(getActivity(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for the 2378 request that come with a data intent are handled.
        if (requestCode == 2378 && intent != null) {
            try {
                // Takes the first, top-ranked transcript; a missing or empty result list throws
                // and is caught, so nothing is sent.
                String voiceText = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
                Log.d("speeachinput", "voiceText: " + voiceText);
                evaluateQuestion(voiceText);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }

        // Called for every result so other request codes still reach the default handling.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
