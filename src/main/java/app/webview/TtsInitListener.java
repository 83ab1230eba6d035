/*
 * Called once the text-to-speech engine has initialised; on success it switches the activity's
 * engine to the device's default locale.
 */
package app.webview;

import android.speech.tts.TextToSpeech;

import com.rentavik.linkedincomment.article.ArticleRead;

import java.util.Locale;

/**
 * Sets the article's speech to the device's language once the engine is ready.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final ArticleRead activity;
    public final WebViewFragment fragment;

    public TtsInitListener(ArticleRead activity, WebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onInit(int status) {
        // Any other status leaves the language untouched; an exception, such as an unset engine
        // field, is only printed.
        if (status == TextToSpeech.SUCCESS) {
            try {
                activity.textToSpeech.setLanguage(Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
