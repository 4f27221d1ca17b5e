/*
 * Uses a HeaderView as a full-width footer row without its title section. The row is filled from a
 * SubjectHeadBean and forwards the header's callbacks to the SubjectEditListener. fillData and the
 * privacy, music and template refreshes all rebuild the view through setData, which needs a
 * non-null bean. It uses the same template-label rule as the head notify holder but never sets
 * load-more.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.invite.view.HeaderView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class NotifyMoreHolder extends BaseSubjectEditHolder
		implements HeaderView.OnHeaderViewListener {

	private HeaderView mFootView;

	public NotifyMoreHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mFootView = (HeaderView) itemView;
		// Layout params are replaced so the footer fills the RecyclerView width and wraps its
		// height, whatever params the view was created with.
		mFootView.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFootView.setOnHeaderViewListener(this);
		// Hides the title section so only the remaining header fields show.
		mFootView.setShowTitle(false);
	}

	@Override
	public void fillData(SubjectHeadBean bean) {
		super.fillData(bean);
		// A null bean leaves the previous content in place.
		if (mHeadBean == null) {
			return;
		}
		setData();
	}

	@Override
	public void onAuthorClick() {
		// Each forwarding callback is a no-op without a listener.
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

	private void setData() {
		String title = mHeadBean.getActivityTitle();
		String teacher = mHeadBean.getTeachers();
		String mp3 = mHeadBean.getAlbumMusicName();
		String template;
		String img = mHeadBean.getBackpicName();
		String materialId = mHeadBean.materialId;
		int privacy = mHeadBean.privacy;
		// A back picture name is used first. If only a material id exists, the custom-template
		// text is shown; otherwise the label is empty.
		if (Common.isEmpty(img)) {
			if (Common.isEmpty(materialId)) {
				template = "";
			} else {
				template = "自定义模板";
			}
		} else {
			template = img;
		}
		mFootView.setData(title, teacher, template, mp3, privacy);
	}

	@Override
	public void refreshPrivacy() {
		// Unlike the music and template refreshes, the privacy refresh also runs the base refresh
		// before redrawing.
		super.refreshPrivacy();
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

}
