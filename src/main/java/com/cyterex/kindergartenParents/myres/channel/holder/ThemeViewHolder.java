/*
 * Renders the channel header row: a background image and the channel's emoji description taken
 * from the detail bean. Nothing is drawn until setDetailBean has supplied that bean. The click
 * handler is empty.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class ThemeViewHolder extends BaseViewHolder{

    ThemeDetailBean detailBean;

    private Context mContext;
    private ImageView iv_head_bg;
    private TextView tv_detail_content;

    public ThemeViewHolder(View itemView,Context mContext,ThemeDataSvc dataSvc ) {
        super(itemView,dataSvc);
        this.mContext = mContext;
        iv_head_bg = (ImageView) itemView.findViewById(R.id.iv_head_bg);
        tv_detail_content = (TextView) itemView.findViewById(R.id.tv_detail_content);
    }

    @Override
    public void fillData(int position) {
        // Without a bean, the views keep whatever a previous bind left in them.
        if(detailBean!=null){
            String imgUrl = "";
            String bgImgId = detailBean.getBgImg() == null ? "" : detailBean.getBgImg();
            // A missing background id leaves imgUrl empty, and that empty URL is still passed to
            // the loader.
            if (!Common.isEmpty(bgImgId)) {
                imgUrl = MaterialUtils.getImageUrlByMaterialId(bgImgId, MaterialUtils.PicType.big);
                LogUtil.Log_I("ThemeViewHolder","imgUrl:"+imgUrl);
            }
            ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,imgUrl,iv_head_bg);

            // A null description is shown as empty text, which clears any earlier content.
            String emojiDetail = detailBean.getEmojiDetail() == null ? "" : detailBean.getEmojiDetail();
            tv_detail_content.setText(emojiDetail);

        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
    }
}
