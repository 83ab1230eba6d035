/*
 * Activity for the article page: it builds its AppConfig and places a WebViewFragment, given the
 * launching intent's extras, in its content container; onWebViewPaused silences speech.
 */
package com.rentavik.linkedincomment.article;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentActivity;

import app.webview.WebViewFragment;

import chat.celebrities.famous.people.R;

import config.AppConfig;

/**
 * Hosts the article page; the intent's extras (url, title, params, video, tabbed) are its arguments.
 */
public class ArticleRead extends FragmentActivity {
    public TextToSpeech textToSpeech;
    public AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);
        appConfig = new AppConfig(this);

        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.main_content_fragment2, fragment).commit();
        }
    }

    public void onWebViewPaused() {
        try {
            // If textToSpeech was never set, the exception is only printed.
            textToSpeech.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
