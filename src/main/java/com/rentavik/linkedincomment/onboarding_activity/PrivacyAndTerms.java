/*
 * An empty FragmentActivity subclass that defines no members or behaviour.
 */
package com.rentavik.linkedincomment.onboarding_activity;

import androidx.fragment.app.FragmentActivity;

public class PrivacyAndTerms extends FragmentActivity {
}
