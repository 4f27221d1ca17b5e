/*
 * Shows class members as avatar cells: each UserBean becomes an image and a name, a user of type 4
 * becomes an add button, and type 3 is hidden. The click listener is attached once per holder in
 * onCreateViewHolder. It finds its user through the keyed tag that onBindViewHolder stores on the
 * avatar, not through the holder position. Tapping the add cell calls ClassSettingListener.addUser
 * when a listener is set.
 */
package com.cyterex.kindergartenParents.myres.classes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.bean.UserBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassSettingListener;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

public class ClassSettingAdapter extends RecyclerView.Adapter<ClassSettingAdapter.MyViewHolder> {
    private List<UserBean> dataList;
    private Context mContext;
    private ClassSettingListener classSettingListener;

    public void setClassSettingListener(ClassSettingListener classSettingListener) {
        this.classSettingListener = classSettingListener;
    }

    /**
     * Keeps the caller's list reference; getItemCount reads its size directly.
     */
    public ClassSettingAdapter(Context mContext, List<UserBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.activity_class_item_setting, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);

        myViewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved on each click, so a recycled holder acts for the user it was bound to
                // last.
                int tagPosition = getTagPosition(v);
                // userType 4：添加成员
                if (dataList.get(tagPosition).userType == 4 && classSettingListener != null) {
                    classSettingListener.addUser();
                }
            }
        });

        return myViewHolder;
    }

    /**
     * Matches the tagged bean with equals; when nothing matches it returns 0, so the type check
     * then reads the first user instead.
     */
    private int getTagPosition(View v) {
        UserBean tag = (UserBean) v.getTag(R.id.item_setting_iv_head);
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).equals(tag)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if (dataList != null && dataList.size() > position) {
            UserBean userBean = dataList.get(position);
            // Type 3 cells hide both views and keep any image or tag left from an earlier bind.
            if (userBean.userType == 3) {
                holder.iv_head.setVisibility(View.GONE);
                holder.tv_name.setVisibility(View.GONE);
            } else if (userBean.userType == 4) {
                // The add entry shows a fixed icon without a name. The keyed tag lets the click
                // handler find it (Glide keeps the plain tag of the avatar views).
                holder.iv_head.setImageResource(R.drawable.class_setting_add);
                holder.tv_name.setVisibility(View.GONE);
                // Visibility is set again in every visible branch because a recycled holder may
                // still carry GONE from a type 3 row.
                holder.iv_head.setVisibility(View.VISIBLE);
                holder.iv_head.setTag(R.id.item_setting_iv_head, userBean);
            } else {
                ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(mContext, dataList.get(position).imageId, holder.iv_head);
                holder.tv_name.setVisibility(View.VISIBLE);
                holder.tv_name.setText(userBean.realName + userBean.duty);
                holder.iv_head.setVisibility(View.VISIBLE);
                holder.iv_head.setTag(R.id.item_setting_iv_head, userBean);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the whole list, including add and hidden entries.
        return dataList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private ImageView iv_head;

        public MyViewHolder(View view) {
            super(view);
            iv_head = (ImageView) view.findViewById(R.id.item_setting_iv_head);
            tv_name = (TextView) view.findViewById(R.id.item_setting_tv_name);
        }
    }

}
