/*
 * Binds a list of sign-in entries to item_day2 rows in a RecyclerView and decides, per entry,
 * whether its tv_ms1 label and iv_shang image are shown. The decision rests on the entry's status
 * string and, for status "0", on its type as well. A null list gives zero rows, so no binding
 * happens.
 */
package com.galvovo.step.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.step.R;
import com.galvovo.step.model.DaysEntity;
import com.galvovo.step.util.AnimatorSetUtils;

import java.util.List;

public class AdapterForBannerType extends RecyclerView.Adapter<AdapterForBannerType.ViewHolder> {
    private List<DaysEntity.DataBean.SignInListBean> mSignInList;

    private Activity mActivity;

    public AdapterForBannerType(Activity mActivity, List<DaysEntity.DataBean.SignInListBean> signInList) {
        this.mActivity = mActivity;
        this.mSignInList = signInList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry skips binding, so a recycled holder keeps the visibility left over from the
        // row it last showed.
        final DaysEntity.DataBean.SignInListBean signIn = mSignInList == null ? null : mSignInList.get(position);
        if (signIn != null) {

            if ("0".equals(signIn.getStatus())) {

                // Among status "0" entries, only type "7" shows the fixed prize label, animated by
                // AnimatorSetUtils.showY with 500; every other type hides both views.
                if("7".equals(signIn.getType())){
                    holder.tv_ms1.setVisibility(View.VISIBLE);
                    holder.tv_ms1.setText("神秘大奖");
                    AnimatorSetUtils.showY(holder.tv_ms1,500);
                }else {
                    holder.iv_shang.setVisibility(View.GONE);
                    holder.tv_ms1.setVisibility(View.GONE);
                }




            } else if ("1".equals(signIn.getStatus())) {
                // Status "1" shows the reward; for example, 20 coins gives "+20金币". This branch
                // and the type "7" branch leave iv_shang's visibility as it was, including on a
                // recycled holder.
                holder.tv_ms1.setVisibility(View.VISIBLE);
                holder.tv_ms1.setText("+" + signIn.getSignInGoldCoins() + "金币");
                AnimatorSetUtils.showY(holder.tv_ms1,500);
            }  else if ("2".equals(signIn.getStatus())) {

                holder.iv_shang.setVisibility(View.GONE);
                holder.tv_ms1.setVisibility(View.GONE);

            }else {
                holder.iv_shang.setVisibility(View.GONE);
                holder.tv_ms1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mSignInList == null ? 0 : mSignInList.size();
    }

    /**
     * Holds the two views found once when a row is inflated, so each later bind does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_ms1;
        private ImageView iv_shang;

        public ViewHolder(View view) {
            super(view);
            tv_ms1  =view.findViewById(R.id.tv_ms1);
            iv_shang  =view.findViewById(R.id.iv_shang);
        }
    }

}
