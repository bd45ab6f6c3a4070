// Stand-in for JMessage IM SDK's JMessageClient: signs the IM account in, answering at once.
package cn.jpush.im.android.api;

import android.text.TextUtils;

import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static void updateUserInfo(String username, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.gotResult(871301, "Invalid parameters");
        } else {
            callback.gotResult(0, "Success");
        }
    }
}
