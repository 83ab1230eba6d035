/*
 * Activity hosting a stack of WebViewFragment pages in one container under a toolbar used as the
 * action bar. The first page is built from the launching intent's extras. openLink replaces the
 * current page with a new one, records the section number that getCurrentSection reports, and puts
 * each replacement on the back stack.
 */
package com.rentavik.linkedincomment.player;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.webview2.WebViewFragment;

import chat.celebrities.famous.people.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import config.AppConfig;

/**
 * Hosts the portal pages: the first from the intent's extras, further ones through openLink.
 */
public class CMainActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public FloatingActionButton floatingButton;
    public AppConfig config;
    public TextToSpeech textToSpeech;
    public boolean getrefkey = false;
    public int currentSection = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmain);
        config = new AppConfig(this);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        floatingButton = findViewById(R.id.floatingButton);
        setSupportActionBar(toolbar);

        // Skipped on recreation, where the fragment manager restores the current page itself.
        if (savedInstanceState == null) {
            WebViewFragment fragment = new WebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    public void openLink(String url, String title, int section, boolean params) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        // title must not be null; when it is empty no title key is stored, so the fragment sees
        // the title as absent.
        if (!title.isEmpty()) {
            arguments.putString("title", title);
        }
        arguments.putBoolean("params", params);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        // addToBackStack lets Back return to the page that was replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
        // The section is recorded right away, though commit only schedules the swap.
        currentSection = section;
    }

    public int getCurrentSection() {
        return currentSection;
    }
}
