/*
 * Renders the flat MusicSelectItem list built by MusicSelectActivity, picking a play-row or
 * tag-row holder from each item's type. The activity flips isPlay/isSelect on the items and calls
 * notifyPlay or notifySelect. These find the row by reference and post a "play" or "select"
 * payload, so the holder refreshes just that part. getPlay and getSelect scan the list for the
 * first flagged item.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;
import com.cyterex.kindergartenParents.myres.musicselect.holder.MusicPlayHolder;
import com.cyterex.kindergartenParents.myres.musicselect.holder.MusicSelectHolder;
import com.cyterex.kindergartenParents.myres.musicselect.holder.MusicTagHolder;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicSelectListener;

import java.util.List;

public class MusicSelectAdapter extends RecyclerView.Adapter<MusicSelectHolder> {

    private MusicSelectListener musicSelectListener;
    private Context mContext;
    private List<MusicSelectItem> mData;

    public MusicSelectAdapter(Context context) {
        mContext = context;
    }

    /**
     * View types 0 and 1 get MusicPlayHolder and anything else, including the tag type 2, gets
     * MusicTagHolder. The listener is handed over when the holder is built, so
     * setMusicSelectListener must run before the first layout.
     */
    @NonNull
    @Override
    public MusicSelectHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 类型0和1为可播放项，其余为分类标签
        switch (i) {
            case 0:
            case 1:
                return new MusicPlayHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.holder_music_play, viewGroup, false),
                        musicSelectListener);
            default:
                return new MusicTagHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.holder_music_tag, viewGroup, false),
                        musicSelectListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MusicSelectHolder musicSelectHolder, int i) {
        musicSelectHolder.setData(mData.get(i));
    }

    @Override
    public void onBindViewHolder(@NonNull MusicSelectHolder musicSelectHolder, int i,
                                 @NonNull List<Object> payloads) {
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(musicSelectHolder, i);
        } else {
            for (int j = 0; j < payloads.size(); j++) {
                String payload = payloads.get(j).toString();
                if ("select".equals(payload)) {

                    musicSelectHolder.setSelectData();
                } else if ("play".equals(payload)) {

                    musicSelectHolder.setPlayData();
                }
            }
            // The superclass default calls the two-argument onBindViewHolder, so a full setData
            // also runs after the partial updates.
            super.onBindViewHolder(musicSelectHolder, i, payloads);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list, so the other lookups are never reached
        // while mData is null.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the caller's list reference; later flag changes on its items are seen here directly.
     */
    public void setData(List<MusicSelectItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setMusicSelectListener(MusicSelectListener listener) {
        this.musicSelectListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the item's own type field, which the activity sets to 2 for tags and 1 for the
        // fixed first row.
        return mData.get(position).type;
    }

    public void notifySelect(MusicSelectItem musicSelectItem) {
        // Returns without notifying when the item is not in the current list.
        int position = findData(musicSelectItem);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position, "select");
    }

    public void notifyPlay(MusicSelectItem musicSelectItem) {
        int position = findData(musicSelectItem);
        if (position == -1) {
            return;
        }
        notifyItemChanged(position, "play");
    }

    /**
     * Matches by identity, not equals, so only the exact instance stored in mData is found;
     * otherwise the result is -1.
     */
    private int findData(MusicSelectItem musicSelectItem) {
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i) == musicSelectItem) {
                return i;
            }
        }
        return -1;
    }

    public MusicSelectItem getPlay() {
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i).isPlay) {
                return mData.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the first selected item in list order, or null when none is selected or the list is
     * empty.
     */
    public MusicSelectItem getSelect() {
        for (int i = 0; i < getItemCount(); i++) {
            if (mData.get(i).isSelect) {
                return mData.get(i);
            }
        }
        return null;
    }
}
