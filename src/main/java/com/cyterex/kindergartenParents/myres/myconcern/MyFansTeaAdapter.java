/*
 * Binds a RecordTeacherBean to one row of the teacher followers list, setting name, duty, school
 * name and head image with a fallback drawable, and passes the row's cancel button to the owning
 * fragment.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.content.Context;
import android.widget.ImageButton;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;

import java.util.List;

/**
 *      老师适配器
 * */
public abstract class MyFansTeaAdapter extends CommonAdapter<RecordTeacherBean> {


    public MyFansTeaAdapter(Context context, List<RecordTeacherBean> teacherBeans, int layoutId) {
        super(context, teacherBeans, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, RecordTeacherBean teacherBean) {
        helper.setText(R.id.myconcern_id_teacherName, teacherBean.getTeacherName());
        helper.setText(R.id.myconcern_id_teacherName2, teacherBean.getDuty());
        helper.setText(R.id.myconcern_id_schoolName, teacherBean.getSchoolName());
        helper.setImageByUrlAnd565_xx_norPic(R.id.myconcern_id_teacher_img, teacherBean.getTeacherPic(), 90, R.drawable.common_drawable_pictures_no_head);
        // Uses the same button id as the parents adapter; the subclass gets the button each time
        // convert runs, so its listener targets the bean shown now.
        clickImageButton((ImageButton) helper.getView(R.id.myfans_id_btn_cancel), teacherBean);
    }

    public abstract void clickImageButton(ImageButton imageButton, final RecordTeacherBean teacherBean);
}
