/*
 * An empty FragmentActivity subclass with no behaviour of its own.
 */
package com.rentavik.linkedincomment.language;

import androidx.fragment.app.FragmentActivity;

public class LanguageActivity extends FragmentActivity {
}
