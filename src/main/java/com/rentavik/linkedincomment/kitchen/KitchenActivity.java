/*
 * Builds the kitchen screen, where the user picks ingredients from a fixed list of foods. onCreate
 * blurs one background drawable into two image views. It then parses the hard-coded JSON array
 * into a list of strings and hands that same list object to the flexbox recycler adapter, the
 * auto-complete adapter, its validator and two listener instances, so they all share one list. The
 * done card gets its listener last, outside the parse block, so it is wired even if parsing fails.
 * showShareDialog snapshots kitchenLayout into a bitmap and passes it, with the screen width and a
 * message, to ShareDialog; it relies on onCreate having set kitchenLayout first.
 */
package com.rentavik.linkedincomment.kitchen;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import chat.celebrities.famous.people.R;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayoutManager;

import com.rentavik.linkedincomment.BaseActivity;

import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;

import com.bumptech.glide.request.RequestOptions;

import config.AppConfig;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class KitchenActivity extends BaseActivity {

    /**
     * Root layout of the screen, assigned in onCreate and read by showShareDialog as the view to
     * snapshot, so it is null until onCreate has run.
     */
    public RelativeLayout kitchenLayout;
    /**
     * Stays null when the food array fails to parse or is empty, because it is only created inside
     * the non-empty branch of onCreate.
     */
    public IngredientAdapter ingredientAdapter = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen);

        new AppConfig(this);

        ImageView headImageView, listImageView;
        AutoCompleteTextView autoCompleteTextView;

        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        headImageView = findViewById(R.id.blurryHeadImageView);
        listImageView = findViewById(R.id.blurryListImageView);
        kitchenLayout = findViewById(R.id.kitchenMainLayout);

        // Blurred fridge background for the header and the list
        Glide.with(this).asBitmap().centerCrop()
                .load(R.drawable.fridge_main_bg)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(40, 3))))
                .into(headImageView);

        // Same request as the header's, repeated for the list background; each Glide request
        // loads, crops and blurs the drawable separately for its own target view.
        Glide.with(this).asBitmap().centerCrop()
                .load(R.drawable.fridge_main_bg)
                .transition(BitmapTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new BlurTransformation(40, 3))))
                .into(listImageView);

        try {
            RecyclerView flexRecyclerView = findViewById(R.id.flexRecyclerView);
            // Fixed size lets RecyclerView skip re-measuring itself when item contents change, and
            // the item view cache of 20 keeps that many off-screen chips ready to reattach without
            // rebinding while the user scrolls.
            flexRecyclerView.setHasFixedSize(true);
            flexRecyclerView.setItemViewCacheSize(20);
            flexRecyclerView.setDrawingCacheEnabled(true);
            flexRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // FlexboxLayoutManager wraps items into rows like text, so ingredient names of
            // different lengths fill each line before breaking to the next one.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
            flexRecyclerView.setLayoutManager(flexboxLayoutManager);

            // Ingredient names as a JSON array literal; parsing can only throw JSONException if
            // this text is edited into invalid JSON, and then the catch below skips all adapter
            // and listener setup while the layout manager above stays set.
            JSONArray foodsJSONArray = new JSONArray("[\n" +
                    "  \"Kale\",\n" +
                    "  \"Butter\",\n" +
                    "  \"Wheat flour\",\n" +
                    "  \"Strawberries\",\n" +
                    "  \"Olive oil\",\n" +
                    "  \"Blue Cheese\",\n" +
                    "  \"Mayonnaise\",\n" +
                    "  \"Corn syrup\",\n" +
                    "  \"Shrimp\",\n" +
                    "  \"Hazelnut\",\n" +
                    "  \"Ranch Dressing\",\n" +
                    "  \"Black Pepper\",\n" +
                    "  \"Tomato sauce\",\n" +
                    "  \"Barley\",\n" +
                    "  \"Lentil\",\n" +
                    "  \"Collard Green\",\n" +
                    "  \"Lactose\",\n" +
                    "  \"Grain flour\",\n" +
                    "  \"Grape\",\n" +
                    "  \"Vegetable oil\",\n" +
                    "  \"Cheddar\",\n" +
                    "  \"Ketchup\",\n" +
                    "  \"Dairy\",\n" +
                    "  \"Salmon\",\n" +
                    "  \"Cashew\",\n" +
                    "  \"Distilled White Vinegar\",\n" +
                    "  \"Garlic Powder\",\n" +
                    "  \"Barbecue sauce\",\n" +
                    "  \"Buckwheat\",\n" +
                    "  \"Black Beans\",\n" +
                    "  \"Spinach\",\n" +
                    "  \"Cheese\",\n" +
                    "  \"Bread flour\",\n" +
                    "  \"Apple\",\n" +
                    "  \"Pure canola oil\",\n" +
                    "  \"Feta\",\n" +
                    "  \"Soy sauce\",\n" +
                    "  \"Salt\",\n" +
                    "  \"Tuna\",\n" +
                    "  \"Peanut\",\n" +
                    "  \"Malt Vinegar\",\n" +
                    "  \"Thyme\",\n" +
                    "  \"Chili sauce\",\n" +
                    "  \"Bulgur\",\n" +
                    "  \"Kidney Beans\",\n" +
                    "  \"Cabbage\",\n" +
                    "  \"Milk Powder\",\n" +
                    "  \"Cake flour\",\n" +
                    "  \"Banana\",\n" +
                    "  \"Soybean oil\",\n" +
                    "  \"Mozzarella\",\n" +
                    "  \"Salsa\",\n" +
                    "  \"Spices\",\n" +
                    "  \"Cod\",\n" +
                    "  \"Almond\",\n" +
                    "  \"Balsamic Vinegar\",\n" +
                    "  \"Oregano\",\n" +
                    "  \"Jam\",\n" +
                    "  \"Corn\",\n" +
                    "  \"Watercress\",\n" +
                    "  \"Yogurt\",\n" +
                    "  \"Pastry flour\",\n" +
                    "  \"Watermelon\",\n" +
                    "  \"Sunflower oil\",\n" +
                    "  \"Paneer\",\n" +
                    "  \"Mustard\",\n" +
                    "  \"Caramel\",\n" +
                    "  \"Catfish\",\n" +
                    "  \"Pecan\",\n" +
                    "  \"Cumin\",\n" +
                    "  \"Hummus\",\n" +
                    "  \"Oats\",\n" +
                    "  \"Swiss Chard\",\n" +
                    "  \"Cottage cheese\",\n" +
                    "  \"Baking powder\",\n" +
                    "  \"Orange\",\n" +
                    "  \"Flaxseed oil\",\n" +
                    "  \"Parmesan\",\n" +
                    "  \"Hot sauce\",\n" +
                    "  \"Chocolate\",\n" +
                    "  \"Crab\",\n" +
                    "  \"Flaxseed\",\n" +
                    "  \"Nutmeg\",\n" +
                    "  \"Guacamole\",\n" +
                    "  \"Quinoa\",\n" +
                    "  \"Arugula\",\n" +
                    "  \"Condensed Milk\",\n" +
                    "  \"Cornmeal\",\n" +
                    "  \"Blueberries\",\n" +
                    "  \"Corn Oil\",\n" +
                    "  \"Ricotta\",\n" +
                    "  \"Relish\",\n" +
                    "  \"Peanut butter\",\n" +
                    "  \"Clams\",\n" +
                    "  \"Sesame seed\",\n" +
                    "  \"Paprika\",\n" +
                    "  \"Endive\",\n" +
                    "  \"Cream\",\n" +
                    "  \"Cornstarch\",\n" +
                    "  \"Lemon\",\n" +
                    "  \"Jalapeno\",\n" +
                    "  \"Fruit\",\n" +
                    "  \"Chicken\",\n" +
                    "  \"Clove\",\n" +
                    "  \"Carrot\",\n" +
                    "  \"Baking soda\",\n" +
                    "  \"Peach\",\n" +
                    "  \"Chocolate chips\",\n" +
                    "  \"Beef\",\n" +
                    "  \"Broccoli\",\n" +
                    "  \"Yeast\",\n" +
                    "  \"Avocado\",\n" +
                    "  \"Walnut\",\n" +
                    "  \"Turkey\",\n" +
                    "  \"Brussels sprout\",\n" +
                    "  \"Sugar\",\n" +
                    "  \"Pineapple\",\n" +
                    "  \"Pork chops\",\n" +
                    "  \"Olive\",\n" +
                    "  \"Unsalted butter\",\n" +
                    "  \"Cherries\",\n" +
                    "  \"Beet\",\n" +
                    "  \"Egg\",\n" +
                    "  \"Plum\",\n" +
                    "  \"Asparagus\",\n" +
                    "  \"Milk\",\n" +
                    "  \"Pears\",\n" +
                    "  \"Sweet potato\",\n" +
                    "  \"Buttermilk\",\n" +
                    "  \"Lime\",\n" +
                    "  \"Cauliflower\",\n" +
                    "  \"Cream cheese\",\n" +
                    "  \"Raspberries\",\n" +
                    "  \"Onion\",\n" +
                    "  \"Vanilla Extract\",\n" +
                    "  \"Blackberries\",\n" +
                    "  \"Radish\",\n" +
                    "  \"Cinnamon\",\n" +
                    "  \"Celery\",\n" +
                    "  \"Potato\",\n" +
                    "  \"Tomato\",\n" +
                    "  \"Sweet corn\",\n" +
                    "  \"Lettuce\",\n" +
                    "  \"Cucumber\",\n" +
                    "  \"Bell pepper\",\n" +
                    "  \"Pumpkin\",\n" +
                    "  \"Squash\",\n" +
                    "  \"Mushroom\",\n" +
                    "  \"Garlic\",\n" +
                    "  \"Eggplant\",\n" +
                    "  \"Cherry Tomato\",\n" +
                    "  \"Zucchini\",\n" +
                    "  \"Rosemary\"\n" +
                    "]\n");

            // The same instance is passed to every consumer below, so a change made through any
            // one of them is seen by the rest.
            ArrayList<String> foods = new ArrayList<>();

            // An empty array leaves the recycler view and the auto-complete field without adapters
            // or listeners, and ingredientAdapter stays null.
            if (foodsJSONArray.length() > 0) {
                for (int i = 0; i < foodsJSONArray.length(); i++) {
                    // getString(i) returns each element as a string in array order, e.g. index 0
                    // yields "Kale" and index 1 yields "Butter".
                    foods.add(foodsJSONArray.getString(i));
                }

                ingredientAdapter = new IngredientAdapter(this, foods, this);

                flexRecyclerView.setAdapter(ingredientAdapter);

                // Suggestion rows inflate kitchen_adapter_layout and put each matching name into
                // its ingredientName text view as the user types.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.kitchen_adapter_layout, R.id.ingredientName, foods);
                autoCompleteTextView.setAdapter(adapter);
                // The validator is given the same foods list that feeds the suggestions.
                autoCompleteTextView.setValidator(new ListValidator(foods));
                // Two separate listener instances are created, one for clicks on a suggestion and
                // one for selection changes in the dropdown; each gets this activity, the field,
                // the shared list and the recycler view.
                autoCompleteTextView.setOnItemClickListener(new IngredientClickListener(this, autoCompleteTextView, foods, flexRecyclerView));
                autoCompleteTextView.setOnItemSelectedListener(new IngredientClickListener(this, autoCompleteTextView, foods, flexRecyclerView));

            }
        } catch (JSONException e) {
            // A parse failure is only logged; the screen still shows, and the done card below is
            // still wired.
            e.printStackTrace();
        }

        CardView doneCardView = findViewById(R.id.doneCardView);
        // The listener gets the value 3 and this activity; the number's meaning lies in
        // DoneClickListener.
        doneCardView.setOnClickListener(new DoneClickListener(3, this));

    }

    /**
     * Snapshots the whole kitchen layout and shows it in a ShareDialog together with the message
     * and the screen width. Must be called after onCreate, since kitchenLayout is assigned there.
     */
    public final void showShareDialog(String message) {
        try {
            // Capture the current kitchen layout as a bitmap for the dialog
            kitchenLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(kitchenLayout.getDrawingCache());
            kitchenLayout.setDrawingCacheEnabled(false);

            DisplayMetrics metrics = new DisplayMetrics();
            // Physical display width in pixels, e.g. 1080 on a 1080x1920 screen, is passed to the
            // dialog.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            Dialog dialog = new ShareDialog(this, this, width, bitmap, message, true);
            dialog.create();
            dialog.show();
        } catch (Exception e) {
            // Any exception from the capture or the dialog setup is only logged, and no dialog
            // appears.
            e.printStackTrace();
        }
    }


}
