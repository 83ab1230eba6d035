/*
 * Robolectric tests of KitchenActivity, where foods are picked either as chips in a Flexbox
 * RecyclerView or through an AutoCompleteTextView whose suggestions and validator cover the same
 * list. start() builds the activity before each test and finds both views. Selected foods collect
 * in the adapter's selectedFoods, and the done card opens a ShareDialog with them. Its share
 * button sends a PNG through FileProvider with the names as text.
 */
package com.rentavik.linkedincomment.kitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import chat.celebrities.famous.people.R;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KitchenActivityTest {
    KitchenActivity activity;
    AutoCompleteTextView field;
    RecyclerView chips;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(KitchenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        field = activity.findViewById(R.id.autoCompleteTextView);
        chips = activity.findViewById(R.id.flexRecyclerView);
    }

    /**
     * Creates and binds a holder straight through the adapter at the food's index, then clicks it,
     * so no RecyclerView layout pass is needed; view type 0 is passed.
     */
    void tapChip(String food) {
        IngredientAdapter adapter = activity.ingredientAdapter;
        IngredientAdapter.ChipHolder chip = adapter.createViewHolder(chips, 0);
        adapter.bindViewHolder(chip, adapter.foods.indexOf(food));
        chip.itemView.performClick();
    }

    @Test
    public void showsAChipAndASuggestionForEveryFood() {
        assertTrue(chips.getLayoutManager() instanceof FlexboxLayoutManager);
        // Both lists hold 153 foods with Kale first.
        assertEquals(153, chips.getAdapter().getItemCount());
        assertEquals("Kale", activity.ingredientAdapter.foods.get(0));
        assertEquals(153, field.getAdapter().getCount());
        assertEquals("Kale", field.getAdapter().getItem(0));
    }

    @Test
    public void pickingASuggestionSelectsItsChipAndClearsTheField() {
        ListAdapter suggestions = field.getAdapter();
        ((Filterable) suggestions).getFilter().filter("Sal");
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            shown.add(suggestions.getItem(i));
        }
        assertEquals(Arrays.asList("Salmon", "Salt", "Salsa"), shown);

        // The click listener reads the picked item from its parent's adapter, so the suggestions
        // are put behind a ListView passed as that parent; position 0 is "Salmon".
        ListView list = new ListView(activity);
        list.setAdapter(suggestions);
        field.setText("Sal");
        field.getOnItemClickListener().onItemClick(list, null, 0, 0);
        // Picking a suggestion adds it to selectedFoods and empties the field.
        assertEquals(Arrays.asList("Salmon"), activity.ingredientAdapter.selectedFoods);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void theValidatorKeepsOnlyListedFoods() {
        // Only listed foods pass. performValidation replaces an unlisted entry with the
        // validator's fix, which empties the field.
        assertTrue(field.getValidator().isValid("Kale"));
        assertFalse(field.getValidator().isValid("Pizza"));
        field.setText("Pizza");
        field.performValidation();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void tappedChipsToggleAndDoneSharesThem() {
        // The second tap on Kale deselects it, and the others stay in the order tapped.
        tapChip("Egg");
        tapChip("Kale");
        tapChip("Milk");
        tapChip("Kale");
        assertEquals(Arrays.asList("Egg", "Milk"), activity.ingredientAdapter.selectedFoods);

        // Done opens a ShareDialog showing the names joined by ", " and a non-empty snapshot
        // image.
        activity.findViewById(R.id.doneCardView).performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals("Egg, Milk", ((TextView) dialog.findViewById(R.id.shareMessage)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(R.id.snapshotImageView)).getDrawable());

        // FileProvider keeps an authority's paths for the process, and each test has its own cache dir
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The share carries image/png, the names as text, and kitchen_share.png under the
        // provider's my_images path.
        dialog.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertEquals("Egg, Milk", share.getStringExtra(Intent.EXTRA_TEXT));
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://chat.celebrities.famous.people.my.package.name.provider/my_images/kitchen_share.png", png.toString());
    }
}
