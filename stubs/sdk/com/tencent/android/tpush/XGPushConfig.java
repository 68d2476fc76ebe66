/* Stand-in for the Tencent XG push SDK (not rebuilt): this install's push token, made once and kept in preferences. */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class XGPushConfig {
    private XGPushConfig() {
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = Integer.toHexString(context.getPackageName().hashCode())
                    + UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).commit();
        }
        return token;
    }
}
