/*
 * Shows a fixed row of five emoji drawables and highlights the selected one. mEmojiIndex is
 * 1-based, while RecyclerView positions and the position passed to OnEmojiSelectListener are
 * 0-based, so each step converts by one.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.ImageHolder> {

    /**
     * 1-based index of the highlighted emoji; the starting value 1 selects the first one.
     */
    private int mEmojiIndex = 1;

    int[] emojis = {R.drawable.emoji_show,R.drawable.emoji_comfort,R.drawable.emoji_say,R.drawable.emoji_qustion,R.drawable.emoji_discuss};

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_publish_emoji_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.fillData(position);
    }

    @Override
    public int getItemCount() {
        return emojis.length;
    }

    /**
     * def must be 1 to 5, because def-1 indexes emojis; any other value throws
     * ArrayIndexOutOfBoundsException. For example, def 3 reports position 2 with emoji_say to the
     * listener before the highlight moves.
     */
    public void setDefaultType(int def){
        if(mListener != null){
            mListener.onEmojiSelect(def-1, emojis[def-1]);
        }
        mEmojiIndex = def;
        notifyDataSetChanged();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        private ImageView mIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.activity_publish_emoji_item);
        }

        public void fillData(final int position){
            mIcon.setImageResource(emojis[position]);
            // The selected state lets the item's drawable show its highlighted look.
            mIcon.setSelected(position + 1 == mEmojiIndex);
            // The listener is rebuilt on every bind so that it captures the current position.
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEmojiSelect(position, emojis[position]);
                    }
                    mEmojiIndex = position + 1;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnEmojiSelectListener {
        void onEmojiSelect(int position, int imgResource);
    }

    public OnEmojiSelectListener mListener;

    public void setOnEmojiSelectListener(OnEmojiSelectListener listener){
        mListener = listener;
    }
}
