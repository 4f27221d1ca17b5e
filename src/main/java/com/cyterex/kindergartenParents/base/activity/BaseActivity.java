/*
 * Base for the app's screens: onCreate installs the content view from a layout id or a supplied
 * View, calls the subclass's initActivity, and then sets up the status bar unless a subclass opts
 * out. One loading dialog is built on first use and reused. The resume and pause callbacks are
 * forwarded to Tencent's StatService when isReport returns true. onDestroy clears the handler and
 * the dialog, so subclasses must not use either after that.
 */
package com.cyterex.kindergartenParents.base.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.utils.StatusUtils;
import com.tencent.stat.StatService;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * Shared with subclasses for posting work; onDestroy sets it to null, so anything posted
     * through it must happen before then.
     */
    protected Handler mHandler = new Handler();

    private Dialog mLoadingDialog;
    private Runnable mLoadTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoading();
        }
    };

    private int AUTO_CLOSE_LOADING_DIALOG = 10 * 1000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int rootViewRes = getRootViewResourceId();
        // A positive id selects the layout; otherwise getRootView supplies the view, and it
        // returns null by default, so a subclass returning 0 here is expected to override
        // getRootView.
        if (rootViewRes > 0) {
            setContentView(rootViewRes);
        } else {
            setContentView(getRootView());
        }
        // Runs after setContentView so the subclass can look up views in its layout.
        initActivity(savedInstanceState);
        if (isInitStatusBar()) {
            StatusUtils.initStatusBar(this, true);
        }

        isReport();
    }

    protected abstract void initActivity(Bundle savedInstanceState);

    protected boolean isInitStatusBar() {
        return true;
    }

    /**
     * 显示加载动画
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.common_style_dialog_loading);
            View view = LayoutInflater.from(this).inflate(R.layout.common_layout_loading, null);
            mLoadingDialog.setContentView(view);

            // The back key may dismiss the dialog, but taps outside it may not.
            mLoadingDialog.setCancelable(true);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    public void closeLoading() {
        if (mLoadingDialog == null) {
            return;
        }

        mLoadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isReport()) {
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isReport()) {
            StatService.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeout callbacks are removed before the handler reference is dropped.
        mHandler.removeCallbacks(mLoadTimeOutRunnable);

        mHandler = null;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    protected abstract int getRootViewResourceId();

    protected View getRootView() {
        return null;
    }

    protected boolean isReport() {
        return true;
    }
}
