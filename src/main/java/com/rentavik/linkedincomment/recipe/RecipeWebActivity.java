package com.rentavik.linkedincomment.recipe;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import chat.celebrities.famous.people.R;

import e.BaseActivity;

import r.UrlHelper;

import z2.UrlBuilder;

import b3.RecipeWebViewClient;

/**
 * Opens a recipe page in a WebView. The address comes from the launching intent.
 */
public class RecipeWebActivity extends BaseActivity {

    public UrlBuilder urlBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_web);

        urlBuilder = new UrlBuilder(this);

        // The final address is the "RecipeWebUrl" extra followed by the suffix from urlBuilder.
        String url = UrlHelper
                .newBuilder(getIntent().getStringExtra("RecipeWebUrl"))
                .append(urlBuilder.getUrlSuffix())
                .toString();

        Log.d("appUrl", url);

        WebView webView = findViewById(R.id.recipeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client gets this activity in both of its parameters.
        webView.setWebViewClient(new RecipeWebViewClient(this,this));
        webView.loadUrl(url);

    }
}
