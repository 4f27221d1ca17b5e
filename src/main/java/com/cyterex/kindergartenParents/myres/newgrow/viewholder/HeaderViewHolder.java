package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.myfamily.MyFamilyActivity;
import com.cyterex.kindergartenParents.myres.setting.MySettingActivity;
import com.cyterex.kindergartenParents.myres.showbaby.activity.ShowBabyPartInActivity;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头部：头像、昵称、我的家庭、我的老师、班级入口、新手引导
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    private CircleImageView grow_iv_headPic;
    private TextView grow_tv_identity;
    private ImageView header_iv_family;
    private ImageView header_iv_teacher;
    private RelativeLayout mRl_class;
    private TextView mTv_class_noreadcount;
    private RelativeLayout mRl_guide;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        grow_iv_headPic = (CircleImageView) itemView.findViewById(R.id.grow_iv_headPic);
        grow_tv_identity = (TextView) itemView.findViewById(R.id.grow_tv_identity);
        header_iv_family = (ImageView) itemView.findViewById(R.id.grow_header_iv_family);
        header_iv_teacher = (ImageView) itemView.findViewById(R.id.grow_header_iv_teacher);
        mRl_class = (RelativeLayout) itemView.findViewById(R.id.grow_header_rl_class);
        mTv_class_noreadcount = (TextView) itemView.findViewById(R.id.grow_header_tv_noreadcount);
        mRl_guide = (RelativeLayout) itemView.findViewById(R.id.grow_rl_guide);

        // 头部高度随屏幕高度调整，与背景封面对齐
        int height = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        ((RelativeLayout.LayoutParams) itemView.findViewById(R.id.grow_rl).getLayoutParams()).topMargin = (int) (height * 0.23f);
        ((RelativeLayout.LayoutParams) mRl_guide.getLayoutParams()).topMargin = (int) (height * 0.14f);

        grow_iv_headPic.setBorderWidth(4);
        itemView.findViewById(R.id.ral_grow_setting).setOnClickListener(this);
        grow_iv_headPic.setOnClickListener(this);
        header_iv_family.setOnClickListener(this);
        header_iv_teacher.setOnClickListener(this);
        mRl_class.setOnClickListener(this);
        mRl_guide.setOnClickListener(this);
        isFirstIn();
    }

    //第一次打开应用时显示引导提示
    private void isFirstIn() {
        SharedPreferences sp = mContext.getSharedPreferences("first_open", Context.MODE_PRIVATE);
        if (sp.getBoolean("is_first_open", true)) {
            sp.edit().putBoolean("is_first_open", false).commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRl_guide.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {
            mRl_guide.setVisibility(View.GONE);
        }
    }

    /**
     * 昵称中去掉身份后显示，例如“小明爸爸的”身份“爸爸”显示“小明的”
     */
    public void fillData() {
        String nick = User.userNick == null ? "" : User.userNick;
        String duty = User.duty == null ? "" : User.duty;
        String result;
        int pos = 0;
        if (!duty.isEmpty() && nick.contains(duty)) {
            pos = nick.indexOf(duty);
        }
        if (pos != 0) {
            result = nick.length() > pos + duty.length() ? nick.substring(0, pos) + nick.substring(pos + duty.length()) : "";
        } else {
            result = nick;
        }
        grow_tv_identity.setText(result);
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, User.headPic, grow_iv_headPic);
    }

    /**
     * 班级入口展示
     */
    public void getClassData() {
        List<ClassBean> channelList = ClassManager.getInstance().getClassList();
        int noReadTotal = ClassManager.getInstance().getNoReadTotal();
        if (channelList == null || channelList.size() == 0) {
            setClassVisible(false, 0);
        } else {
            setClassVisible(true, noReadTotal < 99 ? noReadTotal : 99);
        }
    }

    private void setClassVisible(boolean visible, int count) {
        RelativeLayout.LayoutParams familyParams = (RelativeLayout.LayoutParams) header_iv_family.getLayoutParams();
        RelativeLayout.LayoutParams teacherParams = (RelativeLayout.LayoutParams) header_iv_teacher.getLayoutParams();
        RelativeLayout.LayoutParams guideParams = (RelativeLayout.LayoutParams) mRl_guide.getLayoutParams();
        if (visible) {
            familyParams.setMargins(0, 0, Common.dp2px(120), 0);
            teacherParams.setMargins(0, 0, Common.dp2px(70), 0);
            guideParams.setMargins(0, guideParams.topMargin, Common.dp2px(50), 0);
            mRl_class.setVisibility(View.VISIBLE);
            if (count > 0) {
                mTv_class_noreadcount.setVisibility(View.VISIBLE);
                mTv_class_noreadcount.setText(String.valueOf(count));
            } else {
                mTv_class_noreadcount.setVisibility(View.GONE);
            }
        } else {
            mRl_class.setVisibility(View.GONE);
            familyParams.setMargins(0, 0, Common.dp2px(70), 0);
            teacherParams.setMargins(0, 0, Common.dp2px(20), 0);
            guideParams.setMargins(0, guideParams.topMargin, 0, 0);
        }
        header_iv_family.setLayoutParams(familyParams);
        header_iv_teacher.setLayoutParams(teacherParams);
        mRl_guide.setLayoutParams(guideParams);
    }

    private void openNewsClassDetail() {
        List<ClassBean> channelList = ClassManager.getInstance().getClassList();
        if (channelList == null || channelList.size() == 0) {
            setClassVisible(false, 0);
        } else if (channelList.size() == 1) {
            ClassBean classBean = channelList.get(0);
            //设置已读
            ClassManager.getInstance().onClassClick(classBean.channelId);
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", classBean.channelId);
            bundle.putString("channelName", classBean.channelName);
            Common.locationActivity((Activity) mContext, ClassDetailActivity.class, bundle);
            ((Activity) mContext).overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("openMode", 2);
            Common.locationActivity((Activity) mContext, ShowBabyPartInActivity.class, bundle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grow_iv_headPic://头像
            case R.id.ral_grow_setting://设置
                Bundle bundle = new Bundle();
                bundle.putString("coverUrl", User.cover);
                Common.locationActivity((Activity) mContext, MySettingActivity.class, bundle);
                break;
            case R.id.grow_header_iv_family://我的家庭
                Common.locationActivity((Activity) mContext, MyFamilyActivity.class);
                ReportingUtils.report(mContext, ReportingUtils.GROW_FAMILY_CLICK);
                break;
            case R.id.grow_header_iv_teacher://我的老师
                Common.locationActivity((Activity) mContext, MyConcernActivity.class);
                ReportingUtils.report(mContext, ReportingUtils.GROW_TEACHER_CLICK);
                break;
            case R.id.grow_header_rl_class://班级
                openNewsClassDetail();
                break;
            case R.id.grow_rl_guide:
                mRl_guide.setVisibility(View.GONE);
                break;
        }
    }
}
