/*
 * Header that writes the name of each state into a TextView, so every state change shows as text.
 */
package com.cyterex.kindergartenParents.view.recyclerview.head;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TextHeadView extends AHeadView {
    /**
     * Both constructors reach AHeadView's three-argument constructor, which builds the view
     * through getHeadView.
     */
    public TextHeadView(Context context) {
        super(context);
    }

    public TextHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getHeadView() {
        tv = new TextView(getContext());
        tv.setText("哇哈哈");
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    /**
     * Has no initializer, because getHeadView assigns it during the base constructor.
     */
    TextView tv;

    @Override
    protected void showNormal() {
        tv.setText("normal");
    }

    @Override
    protected void showRefreshing() {
        tv.setText("showRefreshing");
    }

    @Override
    protected void showToRefresh() {
        tv.setText("showToRefresh");
    }

    @Override
    protected void showDone() {
        tv.setText("showDone");
    }
}
