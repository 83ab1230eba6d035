/*
 * Shows one number: the view inflates a layout and writes the int argument "object" into its text1
 * TextView.
 */
package app.chatweb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import chat.celebrities.famous.people.R;

// COLLECTION FRAGMENT PAGE
public class CollectionObjectFragment extends Fragment {
    @Nullable
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater
                .inflate(
                        R.layout.fragment_collection_object, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; a missing "object" key shows 0, the
        // default of Bundle.getInt.
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.text1)).setText(
                Integer.toString(args.getInt("object")));
    }
}
