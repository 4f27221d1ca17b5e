/*
 * Binds one voice-message row of the album list: fillData, called by the adapter's
 * onBindViewHolder with a list position, reads that entry from the adapter's list, picks a
 * background by whether the entry's creator is the signed-in user, fills the message text and
 * author header, and restores the row checkbox from the entry's selected flag. Clicking the
 * checkbox flips that flag and reports the new state through adapter.itemSelected, which forwards
 * it to the adapter's registered listener. View lookups happen once in the constructor and are
 * reused each time a recycled holder is rebound.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

//语音的 ViewHolder
public class AudioVH extends BaseViewHolder {

    private View view = null;
    private PictureAlbumAdapter adapter;
    private Context mContext;
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private CheckBox cb_item_select;
    public LinearLayout ll_content;
    public TextView tv_theme_msgContent;
    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;
    public RoundImageView iv_round_head_pic;
    private Map<Integer, ThemeDetailBean.ResultListEntity> map = new HashMap<>();
    public ImageView iv_audio_paly;
    public TextView tv_audio_time;
    /**
     * Entry bound most recently; the checkbox listener reads this field, so after a rebind a click
     * acts on the new entry, not the one first shown in this holder.
     */
    private ThemeDetailBean.ResultListEntity mBean;

    public AudioVH(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context mContext, PictureAlbumAdapter adapter) {
        super(itemView);
        this.dataList = dataList;
        this.mContext = mContext;
        view = itemView;
        this.adapter = adapter;
        cb_item_select = (CheckBox) itemView.findViewById(R.id.cb_item_select);
        iv_round_head_pic = (RoundImageView) itemView.findViewById(R.id.iv_round_head_pic);
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.theme_msgContent);
        iv_audio_paly = (ImageView) itemView.findViewById(R.id.iv_audio_paly);
        tv_audio_time = (TextView) itemView.findViewById(R.id.tv_audio_time);
    }

    @Override
    public void fillData(int position) {
        mBean = adapter.getDataList().get(position);
        // The entry's creator id must not be null, because equals is called on it; only an exact
        // match with User.userId gets the own-message background.
        if (mBean.getCuserId().equals(User.userId)) {
            ll_content.setBackgroundResource(R.drawable.theme_icon_my_content_bg);
        } else {
            ll_content.setBackgroundResource(R.drawable.theme_icon_content_bg);
        }
        setAudioData(mBean);
        setHeadContent(mBean);
        // The state is restored with setChecked and the listener is an OnClickListener, which
        // setChecked does not trigger, so rebinding never reports a selection change to the
        // adapter.
        cb_item_select.setChecked(mBean.isSelected());
        cb_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The decision comes from the stored flag, not the box state; the CheckBox has
                // already toggled itself on the click, so no redraw is requested here.
                if (mBean.isSelected()) {
                    adapter.itemSelected(false);
                    mBean.setSelected(false);
                } else {
                    adapter.itemSelected(true);
                    mBean.setSelected(true);
                }
            }
        });
    }

    private void setAudioData(ThemeDetailBean.ResultListEntity bean) {
        String msgText = bean.getMsgContent();
        // msgText有文字就显示，没有就不显示 视图的隐藏与现实
        if (!Common.isEmpty(msgText)) {
            tv_theme_msgContent.setText(msgText);
            tv_theme_msgContent.setVisibility(View.VISIBLE);
        } else {
            tv_theme_msgContent.setVisibility(View.GONE);
        }
    }

    private void setHeadContent(ThemeDetailBean.ResultListEntity bean) {
        //开始加载图片
        String headPicUrl = bean.getHeadPic();
        // A blank or whitespace-only URL falls back to the bundled placeholder so a recycled row
        // never keeps another author's picture.
        if (!Common.trim(headPicUrl).equals("")) {
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, headPicUrl, iv_round_head_pic);
        } else {
            iv_round_head_pic.setImageResource(R.drawable.common_drawable_pictures_no_head);
        }

        String duty = bean.getCuserDuty();
        String crealName = bean.getCrealName();
        if (!Common.trim(crealName).equals("")) {
            // Name and duty are joined with no separator between them.
            tv_author_name.setText(crealName + duty);
        } else {
            // A fixed anonymous label replaces a blank name.
            tv_author_name.setText("匿名用户");
        }

        // When day or time is missing, the view is cleared so a recycled holder shows no old text.
        if (bean.getDay() != null && !Common.isEmpty(bean.getDay())) {
            tv_day.setText(bean.getDay());
        } else {
            tv_day.setText("");
        }
        if (bean.getTime() != null && !Common.isEmpty(bean.getTime())) {
            tv_time.setText(bean.getTime());
        } else {
            tv_time.setText("");
        }
    }
}
