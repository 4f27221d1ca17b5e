// Stand-in for the XG push SDK (com.tencent.android.tpush): the style notifications would be shown in.
// No push service runs on this device, so the icons are only kept.
package com.tencent.android.tpush;

public class XGPushNotificationBuilder {
    private Integer largeIcon;
    private Integer smallIcon;
    private Integer icon;

    public XGPushNotificationBuilder setNotificationLargeIcon(int resId) {
        largeIcon = resId;
        return this;
    }

    public XGPushNotificationBuilder setSmallIcon(Integer resId) {
        smallIcon = resId;
        return this;
    }

    public XGPushNotificationBuilder setIcon(Integer resId) {
        icon = resId;
        return this;
    }
}
