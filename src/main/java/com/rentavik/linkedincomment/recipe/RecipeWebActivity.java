/*
 * Opens a recipe page in an in-app WebView, taking the base address from the "RecipeWebUrl" intent
 * extra and appending the parameters from AppConfig.
 */
package com.rentavik.linkedincomment.recipe;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.BaseActivity;

import config.AppConfig;

public class RecipeWebActivity extends BaseActivity {

    public AppConfig urlBuilder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_web);

        urlBuilder = new AppConfig(this);

        // If the extra is missing, getStringExtra returns null and the StringBuilder constructor
        // throws NullPointerException.
        String url = new StringBuilder(
                getIntent().getStringExtra("RecipeWebUrl"))
                .append(urlBuilder.getAppendedParams())
                .toString();

        Log.d("appUrl", url);

        WebView webView = findViewById(R.id.recipeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

    }
}
