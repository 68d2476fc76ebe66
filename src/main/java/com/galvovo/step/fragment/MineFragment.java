package com.galvovo.step.fragment;

/**
 * The fourth tab (mine), showing fragment_tab.
 */
public class MineFragment extends TabFragment {
}
