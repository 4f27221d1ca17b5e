/*
 * Shows a tip item whose text is cut to fit the screen, with an exchange button. Taps on the
 * exchange button call exchangeTip with the real position; taps elsewhere on the row call
 * clickToItem. fillData hides the text layer when the tip is empty and otherwise fills it through
 * refreshContent.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class TipHolder extends AddAndDeleteHolder implements View.OnClickListener {

	private TextView mText;
	private View mContextLayer;
	private View mTipExchange;

	public TipHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mContextLayer = itemView.findViewById(R.id.activity_subject_edit_item_tip_context);
		mText = (TextView) itemView.findViewById(R.id.activity_subject_edit_item_tip_context_text);
		mTipExchange = itemView.findViewById(R.id.activity_subject_edit_item_tip_exchange);
		mTipExchange.setOnClickListener(this);
	}

	@Override
	public void fillData(ActEditBean bean) {
		super.fillData(bean);
		itemView.setOnClickListener(this);
		// With a null bean, the row keeps its earlier content and visibility.
		if (bean == null) {
			return;
		}
		if (TextUtils.isEmpty(bean.getDetailContent())) {
			// Null or empty detail content hides the whole text layer; the text view itself is not
			// reset.
			mContextLayer.setVisibility(View.GONE);
		} else {
			mContextLayer.setVisibility(View.VISIBLE);
			refreshContent();
		}
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		int position = getRealPosition();
		int id = v.getId();
		if (id == R.id.activity_subject_edit_item_tip_exchange) {
			mSubjectEditListener.exchangeTip(position);
		} else {
			mSubjectEditListener.clickToItem(getRealPosition());
		}
	}

	@Override
	public void refreshContent() {
		super.refreshContent();
		String tip = mActEditBean.getDetailContent();
		// The text is fitted by StringUtils.getSubString with 5 and a width of the screen width
		// minus Dp2Px of 70. For example, a 1080-pixel screen where Dp2Px gives 210 passes 870.
		mText.setText(StringUtils.getSubString(mText, tip, 5,
				MainActivity.screenWidth - Common.Dp2Px(itemView.getContext(), 70.0F)));
	}
}
