/* Stand-in for the Tencent XG push SDK (not rebuilt): binds push delivery to an account (recorded, nothing sent). */
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushManager {
    private static volatile String boundAccount;

    private XGPushManager() {
    }

    public static void bindAccount(Context context, String account) {
        boundAccount = account;
    }

    /** The account last bound, null before any. */
    public static String getBoundAccount() {
        return boundAccount;
    }
}
