/*
 * Shared base for the rows of a channel detail list. The constructor looks up the common row views
 * once from the item layout, and subclasses override one of the two fillData forms to bind a row.
 * The helpers here format post times, show a dimming popup anchored on the relation icon, and send
 * a follow request. The dimming helper changes the window of the activity returned by
 * Application.getActivity(), not the row itself, so the popup's dismiss listener must restore it.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Service handed in at construction and kept for subclasses; this class itself never calls it.
     */
    protected ThemeDataSvc themeDataSvc;

    public ImageView round_head_pic;
    public View v_top_blank;
    public TextView tv_author;
    public TextView tv_time;
    public ImageView iv_relation;
    public TextView tv_edit;
    public RelativeLayout ral_delete_content;
    public ImageView iv_item_concern;
    public RelativeLayout ral_comment;
    public TextView tv_content;
    public RelativeLayout ral_middle_root;
    public LinearLayout ll_left_content;
    public TextView tv_llCount;
    public TextView tv_zanCount;
    public ImageView iv_rig_thumps;
    public ImageView iv_comment;
    public ImageView iv_share;
    public RelativeLayout ral_comment_content;
    public LinearLayout ll_comment_container;
    public RelativeLayout ral_comment_icon;
    public TextView tv_comment_count;
    public ImageView iv_comment_icon;

    /**
     * Every lookup below searches the same itemView, so a layout lacking one of these ids leaves
     * that field null and any later use of it fails.
     */
    public BaseViewHolder(View itemView, ThemeDataSvc themeDataSvc) {
        super(itemView);
        this.themeDataSvc = themeDataSvc;

        v_top_blank = itemView.findViewById(R.id.v_top_blank);
        round_head_pic = (ImageView) itemView.findViewById(R.id.round_head_pic);
        tv_author = (TextView) itemView.findViewById(R.id.tv_author);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        iv_relation = (ImageView) itemView.findViewById(R.id.iv_relation);
        tv_edit = (TextView) itemView.findViewById(R.id.tv_edit);
        ral_delete_content = (RelativeLayout) itemView.findViewById(R.id.ral_delete_content);
        iv_item_concern = (ImageView) itemView.findViewById(R.id.iv_item_concern);
        ral_comment = (RelativeLayout) itemView.findViewById(R.id.ral_comment);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        ral_middle_root = (RelativeLayout) itemView.findViewById(R.id.ral_middle_root);
        ll_left_content = (LinearLayout) itemView.findViewById(R.id.ll_left_content);
        tv_llCount = (TextView) itemView.findViewById(R.id.tv_llCount);
        tv_zanCount = (TextView) itemView.findViewById(R.id.tv_zanCount);
        iv_rig_thumps = (ImageView) itemView.findViewById(R.id.iv_rig_thumps);
        iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
        iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
        ral_comment_content = (RelativeLayout) itemView.findViewById(R.id.ral_comment_content);
        ll_comment_container = (LinearLayout) itemView.findViewById(R.id.ll_comment_container);
        ral_comment_icon = (RelativeLayout) itemView.findViewById(R.id.ral_comment_icon);
        tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
        iv_comment_icon = (ImageView) itemView.findViewById(R.id.iv_comment_icon);
    }

    /**
     * Empty default; row types bound from a list entry override this form, and others override
     * fillData(int).
     */
    public void fillData(ThemeDetailBean.ResultListEntity bean, int position) {

    }

    public void fillData(int position) {

    }

    /**
     * Formats epoch milliseconds with a month, day and hour:minute pattern in the default locale
     * and time zone; if formatting throws, the exception is printed and an empty string is
     * returned.
     */
    public String setTime(Long time){
        String reTime="";
        try {
            SimpleDateFormat format= new SimpleDateFormat("MM月dd日 HH:mm");
            reTime=format.format(time);
        }catch (Exception e){
            e.printStackTrace();
        }

        return reTime;
    }


    /**
     * Opens the popup below iv_relation and dims the activity window to half opacity; the dismiss
     * listener set afterwards puts it back to full opacity, so any way of closing the popup undoes
     * the dimming.
     */
    public void showSchool(final Context mContext, String adress) {

        ConcernPopuWindow menuWindow = new ConcernPopuWindow(mContext, adress);
        menuWindow.showAsDropDown(iv_relation);
        backgroundAlpha(0.5f);
        // 弹窗关闭时恢复背景透明度
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }
    /**
     * Changes the alpha of the whole activity window, not of this row, by rewriting its layout
     * params; 1f is fully opaque.
     */
    public void backgroundAlpha( float bgAlpha) {
        WindowManager.LayoutParams lp = Application.getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        Application.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Relative time label, measured against the device clock. Example: a post 3 hours old gives
     * lastTime 10800 s, hour 3 and minute 180, so the hour branch shows 3 with the hour suffix. At
     * 50 hours, (int) hour / 24 casts before dividing and gives 2 days. Anything under an hour
     * shows one fixed label.
     */
    public void setTimeShow(BaseViewHolder holder, long time) {
        float lastTime = 0;
        // A time of zero or less skips every branch and leaves tv_time as it was.
        if (time > 0) {
            lastTime = (System.currentTimeMillis() - time) / 1000.0F;
            float hour = lastTime / 3600;
            float minute = lastTime / 60;
            if (minute < 1) {
                holder.tv_time.setText("\u521a\u521a");
            } else if (minute >= 1 && minute <= 60) {
                holder.tv_time.setText("\u521a\u521a");
            } else if (hour > 1 && hour <= 24) {
                holder.tv_time.setText((int) hour + "\u5c0f\u65f6\u524d");
            } else if (hour > 24 && hour < 96) {
                holder.tv_time.setText((int) hour / 24 + "\u5929\u524d");
            } else if (hour > 96) {
                String reTime="";
                try {
                    SimpleDateFormat format= new SimpleDateFormat("MM月dd日 HH:mm");
                    reTime=format.format(time);
                }catch (Exception e){
                    e.printStackTrace();
                }

                holder.tv_time.setText(reTime);
            }
        }
    }

    /**
     * Sends a follow request for targetId. The callbacks run later and update only the bean, so
     * the row shows the new state only after it is bound again.
     */
    public void setConncern(String targetId, ThemeDetailBean.ResultListEntity mBean){
        Map<String,String> map = new HashMap<>();
        map.put("targetId",targetId);
        UserCGI.addInterest(map,concernSuccess(mBean),concernError());
    }

    /**
     * Marks the bean as followed with "2" only when the reply's errCode is the string "0"; a reply
     * without errCode throws JSONException, which is printed and leaves the bean unchanged.
     */
    private Callback<JSONObject> concernSuccess(final ThemeDetailBean.ResultListEntity mBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    String err = response.getString("errCode");
                    if (err.equals("0")) {
                        mBean.setHasInterest("2");
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Network failures are ignored, leaving the bean's follow state as it was.
     */
    private Callback<VolleyError> concernError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError paramT) {

            }
        };
    }
}
