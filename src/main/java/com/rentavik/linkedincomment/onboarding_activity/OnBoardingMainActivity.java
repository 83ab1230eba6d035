/*
 * Launcher activity that sets its layout and gives the ViewPager2 a ChatPagerAdapter built on this
 * activity's fragment manager and lifecycle, so the pager's page fragments live in this activity's
 * fragment manager.
 */
package com.rentavik.linkedincomment.onboarding_activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.chatweb.ChatPagerAdapter;

import chat.celebrities.famous.people.R;

/**
 * The launcher: the chat pager, a ChatFragment on each page.
 */
public class OnBoardingMainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_main);

        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(new ChatPagerAdapter(getSupportFragmentManager(), getLifecycle(), this));
    }
}
