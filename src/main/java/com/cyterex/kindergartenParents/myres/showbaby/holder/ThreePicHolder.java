/*
 * Binds a feed item showing three picture thumbnails. The parent TextHolder fills the shared
 * content, then the first three pictures from getPicList go into the three image views, and a
 * count label appears when there are more. Views are looked up once in the constructor, so a
 * recycled holder can run fillData again without new lookups.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

import java.util.List;

public class ThreePicHolder extends TextHolder {
    /**
     * 三个图片
     */
    private ImageView mLeft, mCenter, mRight;
    /**
     * The same three views in left-to-right order, so picture i of the list goes to mImages[i].
     */
    private ImageView[] mImages;
    /**
     * 文字表示图片数量（超过三张图片时显示）
     */
    private TextView mNumber;

    public ThreePicHolder(View itemView, ShowBabyMenuWindow pop, ConcernPopuWindow attention, OnShowBabyListener listener) {
        super(itemView, pop, attention, listener);
        initImageView();
    }

    private void initImageView() {
        mLeft = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_left);
        mCenter = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_center);
        mRight = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_right);
        mImages = new ImageView[]{mLeft, mCenter, mRight};
        mNumber = (TextView) itemView.findViewById(R.id.view_holder_item_three_pic_number);
    }

    @Override
    public void fillData(ContentBean content) {
        super.fillData(content);
        List<MaterialBean> picList = getPicList();
        // The label is shown only above three pictures. For example, five pictures shows "5张",
        // while exactly three hides the label, though its text is still set.
        mNumber.setVisibility(picList.size() > 3 ? View.VISIBLE : View.GONE);
        mNumber.setText(String.format("%d张", picList.size()));
        // This needs at least three pictures; with fewer, picList.get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 3; i++) {
            loadPic(picList.get(i).materialId, mImages[i]);
        }
    }
}
