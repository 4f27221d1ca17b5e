/*
 * Lists theme members with an avatar, a name and per-row buttons for deleting a member or changing
 * their admin role. Taps are only forwarded to OnDeleteListener and OnManagerListener with the row
 * position; the adapter never edits its own list on a tap. setData copies the given users into the
 * internal list and redraws every row. Each user's isAdmin value decides which of the two role
 * buttons the row shows.
 */
package com.cyterex.kindergartenParents.myres.theme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.theme.bean.UserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeMemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Starts empty and is never reassigned, so getItemCount's null check always sees a list. It is
     * filled only by copying in setData.
     */
    private List<UserBean> userList = new ArrayList<>();
    private OnDeleteListener onDeleteListener = null;
    private OnManagerListener mOnManagerListener = null;
    private boolean isManager;

    public ThemeMemberAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears and copies, so later changes to the caller's list do not show until setData is called
     * again; the argument must not be null, since addAll throws on null.
     */
    public void setData(List<UserBean> list) {
        userList.clear();
        userList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.theme_member_rv_item_layout, parent, false);
        return new ThemeMemberAdapter.ViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For a null entry the whole bind is skipped, and the row keeps whatever its recycled
        // views last showed.
        UserBean bean = userList.get(position);
        if (bean != null) {
            String imageId = bean.getImageId();
            int isAdmin = bean.getIsAdmin();
            String realName = bean.getRealName();
            bean.getUserId();
            ThemeMemberAdapter.ViewHolder vh = (ThemeMemberAdapter.ViewHolder) holder;

            vh.rv_item_tv_name.setText(realName);
            // Only the value 1 counts as admin and shows the manager button; any other value shows
            // the general button.
            if (isAdmin == 1) {
                vh.rv_item_ibt_manager.setVisibility(View.VISIBLE);
                vh.rv_item_ibt_general.setVisibility(View.GONE);
            } else {
                vh.rv_item_ibt_manager.setVisibility(View.GONE);
                vh.rv_item_ibt_general.setVisibility(View.VISIBLE);

            }
            // Only the "small" entry of the returned map is used. When the lookup gives null, the
            // loader is still called with an empty url.
            Map<String, String> urlMap = Common.getMaterialPath(1, imageId);
            String url = "";
            if (urlMap != null) {
                url = urlMap.get("small");
            }
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, url, vh.rv_item_roundiv_pic);
            // Listeners are set again on every bind, so each captures the position of the row just
            // bound; with no listener set, taps do nothing.
            vh.rv_item_ibt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteListener != null) {
                        onDeleteListener.del(position);
                    }
                }
            });

            // A tap here reports false and the manager button reports true. The adapter only
            // stores that value in isManager and leaves the shown buttons as they are until the
            // data is set again.
            vh.rv_item_ibt_general.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnManagerListener != null){
                        isManager = false;
                        mOnManagerListener.setManager(position, isManager);
                    }
                }
            });

            vh.rv_item_ibt_manager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnManagerListener != null){
                        isManager = true;
                        mOnManagerListener.setManager(position, isManager);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    /**
     * Looks up the avatar, name and three buttons once per inflated row, so binding avoids
     * repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView rv_item_roundiv_pic;
        private TextView rv_item_tv_name;
        private ImageButton rv_item_ibt_delete;
        private ImageButton rv_item_ibt_manager;
        private ImageButton rv_item_ibt_general;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            rv_item_roundiv_pic = (CircleImageView) itemView.findViewById(R.id.theme_member_roundiv_pic);
            rv_item_tv_name = (TextView) itemView.findViewById(R.id.theme_member_tv_name);
            rv_item_ibt_manager = (ImageButton) itemView.findViewById(R.id.theme_member_ibt_manager);
            rv_item_ibt_general = (ImageButton) itemView.findViewById(R.id.theme_member_ibt_general);
            rv_item_ibt_delete = (ImageButton) itemView.findViewById(R.id.theme_member_ibt_delete);
        }

    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    /**
     * Receives the adapter position captured when the tapped row was bound.
     */
    public interface OnDeleteListener {
        public void del(int position);
    }

    /**
     * Receives the tapped row's bound position, and false from the general button or true from the
     * manager button.
     */
    public interface OnManagerListener{
        public void setManager(int position, boolean isManager);
    }

    public void setOnManagerListener(OnManagerListener listener){
        mOnManagerListener = listener;
    }

}
