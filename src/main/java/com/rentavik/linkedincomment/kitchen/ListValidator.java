package com.rentavik.linkedincomment.kitchen;

import android.widget.AutoCompleteTextView;

import java.util.List;

/**
 * Accepts only a name from the food list; anything else is cleared.
 */
public final class ListValidator implements AutoCompleteTextView.Validator {
    public final List<String> foods;

    public ListValidator(List<String> foods) {
        this.foods = foods;
    }

    @Override
    public boolean isValid(CharSequence text) {
        return foods.contains(text.toString());
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return "";
    }
}
