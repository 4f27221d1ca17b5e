/*
 * Feeds a RecyclerView with a list of ResultBean items. setData preprocesses each item, then
 * replaces the list for page 1 or appends to it. getItemViewType picks the activity layout, the
 * fixed layout, or a single no-network row shown while mData is null. Full binds go to
 * BaseViewHolder subclasses with the adapter, item and position; partial rebinds carry a
 * MaterialsBean for music or the string "updateConcern", which the concern methods send after
 * changing hasInterest. The listener is handed to every holder created, and the static
 * BaseViewHolder.mMediaPlayer is released whenever page 1 loads.
 */
package com.cyterex.kindergartenParents.myres.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.homepage.bean.CommentBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.HotRecommendBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;
import com.cyterex.kindergartenParents.myres.homepage.viewholder.ActivityHolder;
import com.cyterex.kindergartenParents.myres.homepage.viewholder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.homepage.viewholder.FixHolder;

import java.util.List;

import org.json.JSONObject;

public class HotRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ACTIVITY = 1;
    private static final int TYPE_FIX = 2;
    /**
     * The no-network type must stay different from TYPE_ACTIVITY and TYPE_FIX, or
     * onCreateViewHolder would inflate the wrong layout.
     */
    public static int TYPE_NO_NETWORK = 0;
    /**
     * Values written to ResultBean.hasInterest: 1 by notifyConcernRemove and 2 by
     * notifyConcernSuccess.
     */
    public static int IDENTIFY_NO_CONCERN = 1;
    public static int IDENTIFY_CONCERN = 2;


    private Context mContext;
    /**
     * Null until the first setData. With cur 1 the caller's own list is kept, so later appends and
     * clearData change that same list.
     */
    private List<HotRecommendBean.ResultBean> mData;
    private OnHotRecommendAdapterListener mOnHotRecommendAdapterListener;

    public HotRecommendAdapter(Context context) {
        mContext = context;
    }

    public void setOnHotRecommendAdapterListener(OnHotRecommendAdapterListener onHotRecommendAdapterListener) {
        mOnHotRecommendAdapterListener = onHotRecommendAdapterListener;
    }

    public void setData(List<HotRecommendBean.ResultBean> data, int cur) {
        // Each item is worked out once, on arrival: entities decoded, msgContent cut down to the
        // text before the JSON, and module, activityId and subjectId filled in.
        for (HotRecommendBean.ResultBean bean : data) {
            // Decoding comes first so getModule sees real quotes:
            // "Hi{&quot;module&quot;:&quot;x&quot;}" only parses as JSON after &quot; becomes ".
            bean.msgContent = htmltoStr(bean.msgContent);
            bean.module = getModule(bean.msgContent, bean);
        }
        // cur is the page number. Because other values call addAll on mData, a page-1 call must
        // come first while mData is null.
        if (cur == 1) {
            mData = data;
            stopMusic();
        }else {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 根据关注的人，更新数据
     * @param userId
     */
    public void notifyConcernSuccess(String userId){
        // Every row whose cuserId matches is updated, since one user can own several items. Each
        // gets the "updateConcern" payload, so it takes the partial rebind path.
        if(userId != null && mData != null){
            for(int i = 0; i < mData.size(); i++){
                HotRecommendBean.ResultBean resultBean = mData.get(i);
                if(resultBean.cuserId.equals(userId)){
                    resultBean.hasInterest = IDENTIFY_CONCERN;
                    notifyItemChanged(i, "updateConcern");
                }
            }
        }
    }

    /**
     * 取消关注
     * @param concernId
     */
    public void notifyConcernRemove(String concernId) {
        if(mData != null){
            for(int i = 0; i < mData.size(); i++){
                HotRecommendBean.ResultBean resultBean = mData.get(i);
                // Matches on cuserId, the same field notifyConcernSuccess uses, and sets the value
                // back to 1.
                if(resultBean.cuserId.equals(concernId)){
                    resultBean.hasInterest = IDENTIFY_NO_CONCERN;
                    notifyItemChanged(i, "updateConcern");
                }
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Type 0 only comes from getItemViewType while mData is null; any type other than 0 or 1
        // falls through to the fixed layout.
        if (viewType == HotRecommendAdapter.TYPE_NO_NETWORK) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_no_network, parent, false);
            holder = new NoNetWorkHolder(view, mOnHotRecommendAdapterListener);
        } else if (viewType == TYPE_ACTIVITY) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_activity, parent, false);
            holder = new ActivityHolder(mContext, view, mOnHotRecommendAdapterListener);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item, parent, false);
            holder = new FixHolder(mContext, view, mOnHotRecommendAdapterListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // NoNetWorkHolder is not a BaseViewHolder, so the no-network row is never bound, and
        // mData, null at that point, is not read.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onBindViewHolder(this, mData.get(position), position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty list means a full rebind. Otherwise each payload is applied in order; other
        // types or strings are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof BaseViewHolder) {
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if (obj instanceof MaterialsBean) {
                    ((BaseViewHolder) holder).notifyMusic((BaseViewHolder) holder, position, (MaterialsBean) obj);
                } else if (obj instanceof String) {
                    if (obj.toString().equals("updateConcern")) {
                        ((BaseViewHolder) holder).notifyConcernChange();
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row while mData is null, so the no-network row can be shown.
        return mData != null ? mData.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_FIX;
        if (mData == null) {
            viewType = HotRecommendAdapter.TYPE_NO_NETWORK;
        } else {
            // Example: msgType 60 gives the activity type, and so does msgType 10 with module
            // "subjectDetail"; msgType 10 with a null module gives the fixed type.
            HotRecommendBean.ResultBean bean = mData.get(position);
            // A msgType above 50, or either subject module (worked out in setData), uses the
            // activity layout.
            if (bean.msgType > 50 || "subjectActivityDetail".equals(bean.module) || "subjectDetail".equals(bean.module)) {
                viewType = TYPE_ACTIVITY;
            } else {
                viewType = TYPE_FIX;
            }
        }
        return viewType;
    }


    /**
     * A null input becomes "". "&amp;" is replaced last, so "&amp;lt;" turns into "&lt;". A double
     * "&nbsp;" becomes a tab before single ones become spaces. Comment markers are dropped, but
     * the text between them stays.
     */
    private String htmltoStr(String string) {
        if (string == null) return "";
        string = string.replace("&quot;", "\"");
        string = string.replace("&nbsp;&nbsp;", "\t");
        string = string.replace("&nbsp;", " ");
        // "&gt;" has no regex metacharacters, so replaceAll acts like replace here.
        string = string.replace("&lt;", "<").replaceAll("&gt;", ">");
        string = string.replace("<!--", "").replace("-->", "").replaceAll("&amp;", "&");
        return string;
    }

    /**
     * 解析消息内容中的 JSON，取出 module、activityId、subjectId
     */
    private String getModule(String msgContent, HotRecommendBean.ResultBean bean) {
        String module = null;
        try {
            // Example: "Join us{"module":"subjectDetail","data":{"subjectId":"7"}}" gives
            // msgContent "Join us", module "subjectDetail" and subjectId "7". With no "{", indexOf
            // gives -1, substring throws, and the catch leaves msgContent whole and returns null.
            String msgContentText = msgContent.substring(0, msgContent.indexOf("{"));
            // An empty prefix, as when the text starts with "{", keeps the full string as
            // msgContent.
            if (!Common.isEmpty(msgContentText)) {
                bean.msgContent = msgContentText;
            }
            // Parses from the first "{" to the end. Invalid JSON throws into the catch after
            // msgContent may already have been shortened.
            JSONObject joMsgContent = new JSONObject(msgContent.substring(msgContent.indexOf("{")));

            if (joMsgContent.has("module")) {
                module = joMsgContent.optString("module");
            }

            if (joMsgContent.has("module")) {
                module = joMsgContent.optString("module", "");
            }

            // Missing keys leave activityId and subjectId unchanged. A "data" value that is not an
            // object makes getJSONObject throw into the catch.
            if (joMsgContent.has("data")) {
                if (joMsgContent.getJSONObject("data").has("activityId")) {
                    bean.activityId = joMsgContent.optJSONObject("data").optString("activityId", "");
                }
                if (joMsgContent.getJSONObject("data").has("subjectId")) {
                    bean.subjectId = joMsgContent.optJSONObject("data").optString("subjectId", "");
                }
            }
        } catch (Exception ex) {
        }
        // Null when there is no module key or any step failed; getItemViewType then treats the
        // item as not a subject module.
        return module;
    }

    /**
     * 停止音乐控制
     */
    private void stopMusic() {
        // The player is a static field shared by all holders. It is stopped only if playing, then
        // released and nulled, so a second call finds null and does nothing.
        if (BaseViewHolder.mMediaPlayer != null) {
            if (BaseViewHolder.mMediaPlayer.isPlaying()) {
                BaseViewHolder.mMediaPlayer.stop();
            }
            BaseViewHolder.mMediaPlayer.release();
            BaseViewHolder.mMediaPlayer = null;
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the list in place and keeps mData non-null, so getItemCount becomes 0 instead of
        // showing the no-network row.
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * Only onRefresh is called in this file, from the no-network row; the other callbacks go
     * through the holders that receive the listener.
     */
    public interface OnHotRecommendAdapterListener {
        void onRefresh();

        void onCommend(HotRecommendBean.ResultBean resultBean, BaseViewHolder holder);

        void onReplyCommend(HotRecommendBean.ResultBean resultBean, CommentBean comment,BaseViewHolder holder);

        void onDeleteCommend(HotRecommendBean.ResultBean resultBean,CommentBean comment, BaseViewHolder holder);

        void onZan(HotRecommendBean.ResultBean resultBean, BaseViewHolder holder);

        void onConcern(HotRecommendBean.ResultBean resultBean, BaseViewHolder holder);

        void onShare(HotRecommendBean.ResultBean resultBean);
    }


    /**
     * The whole row is clickable and asks the listener to reload; with a null listener the click
     * does nothing.
     */
    private class NoNetWorkHolder extends RecyclerView.ViewHolder {
        public NoNetWorkHolder(View itemView, final OnHotRecommendAdapterListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            });
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
