package com.cyterex.kindergartenParents.myres.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.view.BadgeView;
import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.TopicDiscussBean;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row layout: 0 is the add button. 1 is the "my school" placeholder unless a channelType 2 channel
 * exists. The rest are channels. A null list shows a single no-network row.
 */
public class TopicDiscussAdapter extends RecyclerView.Adapter<TopicDiscussAdapter.BaseMessageViewHolder>{

    public static final int TYPE_NO_NETWORK = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DATA = 2;
    public static final int TYPE_MY_SCHOOL = 3;

    /**
     * This is set true once any loaded channel has channelType 2, and nothing here sets it back to
     * false. When true, the placeholder row is left out.
     */
    private boolean isShowMySchool = false;

    private Context mContext;
    private List<TopicDiscussBean> mThemesBeanList;//专题列表
    private TopicDiscussAdapterListener mTopicDiscussAdapterListener;

    /**
     * MATERIAL_TYPE is indexed by materialType - 1 (1..3), and ACTIVITY_TYPE by msgType - 51
     * (51..56), so the array sizes must match those ranges.
     */
    public static final String[] MATERIAL_TYPE = new String[]{"图片", "音频", "视频"};
    public static final String[] ACTIVITY_TYPE = new String[]{"专题", "活动",  "音乐相册", "悠课",  "成长手册","周计划表"};


    public TopicDiscussAdapter(Context context) {
        this.mContext = context;
    }

    /**
     *  初始化数据
     *
     */
    public void setData(List<TopicDiscussBean> list){
        // The list is kept by reference. The flag is only ever raised here, never cleared.
        mThemesBeanList = list;
        checkIsSchool(mThemesBeanList);
        notifyDataSetChanged();
    }

    /**
     *  校验是否有我的学校
     *
     */
    private void checkIsSchool(List<TopicDiscussBean> list) {
        if(list != null){
            for (int i = 0; i < list.size(); i++){
                TopicDiscussBean themesBean = list.get(i);
                if(themesBean.channelType == 2){
                    isShowMySchool = true;
                }
            }
        }

    }

    /**
     *  添加数据
     *
     */
    public void addData(List<TopicDiscussBean> list){
        // Requires an earlier setData with a non-null list or a clearData call, otherwise
        // mThemesBeanList is null.
        mThemesBeanList.addAll(list);
        checkIsSchool(list);
        notifyDataSetChanged();
    }

    /**
     *  清空数据
     *
     */
    public void clearData(){
        // Leaves the list non-null, so the adapter shows the add row, plus the placeholder while
        // the flag is false, instead of the no-network row.
        if(mThemesBeanList == null){
            mThemesBeanList = new ArrayList<>();
        }else{
            mThemesBeanList.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseMessageViewHolder viewHolder = null;
        View view = null;
        if (viewType == TopicDiscussAdapter.TYPE_NO_NETWORK) {
            view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_no_network, parent, false);
            viewHolder = new NoNetWorkHolder(view);
        } else if(viewType == TYPE_ADD){
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_topic_discuss_item_add, parent, false);
            viewHolder = new AddItemViewHolder(view);
        } else if(viewType == TYPE_DATA){
            view = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent, false);
            viewHolder = new ItemViewHolder(view, mContext);
        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent, false);
            viewHolder = new MySchoolHolder(view, mContext);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TopicDiscussAdapter.BaseMessageViewHolder holder, int position) {
        if(holder.getItemViewType() == TYPE_DATA){
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Subtracts one to skip the add row. Only data rows bind; the other holders get their
            // content in their constructors.
            itemViewHolder.fillData(position - 1);
        }
    }




    /**
     *  获取数据的长度
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if(mThemesBeanList != null){
            // Example: 3 channels with no school channel gives 3 + 1 placeholder + 1 add row = 5.
            size = mThemesBeanList.size() + ((this.isShowMySchool) ? 0 : 1);
        }
        return size + 1;
    }

    /**
     * 根据位置设置返回的type
     * 0 ：无网络
     * 1 ：add
     * 2 ：data
     * 3 ：我的学校
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ADD;
        if(mThemesBeanList == null){
            viewType = TYPE_NO_NETWORK;
        }else if(position == 0){
            viewType = TYPE_ADD;
        } else if(!this.isShowMySchool && position == 1){
            viewType = TYPE_MY_SCHOOL;
        }else{
            viewType = TYPE_DATA;
        }
        return viewType;
    }

    /**
     * 删除指定频道
     */
    public void notifyRemoveChannel(String deleteChannelId) {
        if(mThemesBeanList != null){
            // A non-numeric id returns without changing anything.
            int deleteChannelIdInteger = 0;
            try{
                deleteChannelIdInteger = Integer.parseInt(deleteChannelId);
            }catch (Exception e){
                return;
            }
            for(int i = 0; i < mThemesBeanList.size(); i++){
                TopicDiscussBean themesBean = mThemesBeanList.get(i);
                if(themesBean.channelId == deleteChannelIdInteger){
                    mThemesBeanList.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }


    public interface TopicDiscussAdapterListener{
        /**
         * 点击添加
         */
        void onAddClick();

        /**
         * 点击重试按钮
         */
        void onRefresh();

    }
    public void setTopicDiscussAdapterListener(TopicDiscussAdapterListener topicDiscussAdapterListener) {
        this.mTopicDiscussAdapterListener = topicDiscussAdapterListener;
    }


    private class NoNetWorkHolder extends BaseMessageViewHolder {
        public NoNetWorkHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTopicDiscussAdapterListener != null) {
                        mTopicDiscussAdapterListener.onRefresh();
                    }
                }
            });
        }

        @Override
        public void fillData(int position) {

        }
    }

    /**
     * 添加按钮
     */
    private class AddItemViewHolder extends BaseMessageViewHolder {

        public AddItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTopicDiscussAdapterListener != null){
                        mTopicDiscussAdapterListener.onAddClick();
                    }
                }
            });
        }

        @Override
        public void fillData(int position) {

        }
    }



    abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder{

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The position passed in is the adapter position minus one for the add row.
         */
        public abstract void fillData(int position) ;
    }

    class ItemViewHolder extends BaseMessageViewHolder{

        public ItemViewHolder(View itemView, Context mContext) {
            super(itemView);
            iv_item_headpic = (ImageView) itemView.findViewById(R.id.iv_item_headpic);
            tv_item_schoolname= (TextView) itemView.findViewById(R.id.tv_item_schoolname);
            tv_item_content= (TextView) itemView.findViewById(R.id.tv_item_content);
            tv_count= (TextView) itemView.findViewById(R.id.tv_count);
            line= itemView.findViewById(R.id.line);

            this.mContext = mContext;
            this.badge = new BadgeView(mContext);
        }

        ImageView iv_item_headpic;         //消息的图像
        TextView tv_item_schoolname;        //消息的标题 专题
        TextView tv_item_content;           //消息的内容
        TextView tv_count;
        Context mContext;
        View line;
        BadgeView badge;                   //消息数量徽章

        String channelName = "";
        String introduce = "";
        String channelId = "";
        String channelType = "";
        String materialId = "";
        String privacy = "";
        String userCount = "";


        public void fillData(int positon) {

            // Subtracts one more for the placeholder row. Example: flag false, adapter position 2
            // → fillData(1) → index 0. Flag true, adapter position 1 → fillData(0) → index 0.
            int position = TopicDiscussAdapter.this.isShowMySchool ? positon : positon - 1;
            TopicDiscussBean themesBean = mThemesBeanList.get(position);

            if (themesBean != null) {
                channelName = (themesBean.channelName == null) ? "" : themesBean.channelName;
                introduce = (themesBean.introduce == null) ? "" : themesBean.introduce;

                channelId = String.valueOf(themesBean.channelId);
                channelType = String.valueOf(themesBean.channelType);
                privacy = (themesBean.privacy == null) ? "" : themesBean.privacy;
                userCount = String.valueOf(themesBean.userCount);

                tv_item_schoolname.setText(channelName);

                materialId = (themesBean.materialId == null) ? "" : themesBean.materialId;
                Map<String, String> materialPath = Common.getMaterialPath(1, materialId);
                // If no path map comes back, an empty url is passed along with the
                // R.drawable.themelist fallback.
                String url = "";
                if (materialPath != null) {
                    url = materialPath.get("small");
                }

                //设置头像
                ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url, iv_item_headpic, R.drawable.themelist);

                List<TopicDiscussBean.ResultListBean> resultList = themesBean.resultList;

                //设置最近对话，或者介绍
                if (resultList == null || resultList.size() == 0) {
                    tv_item_content.setText("介绍：" + introduce);
                } else {
                    // Only the first entry of resultList is shown.
                    TopicDiscussBean.ResultListBean resultListBean = resultList.get(0);
                    String realName = " ";
                    String cuserDuty = " ";
                    String msgContent = " ";
                    realName = (resultList.get(0).crealName == null)? "" : resultList.get(0).crealName;
                    cuserDuty = (resultList.get(0).cuserDuty == null)? "" : resultList.get(0).cuserDuty;
                    msgContent = (resultList.get(0).msgContent == null)? "" : resultList.get(0).msgContent;
                    // msgContent is never null by now. An empty message falls through to a
                    // bracketed type label.
                    if(msgContent != null && !msgContent.equals("")){

                        tv_item_content.setText(realName + cuserDuty + "：" + msgContent);
                    }else{
                        int msgType = resultListBean.msgType;
                        // msgType 50, or 57 and above, gets no label. Example: msgType 53 →
                        // ACTIVITY_TYPE[2], and materialType 2 → MATERIAL_TYPE[1].
                        if(msgType < 50){
                            List<MaterialsBean> materials = resultListBean.materials;
                            if( materials != null &&  materials.size() != 0){
                                MaterialsBean materialsBean = materials.get(0);
                                int materialType = materialsBean.materialType;
                                if(materialType > 0 && materialType < 4){
                                    msgContent = msgContent + " [ "+MATERIAL_TYPE[materialType - 1] + " ] ";
                                }
                            }
                        }else if(msgType > 50 && msgType < 57){
                            msgContent = msgContent + " [ "+ACTIVITY_TYPE[msgType - 51] + " ] ";
                        }
                        tv_item_content.setText(realName + cuserDuty + "：" + msgContent);
                    }
                }

                //设置消息数
                badge.setTargetView(tv_count);
                badge.setBadgeCount(themesBean.noReadCount);
            }


            // The listener is replaced on every bind, and it reads this holder's fields from the
            // latest fillData. Hiding the badge only changes this view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    badge.setVisibility(View.GONE);

                    line.setVisibility(View.VISIBLE);
                    //跳转到主题页，班级频道进班级页
                    Bundle bundle = new Bundle();
                    if ("7".equals(channelType)) {
                        bundle.putLong("channelId", Long.parseLong(channelId));
                        bundle.putString("channelName", channelName);
                        Common.locationActivity(Application.getActivity(), ClassDetailActivity.class, bundle);
                    } else {
                        bundle.putString("channelId", channelId);
                        Common.locationActivity(Application.getActivity(), ChannelDetailActivity.class, bundle);
                    }

                }
            });

        }
    }

    /**
     * Placeholder row. fillData does nothing, so the constructor's texts and its click listener,
     * which ItemViewHolder would otherwise set in fillData, stay in place.
     */
    private class MySchoolHolder extends ItemViewHolder{
        public MySchoolHolder(View itemView, Context mContext) {
            super(itemView, mContext);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("toast", "请先关注老师");
                    // The adapter's context must be an Activity, or this cast fails on click.
                    Common.locationActivity((Activity) mContext, MyConcernActivity.class, bundle);
                }
            });

            tv_item_schoolname.setText("我的学校");
            tv_item_content.setText("关注孩子在园的动态，见证点滴成长");

        }

        @Override
        public void fillData(int position) {
        }
    }
}
