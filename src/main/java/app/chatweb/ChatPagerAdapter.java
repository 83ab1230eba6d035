/*
 * Supplies the pages of a ViewPager2: each position gets a new ChatFragment, and the page count
 * depends on the host package name, two for the two package names it checks and four for any
 * other.
 */
package app.chatweb;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ChatPagerAdapter extends FragmentStateAdapter {
    /**
     * Most recently created page, null before the first call; with several pages it need not be
     * the visible one.
     */
    public ChatFragment chatFragment = null;
    public Activity activity;

    public ChatPagerAdapter(FragmentManager fm, Lifecycle lifecycle, Activity activity) {
        super(fm, lifecycle);

        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each position gets a new ChatFragment; the field keeps the latest one.
        chatFragment = new ChatFragment();
        return chatFragment;
    }

    @Override
    public final int getItemCount() {
        if (activity.getPackageName().equals("comments.auto.ai.generator.comment") ||
                activity.getPackageName().equals("chat.celebrities.famous.people"))
            return 2;

        return 4;
    }
}
