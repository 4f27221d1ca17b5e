/*
 * Binds one family member row, showing the member's picture and duty text and reporting delete
 * clicks to the shared listener. fillData must run before a delete click can be handled, since the
 * click passes the bean stored by the last bind.
 */
package com.cyterex.kindergartenParents.myres.myfamily.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

/**
 * @Description : 数据的holder
 */

public class DataFamilyHolder extends BaseFamilyHolder implements View.OnClickListener {

    private ImageView mIcon;
    private TextView mName;
    /**
     * Set by fillData and null until the first bind, so a delete click before that passes null to
     * onDelete.
     */
    private MyFamilyBean mMyFamilyBean;
    private View mDelete;

    public DataFamilyHolder(View itemView, OnMyFamilyListener listener) {
        super(itemView, listener);
        mIcon = ((ImageView) itemView.findViewById(R.id.activity_my_family_item_data_icon));
        mName = ((TextView) itemView.findViewById(R.id.activity_my_family_item_data_name));
        mDelete = itemView.findViewById(R.id.activity_my_family_item_data_delete);

        mDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_my_family_item_data_delete) {
            if (mOnMyFamilyListener != null) {
                mOnMyFamilyListener.onDelete(mMyFamilyBean);
            }
        }
    }

    @Override
    public void fillData(MyFamilyBean bean) {
        super.fillData(bean);
        mMyFamilyBean = bean;
        String imageUrl = MaterialUtils.getImageUrlByMaterialId(bean.imageId, MaterialUtils.PicType.small);
        // The row label is the duty field, not the nickname, and a null duty shows as blank.
        String name = bean.duty == null ? "" : bean.duty;

        mName.setText(name);

        loadPic(imageUrl, mIcon);

        // The delete button is hidden only on the current user's own row. When User.userId is null
        // no row matches, so every row shows it.
        if (User.userId == null || !User.userId.equals(bean.userId)) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }
    }

    protected void loadPic(String pictureUrl, ImageView head) {
        Context context = itemView.getContext();
        ImageLoaderUtils.getInstance().loadImageFromUrl(context, pictureUrl, head, R.drawable.common_drawable_pictures_no_head_square);
    }
}
