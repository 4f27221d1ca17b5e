/*
 * A grid adapter for RecordTeacherBean rows that records which teachers the user has chosen in the
 * static list mSelectedImage. The constructor appends every item to that list. convert draws each
 * row from the per-position flags in getIsSelected(), which comes from CommonAdapter, and a row
 * click flips both that flag and the item's membership in the list. A true flag means the row is
 * not chosen: grey text and the "no" drawable.
 */
package com.cyterex.kindergartenParents.myres.addconcern;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.myconcern.RecordTeacherBean;

import java.util.LinkedList;
import java.util.List;

public class ActEditConcernAdapter extends CommonAdapter<RecordTeacherBean> {
	//选中的图片
	public static List<RecordTeacherBean>  mSelectedImage= new LinkedList<RecordTeacherBean>();
	public ActEditConcernAdapter(Context context, List<RecordTeacherBean> mDatas, int mItemLayoutId) {
		super(context, mDatas, mItemLayoutId);
		for (RecordTeacherBean bean : mDatas) {
			mSelectedImage.add(bean);
		}
	}
	
	@Override
	public void convert(ViewHolder helper, final RecordTeacherBean item) {
          RelativeLayout itemRela = (RelativeLayout) helper.getView(R.id.addconcern_pop_item_rela);
          final TextView itemText = (TextView) helper.getView(R.id.addconcern_pop_item_text);
          // 取得某一条的数据
          itemText.setText(item.getTeacherName());
          // 取得控件
          final ImageView concern_no = (ImageView) helper.getView(R.id.addconcern_pop_item_selected);
          // 返回索引
          final int position = helper.getPosition();
         
          // Read again on every bind, so a recycled row view always shows the state of its current
          // position.
          boolean isSelected = getIsSelected().get(position);
          if (isSelected) {
              concern_no.setImageResource(R.drawable.addconcern_drawable_recommend_no);
              itemText.setTextColor(Color.parseColor("#666666"));
          } else {
        	  concern_no.setImageResource(R.drawable.addconcern_drawable_recommend_yes);
        	  itemText.setTextColor(Color.parseColor("#57b67f"));
          }
          itemRela.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  boolean isEnabled = getIsSelected().get(position);

                  // Example: a chosen row (flag false) is clicked, so the item is removed and the
                  // flag becomes true; a second click re-adds it and sets the flag back to false.
                  if (!isEnabled) {
                	  mSelectedImage.remove(item);
                	  concern_no.setImageResource(R.drawable.addconcern_drawable_recommend_no);
                	  itemText.setTextColor(Color.parseColor("#666666"));
                      getIsSelected().put(position, true);
                  } else {
                	  // Re-adding appends to the end, so after toggling, the list order follows
                	  // click order rather than grid order.
                	  mSelectedImage.add(item);
                	  concern_no.setImageResource(R.drawable.addconcern_drawable_recommend_yes);
                	  itemText.setTextColor(Color.parseColor("#57b67f"));
                      getIsSelected().put(position, false);
                  }
              }
          });
		
	}
}
