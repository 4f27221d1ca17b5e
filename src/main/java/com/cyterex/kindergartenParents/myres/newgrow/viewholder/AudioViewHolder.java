/*
 * Binds the audio part of one growth-record row. Tapping the whole row opens the message through
 * GrowRecordClickListener, and at most one audio chip is built, from the first type-2 material,
 * showing its length and a play or stop state. Tapping the chip reports a click event and asks the
 * listener to play the resolved url for dataPosition. The state shown comes from the flag on the
 * message's first material, and dataList, mContext and mGrowRecordClickListener come from
 * BaseViewHolder.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordClickListener;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 音频
 */
public class AudioViewHolder extends BaseViewHolder {
    public FlowLayout fl_audio;
    private final LinearLayout mLl_root;

    public AudioViewHolder(View rootView, List<MessageBean> listdata, GrowRecordClickListener listener) {
        super(rootView, listdata, listener);
        mLl_root = (LinearLayout) rootView.findViewById(R.id.ll_audio_root_newgrow);
        fl_audio = (FlowLayout) rootView.findViewById(R.id.fl_audio_id_newgrow);
    }

    /**
     * 只显示第一条音频，播放状态取自 materials[0].isPlaying
     */
    public void fillAudioData(final int position) {
        // Stored in a field that the chip's click handler reads when tapped, so the handler
        // reports the position of the latest bind.
        dataPosition = position;
        final MessageBean messageBean = dataList.get(position);
        mLl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGrowRecordClickListener != null) {
                    mGrowRecordClickListener.clickToActivity(messageBean);
                }
            }
        });

        // Cleared first because holders are reused; without this, chips from an earlier message
        // would pile up.
        fl_audio.removeAllViews();
        List<MessageBean.MaterialsBean> audioList = messageBean.getMaterialList(2);
        // With no audio material, or an empty id on the first one, the container is hidden and no
        // chip is built.
        if (audioList.size() == 0 || Common.isEmpty(audioList.get(0).materialId)) {
            fl_audio.setVisibility(View.GONE);
            return;
        }
        fl_audio.setVisibility(View.VISIBLE);
        MessageBean.MaterialsBean bean = audioList.get(0);

        RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.grow_fl_item_audio, null);
        TextView tvTime = (TextView) item.findViewById(R.id.grow_item_audio_time);
        ImageView ivIcon = (ImageView) item.findViewById(R.id.grow_audio_icon);
        ImageView ivAnim = (ImageView) item.findViewById(R.id.grow_audio_animation);
        // A zero duration leaves the time text as the layout provides it.
        if (bean.duration != 0) {
            tvTime.setText(getAudioTime(bean.duration));
        }
        // 播放状态保存在第一条素材上
        setVoiceStatus(mContext, ivIcon, ivAnim, messageBean.materials.get(0).isPlaying);

        Map<String, String> map = Common.getMaterialPath(2, bean.materialId);
        // A missing map or a missing url entry becomes an empty string, so playAudio never
        // receives null.
        final String url = map == null || map.get("url") == null ? "" : map.get("url");
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);
                if (mGrowRecordClickListener != null) {
                    mGrowRecordClickListener.playAudio(url, dataPosition);
                }
            }
        });
        fl_audio.addView(item);
    }

    private static void setVoiceStatus(Context context, ImageView icon, ImageView anim, boolean isPlaying) {
        if (isPlaying) {
            icon.setImageResource(R.drawable.grow_drawable_icon_stop);
            // When playing, the stop icon shows and Glide loads the animated GIF with source
            // caching; when not playing, the static audio and play icons show.
            Glide.with(context).load(R.drawable.grow_drawable_audio_playing_gif).asGif().placeholder(R.drawable.grow_drawable_audio_playing_gif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(anim);
        } else {
            anim.setImageResource(R.drawable.grow_drawable_icon_audio);
            icon.setImageResource(R.drawable.grow_drawable_icon_play);
        }
    }

    /**
     * 毫秒转为 01'15" 的形式，超过一小时为 01:02:05
     */
    private static String getAudioTime(long ms) {
        // For example, 75,000 ms gives hour 0, minute 1 and second 15, which formats as 01'15".
        // 5,000 ms drops the minute part and gives 05". 3,725,000 ms gives 01:02:05.
        long second = (ms / 1000) % 60;
        long minute = (ms / (60 * 1000)) % 60;
        long hour = ms / (60 * 60 * 1000);
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return (minute == 0 ? "" : String.format("%02d'", minute)) + String.format("%02d\"", second);
    }
}
