/*
 * Listener on the ingredient autocomplete field: when a suggestion is clicked or selected, it
 * marks that food in the activity's adapter, scrolls the chip list to it and empties the field for
 * the next entry.
 */
package com.rentavik.linkedincomment.kitchen;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A picked (or selected) suggestion selects that food's chip, scrolls the chips to it and clears
 * the field.
 */
public final class IngredientClickListener implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    public final KitchenActivity activity;
    public final AutoCompleteTextView autoCompleteTextView;
    public final List<String> foods;
    public final RecyclerView recyclerView;

    public IngredientClickListener(KitchenActivity activity, AutoCompleteTextView autoCompleteTextView, List<String> foods, RecyclerView recyclerView) {
        this.activity = activity;
        this.autoCompleteTextView = autoCompleteTextView;
        this.foods = foods;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The item comes from the suggestion adapter, whose positions differ from those in
            // foods, so the chip position is looked up by name.
            String food = (String) parent.getItemAtPosition(position);
            activity.ingredientAdapter.select(food);
            recyclerView.scrollToPosition(foods.indexOf(food));
            autoCompleteTextView.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection by keyboard or trackball takes the same path as a click.
        onItemClick(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
