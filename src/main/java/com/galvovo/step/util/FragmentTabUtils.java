/*
 * The constructor checks the first RadioButton and shows page 0 before it registers as the group's
 * listener. After that, each checked change maps the button id to its position among the
 * RadioButtons and calls showTab. showTab builds one transaction that adds the page if needed,
 * hides every other added page and shows the chosen one.
 */
package com.galvovo.step.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Bottom tabs: the n-th RadioButton of the group shows the n-th fragment in the container. A
 * fragment is added the first time its tab is picked and is only hidden/shown after that.
 */
public class FragmentTabUtils implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments; // 一个tab对应一个Fragment
    private int fragmentContentId; // 放Fragment的容器id
    private RadioGroup rgs;
    private boolean[] added; // commit是异步的, 自己记下已add的页
    /**
     * -1 means no page is shown yet, so the first showTab(0) is never skipped.
     */
    private int currentTab = -1;

    public FragmentTabUtils(FragmentManager fragmentManager, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        this.rgs = rgs;
        this.added = new boolean[fragments.size()];
        // The first page: check first, then listen, so the first page is added only once
        RadioButton first = getRadioButton(0);
        if (first != null) {
            first.setChecked(true);
        }
        showTab(0);
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = indexOf(checkedId);
        // Ignores buttons that have no page: with more RadioButtons than fragments, the index
        // would run past the list.
        if (index >= 0 && index < fragments.size()) {
            showTab(index);
        }
    }

    /**
     * 显示第index页, 隐藏其他页
     */
    private void showTab(int index) {
        // Re-checking the current tab commits nothing.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(index);
        // Both checks are needed: added covers a commit still pending, and isAdded covers a
        // fragment the manager already holds.
        if (!added[index] && !fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        added[index] = true;
        for (int i = 0; i < fragments.size(); i++) {
            // Only added pages are hidden, so pages never opened stay out of the transaction.
            if (i != index && added[i]) {
                ft.hide(fragments.get(i));
            }
        }
        ft.show(fragment);
        // Allowing state loss lets a tab change after the state is saved go through without
        // throwing, though that change may be lost on restore.
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    //按钮在组里的序号 (只数RadioButton)
    private int indexOf(int checkedId) {
        int index = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() == checkedId) {
                    return index;
                }
                // Counts only RadioButtons, so other views in the group do not shift the
                // numbering: with children [button, divider, button], the second button gives 1.
                index++;
            }
        }
        return -1;
    }

    private RadioButton getRadioButton(int index) {
        int n = 0;
        for (int i = 0; i < rgs.getChildCount(); i++) {
            View child = rgs.getChildAt(i);
            if (child instanceof RadioButton) {
                if (n == index) {
                    return (RadioButton) child;
                }
                n++;
            }
        }
        return null;
    }
}
