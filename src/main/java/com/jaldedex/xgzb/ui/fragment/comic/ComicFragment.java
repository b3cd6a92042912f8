/*
 * Inflates the comic page and switches its title to the game text once goGame has been called,
 * whether that call comes before or after the view is created.
 */
package com.jaldedex.xgzb.ui.fragment.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldedex.xgzb.R;

/**
 * 漫画. goGame turns the page to its game part; it may be called before the view exists.
 */
public class ComicFragment extends Fragment {
    private TextView title;
    /**
     * Only goGame sets it, and nothing here clears it, so every view inflated later gets the game
     * title too.
     */
    private boolean game;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comic, container, false);
        title = view.findViewById(R.id.title);
        showPart();
        return view;
    }

    public void goGame() {
        game = true;
        showPart();
    }

    private void showPart() {
        // title stays null until onCreateView runs; a goGame call made earlier is applied by
        // onCreateView's own showPart call.
        if (title != null && game) {
            title.setText(R.string.comic_game);
        }
    }
}
