/*
 * Main screen holding four tab fragments, switched through a bottom radio group by
 * FragmentTabUtils. OnPoisionChangedChanged lets other code select a tab by checking one of two
 * radio buttons. The back key must be pressed twice within two seconds to exit.
 */
package com.galvovo.step.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.galvovo.step.R;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.fragment.HomeFragment;
import com.galvovo.step.fragment.MakeMoneyFragment;
import com.galvovo.step.fragment.MineFragment;
import com.galvovo.step.fragment.NativeNewFragment;
import com.galvovo.step.fragment.NewFragment;
import com.galvovo.step.inter.OnPoisionChangedListener;
import com.galvovo.step.util.FragmentTabUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnPoisionChangedListener {

    @BindView(R.id.radioGroup_bottom)
    RadioGroup radioGroup_bottom;
    RadioButton radioButton_strategy1;
    RadioButton radioButton_strategy;
    private FragmentTabUtils fragmentTabUtils;
    private HomeFragment homeFragment;
    private NewFragment newFragment;
    private NativeNewFragment nativeNewFragment;
    private MakeMoneyFragment makeMoneyFragment;
    private MineFragment mineFragment;
    private List<Fragment> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        initSystemStatus1();
        radioButton_strategy1=findViewById(R.id.radioButton_strategy1);
        radioButton_strategy=findViewById(R.id.radioButton_strategy);
        homeFragment = new HomeFragment();
        newFragment=new NewFragment();
        makeMoneyFragment=new MakeMoneyFragment();
        mineFragment = new MineFragment();
        nativeNewFragment=new NativeNewFragment();
        list = new ArrayList<>();
        list.add(homeFragment);
        list.add(newFragment);
        list.add(makeMoneyFragment);
        list.add(mineFragment);
        // Passes the fragment list, container id and bottom radio group to FragmentTabUtils; list
        // order follows the add calls above.
        fragmentTabUtils = new FragmentTabUtils(getSupportFragmentManager(), list, R.id.layout_main_container, radioGroup_bottom);

    }

    @Override
    public void OnPoisionChangedChanged(int value) {

        // A value of 1 checks radioButton_strategy1 and 2 checks radioButton_strategy; any other
        // value changes nothing.
        if(value==1)
        {
            radioButton_strategy1.setChecked( true );
        }
        if(value==2)
        {
            radioButton_strategy.setChecked( true );
        }
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long  oneTime =0;

    @Override
    public void onBackPressed() {
        long twoTime = System.currentTimeMillis();
        // Example: a press at t shows the toast, and a second press at t+1500 exits, but one at
        // t+2500 shows the toast again and resets oneTime.
        if (twoTime - oneTime > 2000) {
            Toast.makeText(getApplication(), "再按一次退出", Toast.LENGTH_SHORT).show();
            oneTime = twoTime;
        } else {
            finish();
            System.exit(0);
            moveTaskToBack(false);

        }
    }

}
