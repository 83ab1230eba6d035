/*
 * Checks that CollectionObjectFragment shows the int argument stored under object, or 0 when that
 * key is absent.
 */
package app.chatweb;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import chat.celebrities.famous.people.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionObjectFragmentTest {
    /**
     * Hosts the fragment in a bare FragmentActivity; commitNow makes its view exist immediately,
     * so the text can be read without idling.
     */
    private String shownFor(Bundle arguments) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectionObjectFragment fragment = new CollectionObjectFragment();
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return ((TextView) fragment.getView().findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void showsTheNumberItIsGivenOrZero() {
        Bundle arguments = new Bundle();
        arguments.putInt("object", 7);
        assertEquals("7", shownFor(arguments));
        // An empty bundle has no object key, and the fragment shows 0.
        assertEquals("0", shownFor(new Bundle()));
    }
}
