/*
 * A FragmentActivity subclass that adds no behaviour of its own.
 */
package com.rentavik.linkedincomment;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
