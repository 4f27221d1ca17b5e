/*
 * Adapter that shows roles as rows with a name, an introduction and a checkbox, and keeps at most
 * one row selected. The dialog passes in the list, the bound role id, the deleted flag and the
 * preselected index through setData. Row taps move the selection only when no role is bound or the
 * bound role was deleted. getSelectRoleBean returns the row at the remembered index.
 */
package com.cyterex.kindergartenParents.myres.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.role.bean.RoleBean;

import java.util.List;

public class DialogAdapter extends BaseAdapter {

    static class RoleViewHolder {
        public TextView tv_role;
        public TextView tv_introduce;
        public CheckBox cb_chose;
    }

    /**
     * Null until setData is called, so getCount reports 0 and no rows are built.
     */
    private List<RoleBean> list;
    private LayoutInflater mInflater = null;
    private Context        mContext;
    private int            mRoleId;
    private boolean        isRoleDelete          = false;
    /**
     * Index of the single selected row, or -1 when none; each row's isSelect flag is kept in step
     * with it.
     */
    private int            mLastChooseRolePosition;

    public DialogAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<RoleBean> roleBeanList,
                        int roleId,
                        boolean isDelete,
                        int lastChooseRolePosition) {
        list = roleBeanList;
        mRoleId = roleId;
        isRoleDelete = isDelete;
        mLastChooseRolePosition = lastChooseRolePosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoleViewHolder roleViewHolder;
        if (convertView == null) {
            roleViewHolder = new RoleViewHolder();
            convertView = mInflater.inflate(R.layout.role_layout_item_chose, parent, false);
            roleViewHolder.tv_role = (TextView) convertView.findViewById(R.id.role_chose_item_tv_role);
            roleViewHolder.tv_introduce = (TextView) convertView.findViewById(R.id.role_chose_item_tv_introduce);
            roleViewHolder.cb_chose = (CheckBox) convertView.findViewById(R.id.role_chose_item_cb);
            convertView.setTag(roleViewHolder);
        } else {
            roleViewHolder = (RoleViewHolder) convertView.getTag();
        }

        // The listener is set on every bind, not only at inflation, because a recycled view may
        // now show a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定了角色
                if (mRoleId != 0 && !isRoleDelete) {
                    return;
                }
                //选择的是已经选中的角色
                if (position == mLastChooseRolePosition) {
                    return;
                }
                //把上一次选中的取消选中状态
                if (mLastChooseRolePosition != -1)
                    list.get(mLastChooseRolePosition).isSelect = false;
                // Example: with row 2 selected, tapping row 4 clears row 2, selects row 4, sets
                // the index to 4 and redraws the list.
                list.get(position).isSelect = true;
                mLastChooseRolePosition = position;
                notifyDataSetChanged();
            }
        });
        RoleBean roleBean = list.get(position);
        roleViewHolder.cb_chose.setChecked(roleBean.isSelect);
        roleViewHolder.tv_role.setText(roleBean.roleName == null ? "" : roleBean.roleName);
        roleViewHolder.tv_introduce.setText(roleBean.introduce == null ? "" : roleBean.introduce);
        return convertView;
    }

    public RoleBean getSelectRoleBean() {
        if (mLastChooseRolePosition == -1)
            return null;
        return list.get(mLastChooseRolePosition);
    }
}
