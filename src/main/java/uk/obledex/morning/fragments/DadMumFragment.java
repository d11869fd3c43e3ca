/*
 * Inflates the fragment_dad_mum layout and returns it without attaching it, leaving the host to
 * place it in its container; it reads no arguments and keeps no state.
 */
package uk.obledex.morning.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import uk.obledex.morning.R;

/**
 * The about screen: the app's name and a short text.
 */
public class DadMumFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dad_mum, container, false);
    }
}
