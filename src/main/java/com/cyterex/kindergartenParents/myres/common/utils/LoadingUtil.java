/*
 * Loading dialog with a fixed style and layout.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.app.Dialog;
import android.content.Context;

import com.cyterex.kindergartenParents.R;

/**
 * 加载中对话框
 */
public class LoadingUtil extends Dialog {

    public LoadingUtil(Context context) {
        super(context, R.style.common_style_dialog_loading);
        setContentView(R.layout.common_layout_loading);
        // Touches outside don't dismiss it. Back-key cancel stays at the Dialog default.
        setCanceledOnTouchOutside(false);
    }
}
