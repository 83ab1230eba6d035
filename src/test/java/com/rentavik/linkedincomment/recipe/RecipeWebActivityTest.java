/*
 * Robolectric test of RecipeWebActivity: the URL in the "RecipeWebUrl" extra is loaded into
 * recipeWebView with JavaScript on and the app's language and app id appended.
 */
package com.rentavik.linkedincomment.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import chat.celebrities.famous.people.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecipeWebActivityTest {
    @Test
    public void loadsTheRecipeWithTheAppsParameters() {
        Intent intent = new Intent().putExtra("RecipeWebUrl", "https://recipes.example/r?id=7");
        RecipeWebActivity activity = Robolectric.buildActivity(RecipeWebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.recipeWebView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The address already has "?id=7", so the app parameters are joined to it with "&".
        assertEquals("https://recipes.example/r?id=7&language=en&app_id=chat.celebrities.famous.people", shadowOf(webView).getLastLoadedUrl());
    }
}
