package com.galvovo.step.fragment;

/**
 * 我的: the fourth tab, showing fragment_tab.
 */
public class MineFragment extends TabFragment {

    public MineFragment() {
        super();
    }
}
