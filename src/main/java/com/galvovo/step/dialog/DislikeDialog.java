/*
 * Ad dislike dialog that lists the given filter words by name in a plain list. A tap passes the
 * matching FilterWord to the listener set through setOnDislikeItemClick and then dismisses the
 * dialog. The list is built in onCreate, so the words must be supplied to the constructor before
 * the dialog is shown.
 */
package com.galvovo.step.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own dislike dialog: lists the ad's filter words; tapping one reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Held as given, not copied; list positions map one to one onto it.
     */
    private final List<FilterWord> mTerms;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> words) {
        super(context);
        this.mTerms = words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names are added in the order of mTerms, so a row position is also an index into mTerms.
        List<String> names = new ArrayList<>();
        for (FilterWord word : mTerms) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnDislikeItemClick != null) {
                    // Position indexes names, which was filled in the same order, so this picks
                    // the word that was tapped.
                    mOnDislikeItemClick.onItemClick(mTerms.get(position));
                }
                // The dialog closes even when no listener is set.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
