/*
 * Binds a SubjectHeadBean into a HeaderView that is the whole item view, and forwards the header's
 * author, demo, music, title and privacy callbacks to the SubjectEditListener. fillData and each
 * refresh method rebuild the view through setData, which reads the current bean, so a non-null
 * bean must have been filled before any refresh is called. The template label shown is derived
 * from the bean's back picture name and material id.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.invite.view.HeaderView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class HeadNotifyHolder extends BaseSubjectEditHolder
		implements HeaderView.OnHeaderViewListener {

	/**
	 * The item view itself, cast in the constructor; the cast throws if the holder is built over
	 * any other view type.
	 */
	private HeaderView mHeadView;

	public HeadNotifyHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mHeadView = (HeaderView) itemView;
		mHeadView.setOnHeaderViewListener(this);
	}

	@Override
	public void fillData(SubjectHeadBean bean) {
		super.fillData(bean);
		// A null bean leaves the header showing whatever it held before.
		if (mHeadBean == null) {
			return;
		}
		setData();
	}

	private void setData() {
		// Load-more is shown only when activityType is 20; every other value hides it.
		if (mHeadBean.activityType == 20) {
			mHeadView.setShowLoadMore(true);
		} else {
			mHeadView.setShowLoadMore(false);
		}
		String title = mHeadBean.getActivityTitle();
		String teacher = mHeadBean.getTeachers();
		String mp3 = mHeadBean.getAlbumMusicName();
		String template;
		String img = mHeadBean.getBackpicName();
		String materialId = mHeadBean.materialId;
		int privacy = mHeadBean.privacy;
		// A back picture name wins; with none, a material id gives the fixed custom-template text;
		// with neither, the label is empty. For example, an empty img and materialId "m1" give
		// "自定义模板".
		if (Common.isEmpty(img)) {
			if (Common.isEmpty(materialId)) {
				template = "";
			} else {
				template = "自定义模板";
			}
		} else {
			template = img;
		}
		mHeadView.setData(title, teacher, template, mp3, privacy);
	}

	@Override
	public void onAuthorClick() {
		// Each forwarding callback below is a no-op when the holder was built without a listener.
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onAuthorClick();
	}

	@Override
	public void onDemoClick() {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onDemoClick();
	}

	@Override
	public void onMusicClick() {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onMusicClick();
	}

	@Override
	public void onTitleChange(String text) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onTitleChange(text);
	}

	@Override
	public void onPrivacyChange(int value) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onPrivacyChange(value);
	}

	/**
	 * The privacy, music and template refreshes all redraw the full header from the bean, not just
	 * one field.
	 */
	@Override
	public void refreshPrivacy() {
		setData();
	}

	@Override
	public void refreshMusic() {
		setData();
	}

	@Override
	public void refreshTemplate() {
		setData();
	}

	@Override
	public void refreshTitle() {
		// Runs the base title refresh first, then redraws the header so the new title appears.
		super.refreshTitle();
		setData();
	}


}
