/*
 * Click on the done card: joins the adapter's selected foods in choice order and passes the text
 * to the activity's showShareDialog, e.g. Eggs then Milk gives Eggs, Milk, and no selection gives
 * an empty string.
 */
package com.rentavik.linkedincomment.kitchen;

import android.text.TextUtils;
import android.view.View;

/**
 * The kitchen's done card: shares the chosen ingredients, joined by ", ".
 */
public final class DoneClickListener implements View.OnClickListener {
    public final int id;
    public final KitchenActivity activity;

    public DoneClickListener(int id, KitchenActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.showShareDialog(TextUtils.join(", ", activity.ingredientAdapter.selectedFoods));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
