/*
 * Inflates fragment_novel with attachToRoot false and returns it for the fragment manager to
 * attach; nothing else happens here.
 */
package com.jaldedex.xgzb.ui.fragment.novel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jaldedex.xgzb.R;

/**
 * 小说
 */
public class NovelFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_novel, container, false);
    }
}
