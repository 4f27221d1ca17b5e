/*
 * Full-screen popup over a masked background that offers two ways to add data to an activity, plus
 * a cancel button. The constructor inflates the layout, sends clicks to onClick and installs a
 * touch handler that dismisses when a release lands outside the inner panel. Either add choice
 * dismisses the popup and then opens AddTextActivity. It passes a Bundle holding the ids given to
 * the constructor, an inputType of "addData" and a dataType of "camera" or "system". After a
 * launch the detail id and insert flag are cleared, so they are sent once per popup.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.common.Common;

public class ActeditDataAddParentPopuwindow extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    private RelativeLayout tv_addphoto, tv_addtext;
    private TextView tv_cancle;
    private LinearLayout linearLayout;
    private Activity activity;

    private String activityId;
    /**
     * Passed on as "frontDetailId"; set to "" after each launch, so a second choice from the same
     * popup sends an empty value.
     */
    private String frontDetailId;
    private String insertToFirst;

    public ActeditDataAddParentPopuwindow(final Activity activity, String activityId, String frontDetailId, String insertToFirst) {
        super();
        this.activity = activity;
        this.activityId = activityId;
        this.frontDetailId = frontDetailId;
        this.insertToFirst = insertToFirst;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.actedit_templatwe_popuwindow_add_parent, null);
        tv_addphoto = (RelativeLayout) mMenuView.findViewById(R.id.popu_actedit_addPhoto);
        tv_addtext = (RelativeLayout) mMenuView.findViewById(R.id.popu_actedit_picture);
        tv_cancle = (TextView) mMenuView.findViewById(R.id.popu_actedit_dancle);
        linearLayout = (LinearLayout) mMenuView.findViewById(R.id.popu_albumtemplate_linear);

        tv_addphoto.setOnClickListener(this);
        tv_addtext.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        // Touches on the root view are compared against the bounds of linearLayout, and a release
        // outside them dismisses. Example: a top of 800 and a height of 400 give a kept range of
        // 800..1200, so a release at y 500 or 1300 dismisses and one at y 1000 does not. Returning
        // true consumes every touch, including down and move events.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int top = linearLayout.getTop();
                int left = linearLayout.getLeft();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > top + linearLayout.getHeight() || x < left || x > left + linearLayout.getWidth()) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        // Width and height of MATCH_PARENT make the popup cover the screen, so the colour drawable
        // set below shows as a mask around the panel.
        this.setOutsideTouchable(true);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popuStyle);
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.g_mask_background)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popu_actedit_addPhoto:
                dismiss();
                Bundle paramAddText = new Bundle();
                // Concatenating with "" turns a null id into the text "null".
                paramAddText.putString("activityId", activityId + "");
                paramAddText.putString("inputType", "addData");
                paramAddText.putString("dataType", "camera");
                paramAddText.putString("frontDetailId", frontDetailId);
                paramAddText.putString("insertToFirst", insertToFirst);
                Common.locationActivity(activity, AddTextActivity.class, paramAddText);
                // Cleared after the launch; only a later reuse of this same instance sees the
                // empty values.
                frontDetailId = "";
                insertToFirst = "";
                break;
            case R.id.popu_actedit_picture:
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId + "");
                bundle.putString("inputType", "addData");
                bundle.putString("dataType", "system");
                bundle.putString("frontDetailId", frontDetailId);
                bundle.putString("insertToFirst", insertToFirst);
                Common.locationActivity(activity, AddTextActivity.class, bundle);
                frontDetailId = "";
                insertToFirst = "";
                break;
            case R.id.popu_actedit_dancle:
                dismiss();
                break;
            default:
                break;
        }

    }
}
