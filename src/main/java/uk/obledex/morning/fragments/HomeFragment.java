/*
 * Lists the titles from the galleries string array and serves as their click listener. HomeAdapter
 * reports the position of the tapped row, and onItemClicked puts a DrawerFragment for that same
 * index in the content frame.
 */
package uk.obledex.morning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uk.obledex.morning.R;
import uk.obledex.morning.adapter.HomeAdapter;

/**
 * The opening screen: the gallery titles, in gallery index order. Tapping row N opens gallery N,
 * as the drawer's gallery entries do.
 */
public class HomeFragment extends Fragment implements HomeAdapter.OnTitleListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycler_layout, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new HomeAdapter(getResources().getStringArray(R.array.galleries), this));
        return recyclerView;
    }

    @Override
    public void onItemClicked(int position) {
        // The position passes through unchanged, so the row order must match the line order of
        // galleries.txt. The back-stack entry lets Back return to this list.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.framelayout_id, DrawerFragment.newInstance(position), null)
                .addToBackStack(null)
                .commit();
    }
}
