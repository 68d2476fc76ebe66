/*
 * Inflates the fragment_tab layout without attaching it to the container and returns it as this
 * fragment's view, with no further setup.
 */
package com.galvovo.step.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovo.step.R;

public class TabFragment extends BaseFragment {
    /**
     * Eight slots, each null until assigned.
     */
    private String[] mTabTitles = new String[8];
    private View view;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab, container, false);
        return view;
    }
}
