/*
 * Lets the user type a code into et_phone and submit it by tapping rl_qr, or leave with the
 * iv_close icon. Submitting reads the saved user id from the private "login" preferences. It then
 * builds a map of a timestamp, a signature, the trimmed code and the id, and sends it through
 * ApiServiceUtil.fillCode. A reply code of "10000" finishes the activity, and "10001" shows the
 * reply's message as a toast.
 */
package com.galvovo.step.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galvovo.step.R;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;

import java.util.HashMap;

public class YqActivity extends BaseActivity {
    private RelativeLayout rl_qr;
    private EditText et_phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yq);
        initSystemStatus();

        rl_qr = findViewById(R.id.rl_qr);
        et_phone = findViewById(R.id.et_phone);
        rl_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillCode();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * When no user id has been saved, the empty default is both signed and sent as userId.
     */
    private void fillCode(){
        SharedPreferences share = getSharedPreferences("login", MODE_PRIVATE);
        String userid=share.getString("userId", "");
        HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
        hashMap.put("callTime",SignatureUtils.timeStamp());
        // Only the user id is passed to the signature call; the entered code is not part of it.
        hashMap.put("sign",SignatureUtils.signature(userid));
        hashMap.put("code",et_phone.getText().toString().trim());
        hashMap.put("userId",userid);
        // A failed call reaches the empty onError and leaves the screen open with no message, and
        // any reply code other than the two checked does the same.
        ApiServiceUtil.fillCode(this,hashMap).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onCompleted(BaseModel data) {
                if("10000".equals(data.getCode())){
                    finish();
                }else if("10001".equals(data.getCode())){
                    TToast.show(YqActivity.this, data.getMessage());

                }

            }
        });

    }
}
