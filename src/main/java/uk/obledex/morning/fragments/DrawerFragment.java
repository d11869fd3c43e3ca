/*
 * Shows one gallery as a two-column grid of pictures. newInstance stores the gallery index in the
 * arguments bundle, so the index survives when the fragment is re-created. onCreateView reads the
 * index back, loads that gallery's addresses from the asset and hands them to HelperAdapter. The
 * file is read again each time the view is created, and nothing is cached between calls.
 */
package uk.obledex.morning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import uk.obledex.morning.R;
import uk.obledex.morning.adapter.HelperAdapter;
import uk.obledex.morning.adapter.ImagesModel;

/**
 * A grid of one gallery's pictures. The gallery index comes in the POSITIONS argument; line N of
 * the galleries.txt asset lists gallery N's picture addresses, separated by spaces.
 */
public class DrawerFragment extends Fragment {
    private static final String POSITIONS = "POSITIONS";

    public static DrawerFragment newInstance(int position) {
        DrawerFragment fragment = new DrawerFragment();
        Bundle args = new Bundle();
        args.putInt(POSITIONS, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_layout, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new HelperAdapter(getActivity(), loadGallery(requireArguments().getInt(POSITIONS))));
        return recyclerView;
    }

    private ArrayList<ImagesModel> loadGallery(int position) {
        ArrayList<ImagesModel> images = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(requireContext().getAssets().open("galleries.txt")))) {
            String line = reader.readLine();
            for (int i = 0; i < position && line != null; i++) {
                line = reader.readLine();
            }
            if (line != null) {
                // Trimming first stops leading spaces from producing an empty first entry. Any run
                // of spaces or tabs counts as one separator.
                for (String url : line.trim().split("\\s+")) {
                    // Each picture's id is its list index at the time it is added, so ids run 0,
                    // 1, 2 in line order.
                    images.add(new ImagesModel(images.size(), url));
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so the screen fails
            // rather than showing an empty grid.
            throw new IllegalStateException("galleries.txt can't be read", e);
        }
        return images;
    }
}
