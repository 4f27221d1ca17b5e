/*
 * Shows a full-screen dimmed popup with a wheel of ages from 0 to 10, and hands the chosen age to
 * a listener when the save view is tapped. The constructor runs its steps in a fixed order: it
 * builds the views and configures the wheel, wires the click handlers, and then sets the window
 * properties. initWindow needs mRootView, so it has to come last. A tap on the root outside the
 * content area dismisses the popup without saving. Scrolling the wheel only sends a report event;
 * the value is read when save is pressed.
 */
package com.cyterex.kindergartenParents.myres.completeinfo.popup;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.qqtheme.framework.widget.WheelView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;

import java.lang.reflect.Field;

public class AgePickerPopup extends PopupWindow implements View.OnClickListener, WheelView.OnWheelListener {

    private Context mContext;
    private View mRootView;
    private View mInContent;
    private WheelView mWheelView;

    /**
     * Items shown on the wheel. onClick parses the selected entry back to an int, so every entry
     * must stay a decimal number string.
     */
    private String[] age = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    private View mSave;
    private OnSelectAgePicker mOnSelectAgePicker;

    /**
     * Base size for the wheel text. setCenterPaint scales one more than this by screen density, so
     * 17 at density 3 gives (17 + 1) * 3 = 54 pixels for the centre item.
     */
    private int textSize = 17;

    public AgePickerPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initView();
        initListener();
        initWindow();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_age_picker, null);
        mInContent = mRootView.findViewById(R.id.dialog_age_picker_in_content);
        // A clickable content area takes taps for itself, so they do not reach mRootView's
        // listener, which dismisses the popup.
        mInContent.setClickable(true);
        mSave = mRootView.findViewById(R.id.dialog_age_picker_save);
        initPickerView();
    }

    private void initPickerView() {
        mWheelView = (WheelView) mRootView.findViewById(R.id.dialog_age_picker_wheel);
        ViewGroup.LayoutParams layoutParams = mWheelView.getLayoutParams();
        // Sets the wheel to 90% of the screen width, so a 1080 px screen gives 972 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.9f);
        mWheelView.setLayoutParams(layoutParams);
        mWheelView.setOnWheelListener(this);

        mWheelView.setOffset(3);
        mWheelView.setLabel("岁", false);
        mWheelView.setPadding(-1);
        mWheelView.setCycleDisable(true);
        mWheelView.setTextSize(textSize);
        mWheelView.setLineSpaceMultiplier(2f);

        setCenterPaint();
        mWheelView.setTextColor(0xffbbbbbb, 0xfffec726);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(0xfffec726);
        config.setAlpha(127);
        config.setThick(1f);
        mWheelView.setDividerConfig(config);
        mWheelView.setItems(age, 0);
    }

    private void setCenterPaint() {
        try {
            // Reads the wheel's private centre paint by reflection. If the field is missing or of
            // another type, the exception is caught.
            Field f = mWheelView.getClass().getDeclaredField("paintCenterText");
            f.setAccessible(true);
            Paint mTextPaintCenter = (Paint) f.get(mWheelView);
            mTextPaintCenter.setTextSize((int) (((mContext.getResources().getDisplayMetrics().density) * (textSize + 1))));
        } catch (Exception e) {
            // the wheel keeps its default center text size
        }

    }

    private void initListener() {
        mRootView.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    private void initWindow() {
        setContentView(mRootView);
        setOutsideTouchable(true);
        // Setting both sizes to MATCH_PARENT lets the translucent background dim the whole screen
        // and makes the root catch taps outside the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popuStyle);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    @Override
    public void onClick(View v) {
        // The save view reports the click, passes on the selected age and dismisses. Any other
        // view registered here, which is only the root, just dismisses.
        switch (v.getId()) {
            case R.id.dialog_age_picker_save:
                ReportingUtils.report(mContext, ReportingUtils.MODIFY_AGE_SAVE_CLICK);
                // The listener is optional; without one the popup still closes. The selected index
                // maps into age, so index 4 gives "4", which becomes 4.
                if (this.mOnSelectAgePicker != null)
                    this.mOnSelectAgePicker.onSave(Integer.parseInt(age[this.mWheelView.getSelectedIndex()]));
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onSelected(boolean selected, int index, String item) {
        ReportingUtils.report(mContext, ReportingUtils.MODIFY_AGE_SCROLL);
    }

    public interface OnSelectAgePicker {
        void onSave(int age);
    }

    public void setOnSelectAgePickerListener(OnSelectAgePicker onSelectAgePicker) {
        this.mOnSelectAgePicker = onSelectAgePicker;
    }

    /**
     * Zero returns at once, leaving the wheel where it is. A value not in the list, such as 12 or
     * -1, falls back to index 0.
     */
    public void setDefaultValue(int age) {
        if (age == 0)
            return;
        int index = 0;
        for (int i = 0; i < this.age.length; i++) {
            if (this.age[i].equals(String.valueOf(age))) {
                index = i;
                break;
            }
        }
        // Resetting the items is how the wheel is moved to the found index, so this relies on
        // initPickerView having created mWheelView.
        this.mWheelView.setItems(this.age, index);
    }

}
