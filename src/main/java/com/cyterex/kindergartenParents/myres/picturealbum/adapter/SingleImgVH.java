/*
 * Binds one album entry that has a single picture or video to a list row. fillData looks up the
 * entry by position in the adapter's list. It then picks a background by authorship, fills the
 * preview and text, then the header, and attaches a checkbox click handler. The selected flag
 * lives on the entry itself, so a recycled row shows the correct check state when rebound. Each
 * click flips that flag and reports the new state to the adapter through itemSelected.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageView;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleImgVH extends BaseViewHolder{
    // 单图片/视频时的数据
    public LinearLayout ll_content;
    public TextView tv_theme_msgContent;
    public RelativeLayout ral_preview;
    public ImageView iv_singleImg;
    public ImageView iv_play;

    // 标题
    public RoundImageView iv_round_head_pic;
    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;

    private CheckBox cb_item_select;

    private View view = null;

    private Context mContext;
    private ThemeDetailBean.ResultListEntity mBean;
    private int pos; // view的当前位置
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private PictureAlbumAdapter adapter;
    private Map<Integer, ThemeDetailBean.ResultListEntity> map = new HashMap<>();


    public SingleImgVH(View itemView, List<ThemeDetailBean.ResultListEntity> mDataList, Context mContext, PictureAlbumAdapter adapter) {
        super(itemView);
        this.view = itemView;
        this.mContext = mContext;
        this.adapter = adapter;
        this.dataList = mDataList;

        // 全选部分的 CheckBox 控件
        cb_item_select = (CheckBox) itemView.findViewById(R.id.cb_item_select);

        // 内容部分
        iv_round_head_pic = (RoundImageView) itemView.findViewById(R.id.iv_round_head_pic);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        // 背景图
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        // 主题文字信息
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.theme_msgContent);
        ral_preview = (RelativeLayout) itemView.findViewById(R.id.ral_preview);
        // 单图时的图片
        iv_singleImg = (ImageView) itemView.findViewById(R.id.iv_singleImg);
        // 视频时显示的Icon
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
    }

    @Override
    public void fillData(int position) {
        this.pos = position;
        // Reads through adapter.getDataList() rather than the dataList given to the constructor,
        // so each bind sees the adapter's current list.
        mBean = adapter.getDataList().get(position);

        // Posts whose creator id equals User.userId get the "my content" background and all others
        // the standard one. Both branches set a resource, so a recycled row never keeps the
        // previous entry's background.
        if(mBean.getCuserId().equals(User.userId)){
            ll_content.setBackgroundResource(R.drawable.theme_icon_my_content_bg);
        }else{
            ll_content.setBackgroundResource(R.drawable.theme_icon_content_bg);
        }

        // 设置单图或视频数据
        setSingleImgData(mBean);

        // 设置头部
        setHeadContent(mBean);

        // The check state is restored before the click listener is replaced. Clicks are handled by
        // an OnClickListener, not a change listener, so this setChecked call does not report to
        // the adapter.
        cb_item_select.setChecked(mBean.isSelected());
        Log.d("Hope", "isSelected : "+mBean.isSelected() + "  position : "+position);
        // The listener reads the mBean field, which every fillData replaces, so a click toggles
        // whichever entry this row currently shows.
        cb_item_select.setOnClickListener(new View. OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter receives the new state as its argument before the entry's flag is
                // flipped to match.
                if( mBean.isSelected()){
                    // 已经被选中，再次选择就是未选择
                    adapter.itemSelected(false);
                    mBean.setSelected(false);
                }else{
                    adapter.itemSelected(true);
                    mBean.setSelected(true);
                }
            }
        });
    }

    /**
     * 设置单图或视频数据
     */
    private void setSingleImgData( ThemeDetailBean.ResultListEntity bean){
        //单图片时显示
        if (bean.getMaterials() != null && bean.getMaterials().size() == 1) {
            String materialType = bean.getMaterials().get(0).getMaterialType();
            // 显示单张图片
            List<ThemeDetailBean.MaterialBean> mList = bean.getMaterials();
            ThemeDetailBean.MaterialBean mMaterialBean = mList.get(0);
            // Type "1" and every type other than "3" take the same picture path; only "3" is
            // treated as video.
            if ("1".equals(materialType)) {
                // Swaps every "small" in the picture URL for "big", so ".../small/a.jpg" becomes
                // ".../big/a.jpg".
                String url = mMaterialBean.getMaterialPic().replace("small", "big");
                // A blank URL hides both the image and its container instead of loading anything.
                if (Common.trim(url).equals("")) {
                    iv_singleImg.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.GONE);
                } else {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(
                            mContext, url, iv_singleImg);
                    // The play icon is hidden explicitly because a recycled row may last have
                    // shown a video.
                    iv_play.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.VISIBLE);
                    iv_singleImg.setVisibility(View.VISIBLE);
                }
            } else if ("3".equals(materialType)) {
                // For video, only the cover picture is loaded into iv_singleImg, and the play icon
                // is shown over it.
                String url = mMaterialBean.getVideoMaterialPic();
                mMaterialBean.getVideoMaterialJo();
                ImageLoaderUtils.getInstance().loadImageFromUrl(
                        mContext, url, iv_singleImg);
                iv_play.setVisibility(View.VISIBLE);
                ral_preview.setVisibility(View.VISIBLE);
                iv_singleImg.setVisibility(View.VISIBLE);

            } else {
                String url = mMaterialBean.getMaterialPic().replace("small", "big");
                if (Common.trim(url).equals("")) {
                    iv_singleImg.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.GONE);
                } else {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(
                            mContext, url, iv_singleImg);
                    iv_play.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.VISIBLE);
                    iv_singleImg.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Only the container's visibility is changed here; the image and play icon keep
            // whatever state they last had.
            ral_preview.setVisibility(View.GONE);
        }

        // 设置文本,如果为空就隐藏
        String msgText = bean.getMsgContent();
        // Empty message text, as judged by Common.isEmpty, hides the text view so no stale text
        // shows.
        if (!Common.isEmpty(msgText)) {
            tv_theme_msgContent.setText(msgText);
            tv_theme_msgContent.setVisibility(View.VISIBLE);
        } else {
            tv_theme_msgContent.setVisibility(View.GONE);
        }
    }
    /**
     * 设置头部数据
     */
    private void setHeadContent(ThemeDetailBean.ResultListEntity bean) {
        // 设置头像
        String headPicUrl = bean.getHeadPic();
        if (!Common.trim(headPicUrl).equals("")) {
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, headPicUrl, iv_round_head_pic);
        } else {
            // A placeholder avatar replaces a blank head picture, so a recycled row never shows
            // the previous author's face.
            iv_round_head_pic.setImageResource(R.drawable.common_drawable_pictures_no_head);
        }

        // 设置作者
        String duty=bean.getCuserDuty();
        String crealName=bean.getCrealName();
        if (!Common.trim(crealName).equals("")) {
            // The duty is appended with no separator, so name "A" with duty "老师" displays "A老师".
            tv_author_name.setText(crealName+duty);
        } else {
            // A blank name shows the anonymous label and drops the duty entirely.
            tv_author_name.setText("匿名用户");
        }

        // 设置时间
        if (bean.getDay() != null && !Common.isEmpty(bean.getDay())) {
            // Day and time are set only when present; otherwise the views are cleared.
            tv_day.setText(bean.getDay());
        } else {
            tv_day.setText("");
        }
        // A missing or empty time clears the view rather than leaving the previous row's value.
        if (bean.getTime() != null && !Common.isEmpty(bean.getTime())) {
            tv_time.setText(bean.getTime());
        } else {
            tv_time.setText("");
        }
    }
}
