/*
 * A modal loading dialog that shows a progress layout with a message the caller can change. It
 * ignores both outside touches and the back key, so the code that shows it must call dismiss
 * itself.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

public class LoadingDialog extends Dialog {
    private TextView content;
    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.progressbardialog, null);
        // content is looked up only once, here, so setContent depends on the progressbardialog
        // layout containing loadingdialog_content_id.
        content = (TextView)v.findViewById(R.id.loadingdialog_content_id);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(v, params);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }
    public void show() {
        super.show();
    }
    public void dismiss() {
        super.dismiss();
    }
    /**
     * The text view is bound in the constructor, so the message can be set either before or after
     * show.
     */
    public void setContent(String s) {
        content.setText(s);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键，加载中不允许关闭
    }
}
