// Stand-in for the XG push SDK (com.tencent.android.tpush): the outcome of a registration, as the
// push service would broadcast it to an XGPushBaseReceiver.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
