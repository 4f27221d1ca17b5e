/*
 * Shows how many parents have and have not read a notice, each count wrapped as "(N人)" beside its
 * label text from the bean; taps do nothing.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;

public class DetailNoticeThumbsViewHolder extends BaseDetailViewHolder {
	
	private RelativeLayout ral_root;
	private TextView tv_no_read_count,tv_no_read_text,tv_read_count,tv_read_text;
	private DetailBean detailBean;

	public DetailNoticeThumbsViewHolder(View view) {
		super(view);
		ral_root = (RelativeLayout) view.findViewById(R.id.ral_root);
		tv_no_read_count = (TextView) view.findViewById(R.id.tv_no_read_count);
		tv_no_read_text = (TextView) view.findViewById(R.id.tv_no_read_text);
		tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
		tv_read_text = (TextView) view.findViewById(R.id.tv_read_text);
	}

	@Override
	public void fillData(int position) {
		// Until setHeadData supplies a bean, binding leaves the views as inflated; a read count of
		// 3 shows as "(3人)".
		if (detailBean != null) {
			tv_no_read_count.setText("("+detailBean.getNoReadCount()+"人)");
			tv_no_read_text.setText(detailBean.getNoReadText());
			tv_read_text.setText(detailBean.getReadText());
			tv_read_count.setText("("+detailBean.getReadCount()+"人)");
		}
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

	@Override
	public void onClick(View v) {

	}

}
