// Stand-in for the XG push SDK (com.tencent.android.tpush): a notification that was shown.
// No push service runs on this device, so none is ever shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
