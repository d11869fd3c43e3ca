/*
 * Shows one picture on its own. newInstance packs the picture's id and address into the arguments
 * bundle. onCreateView then has Glide load that address into the ImageView that forms the whole
 * layout.
 */
package uk.obledex.morning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import uk.obledex.morning.R;

/**
 * One picture of a gallery, filling the screen.
 */
public class FullScreenFragment extends Fragment {
    private static final String ID = "ID";
    private static final String URL = "URL";

    public static FullScreenFragment newInstance(int id, String url) {
        FullScreenFragment fragment = new FullScreenFragment();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_full_screen, container, false);
        // Glide.with(this) ties the load to this fragment's lifecycle, so a load still pending
        // when the fragment is destroyed is dropped.
        Glide.with(this).load(requireArguments().getString(URL)).into(imageView);
        return imageView;
    }
}
