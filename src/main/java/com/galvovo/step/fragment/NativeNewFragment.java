package com.galvovo.step.fragment;

/**
 * Made by MainActivity but never added to a tab.
 */
public class NativeNewFragment extends BaseFragment {
}
