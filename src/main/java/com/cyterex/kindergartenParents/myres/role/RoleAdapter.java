/*
 * Backs the role ListView with one row per RoleBean followed by a single footer row. getView picks
 * the row or footer layout by position and fills the texts from the role at that position. When
 * isAdmin is "1", it wires the remove icon and the footer to the AddanddeleteListener set by the
 * hosting activity. Otherwise it hides the remove icon and the footer.
 */
package com.cyterex.kindergartenParents.myres.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.role.bean.RoleBean;

import java.util.List;

/**
 * Describe:
 * 角色主题适配器
 */

public class RoleAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Null until setData is first called. getCount then still reports one row, the footer.
     */
    private List<RoleBean> list;
    /**
     * Reset and refilled on each getView call. It holds the role for the position being bound, or
     * null for the footer.
     */
    private RoleBean bean;
    private Context mContext;
    private final int TYPE_NORMAL = 0;
    private final int TYPE_FOOT = 1;
    private AddanddeleteListener mAddanddeleteListener;
    /**
     * Public and set directly by the activity. It must be set before rows are bound for the delete
     * icons and add footer to follow it.
     */
    public String isAdmin = "";

    public RoleAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<RoleBean> datalist) {
        this.list = datalist;
        notifyDataSetChanged();
    }

    public int getCount() {
        // With three roles this returns 4: positions 0 to 2 are roles and position 3 is the
        // footer.
        return list != null ? list.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, even when list is null and the footer is the
        // only row.
        if (position == getCount() - 1) {
            return TYPE_FOOT;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        if (list != null && list.size() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns no item, so callers look roles up by position in their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class RoleViewHolder {
        public TextView tv_role;
        public TextView tv_introduce;
        public ImageView iv_remove;
        public View line;
        public RelativeLayout rl_parent;
    }

    static class FootViewHolder {
        public ImageView iv_add;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        FootViewHolder footViewHolder;
        RoleViewHolder viewHolder = null;
        bean = null;
        // Only positions before the footer index into list, so binding the footer never reads past
        // its end.
        if (position < getCount() - 1) {
            bean = list.get(position);
        }
        int viewType = getItemViewType(position);

        if (convertView == null) {
            if (viewType == TYPE_NORMAL) {
                viewHolder = new RoleViewHolder();
                convertView = mInflater.inflate(R.layout.role_layout_item, null);
                viewHolder.tv_role = (TextView) convertView.findViewById(R.id.role_item_tv_role);
                viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.role_item_tv_introduce);
                viewHolder.iv_remove = (ImageView) convertView.findViewById(R.id.role_item_iv_remove);
                viewHolder.line = convertView.findViewById(R.id.role_layout_item_line);

                convertView.setTag(viewHolder);
            } else if (viewType == TYPE_FOOT) {
                footViewHolder = new FootViewHolder();
                convertView = mInflater.inflate(R.layout.role_layout_item_foot, null);
                convertView.setTag(footViewHolder);
            }
        } else {
            if (viewType == TYPE_NORMAL) {
                viewHolder = new RoleViewHolder();
                convertView = mInflater.inflate(R.layout.role_layout_item, null);
                viewHolder.tv_role = (TextView) convertView.findViewById(R.id.role_item_tv_role);
                viewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.role_item_tv_introduce);
                viewHolder.iv_remove = (ImageView) convertView.findViewById(R.id.role_item_iv_remove);
                viewHolder.line = convertView.findViewById(R.id.role_layout_item_line);
                viewHolder.rl_parent = (RelativeLayout) convertView.findViewById(R.id.role_item_rl_parent);
                convertView.setTag(viewHolder);
            } else if (viewType == TYPE_FOOT) {
                footViewHolder = new FootViewHolder();
                convertView = mInflater.inflate(R.layout.role_layout_item_foot, null);
                convertView.setTag(footViewHolder);
            }
        }
        if (viewType == TYPE_NORMAL) {
            if ("1".equals(isAdmin)) {
                if (bean != null) {
                    viewHolder.tv_role.setText(bean.roleName);
                    viewHolder.tv_introduce.setText(bean.introduce);
                    // Hides the divider under the last role so none appears above the footer. With
                    // three roles only position 2 loses it.
                    if (position == list.size() - 1)
                        viewHolder.line.setVisibility(View.GONE);
                }
                // The listener captures position and looks the role up in list at click time, so
                // it deletes whichever role sits at that index when tapped.
                viewHolder.iv_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAddanddeleteListener != null) {
                            mAddanddeleteListener.del(list.get(position).roleId);
                        }
                    }
                });
            } else {
                if (bean != null) {
                    viewHolder.tv_role.setText(bean.roleName);
                    viewHolder.tv_introduce.setText(bean.introduce);
                    // Non-admin rows hide the remove icon, so no delete listener is attached.
                    viewHolder.iv_remove.setVisibility(View.GONE);
                }
            }
        } else if (viewType == TYPE_FOOT) {
            if ("1".equals(isAdmin)) {
                // Tapping anywhere on the footer calls add, which the activity uses to open the
                // add screen.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mAddanddeleteListener != null) {
                            mAddanddeleteListener.add();
                        }
                    }
                });
            } else {
                // For non-admins the footer still counts as a position, but its view is hidden.
                convertView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Only one listener is kept, and setting another replaces it. With none set, taps on delete
     * and add do nothing.
     */
    public void setAddanddeleteListener(AddanddeleteListener addanddeleteListener) {
        this.mAddanddeleteListener = addanddeleteListener;
    }

    /**
     * add is called from the footer, and del is called with the tapped role's roleId. RoleActivity
     * implements both.
     */
    interface AddanddeleteListener {
        void add();

        void del(int roleId);
    }

}
