/*
 * Builds the earn-money screen: the sign-in streak, a task list, and the user's coin and cash
 * balances. Each part is filled by a signed server request that reads the userId from the "login"
 * preferences. onResume fires those requests, and isReceiveSignIn goes on to call receiveSignIn
 * when the server reports status "0". A RefreshTask event reloads everything except that sign-in
 * check. Task taps come back through tasksChecked, which picks an action from the task id and
 * status: open a screen, start authorization, ask the host to switch position, fetch an ad, or
 * claim a reward through getReceive.
 */
package com.galvovo.step.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.step.ITasksChecked;
import com.galvovo.step.R;
import com.galvovo.step.activity.BindPhoneActivity;
import com.galvovo.step.activity.EventActivity;
import com.galvovo.step.activity.TiXianActivity;
import com.galvovo.step.activity.YqActivity;
import com.galvovo.step.adapter.AdapterForBannerType;
import com.galvovo.step.adapter.DaysAdapter;
import com.galvovo.step.adapter.TasksAdapter;
import com.galvovo.step.inter.IDaysChecked;
import com.galvovo.step.inter.OnPoisionChangedListener;
import com.galvovo.step.model.AdvertEntity;
import com.galvovo.step.model.DaysEntity;
import com.galvovo.step.model.IsReceiveSignIn;
import com.galvovo.step.model.RefreshTask;
import com.galvovo.step.model.SignInEntity;
import com.galvovo.step.model.TasksEntity;
import com.galvovo.step.model.UserInfoEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.ChannelUtils;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;
import com.galvovo.step.view.LoadMoreRecyclerView;
import com.galvovo.step.view.MyGridView;
import com.galvovo.step.view.MyListView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
赚钱
 */
public class MakeMoneyFragment extends BaseFragment implements ITasksChecked,IDaysChecked{
    /**
     * Root view inflated in onCreateView; every widget below is looked up from it, so none is
     * usable before onCreateView runs.
     */
    private View view;
    private MyGridView gv_city_ls;
    private MyListView mListView1;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Set in onAttach and used by every request, preference read and Intent here, so these methods
     * depend on the fragment being attached first.
     */
    private Activity mActivity;
    private TextView tv_days;
    private TextView tv_cion;
    private TextView tv_coin,tv_money;
    private LoadMoreRecyclerView mListView;
    /**
     * Defaults to the host activity, taken in onAttach; the setter below can replace it. Tasks 4
     * and 9 with status "0" call OnPoisionChangedChanged(1) on it.
     */
    private OnPoisionChangedListener onPoisionChangedListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host is an Activity that also implements
        // OnPoisionChangedListener.
        mActivity= (Activity) context;
        onPoisionChangedListener= (OnPoisionChangedListener) mActivity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view=inflater.inflate(R.layout.fragment_make_money,container,false);
        // Opens the "singin" preferences file, which is separate from the "login" file that
        // supplies userId to every request.
        sp=mActivity.getSharedPreferences("singin", Context.MODE_PRIVATE);
        editor= sp.edit();
        mListView1=view.findViewById(R.id.mListView1);
        gv_city_ls=view.findViewById(R.id.gv_city_ls);
        tv_days=view.findViewById(R.id.tv_days);
        tv_cion=view.findViewById(R.id.tv_cion);
        // rv_d receives a seven-column grid layout and an AdapterForBannerType in getSignIn; until
        // then it has no layout manager.
        mListView=view.findViewById(R.id.rv_d);
        tv_coin=view.findViewById(R.id.tv_coin);
        tv_money=view.findViewById(R.id.tv_money);
        // Tapping ll_gl opens TiXianActivity with a title and a url extra for the strategy page.
        view.findViewById(R.id.ll_gl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mActivity, TiXianActivity.class);
                    intent.putExtra("title","赚钱攻略");
                    intent.putExtra("url","http://down.app.example/h5/judas.html");

                mActivity.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Every resume refetches the sign-in state, streak, tasks and balances, so rewards earned on
     * other screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MakeMoney");
        // Runs first because its callback may call receiveSignIn, which claims today's sign-in and
        // shows the reward dialog.
        isReceiveSignIn();
        getSignIn();
        getTasks();
        getUserInfo();
        // The check is needed because onResume runs many times and EventBus rejects a second
        // registration of the same subscriber. Registration lasts until onDestroy, so RefreshTask
        // events still arrive while the fragment is paused.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Closes the analytics page session that onResume opened under the same "MakeMoney" name.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MakeMoney");
    }
    /**
     * A public no-argument constructor lets the framework recreate the fragment after process
     * death.
     */
    public MakeMoneyFragment() {
        super();
    }
    /**
     * Undoes the registration from onResume; without it the bus would keep a reference to this
     * fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    //领取签到
    private void receiveSignIn() {
        SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap<Object, Object> hashMap = new HashMap<>();
        // Every user request has the same three fields: callTime from SignatureUtils, a sign
        // computed from the userId, and the userId itself. When no userId is stored, the default
        // "" is what gets signed and sent.
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId",userId);
        ApiServiceUtil.receiveSignIn(mActivity, hashMap).subscribe(new Subscriber<SignInEntity>() {


            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onCompleted(SignInEntity data) {
                int code=data.getCode();
                if(code==10000){
                    showComLoading(""+data.getData().getSignInGoldCoin(),true,""+data.getData().getDoubleId());
                }else if(code==10001){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }


    //签到信息
    private void getSignIn() {
        SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId",userId);
        ApiServiceUtil.getSignIn(mActivity, hashMap).subscribe(new Subscriber<DaysEntity>() {

            @Override
            public void onError(String code, String msg) {
            }
            @Override
            public void onCompleted(DaysEntity data) {
                // For this response the code is a String and is matched against "10000" and
                // "10001".
                String code=data.getCode();
                if("10000".equals(code)){
                    tv_days.setText(""+data.getData().getContinuousNum());
                    // Tomorrow's reward of "0" is shown as "?": for example "0" displays "?" and
                    // "20" displays "20".
                    if("0".equals(data.getData().getTomorrowGoldCoin())){
                        tv_cion.setText("?");
                    }else{
                        tv_cion.setText(""+data.getData().getTomorrowGoldCoin());
                    }

                    // The same sign-in list feeds two views: this grid, whose adapter gets the
                    // fragment as its IDaysChecked, and the recycler set up below.
                    DaysAdapter adapter=new DaysAdapter(mActivity,data.getData().getSignInList(),MakeMoneyFragment.this);
                    gv_city_ls.setAdapter(adapter);
                    gv_city_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Only a day whose status is "1" reacts to a tap. It fetches the "s3"
                            // advert through getDoubleAdvert with that day's doubleId; taps on any
                            // other status do nothing.
                            if("1".equals(data.getData().getSignInList().get(position).getStatus())){
                                getDoubleAdvert(ChannelUtils.getChannel(mActivity),
                                        "s3",data.getData().getSignInList().get(position).getDoubleId());
                            }

                        }
                    });


                    // Seven columns per row, so for example a 14-entry sign-in list lays out as
                    // two rows.
                    GridLayoutManager manager = new GridLayoutManager(mActivity, 7);
                    mListView.setLayoutManager(manager);
                    AdapterForBannerType adapter2 = new AdapterForBannerType(mActivity,data.getData().getSignInList());
                    mListView.setAdapter(adapter2);

                }else if("10001".equals(code)){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }


    private void getTasks() {
        SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId",userId);
        ApiServiceUtil.getTasks(mActivity, hashMap).subscribe(new Subscriber<TasksEntity>() {

            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onCompleted(TasksEntity data) {

                // Rebuilds the task adapter on each success, with this fragment as the
                // ITasksChecked that receives taps through tasksChecked.
                if(data.getCode().equals("10000")){
                    TasksAdapter adapter=new TasksAdapter(mActivity,data.getData(),MakeMoneyFragment.this);
                    mListView1.setAdapter(adapter);
                }else if("10001".equals(data.getCode())){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }

    //接收消息

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTask event) {
        // Delivered on the main thread, which these view updates need. Unlike onResume, it does
        // not re-check or claim the sign-in.
        Log.v("刷新任务","刷新任务");
        getSignIn();
        getTasks();
        getUserInfo();
    }


    @Override
    public void tasksChecked(TasksEntity.DataBean dataBean) {
        Log.v("poision",""+dataBean.getId());
        Intent intent=new Intent();
        if(dataBean.getId().equals("1")){

            if(dataBean.getStatus().equals("0")){
                intent.setClass(mActivity,BindPhoneActivity.class);
                mActivity.startActivity(intent);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",true);
            }
        }else  if(dataBean.getId().equals("2")){
            if(dataBean.getStatus().equals("0")){

                // Requests WEIXIN platform info through UMShareAPI, and the result is reported to
                // authListener.
                UMShareAPI.get(mActivity).getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, authListener);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",true);
            }

        }else  if(dataBean.getId().equals("3")){
//            戳我看广告
            long current=System.currentTimeMillis();
            SharedPreferences preferences=mActivity.getSharedPreferences("login",Context.MODE_PRIVATE);
            String userId=preferences.getString("userId","");
            // The doubleId is the userId followed by the current milliseconds. For example, userId
            // "42" at 1000 ms gives "421000".
            String doubleId=userId+current;
            getAdvert(ChannelUtils.getChannel(mActivity), "s3",doubleId);

        }else  if(dataBean.getId().equals("4")){
            if(dataBean.getStatus().equals("0")){


                // Asks the host activity to move to position 1.
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",true);
            }

        }else  if(dataBean.getId().equals("5")){
            if(dataBean.getStatus().equals("0")){
                SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                // Reads "userIdh5", a different key from the "userId" used to sign requests, and
                // appends it to the invite page url.
                String uid=preferences.getString("userIdh5","");
                //邀请
                intent.setClass(mActivity, EventActivity.class);
                    intent.putExtra("title","邀请好友");
                    intent.putExtra("url","http://down.app.example/h5/share.html?userId="+uid);

                mActivity.startActivity(intent);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",false);
            }

        }else  if(dataBean.getId().equals("6")){
            if(dataBean.getStatus().equals("0")){
                SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                String uid=preferences.getString("userIdh5","");
                intent.setClass(mActivity, TiXianActivity.class);
                // Unlike the ll_gl handler, this Intent to TiXianActivity carries no title extra.
                intent.putExtra("url","http://down.app.example/h5/withdraw.html?userId="+uid);
                mActivity.startActivity(intent);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",true);
            }

        }else if(dataBean.getId().equals("7")){
            if(dataBean.getStatus().equals("0")){

            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",false);
            }else if(dataBean.getStatus().equals("2")){

            }

        }else if(dataBean.getId().equals("8")){
            if(dataBean.getStatus().equals("0")){
                intent.setClass(mActivity, YqActivity.class);
                mActivity.startActivity(intent);
            }else if(dataBean.getStatus().equals("1")){
                getReceive(dataBean.getId(),"",false);
            }

        }else if(dataBean.getId().equals("9")){
            if(dataBean.getStatus().equals("0")){
                onPoisionChangedListener.OnPoisionChangedChanged(1);
            }else if(dataBean.getStatus().equals("1")){

                getReceive(dataBean.getId(),"",true);
            }else{
                if(dataBean.getStatus().equals("2")){

                }
            }
        }
    }


    //用户信息
    private void getUserInfo() {
        SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId",userId);
        ApiServiceUtil.getUserInfo(mActivity, hashMap).subscribe(new Subscriber<UserInfoEntity>() {

            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onCompleted(UserInfoEntity data) {
                if("10000".equals(data.getCode())){

                    tv_coin.setText(data.getData().getGoldCoins());

                    tv_money.setText(data.getData().getMoney()+"元");

                }else if("10001".equals(data.getCode())){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }

    /**
     * Returns the host activity unless setOnPoisionChangedListener replaced it.
     */
    public OnPoisionChangedListener getOnPoisionChangedListener() {
        return onPoisionChangedListener;
    }

    /**
     * Overrides the listener taken in onAttach, but a later onAttach resets it to the host
     * activity.
     */
    public void setOnPoisionChangedListener(OnPoisionChangedListener onPoisionChangedListener) {
        this.onPoisionChangedListener = onPoisionChangedListener;
    }
    //触发签到
    private void isReceiveSignIn() {
        SharedPreferences preferences=mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature(userId));
        hashMap.put("userId",userId);
        ApiServiceUtil.isReceiveSignIn(mActivity, hashMap).subscribe(new Subscriber<IsReceiveSignIn>() {

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onCompleted(IsReceiveSignIn data) {

                if("10000".equals(data.getCode())){

                    if("0".equals(data.getData().getStatus())){
                        receiveSignIn();
                    }
                }else if("10001".equals(data.getCode())){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }
    //触发广告
    private void getAdvert(String channel,String key,String doubleId) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        // The advert request carries no userId field, so the fixed "0" is signed.
        hashMap.put("sign", SignatureUtils.signature("0"));
        hashMap.put("advertId",channel);
        hashMap.put("advertKey",key);
        ApiServiceUtil.getAdvert(mActivity, hashMap).subscribe(new Subscriber<AdvertEntity>() {

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onCompleted(AdvertEntity data) {
                if("10000".equals(data.getCode())){
                    if("0".equals(data.getData().getStatus())){
                        //no ad
                    }else if("1".equals(data.getData().getStatus())){
                        if("s4".equals(key)){

                        }else if("s3".equals(key)){
                            loadRewardVideoAd(data.getData().getAdvertValue(),1,"0",doubleId);
                        }

                    }

                }else if("10001".equals(data.getCode())){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }

    //签到触发广告
    private void getDoubleAdvert(String channel,String key,String doubleId) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature("0"));
        hashMap.put("advertId",channel);
        hashMap.put("advertKey",key);
        ApiServiceUtil.getAdvert(mActivity, hashMap).subscribe(new Subscriber<AdvertEntity>() {

            @Override
            public void onError(String code, String msg) {

            }

            @Override
            public void onCompleted(AdvertEntity data) {
                if("10000".equals(data.getCode())){
                    if("0".equals(data.getData().getStatus())){
                        //no ad
                    }else if("1".equals(data.getData().getStatus())){
                        if("s4".equals(key)){

                        }else if("s3".equals(key)){
                            // The third argument "1" is the only difference from getAdvert's call,
                            // which passes "0".
                            loadRewardVideoAd(data.getData().getAdvertValue(),1,"1",doubleId);
                        }

                    }

                }else if("10001".equals(data.getCode())){
                    TToast.show(mActivity,data.getMessage());
                }
            }
        });
    }

    /**
     * Taps on sign-in days are acted on by the item click listener set in getSignIn; this callback
     * does nothing.
     */
    @Override
    public void daysChecked(DaysEntity.DataBean.SignInListBean signInListBean) {

    }
}
