/*
 * Supplies ListView rows for sign-in entries, inflating item_day once per row view and reusing it
 * through a ViewHolder stored as the view's tag. For each position, getView picks the icon
 * background, the coin text and its colour, and the label from the entry's status string. While
 * the seventh entry is unsigned, it gets its own icon.
 */
package com.galvovo.step.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.step.R;
import com.galvovo.step.inter.IDaysChecked;
import com.galvovo.step.model.DaysEntity;

import java.util.List;

public class DaysAdapter extends BaseAdapter {

    private Context mContext;
    private WindowManager wm;
    private List<DaysEntity.DataBean.SignInListBean> signInList;
    private IDaysChecked mIDaysChecked;

    class ViewHolder {
        TextView tv_name;
        TextView tv_zz,tv_ly;
        TextView tv_c,tv_ms;
        ImageView iv_head;
    }

    public DaysAdapter(Context context, List<DaysEntity.DataBean.SignInListBean> list, IDaysChecked iDaysChecked) {
        this.mContext = context;
        this.signInList = list;
        this.mIDaysChecked = iDaysChecked;
    }

    @Override
    public int getCount() {
        // signInList must be non-null. Unlike AdapterForBannerType, there is no null guard here.
        return signInList.size();
    }

    @Override
    public Object getItem(int position) {
        return signInList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are reused across positions, and each status branch sets different fields, so
        // values left behind carry over. For example, status "1" sets no text colour, so a reused
        // row keeps the colour from its last "0" or "2" entry.
        if (convertView == null) {
            holder =new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_day, null);
            holder.tv_name= convertView.findViewById(R.id.tv_name) ;
            holder.tv_c= convertView.findViewById(R.id.tv_c) ;
            holder.tv_ms= convertView.findViewById(R.id.tv_ms) ;
            holder.iv_head= convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        //0未签, 1未签到可签, 2已签到
        if ("0".equals(signInList.get(position).getStatus())){
            holder.iv_head.setBackgroundResource(R.mipmap.wlq) ;
            // Concatenating with "" turns the coin value into a String, so the CharSequence form
            // of setText is used; an int passed on its own would be read as a resource id.
            holder.tv_c.setText(""+signInList.get(position).getGoldCoin());
            holder.tv_c.setTextColor(mContext.getResources().getColor(R.color.nmb));
            // The label is the type followed by 天; for example, type "3" gives "3天".
            holder.tv_name.setText(signInList.get(position).getType()+"天");
            // Position 6, the seventh row, replaces the background just set, and only while that
            // entry's status is "0".
            if(position==6){
                holder.iv_head.setBackgroundResource(R.mipmap.qd_close) ;

            }
        }else if ("1".equals(signInList.get(position).getStatus())){
            holder.iv_head.setBackgroundResource(R.mipmap.zqlq) ;
            holder.tv_c.setText("");
            holder.tv_name.setText("可翻倍");

        }else if ("2".equals(signInList.get(position).getStatus())) {

            holder.iv_head.setBackgroundResource(R.mipmap.zq_bg1) ;
            holder.tv_c.setText(""+signInList.get(position).getGoldCoin());
            holder.tv_c.setTextColor(mContext.getResources().getColor(R.color.nmb1));
            holder.tv_name.setText("已领");
        }

        Log.v("day1-----",""+position);
        return convertView;
    }
}
