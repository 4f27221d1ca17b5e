/*
 * Header row for an activity. Binding a SubjectHeadBean sets the title, school and teacher line,
 * and loads the big picture of the header's material as background, with a default header image on
 * error. Tapping the background calls the listener's onHeadClick. refreshTitle redraws only the
 * title after the bean's title changes.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class HeadActivityHolder extends BaseSubjectEditHolder implements View.OnClickListener {

    private ImageView mBackground;
    private TextView mTitle;
    private ImageView mIcon;
    private TextView mSchool;
    private TextView mAuthor;

    public HeadActivityHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);
        mBackground = itemView.findViewById(R.id.activity_subject_edit_item_head_activity_bg);
        mTitle = itemView.findViewById(R.id.activity_subject_edit_item_head_activity_title);
        mIcon = itemView.findViewById(R.id.activity_subject_edit_item_head_activity_icon);
        mSchool = itemView.findViewById(R.id.activity_subject_edit_item_head_activity_school);
        mAuthor = itemView.findViewById(R.id.activity_subject_edit_item_head_activity_teacher);
        mBackground.setOnClickListener(this);
    }

    @Override
    public void fillData(SubjectHeadBean headBean) {
        super.fillData(headBean);
        // With a null bean, the views keep whatever an earlier bind showed.
        if (mHeadBean == null) return;
        setTitle();
        setSchool();
        setAuthor();
        String imageUrl = MaterialUtils.getImageUrlByMaterialId(mHeadBean.materialId
                , MaterialUtils.PicType.big);
        loadPic(mBackground, imageUrl, R.drawable.drawable_act_header_default_bg);
    }

    private void setTitle() {
        if (mHeadBean == null) return;
        // getActivityTitle falls back to a placeholder prompt chosen by activity type when no
        // title is stored.
        mTitle.setText(mHeadBean.getActivityTitle());
    }

    private void setSchool() {
        if (mHeadBean == null) return;
        String school = mHeadBean.schoolName;
        // A null or empty school name hides the label with GONE, so no blank line is left.
        if (school == null || "".equals(school)) {
            mSchool.setVisibility(View.GONE);
        } else {
            mSchool.setVisibility(View.VISIBLE);
            mSchool.setText(school);
        }
    }

    private void setAuthor() {
        if (mHeadBean == null) return;
        mAuthor.setVisibility(View.VISIBLE);
        // Shows the teacher names joined with "/", or the current user's name when there are no
        // teachers.
        mAuthor.setText(mHeadBean.getTeachers());
    }

    @Override
    public void onClick(View view) {
        if (mSubjectEditListener == null) return;
        mSubjectEditListener.onHeadClick();
    }

    @Override
    public void refreshTitle() {
        super.refreshTitle();
        // Reads the stored mHeadBean again, so the new title must already be written into that
        // same bean.
        setTitle();
    }
}
