/*
 * Shows a bottom popup listing kinds of material to add and hands the chosen kind to an
 * AddMaterialPopupListener. The constructor picks one of two layouts by activity type, wires the
 * row clicks and calls initWindow, which builds a slide-up animation for the content panel. show()
 * hides the rows the type does not allow, then displays the window and starts the animation. Any
 * row click, or a release above the panel, goes through close() before the listener is called. The
 * OpenAnim flag tracks whether the window is showing, so repeated show() or close() calls do
 * nothing.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.popup;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.AddMaterialPopupListener;

/**
 * 添加素材对话框
 */
public class AddMaterialPopupWindow extends PopupWindow implements View.OnClickListener,
        View.OnTouchListener {


    private View mMenuView;

    private RelativeLayout ral_text;
    private RelativeLayout ral_titlte;
    private RelativeLayout ral_material;
    private RelativeLayout ral_cancel;
    private RelativeLayout ral_act;
    private RelativeLayout ral_map;
    private RelativeLayout ral_edit_content;

    private ObjectAnimator upAnimation;

    private AddMaterialPopupListener mAddMaterialPopupListener;

    /**
     * True while the popup is showing; show() and close() test it, and the dismiss listener resets
     * it when the window goes away by other means.
     */
    private boolean OpenAnim = false;

    /**
     * Like ral_act and ral_map, these are found only in the subject layout and stay null for
     * activity-layout types.
     */
    private View ral_vote;
    private View ral_entry;

    private Context mContext;
    /**
     * Chooses the layout in the constructor and the rows that show() hides.
     */
    private int activityType;

    public AddMaterialPopupWindow(Context context, int activityType) {
        mContext = context;
        this.activityType = activityType;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Types 1, 7, 8, 9, 10 and 16 get the smaller layout with only text, material, title and
        // cancel rows; every other type gets the full layout, which adds activity, mind-map, vote
        // and entry rows.
        switch (activityType) {
            case 1:
            case 16:
            case 7:
            case 8:
            case 9:
            case 10:
                initActivityType(inflater);
                break;
            default:
                initSubjectType(inflater);
                break;

        }



        // Rows present in both layouts are wired here; the extra rows are wired in
        // initSubjectType. initWindow must follow inflation because it sets mMenuView as content
        // and measures ral_edit_content.
        ral_text.setOnClickListener(this);
        ral_material.setOnClickListener(this);
        ral_titlte.setOnClickListener(this);
        ral_cancel.setOnClickListener(this);

        // Touches on the whole popup view reach onTouch, which closes the popup when a touch is
        // released above the content panel.
        mMenuView.setOnTouchListener(this);
        //设置窗口界面
        initWindow();

    }

    public void setAddMaterialPopupListener(AddMaterialPopupListener mAddMaterialPopupListener) {
        this.mAddMaterialPopupListener = mAddMaterialPopupListener;
    }


    /**
     * Types not listed in the switch keep every row visible.
     */
    public void show(View view) {
        // Every listed type falls into the constructor's default branch, so the views touched here
        // have been looked up. Types 6 and 20 to 22 keep the entry row; 15, 23 and 24 also lose
        // it.
        switch (activityType) {
            case 6:
            case 20:
            case 21:
            case 22:

                ral_map.setVisibility(View.GONE);
                ral_act.setVisibility(View.GONE);
                ral_vote.setVisibility(View.GONE);
                ral_map.setVisibility(View.GONE);
                ral_act.setVisibility(View.GONE);

                break;
            case 15:
                ral_vote.setVisibility(View.GONE);
                ral_entry.setVisibility(View.GONE);

                ral_map.setVisibility(View.GONE);
                ral_act.setVisibility(View.GONE);
                break;
            case 23:
            case 24: {
                ral_vote.setVisibility(View.GONE);
                ral_entry.setVisibility(View.GONE);

                ral_map.setVisibility(View.GONE);
                ral_act.setVisibility(View.GONE);

                ral_vote.setVisibility(View.GONE);

                ral_map.setVisibility(View.GONE);
                ral_act.setVisibility(View.GONE);
            }
            break;
        }


        // Skipped while already open, so a second call neither re-shows the window nor restarts
        // the animation.
        if (!OpenAnim) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            OpenAnim = true;
            upAnimation.start();
        }

    }

    /**
     * Dismisses only if open and clears the flag, which the dismiss listener also clears.
     */
    public void close() {
        if (OpenAnim) {
            dismiss();
            OpenAnim = false;
        }
    }

    //如果点击马马窗以外范围就关闭
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getTop() is relative to the panel's parent and is compared with the touch y in the popup
        // view. For example, with a top of 400 a release at y=350 closes the popup and one at
        // y=450 does not.
        int top = ral_edit_content.getTop();

        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < top) {
                close();
            }
        }
        // Consumes every touch that reaches the popup view itself.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Closing first means the popup is gone even when no listener is set or the entry check
        // returns early. The cancel row has no case below, so it only closes.
        close();
        if (mAddMaterialPopupListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.ral_subject_pop_text:

                mAddMaterialPopupListener.addText();
                break;
            case R.id.ral_subject_pop_material:
                mAddMaterialPopupListener.addLocalMaterial();
                break;
            case R.id.ral_subject_pop_tittle:
                mAddMaterialPopupListener.addSubTitle();
                break;
            case R.id.ral_subject_pop_act:
                mAddMaterialPopupListener.showSelectActivityPopup();
                break;
            case R.id.ral_subject_pop_map:
                mAddMaterialPopupListener.addMindMap();
                break;


            case R.id.ral_subject_pop_vote:
                // The vote row asks for select type 2 and the entry row for type 1.
                mAddMaterialPopupListener.createSelect(2);
                break;
            case R.id.ral_subject_pop_entry:
                // The listener decides whether an entry may still be added; if not, a toast is
                // shown and createSelect(1) is skipped.
                if (!mAddMaterialPopupListener.canAddEntry()) {
                    UI.showToast("只能添加一个报名");
                    return;
                }
                mAddMaterialPopupListener.createSelect(1);
                break;
        }
    }


    /**
     * Finds only the rows this layout has, and none of them is wired here; the constructor wires
     * them.
     */
    private void initActivityType(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.subject_layout_addmaterial_pop_act, null);

        ral_text = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_text);//添加文字
        ral_material = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_material);//添加素材
        ral_titlte = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_tittle);//添加标题
        ral_edit_content = (RelativeLayout) mMenuView.findViewById(R.id.ral_edit_content);//可以添加内容的位置
        ral_cancel = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_cancel);//关闭添加素材对话框

    }


    /**
     * Wires the four rows that only this layout has; the constructor wires the shared rows.
     */
    private void initSubjectType(LayoutInflater inflater) {
        mMenuView = inflater.inflate(R.layout.subject_layout_addmaterial_pop, null);

        ral_text = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_text);//添加文字
        ral_material = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_material);//添加素材
        ral_titlte = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_tittle);//添加标题
        ral_act = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_act);//添加活动
        ral_map = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_map);//脑图
        ral_cancel = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_cancel);//关闭添加素材对话框
        ral_edit_content = (RelativeLayout) mMenuView.findViewById(R.id.ral_edit_content);//可以添加内容的位置
        ral_vote = mMenuView.findViewById(R.id.ral_subject_pop_vote);
        ral_entry = mMenuView.findViewById(R.id.ral_subject_pop_entry);


        ral_act.setOnClickListener(this);
        ral_map.setOnClickListener(this);
        ral_vote.setOnClickListener(this);
        ral_entry.setOnClickListener(this);
    }

    /**
     * Configures a full-width, content-high, focusable window with a mask-colour background, then
     * builds the slide-up animator.
     */
    private void initWindow() {
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popuStyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.g_mask_background));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Back or a tap outside dismisses the window without close(), so the flag is reset here.
        this.setOnDismissListener(() -> OpenAnim = false);

        //动画
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // The panel is not laid out yet, so it is measured with unspecified specs to get its
        // natural height.
        ral_edit_content.measure(w, h);
        // Starts the panel one full height below its resting place and slides it to 0 over 500 ms;
        // for example, a 600 px panel starts 600 px lower.
        upAnimation = ObjectAnimator.ofFloat(ral_edit_content, View.TRANSLATION_Y, ral_edit_content.getMeasuredHeight(), 0)
                .setDuration(500);
    }
}
