/*
 * Binds a join-type entry: it shows one line of creator name, duty and message text, and toggles
 * the ral_join area. The area is visible only when ThemeActivity reports roles, the creator is the
 * current user and both the entry's role and the stored channel role are 0.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.theme.ThemeActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelRole;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import java.util.List;

public class ViewHolderJoin extends BaseViewHolder {

    public RelativeLayout ral_join;
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private Context mContext;
    private TextView tv_join_name;

    public ViewHolderJoin(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context mContext, ThemeDataSvc mThemeDataSvc) {
        super(itemView, mThemeDataSvc);
        this.dataList = dataList;
        this.mContext = mContext;
        tv_join_name = (TextView) itemView.findViewById(R.id.tv_join_name);
        ral_join = (RelativeLayout)itemView.findViewById(R.id.ral_join);
    }


    @Override
    public void fillData(int position) {
        ThemeDetailBean.ResultListEntity bean = dataList.get(position);
        String realName = bean.getCrealName();
        String duty = bean.getCuserDuty();
        String msgContent = bean.getMsgContent();
        String userId = bean.getCuserId();
        int role = bean.getRoleId();
        // The three strings are joined with no separators; a null part appears as "null".
        tv_join_name.setText(realName+duty + msgContent);

        // With roleSize 0 the role lookup is skipped entirely and the area stays hidden.
        if (ThemeActivity.roleSize == 0) {
            ral_join.setVisibility(View.GONE);
        }else {
            // getCuserId must be numeric for Long.valueOf. The rule below reads getRoleId on the
            // returned channel role.
            ChannelRole channelRole = themeDataSvc.getChannelRoleByUserId(Long.valueOf(userId));
            // The creator id is compared with the logged-in id as strings; the row role and the
            // channel role must both be 0 for the area to show.
            if (userId.equals(User.userId) && (role == 0) && (channelRole.getRoleId() == 0)) {
                ral_join.setVisibility(View.VISIBLE);
            }else {
                ral_join.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
