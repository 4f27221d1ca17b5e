/*
 * Binds a RecordTeacherBean to one row of the parents list, setting name, duty and head image
 * (with a fallback head drawable), and hands the row's cancel button to a subclass.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.content.Context;
import android.widget.ImageButton;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;

import java.util.List;

/**
 *     家长列表适配器
 * */
public abstract class MyFansParAdapter extends CommonAdapter<RecordTeacherBean> {


    public MyFansParAdapter(Context context, List<RecordTeacherBean> teacherBeans, int layoutId) {
        super(context, teacherBeans, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecordTeacherBean teacherBean) {
        helper.setText(R.id.myfans_id_fans_name, teacherBean.getTeacherName());
        helper.setText(R.id.myfans_id_fans_duty, teacherBean.getDuty());
        helper.setImageByUrlAnd565_xx_norPic(R.id.myfans_id_head_img, teacherBean.getTeacherPic(), 90, R.drawable.common_drawable_pictures_no_head);
        clickImageButton((ImageButton) helper.getView(R.id.myfans_id_btn_cancel), teacherBean);
    }

    /**
     * Implemented by the fragment that owns the list; convert calls it each time it runs, so the
     * button's listener is set for the bean bound at that moment.
     */
    public abstract void clickImageButton(ImageButton imageButton, final RecordTeacherBean teacherBean);

}
