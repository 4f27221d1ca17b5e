/*
 * Feeds a RecyclerView with a fixed header view at position 0, followed by one row per channel
 * showing the channel name and a check box. setData supplies the channel list together with the
 * IDs that start checked, and addData and clearData change the list afterwards; each of these
 * refreshes the whole view. Tapping a row flips its check state and reports it through
 * OnItemClickListener. setNewChannelId marks one channel to be checked and announced through
 * createNewChannel the next time its row is bound.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.ThemesBean;
import com.cyterex.kindergartenParents.myres.theme.fragment.ThemeInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.BaseMessageViewHolder> {
    private Context mContext;
    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder to pick the
     * holder class.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_HEADER = 1;
    private OnItemClickListener mOnItemClickListener;
    private List<ThemesBean> mThemesBeanList;
    /**
     * Holds a channel ID that is checked and reported once, at its next bind; it is reset to ""
     * after that.
     */
    private String newChannelId = "";//刚刚创建的 被勾选的频道ID
    private View headerView;
    /**
     * IDs as strings, compared against String.valueOf of each channel's long ID to set the initial
     * check state.
     */
    private List<String> choseChannelIdList;


    public ThemeListAdapter(Context context, View headerView) {
        this.mContext = context;
        this.headerView = headerView;
    }

    public void setNewChannelId(String newChannelId) {
        this.newChannelId = newChannelId;
    }


    /**
     * 设置新数据
     *
     * @param allChannelsList     所有频道列表
     * @param choseChannelIdList 选中频道列表idList
     */
    public void setData(List<ThemesBean> allChannelsList,List<String> choseChannelIdList) {
        this.mThemesBeanList = allChannelsList;
        this.choseChannelIdList  = choseChannelIdList;
        this.notifyDataSetChanged();
    }

    /**
     * 追加数据
     *
     * @param data 追加的频道列表
     */
    public void addData(List<ThemesBean> data) {
        if (data != null) {
            mThemesBeanList.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Creating the list when it is absent lets later addData calls append to it instead of
        // having nothing to add to.
        if (mThemesBeanList == null) {
            mThemesBeanList = new ArrayList<>();
        } else {
            mThemesBeanList.clear();
        }
        this.notifyDataSetChanged();
    }


    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMessageViewHolder viewHolder = null;
        if (viewType == TYPE_HEADER) {
            // Each header holder wraps the single headerView given to the constructor.
            viewHolder = new HeaderViewHolder(headerView);
        }else{
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.add_view_item, parent, false);
            viewHolder = new ItemViewHolder(itemView, mContext);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseMessageViewHolder holder, int position) {
        // Adapter positions are shifted by one for the header, so with three channels, position 2
        // binds list index 1.
        if (position == 0) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.fillData(position);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.fillData(position - 1);
        }

    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so a null or empty list still yields a count of 1.
        return mThemesBeanList != null ? mThemesBeanList.size() + 1 : 1;
    }


    public interface OnItemClickListener {
        void onCheckBoxClick(String channelName, String channelId, boolean ischecked);

        void createNewChannel(String channelName, String channelId);
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_NORMAL;
        }
    }

    abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {
        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * view填充数据
         * @param position 数据位置
         */
        public abstract void fillData(int position);
    }

    class ItemViewHolder extends BaseMessageViewHolder {
        TextView tv_item_channelname;
        CheckBox cb_item_clicked;


        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            tv_item_channelname = (TextView) itemView.findViewById(R.id.channel_add_view_item);
            cb_item_clicked = (CheckBox) itemView.findViewById(R.id.cb_add_view_item);

        }

        /**
         * 数据绑定
         */
        @Override
        public void fillData(int position) {
            final ThemesBean themesBean = mThemesBeanList.get(position);
            if (themesBean != null) {
                // Writes the name into ThemeInfoFragment's static field, so other code reading
                // that field sees the most recently bound row's name.
                ThemeInfoFragment.channelName = themesBean.getChannelName() == null ? "" : themesBean.getChannelName();
                // Local copy kept for the click listener, so a later tap reports this row's name
                // even after other rows have overwritten the static field.
                final String boundChannelName = ThemeInfoFragment.channelName;
                final String channelId = String.valueOf(themesBean.getChannelId());  //channelId为long类型 转成字符

                // The box's state is taken from choseChannelIdList on every bind, so a recycled
                // holder does not keep a previous row's state.
                if (choseChannelIdList.contains(channelId)) {
                    cb_item_clicked.setChecked(true);
                } else {
                    cb_item_clicked.setChecked(false);
                }
                tv_item_channelname.setText(ThemeInfoFragment.channelName);
                // With the box not clickable, taps reach the row's listener, which is then the
                // only path that toggles it and fires the callback.
                cb_item_clicked.setClickable(false);

                //新建的频道 设成勾选
                if (!channelId.isEmpty() && channelId.equals(newChannelId)) {
                    themesBean.setChecked(true);
                    if (themesBean.isChecked()) {
                        //将新建的频道 设置为勾选
                        cb_item_clicked.setChecked(true);
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.createNewChannel(ThemeInfoFragment.channelName,channelId);
                    }

                    // Clearing the ID stops later rebinds of the same row from firing
                    // createNewChannel again.
                    newChannelId = "";
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The box's current state, not the bean's, decides the flip; the bean and
                        // the box are then set to the same new value.
                        if (cb_item_clicked.isChecked()) {   //如果选中设为不选中
                            themesBean.setChecked(false);
                            cb_item_clicked.setChecked(false);
                        } else {
                            themesBean.setChecked(true);
                            cb_item_clicked.setChecked(true);
                        }
                        // The reported flag is the bean's value just set above, which matches the
                        // box.
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onCheckBoxClick(boundChannelName, channelId, themesBean.isChecked());
                    }
                });
            }

        }
    }

    public class HeaderViewHolder extends BaseMessageViewHolder {

        public HeaderViewHolder(View itemView) {

            super(itemView);
        }

        /**
         * The header view's content comes from outside, so there is nothing to bind here.
         */
        @Override
        public void fillData(int position) {
        }


    }

}
