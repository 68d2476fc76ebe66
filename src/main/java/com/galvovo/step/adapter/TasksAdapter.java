/*
 * Supplies ListView rows for a task list, inflating R.layout.item once per row view and reusing it
 * through a ViewHolder kept as the view's tag. getView takes the icon and title from the task id
 * and the button image and text from the status. It fills the remarks and coin reward for every
 * row. Tapping either the button text or its image hands that row's task to the ITasksChecked
 * callback given to the constructor.
 */
package com.galvovo.step.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.step.ITasksChecked;
import com.galvovo.step.R;
import com.galvovo.step.model.TasksEntity;
import com.galvovo.step.util.AnimatorSetUtils;

import java.util.List;

public class TasksAdapter extends BaseAdapter {

    private Context mContext;
    private WindowManager wm;
    private List<TasksEntity.DataBean> taskList;
    private ITasksChecked mITasksChecked;

    /**
     * Caches the row's views, which are looked up once on inflate, so rebinding a reused row does
     * no findViewById calls.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_zz,tv_qwc;
        TextView tv_con,tv_secname;
        ImageView iv_head,iv_qwc;
    }

    public TasksAdapter(Context context, List<TasksEntity.DataBean> list, ITasksChecked iTasksChecked) {
        this.mContext = context;
        this.taskList = list;
        this.mITasksChecked = iTasksChecked;
    }

    @Override
    public int getCount() {
        // taskList must be non-null. There is no null guard.
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a task when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view gets a fresh holder stored in its tag; a reused view brings back its holder,
        // along with whatever the previous task left in it.
        if (convertView == null) {
            holder =new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item, null);
            holder.tv_name= convertView.findViewById(R.id.tv_name) ;
            holder.tv_secname= convertView.findViewById(R.id.tv_secname) ;
            holder.tv_con= convertView.findViewById(R.id.tv_con) ;
            holder.tv_qwc= convertView.findViewById(R.id.tv_qwc) ;
            holder.iv_head= convertView.findViewById(R.id.iv_head);
            holder.iv_qwc= convertView.findViewById(R.id.iv_qwc);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

            // getId() is called before equals, so a task with a null id throws. An id outside "1"
            // to "9" sets neither icon nor title, so a reused row shows the previous task's.
            if (taskList.get(position).getId().equals("1")) {
                holder.iv_head.setBackgroundResource(R.mipmap.sjhbd) ;
                holder.tv_name.setText(taskList.get(position).getName());
            }  else if (taskList.get(position).getId().equals("2")) {
                holder.iv_head.setBackgroundResource(R.mipmap.wxbd) ;
                holder.tv_name.setText(taskList.get(position).getName());
            } else if (taskList.get(position).getId().equals("3")) {
                holder.iv_head.setBackgroundResource(R.mipmap.mrspfl) ;
                // Ids "3", "4" and "9" add progress to the title; for example, name "Share" with 2
                // received of 5 gives "Share(2/5)".
                holder.tv_name.setText(taskList.get(position).getName()+"("+taskList.get(position).getSuccessReceiveNum()+"/"+taskList.get(position).getNum()+")");
            } else if (taskList.get(position).getId().equals("4")) {
                holder.iv_head.setBackgroundResource(R.mipmap.mrfx) ;
                holder.tv_name.setText(taskList.get(position).getName()+"("+taskList.get(position).getSuccessReceiveNum()+"/"+taskList.get(position).getNum()+")");
            } else if (taskList.get(position).getId().equals("5")) {
                holder.iv_head.setBackgroundResource(R.mipmap.yqhy) ;
                holder.tv_name.setText(taskList.get(position).getName());
            } else if (taskList.get(position).getId().equals("6")) {
                holder.iv_head.setBackgroundResource(R.mipmap.wctx) ;
                holder.tv_name.setText(taskList.get(position).getName());
            } else if (taskList.get(position).getId().equals("7")) {
                holder.iv_head.setBackgroundResource(R.mipmap.xrfl) ;
                holder.tv_name.setText(taskList.get(position).getName());
            } else if (taskList.get(position).getId().equals("8")) {
                holder.iv_head.setBackgroundResource(R.mipmap.txyqm) ;
                holder.tv_name.setText(taskList.get(position).getName());
            } else if (taskList.get(position).getId().equals("9")) {
                holder.iv_head.setBackgroundResource(R.mipmap.ic_invite) ;
                holder.tv_name.setText(taskList.get(position).getName()+"("+taskList.get(position).getSuccessReceiveNum()+"/"+taskList.get(position).getNum()+")");
            }

        //0 （未完成）   1（可领取）  2 （完成）

        if (taskList.get(position).getStatus().equals("0")) {
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.qwc_bg));
            holder.tv_qwc.setText("去完成");

        }else if (taskList.get(position).getStatus().equals("1")) {
            // The claimable status shows its image animated by AnimatorSetUtils.show with 1800,
            // and clears the text so only the image is seen.
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.lg1_00000));
            AnimatorSetUtils.show(holder.iv_qwc,1800);
            holder.tv_qwc.setText("");

        }else if (taskList.get(position).getStatus().equals("2")) {
            holder.iv_qwc.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.wc_bg));
            holder.tv_qwc.setText("已完成");

        }

        // Listeners are set again on every bind, so a reused view reports its current position.
        // The task is read from taskList at click time, so a list changed without
        // notifyDataSetChanged can yield another entry or an out-of-range index.
        holder.tv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITasksChecked.tasksChecked(taskList.get(position));
            }
        });

        // The image forwards the same task as the text, so a tap on either has the same effect.
        holder.iv_qwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mITasksChecked.tasksChecked(taskList.get(position));
            }
        });
        // These two fields are set on every row whatever its id or status; for example, 100 coins
        // shows "+100".
        holder.tv_secname.setText(taskList.get(position).getRemarks());
        holder.tv_con.setText("+"+taskList.get(position).getGoldCoins());

        return convertView;
    }
}
