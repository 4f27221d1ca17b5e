/*
 * Binds the closing row of an activity detail list. It shows the activity title and picks the big
 * like icon by the bean's like flag. It shows either the author content or a like prompt, and
 * words that prompt for a teacher or an author. setHeadData must supply the DetailBean before
 * fillData binds it. A tap on the like icon goes to the adapter's click listener with the stored
 * position. The like flow plays a frame animation, sends a thumbs-up request, reloads the likers,
 * hands them to the shared DetailAdapter and sets the bean's like flag when the current user is
 * among them.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailZanBean;
import com.cyterex.kindergartenParents.myres.actedit.OnFrameAnimationListener;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.IsCancleCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the adapter so a reloaded liker list can be handed back and every row refreshed, not only
 * this one.
 */
public class DetailtheEndViewHolder extends BaseDetailViewHolder{

    private Context mContext;
    private DetailAdapter adapter;
    private DetailAdapter.onRecyclerViewItemClickListener onItemClickListener;
    /**
     * Set by fillData and passed unchanged to onHeadThumpsClick, so the listener learns which row
     * was tapped.
     */
    private int mPosition;

    public RelativeLayout ral_copy;
    private final ImageView iv_round_bg;
    private final LinearLayout ll_end_content;
    private LayoutInflater mInflater;
    private TextView tv_end_title;

    /**
     * Shared with the caller rather than copied; setEndTitleData reads it with no null check, and
     * the liker-list callback writes its like flag.
     */
    private DetailBean detailBean;

    public RelativeLayout detail_id_zanHeadLayout;
    public ImageView detail_id_zanHeadIcon;
    /**
     * Null until the first successful liker load, then replaced by a new list on each success
     * before being handed to the adapter.
     */
    private List<DetailZanBean> mZanData = null;
    private TextView detail_id_zanHeadIcon_tv;

    public DetailtheEndViewHolder(Context context,DetailAdapter adapter, View itemView, DetailAdapter.onRecyclerViewItemClickListener onItemClickListener) {
        super(itemView);
        this.mContext=context;
        this.adapter=adapter;
        this.onItemClickListener=onItemClickListener;

        mInflater = LayoutInflater.from(context);
        iv_round_bg = (ImageView) itemView.findViewById(R.id.iv_round_bg);
        ll_end_content = (LinearLayout) itemView.findViewById(R.id.ll_end_content);
        tv_end_title = (TextView) itemView.findViewById(R.id.detail_id_edit_end);

        detail_id_zanHeadLayout = (RelativeLayout) itemView.findViewById(R.id.detail_id_zanHeadLayout);
        detail_id_zanHeadIcon = (ImageView) itemView.findViewById(R.id.detail_id_zanHeadIcon);

        detail_id_zanHeadIcon_tv = (TextView) itemView.findViewById(R.id.detail_id_zanHeadIcon_tv);
        ral_copy = (RelativeLayout) itemView.findViewById(R.id.ral_copy);

        // The holder itself handles clicks, and onClick routes them by view id.
        detail_id_zanHeadIcon.setOnClickListener(this);

    }

    @Override
    public void fillData(int position) {
        // Stored before binding so a later tap reports the position of the latest bind.
        this.mPosition = position;
        setEndTitleData();
    }

    public void setHeadData(DetailBean bean) {
        this.detailBean = bean;
    }

    public void setEndTitleData() {
        // Throws NullPointerException if setHeadData was not called before fillData.
        tv_end_title.setText(detailBean.getActivityTitle());

        if(detailBean.isZanflag()){
            detail_id_zanHeadIcon.setImageBitmap(ImageUtil.readBitMap(mContext, R.drawable.pager_drawable_zan_big_38));
        }else{
            detail_id_zanHeadIcon.setImageBitmap(ImageUtil.readBitMap(mContext, R.drawable.pager_drawable_zan_big_01));
        }

        // Exactly one area is shown: with an author, the author content and round background
        // appear and the like prompt is hidden; without one, the reverse.
        if(detailBean.isHasAuthor()){
            ll_end_content.setVisibility(View.VISIBLE);
            iv_round_bg.setVisibility(View.VISIBLE);
            detail_id_zanHeadLayout.setVisibility(View.GONE);
        }else{
            ll_end_content.setVisibility(View.GONE);
            iv_round_bg.setVisibility(View.GONE);
            detail_id_zanHeadLayout.setVisibility(View.VISIBLE);
        }

       //点赞框字体
        if(detailBean.getUserType() != null && detailBean.getUserType().equals("1")){
            // Reached only for the exact string "1"; because the null check comes first, a missing
            // user type falls to the author wording instead of throwing.
            detail_id_zanHeadIcon_tv.setText("给老师点个赞吧");
        }else{
            detail_id_zanHeadIcon_tv.setText("给作者点个赞吧");
        }

        // Registers the same listener the constructor already set, so repeated binds leave one
        // handler in place.
        detail_id_zanHeadIcon.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        // Only the like icon is handled, and a null listener makes the tap do nothing.
        switch (v.getId()) {
            case R.id.detail_id_zanHeadIcon:
                if(onItemClickListener!=null) {
                    onItemClickListener.onHeadThumpsClick(v, mPosition,this);
                }
                break;
            default:
                break;
        }
    }


    private void headZanClick() {
        // A second like is refused with an "already liked" toast; otherwise the request is sent
        // only after the thumb-up animation has finished.
        if(detailBean.isZanflag()){
            UI.showToast(mContext,"已赞过");
        }else{
            loadAnimation(detail_id_zanHeadIcon,R.drawable.actedit_drawable_head_thumbup_animation_list,new OnFrameAnimationListener() {
                @Override
                public void onStart() {}

                @Override
                public void onEnd() {
                    zan();
                }
            });
        }

    }

    /**
     * resId must name an animation-list drawable, because the drawable is cast to
     * AnimationDrawable and any other type throws ClassCastException.
     */
    public void loadAnimation(final ImageView img, int resId, final OnFrameAnimationListener listener) {
        img.setImageResource(resId);
        final AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
        anim.start();

        if (listener != null) {
            listener.onStart();
        }
        // 动画总时长：各帧时长之和
        int totalDuration = 0;
        // The delay is the sum of the frame durations: three frames of 40, 40 and 80 ms give 160
        // ms before onEnd runs.
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            totalDuration += anim.getDuration(i);
        }
        // A Handler built with no Looper argument binds to the calling thread's Looper and throws
        // if that thread has none, so this must run on a looper thread such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // With a null listener the runnable does nothing, so the animation is not stopped
                // here and runs as its drawable defines.
                if (listener != null) {
                    anim.stop();
                    listener.onEnd();
                }
            }
        }, totalDuration);
    }


    //点赞
    private void zan() {
        // The request names the activity, message and subject of the bound bean, and source is
        // always the fixed string "1".
        Map<String,String> params = new HashMap<String, String>();
        params.put("activityId",detailBean.getActivityId());
        params.put("msgId",detailBean.getMsgId());
        params.put("subjectId",detailBean.getSubjectId());
        params.put("source","1");

        // Returns before either callback runs; the outcome arrives later through zanSuc or zanErr.
        MessageCGI.thumbsUp(params, zanSuc(), zanErr());

        DefaultHttpClient client = new DefaultHttpClient();
        HttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(0, false);
        client.setHttpRequestRetryHandler(retryhandler);
    }

    /**
     * Each call builds a new callback, and it reads detailBean when the response arrives, not when
     * the request was sent.
     */
    private Callback zanSuc() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject param) {
                try {
                    // A missing errCode throws JSONException, which the catch below prints, so no
                    // toast appears.
                    int errCode = param.getInt("errCode");
                    if (errCode == 0) {

                        // Toasts are suppressed for activity type "6"; a null activity type throws
                        // here and is caught below.
                        if(!detailBean.getActivityType().equals("6")){
                            UI.showToast(mContext,"点赞成功");
                        }

                        Cache.clearCache();

                        //查询点赞列表
                        activityZanList();
                    } else {
                        if(!detailBean.getActivityType().equals("6")){
                            UI.showToast(mContext,"点赞失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback zanErr() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError param) {
                // Follows the same type-"6" rule as the success path, so those activities get no
                // error toast either.
                if(!detailBean.getActivityType().equals("6")){
                    UI.showToast(mContext,"服务器异常");
                }
            }
        };
    }


    private void activityZanList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId",detailBean.getMsgId());
        params.put("subjectId",detailBean.getSubjectId());
        params.put("activityId", detailBean.getActivityId());
        // Fetches only the first page, with up to 300 likers, so later likers affect neither the
        // names nor the like flag.
        params.put("pageNum", "1");
        params.put("pageSize", "300");
        IsCancleCGI.thumbsUpList(params,activityZanListSucListener(),activityZanListErrListener(), "DetailActivity");


    }

    private Callback activityZanListSucListener() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject param) {
                try {
                    int errCode = param.getInt("errCode");
                    if (errCode == 0) {
                        // A fresh list on every success, so entries from an earlier load are
                        // dropped, not merged.
                        mZanData = new ArrayList<DetailZanBean>();
                        StringBuilder sb = new StringBuilder();
                        JSONObject zanObj =  param.getJSONObject("data");
                        if(zanObj.has("list")){
                            JSONArray array = zanObj.getJSONArray("list");
                            if(array.length() > 0) {
                                JSONArray zanArr = zanObj.getJSONArray("list");
                                for (int i = 0; i < zanArr.length(); i++) {
                                    DetailZanBean zanBean = new DetailZanBean();
                                    JSONObject jobj = zanArr.getJSONObject(i);
                                    // When getMaterialPath returns null the image URL falls back
                                    // to "", otherwise its "small" entry is used.
                                    Map<String, String> materialPath = Common.getMaterialPath(1, Common.trimByJsonObjectToString(jobj, "userImageId"));
                                    String realName = Common.trim(jobj.getString("realName"));
                                    zanBean.setRealName(realName);
                                    zanBean.setUserImageUrl(materialPath != null ? materialPath.get("small") : "");
                                    // Every entry carries the same totalCount from the data
                                    // object, not a per-user value.
                                    zanBean.setCount(zanObj.getString("totalCount"));
                                    zanBean.setUserId(jobj.getString("userId"));

                                    // This only ever sets the flag to true, so a list without the
                                    // current user leaves an earlier true in place.
                                    if(jobj.getString("userId").equals(User.userId)){
                                        detailBean.setZanflag(true);
                                    }

                                    // zanText grows with each entry, so likers A, B and C give
                                    // "A", "A，B" and "A，B，C", and only the last entry holds the
                                    // full text joined with the full-width comma.
                                    if (i == 0) {
                                        sb.append(realName);
                                    } else {
                                        sb.append("，").append(realName);
                                    }
                                    zanBean.setZanText(sb.toString());
                                    mZanData.add(zanBean);
                                }
                            }
                        }
                        // Also reached with an empty list when "list" is absent or empty, which
                        // clears the adapter's likers; an exception above skips this and the
                        // adapter keeps its old data.
                        adapter.setZanData(mZanData);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback activityZanListErrListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError param) {
                // Shows the shared load-failure text, and the adapter keeps the likers it already
                // had.
                UI.showToast(mContext,Contents.LOAD_FAIL);
            }
        };
    }
}
