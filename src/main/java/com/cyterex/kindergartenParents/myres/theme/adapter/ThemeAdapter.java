/*
 * A RecyclerView adapter that shows a theme's entries, choosing one of five row layouts per entry
 * and sending every tap to a single registered onRecyclerViewListener. getItemViewType picks the
 * layout from each entry's msgType and typeVis. When the header flag is on, one extra row is added
 * after the last entry, and that row wraps a view supplied from outside through setRoleAndAddView.
 * onCreateViewHolder inflates the layout and hands each holder the same dataList instance.
 * onBindViewHolder fills the row and stores the adapter position in view tags, and the click
 * handlers read those tags back when they report a tap.
 */
package com.cyterex.kindergartenParents.myres.theme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.myres.theme.viewholder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.theme.viewholder.ViewHolderAudio;
import com.cyterex.kindergartenParents.myres.theme.viewholder.ViewHolderHeader;
import com.cyterex.kindergartenParents.myres.theme.viewholder.ViewHolderJoin;
import com.cyterex.kindergartenParents.myres.theme.viewholder.ViewHolderSingleImg;
import com.cyterex.kindergartenParents.myres.theme.viewholder.ViewHolderTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题的adapter
 */
public class ThemeAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * View type codes returned by setLayoutByData and switched on in onCreateViewHolder and
     * onBindViewHolder; each code must stay distinct or two layouts would share holders.
     */
    private static final int ITEM_AUDIO = 2;
    private static final int ITME_SINGLEIMG = 1;
    private static final int ITME_HEADER = 4;
    private static final int ITME_TITLE = 3;
    private static final int ITME_JOIN = 5;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Passed by reference to every view holder, so this list instance must never be replaced, only
     * cleared and refilled, or existing holders would keep reading stale entries.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList = new ArrayList<>();
    /**
     * Null until setOnRecyclerViewListener is called; every click handler checks for null and then
     * does nothing.
     */
    private onRecyclerViewListener onRecyclerViewListener;
    public Map<Integer, View> map = new HashMap<Integer, View>();
    /**
     * Scratch reference to the most recently inflated row; it is overwritten on each
     * onCreateViewHolder call and is not used to look rows up.
     */
    private View view = null;
    private ThemeDataSvc themeDataSvc;
    private String channelType;
    private boolean isAllLoad = false;
    private boolean isShowThemeHeader =false;
    private int roleSize = 0;
    private View mRoleAndAddView ;
    /**
     * The inflater is created once from the given context and reused for every row inflated in
     * onCreateViewHolder.
     */
    public ThemeAdapter(Context context, ThemeDataSvc themeDataSvc) {
        this.mContext = context;
        this.themeDataSvc = themeDataSvc;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Copies the entries into the shared list without notifying the RecyclerView, so callers must
     * trigger a refresh (for example through setShowThemeHeader or notifyDataSetChanged) before
     * the new rows appear.
     */
    public void setData(List<ThemeDetailBean.ResultListEntity> data) {
        dataList.clear();
        dataList.addAll(data);
    }

    /**
     * Read at click time, not bind time, by the comment handlers, so a later change affects rows
     * that are already bound.
     */
    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }


    public void setRoleSize(int roleSize) {
        this.roleSize = roleSize;
    }


    /**
     * 内容全部加载完毕
     */
    public void setAllLoad(boolean isLoad) {
        // Stores the flag and forces every row to rebind.
        this.isAllLoad = isLoad;
        notifyDataSetChanged();
    }

    /**
     * true显示主题详情头部
     */
    public void setShowThemeHeader(boolean isShow) {
        // Changing this flag changes getItemCount by one, so a full refresh is needed to keep the
        // RecyclerView's count in line with the adapter's.
        this.isShowThemeHeader = isShow;
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch wires a different set of root listeners: image and audio rows get both click
        // and long-click, title rows get only click, and header and join rows get none on the
        // root.
        BaseViewHolder viewHolder = null;
        if (viewType == ITME_SINGLEIMG) {
            view = mInflater.inflate(R.layout.theme_singleimg_layout, parent, false);
            viewHolder = new ViewHolderSingleImg(view, dataList, mContext,themeDataSvc);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else if (viewType == ITEM_AUDIO) {
            view = mInflater.inflate(R.layout.theme_audio_layout, parent, false);
            viewHolder = new ViewHolderAudio(view, dataList, mContext,themeDataSvc);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        } else if (viewType == ITME_HEADER) {
            // No inflation here: the holder wraps mRoleAndAddView, so setRoleAndAddView must be
            // called before the header row is first created, or the holder receives null.
            viewHolder = new ViewHolderHeader(mRoleAndAddView, themeDataSvc);
        }  else if (viewType == ITME_JOIN) {
            view = mInflater.inflate(R.layout.theme_join_layout, parent, false);
           viewHolder = new ViewHolderJoin(view, dataList, mContext,themeDataSvc);
        } else {
            // Also catches ITME_TITLE and any unknown code, so an unrecognised type falls back to
            // the title layout.
            view = mInflater.inflate(R.layout.theme_titlepic_layout, parent, false);
            viewHolder = new ViewHolderTitle(view, dataList, mContext,themeDataSvc);
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The type is recomputed from the data rather than taken from the holder, so binding
        // assumes the holder was created for that same position's type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITME_SINGLEIMG:
                Log.d("onBindViewHolder", "当前position：" + position);
                final ViewHolderSingleImg holderImg = (ViewHolderSingleImg) holder;
                holderImg.fillData(position);
                holder.itemView.setTag(position);//将position保存在itemView的Tag中，以便点击时进行获取
                // The content area gets its own position tag because its handlers receive the
                // content view, not itemView, and read the position from v.getTag().
                holderImg.ll_content.setTag(position);
                //内容
                holderImg.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onReycylerViewLayoutClick(v, (Integer) v.getTag());
                        }
                    }
                });
                //内容长按事件
                holderImg.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onRecyclerViewLongItemClick(v, (Integer) v.getTag());
                            return true;
                        }
                        return false;
                    }
                });
                //赞
                holderImg.iv_theme_zan.setTag(position);
                // Type 1 marks a like tap in onRecyclerViewCommentThumbsClick.
                holderImg.iv_theme_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v, (Integer) v.getTag(), 1);
                        }
                    }
                });
                //评论
                holderImg.iv_theme_comment.setTag(position);
                holderImg.iv_theme_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            // Comment taps report type 3 when channelType is "2" or "4", and type
                            // 2 otherwise, including when channelType is null. For example,
                            // channelType "4" gives 3 and "1" gives 2.
                            if(channelType!=null) {
                                if(channelType.equals("2") || channelType.equals("4")){
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),3);
                                }else{
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                                }
                            }else{
                                onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                            }
                        }
                    }
                });
                break;
            case ITEM_AUDIO:
                Log.d("onBindViewHolder", "当前position：" + position);
                final ViewHolderAudio audio = (ViewHolderAudio) holder;
                audio.fillData(position);
                holder.itemView.setTag(position);//将position保存在itemView的Tag中，以便点击时进行获取
                audio.ll_content.setTag(position);
                //内容
                audio.ll_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            // Audio content taps go to a separate callback that also receives the
                            // holder, so the listener can act on that row's audio views.
                            onRecyclerViewListener.onReycylerViewAudioLayoutClick(v, (Integer) v.getTag(), audio);
                        }
                    }
                });
                //内容长按事件
               audio.ll_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onRecyclerViewLongItemClick(v, (Integer) v.getTag());
                            return true;
                        }
                        return false;
                    }
                });
                //赞
                audio.iv_theme_zan.setTag(position);
                audio.iv_theme_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v, (Integer) v.getTag(),1);
                        }
                    }
                });
                //评论
                audio.iv_theme_comment.setTag(position);
                audio.iv_theme_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            if(channelType!=null) {
                                if(channelType.equals("2") || channelType.equals("4")){
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),3);
                                }else{
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                                }
                            }else{
                                onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                            }
                        }
                    }
                });
                break;
            case ITME_TITLE:
                Log.d("onBindViewHolder", "当前position：" + position);
                final ViewHolderTitle vhTitle = (ViewHolderTitle) holder;
                vhTitle.fillData(position);
                // Title rows store the position in ral_content instead of ll_content, and they
                // register no long-click on the content area.
                holder.itemView.setTag(position);//将position保存在itemView的Tag中，以便点击时进行获取
                vhTitle.ral_content.setTag(position);
                //内容
                vhTitle.ral_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onReycylerViewLayoutClick(v, (Integer) v.getTag());
                        }
                    }
                });
                //赞
                vhTitle.iv_theme_zan.setTag(position);
                vhTitle.iv_theme_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v, (Integer) v.getTag(),1);
                        }
                    }
                });
                //评论
                vhTitle.iv_theme_comment.setTag(position);
                vhTitle.iv_theme_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            if(channelType!=null) {
                                if(channelType.equals("2") || channelType.equals("4")){
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),3);
                                }else{
                                    onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                                }
                            }else{
                                onRecyclerViewListener.onRecyclerViewCommentThumbsClick(v,(Integer) v.getTag(),2);
                            }
                        }
                    }
                });
                break;
            case ITME_HEADER:
                Log.d("onBindViewHolder", "当前position：" + position);
                final ViewHolderHeader hodler_header = (ViewHolderHeader) holder;
                // Header rows get no tag and no listeners, so taps on the supplied header view are
                // handled only by whatever that view set up itself.
                hodler_header.fillData(position);
                break;
            case ITME_JOIN:
                Log.d("onBindViewHolder", "当前position：" + position);
                final ViewHolderJoin vhJoined = (ViewHolderJoin) holder;
                vhJoined.fillData(position);
                // Join rows report taps through the same layout-click callback as image and title
                // content, and they are told apart only by the position the listener looks up.
                vhJoined.ral_join.setTag(position);
                vhJoined.ral_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewListener != null) {
                            onRecyclerViewListener.onReycylerViewLayoutClick(v, (Integer) v.getTag());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 定义我们的点击回调接口
     */
    public interface onRecyclerViewListener {
        //点击内容
        void onReycylerViewLayoutClick(View view, int position);

        //点击音频内容
        void onReycylerViewAudioLayoutClick(View view, int position, ViewHolderAudio holder);

        //点击点赞或评论
        void onRecyclerViewCommentThumbsClick(View view, int position, int type);

        /**
         * Fired by the adapter's own onClick, which is registered on the root of image, audio and
         * title rows.
         */
        void onRecyclerViewItemClick(View view, int position);

        void onRecyclerViewLongItemClick(View view, int position);
    }


    @Override
    public void onClick(View v) {
        if (onRecyclerViewListener != null) {
            // The tag is the adapter position set during onBindViewHolder; it is stale if rows
            // move without a rebind.
            onRecyclerViewListener.onRecyclerViewItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press only when a listener exists, so without one the
        // press falls through to default handling.
        if (onRecyclerViewListener != null) {
            onRecyclerViewListener.onRecyclerViewLongItemClick(v, (Integer) v.getTag());
            return true;
        }
        return false;
    }


    private void setCommentThumbsClick(BaseViewHolder baseViewHolder, final int position) {
    }

    @Override
    public int getItemCount() {

        // When the header is shown the count is one more than the entries: for example, 3 entries
        // give a count of 4, with the header at position 3.
        int nCounts = dataList == null ? 0 : dataList.size();
        nCounts = isShowThemeHeader ? nCounts+1 : nCounts;//列表中显示最后一项(加一最后一项)

        return nCounts;
    }

    @Override
    public int getItemViewType(int position) {
        return setLayoutByData(position);
    }


    /**
     * 根据msgType与typeVis 设置布局的类型
     *
     * @param position
     */
    private int setLayoutByData(int position) {
        // ITME_SINGLEIMG is the default, so an entry whose typeVis matches none of "1" to "4" is
        // shown with the single-image layout.
        int rtnType = ITME_SINGLEIMG;

        ThemeDetailBean.ResultListEntity baseInfo = null;
        // The header occupies exactly the position equal to dataList.size(), which is the row
        // after the last entry, and it is used only while the header flag is on.
        if(isShowThemeHeader && ( dataList ==null || (dataList != null && dataList.size() == position))) {//当显现主题头部布局，且当前是最后一项
            rtnType = ITME_HEADER;
        }else {
            try {
                baseInfo = dataList.get(position);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // An empty list skips the type checks and keeps the single-image default.
            if (dataList.size() > 0) {
                String typeVis = baseInfo.getTypeVis();
                String msgType = baseInfo.getMsgType();

                // msgType "40" takes precedence over typeVis: an entry with msgType "40" and
                // typeVis "2" gets the join layout, not audio. Otherwise typeVis "1" and "3" both
                // map to single image, "2" to audio, and "4" to title.
                if ("40".equals(msgType)) {
                    rtnType = ITME_JOIN;
                } else {
                    if ("1".equals(typeVis)) {
                        rtnType = ITME_SINGLEIMG;
                    } else if ("2".equals(typeVis)) {
                        rtnType = ITEM_AUDIO;
                    } else if ("3".equals(typeVis)) {
                        rtnType = ITME_SINGLEIMG;
                    } else if ("4".equals(typeVis)) {
                        rtnType = ITME_TITLE;
                    }
                }

            }
        }

        return rtnType;
    }


    /**
     * Supplies the view wrapped by ViewHolderHeader; it is read only when a header holder is
     * created.
     */
    public void setRoleAndAddView(View view) {
        mRoleAndAddView = view;
    }

    /**
     * Replaces any earlier listener, and handlers that are already bound pick up the new one
     * because they read the field at click time.
     */
    public void setOnRecyclerViewListener(ThemeAdapter.onRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

}
