/*
 * Lists channel beans for the user to pick. When the edit type is 7, it puts a question header row
 * at position 0 and shifts every data row down by one. setDataList replaces the list, the search
 * keyword and the edit type together, then refreshes. Channel names that contain the keyword are
 * highlighted with an HTML font tag, and a tap on a data row is passed to PublicChannelListener.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublicChannelBean;

import java.util.List;

public class PublicChannelAdapter extends RecyclerView.Adapter<PublicChannelAdapter.Holder> {

    private static final int TYPE_QUESTION = 1;

    private static final int TYPE_DATA = 2;

    private List<PublicChannelBean> dataList;
    /**
     * Edit type 7 turns on both the header row and the right arrow on each data row.
     */
    private int mEditType;
    private Context mContext;
    /**
     * Search text highlighted inside channel names; null or empty turns highlighting off.
     */
    private String keyword;

    public PublicChannelAdapter(Context context){
        mContext = context;
    }

    /**
     *
     * @param dataList 话题数据
     * @param keyword 要搜索的关键字
     * @param editType 编辑类型
     */
    public void setDataList(List<PublicChannelBean> dataList, String keyword, int editType) {
        this.dataList = dataList;
        this.keyword = keyword;
        mEditType = editType;
        notifyDataSetChanged();
    }

    @Override
    public PublicChannelAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_QUESTION){
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_public_channel_item_question, parent, false);
            return new Holder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_public_channel_item, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(PublicChannelAdapter.Holder holder, int position) {
        // The header row needs no binding. For data rows the header offset is removed, so with a
        // header, position 3 reads dataList index 2.
        int type = getItemViewType(position);
        if(type == TYPE_DATA) {
            if(isQuestion()) position--;
            holder.fillData(dataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the header does not show before data is set. For
        // example, 4 beans with edit type 7 give 5 rows, and an empty list with type 7 gives only
        // the header.
        return dataList == null ? 0 : dataList.size() + (isQuestion() ? 1 : 0 );
    }

    @Override
    public int getItemViewType(int position) {
        if(isQuestion() && position == 0){
            return TYPE_QUESTION;
        }else{
            return TYPE_DATA;
        }
    }

    private boolean isQuestion(){
        return mEditType == 7;
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName;
        private TextView mDesc;
        private View mRightArrow;

        public Holder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.activity_public_channel_item_icon);
            mName = (TextView) itemView.findViewById(R.id.activity_public_channel_item_name);
            mDesc = (TextView) itemView.findViewById(R.id.activity_public_channel_item_desc);
            mRightArrow = itemView.findViewById(R.id.activity_public_channel_item_right);
        }

        public void fillData(final PublicChannelBean bean){
            // emojiMaterialId is passed straight to the loader as the image source.
            ImageLoaderUtils.getInstance().loadImageFromUrlNormal(mContext, bean.emojiMaterialId, mIcon);
            mDesc.setText(bean.getEmojiDetail());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null ){
                        mListener.onSelect(bean);
                    }
                }
            });
            mRightArrow.setVisibility(mEditType == 7 ? View.VISIBLE : View.GONE);
            String name = bean.channelName == null ? "" : bean.channelName;
            // Highlighting is applied only when both the keyword and the name are non-empty.
            if(keyword != null && !"".equals(keyword) && name != null && !"".equals(name)) {
                String keyword = PublicChannelAdapter.this.keyword;
                // String.replace is case-sensitive and wraps every occurrence. For example,
                // "Spring walk" with keyword "walk" becomes "Spring <font …>walk</font>". Neither
                // string is escaped, so characters such as "<" in them are read as markup by
                // Html.fromHtml.
                Spanned ss = Html.fromHtml(name.replace(keyword, "<font color= '#FFB43E' >" + keyword + "</font>"));
                mName.setText(ss);
            }else {
                mName.setText(name);
            }
        }
    }

    public interface PublicChannelListener {
        void onSelect(PublicChannelBean  bean);
    }

    private PublicChannelListener mListener;

    public void setPublicChannelListener(PublicChannelListener listener){
        mListener = listener;
    }
}
