/*
 * RecyclerView adapter showing one chip per entry of foods, with selection tracked as a list of
 * names in selectedFoods. Binding derives each chip's look from whether its name is in that list.
 * A tap toggles the name and refreshes that chip, while select, used by the autocomplete listener,
 * only adds.
 */
package com.rentavik.linkedincomment.kitchen;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chat.celebrities.famous.people.R;

import java.util.ArrayList;

/**
 * One chip per food. A tap selects a chip, another tap unselects it; the selected names are kept in
 * the order they were chosen.
 */
public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.ChipHolder> {
    public final Context context;
    public final ArrayList<String> foods;
    public final KitchenActivity activity;
    /**
     * Names in the order they were first selected; it never holds duplicates, since adding happens
     * only after a failed remove or a contains check. Equal names in foods share one selection
     * state.
     */
    public final ArrayList<String> selectedFoods = new ArrayList<>();

    public IngredientAdapter(Context context, ArrayList<String> foods, KitchenActivity activity) {
        this.context = context;
        this.foods = foods;
        this.activity = activity;
    }

    public static class ChipHolder extends RecyclerView.ViewHolder {
        public final TextView ingredientName;

        public ChipHolder(View itemView) {
            super(itemView);
            ingredientName = itemView.findViewById(R.id.ingredientName);
        }
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(context).inflate(R.layout.kitchen_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        final String food = foods.get(position);
        boolean selected = selectedFoods.contains(food);
        holder.ingredientName.setText(food);
        holder.ingredientName.setSelected(selected);
        holder.ingredientName.setBackgroundColor(selected ? Color.rgb(46, 125, 50) : Color.rgb(224, 224, 224));
        holder.ingredientName.setTextColor(selected ? Color.WHITE : Color.BLACK);
        // Set on every bind because holders are recycled; it captures the food name rather than
        // the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true when the name was selected, which unselects it; otherwise
                // the name is appended at the end.
                if (!selectedFoods.remove(food)) {
                    selectedFoods.add(food);
                }
                notifyItemChanged(foods.indexOf(food));
            }
        });
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public void select(String food) {
        // Unlike a tap, picking an already selected food leaves it selected.
        if (!selectedFoods.contains(food)) {
            selectedFoods.add(food);
            notifyItemChanged(foods.indexOf(food));
        }
    }
}
