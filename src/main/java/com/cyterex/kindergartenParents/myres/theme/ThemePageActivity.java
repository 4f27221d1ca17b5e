/*
 * Full-screen pager for the pictures of one post: it reads a list of page beans from the launching
 * intent, shows each picture in its own fragment, and overlays page dots, the post text and a
 * comment, thumbs-up and claim bar. onCreate binds the views, reads the extras, asks MessageCGI
 * for the comment and thumbs lists, and then wires the page and click listeners. The post ids come
 * from the bean at the start index and are shared by every request, while the callbacks fill
 * commentList and thumbsList for the comment popup. Thumbs-up and claim results go to other
 * screens as EventBus MessageEvents, and an event from the popup reloads everything while keeping
 * the current page.
 */
package com.cyterex.kindergartenParents.myres.theme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.HackyViewPager;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImageDetailFragment;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean.CommentBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean.ThumbsBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the comment, thumbs-up and claim areas. It is
 * registered with EventBus from onCreate until onDestroy.
 */
public class ThemePageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Optional int extra. When it is absent update_pos stays -1. The value is forwarded to the
     * comment popup and to the GrowFragment thumbs-up event.
     */
    public static final String     EXTRA_UPDATE_POS           = "item_position";           //列表子项位置的key，用于刷新
    private             HackyViewPager mPager;                                               //图片翻页
    /**
     * Int extra that defaults to 0. It picks both the first page shown and the bean whose ids
     * identify the post for every request.
     */
    public static final String     EXTRA_IMAGE_INDEX          = "image_index";             //当前图片下标的key
    /**
     * Expected to hold an ArrayList of ThemePagerBean. The cast is unchecked, and
     * get(pagerPosition) throws if the start index is not inside the list.
     */
    public static final String     EXTRA_PAGER                = "image_pager";             //List的key
    private             LinearLayout      dotlayout;
    /**
     * One dot per page, indexed like the pages. It stays null until initDots runs with a non-empty
     * list.
     */
    private             ImageView[] dotViews;
    private             int         pagerPosition;
    private             RelativeLayout pager_id_commentThumbs;
    /**
     * Starts empty rather than null, so size checks and the adapter still work when the extra is
     * missing. initData replaces it with the list from the intent.
     */
    private             ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
    private             TextView                  tvcommentcount;
    private             TextView                  tvzancount;
    private             RelativeLayout            ral_comemnt;
    private             RelativeLayout            ral_zan;
    private             RelativeLayout            ral_claim;
    private             RelativeLayout            ral_claimed;
    private             TextView                  tvclaimname;
    /**
     * Replaced only when a comment response carries a list, so it can still be null when the popup
     * is opened.
     */
    public              ArrayList<CommentBean>    commentList;//用来存储评论的集合
    /**
     * Rebuilt on each thumbs response. A successful thumbs-up also appends the current user to it
     * locally.
     */
    public              ArrayList<ThumbsBean>     thumbsList;

    /**
     * Ids default to "" so request parameters are never null. They are set once from the start
     * bean and are not changed by paging.
     */
    private String             msgId        = "";
    /**
     * The only id that follows the visible page: setClaimVis rewrites it on every page change, and
     * cliamMaterials sends its latest value.
     */
    private String             materialId   = "";
    private String             detailId     = "";
    private String             activityId   = "";
    private String             subjectId    = "";
    private String             claimType    = "";
    private String             fromAct      = "";
    /**
     * Counts are kept as text. The value "0" hides the matching badge, and a non-empty server list
     * replaces the count with the list length.
     */
    private String             commentNum   = "";
    private String             thumbsNum    = "";
    private String             content      = "";
    private ImageView          ivpagerzan;
    /**
     * Guards onClick against a second thumbs-up. getThumbsBean and zanSuc can only set it to true,
     * and initData resets it from the start bean.
     */
    private boolean            isHasSelf    = false;
    private String             isHasClaim   = "";
    ThemeDataSvc dataSvc      = null;
    /**
     * Stays -1 unless EXTRA_UPDATE_POS is present.
     */
    private int                update_pos   = -1;                //下标，刷新
    /**
     * Scratch bean shared by getThumbsBean and the thumbs callback. It holds the last bean that
     * was built.
     */
    private ThumbsBean thumbsBean = null;

    private TextView         tv_content;
    private RelativeLayout    mRl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen flag is set before the layout is inflated.
        setContentView(R.layout.theme_layout_page);
        // The subscription is paired with the unregister in onDestroy. helloEventBus receives the
        // events on the main thread.
        EventBus.getDefault().register(this);

        // The order matters: initData writes into views that initView finds, and initListener
        // needs the adapter and pagerPosition that initData sets.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch sends two thumbs requests:
        // one from initData and one from here. Later resumes refresh the count and the icon.
        getThumbsData();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade animation replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void initView() {
        mPager = (HackyViewPager) findViewById(R.id.theme_id_vp);
        dotlayout = (LinearLayout) findViewById(R.id.dot_layout);
        pager_id_commentThumbs = (RelativeLayout) findViewById(R.id.pager_id_commentThumbs);
        ral_comemnt = (RelativeLayout) findViewById(R.id.ral_comemnt);
        tvcommentcount = (TextView) findViewById(R.id.tv_comment_count);
        ral_zan = (RelativeLayout) findViewById(R.id.ral_zan);
        tvzancount = (TextView) findViewById(R.id.tv_zan_count);
        //点赞图片
        ivpagerzan = (ImageView) findViewById(R.id.iv_pager_zan);
        ral_claimed = (RelativeLayout) findViewById(R.id.ral_claimed);
        ral_claim = (RelativeLayout) findViewById(R.id.ral_claim);
        tvclaimname = (TextView) findViewById(R.id.tv_claim_name);
        tv_content = (TextView) findViewById(R.id.pager_tv_content);
        mRl = (RelativeLayout) findViewById(R.id.theme_rel);
        // Lets long post text scroll inside its own TextView instead of growing the overlay.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    private void initData() {
        final Intent intent = getIntent();
        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (intent.hasExtra(EXTRA_UPDATE_POS)) {
            update_pos = intent.getIntExtra(EXTRA_UPDATE_POS, 0);//下标本身
            Log.d("JustTest", " Themepage----update_pos:  " + update_pos);
        }
        if (intent.hasExtra(EXTRA_PAGER)) {
            pagerBeanList = (ArrayList<ThemePagerBean>) intent.getSerializableExtra(EXTRA_PAGER);
            // Only this bean's ids, counts, text and isHasSelf are read. Other pages contribute
            // just their url and claim fields.
            ThemePagerBean pagerBean = pagerBeanList.get(pagerPosition);
            msgId = pagerBean.getMsgId() == null ? "" : pagerBean.getMsgId();
            activityId = pagerBean.getActivityId() == null ? "" : pagerBean.getActivityId();
            subjectId = pagerBean.getSubjectId() == null ? "" : pagerBean.getSubjectId();
            fromAct = pagerBean.getFromAct() == null ? "" : pagerBean.getFromAct();
            detailId = pagerBean.getDetailId() == null ? "" : pagerBean.getDetailId();
            // A missing count becomes "0", which hides the badge until a response says otherwise.
            commentNum = pagerBean.getCommentNum() == null ? "0" : pagerBean.getCommentNum();
            thumbsNum = pagerBean.getThumbsNum() == null ? "0" : pagerBean.getThumbsNum();
            content = pagerBean.getContent() == null ? "" : pagerBean.getContent();
            isHasSelf = pagerBean.isHasSelf();
            Log.d("JustTest", " Themepage----isHasSelf:  " + isHasSelf);

            if (!"ThemeActivity".equals(fromAct)) {
                if (!"GrowFragment".equals(fromAct)) {
                    claimType = "1";
                } else {
                    claimType = "1";
                }
            } else {
                claimType = "1";
            }
        }

        // Dots are rebuilt before the adapter is set, so the page listener sees one dot per page.
        initDots();
        //评论数据
        getCommentData();
        getThumbsData(); //点赞

        // A new adapter is created each time initData runs. That is why helloEventBus saves and
        // restores the current item around it.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), pagerBeanList);
        mPager.setAdapter(mAdapter);

        //这个是显示用户名的操作
        if (!Common.isEmpty(User.realName)) {
            // When duty occurs in the name, everything from its first occurrence onward is cut.
            // For example, realName "abcDEF" with duty "DEF" gives "abc", and "abDEFcd" also gives
            // "ab".
            String realName = Common.trim(User.realName);
            String duty = Common.trim(User.duty);
            if (!Common.isEmpty(duty) && realName.contains(duty)) {
                realName = realName.substring(0, realName.indexOf(duty));
            }
            tvclaimname.setText("认领" + realName + "的照片");
        }

        // The whole comment and thumbs bar is hidden only when the caller was ActHasDataActivity.
        if (!"ActHasDataActivity".equals(fromAct)) {
            pager_id_commentThumbs.setVisibility(View.VISIBLE);
        } else {
            pager_id_commentThumbs.setVisibility(View.GONE);//隐藏
        }

        if (!content.isEmpty()) {
            //去掉"(%*)"及其前面的部分
            if (content.contains("(%*)")) {
                // Only the first marker counts. For example, "x(%*)hello" has the marker at index
                // 1, so the substring from index 5 leaves "hello".
                int indexOfTar = content.indexOf("(%*)");
                content = content.substring(indexOfTar+4, content.length());
            }
            tv_content.setText(content);
            LogUtil.Log_D("9527", "取出:  " + content);
        } else {
            tv_content.setVisibility(View.GONE);
            LogUtil.Log_D("9527", "内容为空，设为透明背景 ");
            // With no text, the text view is hidden and its container is made transparent so
            // nothing covers the picture.
            mRl.setBackgroundColor(Color.TRANSPARENT);

        }
    }
    //根据当前图片的认领状态显示或隐藏认领按钮：2已认领，1未认领，其他两个按钮都不显示
    public void setClaimVis(ArrayList<ThemePagerBean> pagerBeanList,int pagerPosition){
        // When the position is outside the list, materialId keeps the value from the previous
        // page.
        if (pagerBeanList.size() > pagerPosition) {
            materialId = pagerBeanList.get(pagerPosition).getMaterialId();
        }
        if (Common.isEmpty(materialId)) {
            ral_claim.setVisibility(View.GONE);
            ral_claimed.setVisibility(View.GONE);
            return;
        }
        // Claim buttons are shown only when userType is "1". Any other userType, or a hasCollected
        // value other than 1 or 2, hides both buttons.
        if ("1".equals(pagerBeanList.get(pagerPosition).getUserType())) {
            if (pagerBeanList.get(pagerPosition).getHasCollected() == 2) {
                ral_claim.setVisibility(View.GONE);
                ral_claimed.setVisibility(View.VISIBLE);
            } else if (pagerBeanList.get(pagerPosition).getHasCollected() == 1) {
                ral_claim.setVisibility(View.VISIBLE);
                ral_claimed.setVisibility(View.GONE);
            }else {
                ral_claim.setVisibility(View.GONE);
                ral_claimed.setVisibility(View.GONE);
            }

        } else {
            ral_claim.setVisibility(View.GONE);
            ral_claimed.setVisibility(View.GONE);
        }

    }

    //监听    滑动   点赞按钮
    private void initListener() {
        // Both page callbacks recompute the dots and claim buttons from the page position.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this fires repeatedly with the left-hand page's position, so the
                // dots and claim state follow that page until onPageSelected reports the final
                // one.
                if (dotViews != null && dotViews.length > 0) {
                    for (int i = 0; i < dotViews.length; i++) {
                        if (position == i) {
                            dotViews[i].setSelected(true);
                        } else {
                            dotViews[i].setSelected(false);
                        }
                    }
                }
                LogUtil.Log_D("addOnPageChangeListener", "onPageScrolled  pagerBeanList.size: " +
                        pagerBeanList.size() + " position: " + position);
                if (pagerBeanList != null && pagerBeanList.size() > 0) {
                    setClaimVis(pagerBeanList,position);
                }

            }

            @Override
            public void onPageSelected(int position) {
                if (dotViews != null && dotViews.length > 0) {
                    for (int i = 0; i < dotViews.length; i++) {
                        if (position == i) {
                            dotViews[i].setSelected(true);
                        } else {
                            dotViews[i].setSelected(false);
                        }
                    }
                }
                LogUtil.Log_D("addOnPageChangeListener", "onPageSelected  pagerBeanList.size: " +
                        pagerBeanList.size() + " position: " + position);
                if (pagerBeanList != null && pagerBeanList.size() > 0) {
                    setClaimVis(pagerBeanList,position);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.Log_D("addOnPageChangeListener", "onPageScrollStateChanged");
            }
        });
        // Called after the listener is attached, so a non-zero start index reaches onPageSelected
        // and updates the dots and claim buttons.
        mPager.setCurrentItem(pagerPosition);
        ral_comemnt.setOnClickListener(this);
        ral_claim.setOnClickListener(this);
        ral_zan.setOnClickListener(this);
    }


    private void initDots() {
        if (pagerBeanList != null && pagerBeanList.size() > 0) {
            LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
            dotLayout.removeAllViews();

            // Each dot is 5dp wide and 10dp tall. The side margins of 10 are raw pixels, not dp.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Common.dp2px(5), Common.dp2px(10));
            layoutParams.setMargins(10, 0, 10, 0);
            ImageView imageView;
            dotViews = new ImageView[pagerBeanList.size()];
            for (int i = 0; i < pagerBeanList.size(); i++) {
                imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.pager_dot_selector);
                // The first dot starts selected. The page listener moves the selection once the
                // pager reports its position.
                if (i == 0) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
                dotViews[i] = imageView;
                dotLayout.addView(imageView);
            }
            // With a single page the dot views are removed from the layout, but dotViews still
            // holds that dot, so the listener's toggling has no visible effect.
            if (pagerBeanList != null && pagerBeanList.size() == 1) { //当图片为1张的时候，隐藏指示点
                dotLayout.removeAllViews();
                dotLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Being a state adapter, it lets off-screen fragments be destroyed and recreated from getItem
     * as the user pages.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<ThemePagerBean> fileList;

        ImagePagerAdapter(FragmentManager fm, ArrayList<ThemePagerBean> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = "";
            // A position outside the list yields an empty url instead of an exception.
            if (fileList.size() > position) {
                url = fileList.get(position).getUrl();
            }
            // Every "small" in the url becomes "big", except in urls ending with gif. For example,
            // ".../small/a.jpg" becomes ".../big/a.jpg", while ".../small/a.gif" is left as it is.
            if (!Common.isEmpty(url) && url.contains("small") && !url.endsWith("gif")) {
                url = url.replace("small", "big"); //把small改为big
            }
            return ImageDetailFragment.newInstance(url);
        }
    }

    private void getCommentData() {
        Map<String, String> params = new HashMap<String, String>();
        // The "" prefix turns each id into a string.
        params.put("msgId", "" + msgId);
        params.put("subjectId", "" + subjectId);
        params.put("activityId", "" + activityId);

        MessageCGI.activityCommentList(params,
                getCommentDataSuccessListener(), getCommentDataErrorListener());

    }

    private Callback getCommentDataErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                super.run(response);
            }
        };
    }


    private Callback getCommentDataSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // A reply is used only when errCode is the text "0". Any other reply leaves
                    // the list and the badge untouched.
                    if (!response.optString("errCode").equals("0"))
                        return;
                    JSONObject data = response.getJSONObject("data");
                    // When the list is absent or empty, commentNum keeps the bean's count and the
                    // badge shows that count instead.
                    if (data.has("list")) {//只有有评论的时候才走下面的数据处理
                        JSONArray comList = data.optJSONArray("list");//获取list数组
                        if (comList != null) {
                            setCommentMaterial(comList);
                        }
                    }
                    //如果评论数为0，都隐藏掉
                    if ("0".equals(commentNum)) {
                        tvcommentcount.setVisibility(View.GONE);
                    } else {
                        tvcommentcount.setVisibility(View.VISIBLE);
                        tvcommentcount.setText(commentNum);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
    }

    private void setCommentMaterial(JSONArray list) throws JSONException {
        JSONObject item;
        // The list is replaced even when the array is empty, so an earlier list is dropped.
        commentList = new ArrayList<>();    //新建一个List
        if (list.length() > 0) {
            // The badge shows the number of returned items. For example, 4 items set commentNum to
            // "4", overriding the bean's count.
            commentNum = String.valueOf(list.length());
            tvcommentcount.setVisibility(View.VISIBLE);
            tvcommentcount.setText(commentNum);
            for (int i = 0; i < list.length(); i++) {
                item = list.getJSONObject(i);
                if (item == null)
                    return;

                CommentBean comment = new CommentBean();

                String type = item.optString("type");
                String fromUserId = item.optString("fromUserId");
                String toUserId = item.optString("toUserId");
                //type为2或10，且评论者和被评论者都不是自己时为8，否则为0
                if ((type.equals("2") || type.equals("10")) && !fromUserId.equals(User.userId) && !toUserId.equals(User.userId))
                    comment.setItemVis("8");
                else
                    comment.setItemVis("0");

                //拿到"fromRealName", "commentContent", "commentId"
                String fromRealName = item.optString("fromRealName", "");
                // A JSON null comes back from optString as the text "null", which is why the reply
                // branch below also rejects that literal.
                String toRealName = item.optString("toRealName", "");
                String commnetContent = item.optString("commentContent", "");
                String commentId = item.optString("commentId", "");
                long time = item.optLong("commentTime", 0);
                // Box types: server type "2" gives box "2" and type "10" gives box "5" with a
                // target name. Any other type gives box "3" when a real target name is present,
                // otherwise box "1".
                if (type.equals("2")) {
                    comment.setCommentfromRealName(fromRealName);
                    comment.setCommentboxType("2");
                    comment.setCommentContent(commnetContent);
                } else if (type.equals("10")) {
                    comment.setCommentfromRealName(fromRealName);
                    comment.setCommentboxType("5");
                    comment.setCommenttoRealName(toRealName);
                    comment.setCommentContent(commnetContent);
                } else if (toRealName != null && !TextUtils.isEmpty(toRealName) && !toRealName.equals("null")) {
                    //有被回复者
                    comment.setCommentfromRealName(fromRealName);
                    comment.setCommentboxType("3");
                    comment.setCommenttoRealName(toRealName);
                    comment.setCommentContent(commnetContent);
                } else {
                    comment.setCommentfromRealName(fromRealName);
                    comment.setCommentboxType("1");
                    comment.setCommentContent(commnetContent);
                }

                String cmType = "1"; //1代表自己的评论   2代表他人的评论
                String fromUserImageId = item.optString("fromUserImageId");

                LogUtil.Log_D("fromUserImg", "GrowFragment拉取数据，fromUserImageId :" + fromUserImageId);

                // Ownership is decided by comparing the sender id with User.userId as strings.
                if (!fromUserId.equals(User.userId)) {
                    cmType = "2";
                }
                comment.setFromUserId(fromUserId);
                comment.setToUserId(toUserId);
                comment.setFromUserImageId(fromUserImageId);
                comment.setFromRealName(fromRealName);
                comment.setCommentId(commentId);
                comment.setCommentType(cmType);
                comment.setType(type);
                comment.setCommentTime(time);
                commentList.add(comment);

            }
        }


    }


    private void getThumbsData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", "" + msgId);
        params.put("subjectId", "" + subjectId);
        params.put("activityId", "" + activityId);
        // Sends the same three ids as the comment request.
        MessageCGI.activityZanList(params,
                getThumbsDataSuccessListener(), getThumbsDataErrorListener());
    }


    private Callback getThumbsDataSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    if (!response.optString("errCode").equals("0"))
                        return;
                    JSONObject jsonZanList = response.getJSONObject("data");
                    JSONArray jzList = new JSONArray();
                    // A missing "list" key leaves the empty array, so the count comes from the
                    // bean's value alone.
                    if (jsonZanList.has("list")) {
                        jzList = jsonZanList.optJSONArray("list");
                    }
                    thumbsList = new ArrayList<ThumbsBean>();
                    if (jzList.length() > 0) {
                        // For example, 3 items set thumbsNum to "3". If one of them has the
                        // current user's id, getThumbsBean also sets isHasSelf and the filled icon
                        // is shown below.
                        thumbsNum = String.valueOf(jzList.length());
                        tvzancount.setText(thumbsNum);
                        tvzancount.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jzList.length(); i++) {
                            JSONObject item = jzList.getJSONObject(i);
                            thumbsBean = getThumbsBean(item);
                            thumbsList.add(thumbsBean);
                        }
                    }
                    //如果赞数为0，都隐藏掉
                    if ("0".equals(thumbsNum)) {
                        tvzancount.setVisibility(View.GONE);
                    } else {
                        tvzancount.setText(thumbsNum);
                        tvzancount.setVisibility(View.VISIBLE);
                    }

                    // The icon is chosen after the loop, because getThumbsBean can switch
                    // isHasSelf to true while building the list.
                    if (!isHasSelf) {
                        ivpagerzan.setImageResource(R.drawable.pager_drawable_zan);
                    } else {
                        ivpagerzan.setImageResource(R.drawable.pager_drawable_zaned);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }


    private Callback getThumbsDataErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {

            }
        };
    }

    /**
     * Builds one bean from one JSON item and compares the item's userId with the current user's
     * id.
     */
    private ThumbsBean getThumbsBean(JSONObject item) {
        thumbsBean = new ThumbsBean();
        int userId = item.optInt("userId", 0);
        //区分是否是自己点的赞
        if (userId == Common.string2Int(User.userId, -1)) {
            isHasSelf = true;
            thumbsBean.setHasSelf(true);
        } else {
            thumbsBean.setHasSelf(false);
        }
        String realName = item.optString("realName", "");
        thumbsBean.setUserId(userId);
        thumbsBean.setRealName(realName);
        return thumbsBean;
    }

    @Override
    public void onClick(View v) {
        // The comment popup receives the current lists and ids. It is anchored to the bottom of
        // the root layout.
        switch (v.getId()) {
            case R.id.ral_comemnt:
                PagerCommentPopuWindow pagerCommentPopuWindow = new PagerCommentPopuWindow(ThemePageActivity.this, commentList,
                        thumbsList, activityId, subjectId, msgId,fromAct,update_pos);
                pagerCommentPopuWindow.showAtLocation((View) findViewById(R.id.ral_pager_root),
                        Gravity.BOTTOM, 0, 0);//在主页面弹出一个窗口

                break;
            case R.id.ral_zan:
                //已经赞过则不再点赞
                if (isHasSelf) {
                    return;
                }
                zan();
                break;
            case R.id.ral_claim:
                ReportingUtils.reportByUserId(this, ReportingUtils.PIC_DETAIL_COLLECT_CLICK);//上报认领照片点击
                // Claims the material of the page currently shown, as last recorded by
                // setClaimVis.
                cliamMaterials();

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    private void zan() {
        Map<String, String> params = new HashMap<String, String>();
        // The ids are already non-null, so no "" prefix is needed here.
        params.put("activityId", activityId);
        params.put("subjectId", subjectId);
        params.put("msgId", msgId);
        MessageCGI.thumbsUp(params, zanSuc(), zanErr());
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));

    }


    private Callback zanSuc() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // Uses getInt, so a missing errCode throws and lands in the catch block.
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        String upId = response.optJSONObject("data").optString("upId", "");

                        UI.showToast(ThemePageActivity.this, "点赞成功");
                        isHasSelf = true;
                        // The first event, which carries upId, is always posted. A second event
                        // depends on the caller: ThemeActivity gets a notify event, and
                        // GrowFragment gets update_pos so it can refresh that row.
                        EventBus.getDefault().post(new MessageEvent(1, "点赞成功", upId));
                        if ("ThemeActivity".equals(fromAct)) {
                            EventBus.getDefault().post(new MessageEvent(1, "notifyCommentMsg"));
                        } else if ("GrowFragment".equals(fromAct)) {
                            EventBus.getDefault().post(new MessageEvent(2, "singleVHRefresList", update_pos));
                        }
                        // The icon change is queued on the handler of the thread running this
                        // callback, so it takes effect after the callback returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                ivpagerzan.setImageResource(R.drawable.pager_drawable_zaned);
                            }
                        });
                        if (thumbsList == null) {
                            thumbsList = new ArrayList<ThumbsBean>();
                        }
                        //已在点赞列表中则不重复添加
                        for (int i = 0; i < thumbsList.size(); i++) {
                            String userId = String.valueOf(thumbsList.get(i).getUserId());
                            if (User.userId.equals(userId)) {
                                return;
                            }
                        }
                        // The badge count is not changed here. It updates on the next thumbs list
                        // response.
                        ThumbsBean saveThumbsBean = new ThumbsBean();
                        saveThumbsBean.setUserId(Common.string2Int(User.userId, -1));
                        saveThumbsBean.setRealName(User.realName);
                        thumbsList.add(saveThumbsBean);

                    } else {
                        UI.showToast(ThemePageActivity.this, "点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }


    private Callback zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                UI.showToast(ThemePageActivity.this, "网络不给力，请检查网络");
            }
        };
    }


    private void cliamMaterials() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgId", msgId);
        params.put("detailId", detailId);
        // The "type" parameter is fixed to "1".
        params.put("materialId", materialId);//由setClaimVis根据当前图片赋值
        params.put("type", "1");
        params.put("activityId", activityId);
        ChannelCGI.claimMaterial(params,
                cliamMaterialsSuccListener(), cliamMaterialsErrorListener());
    }

    private Callback cliamMaterialsSuccListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                // optInt defaults to 0, so a reply without errCode is treated as a success.
                int errCode = response.optInt("errCode");
                if (errCode != 0) return;
                //主线程更新UI
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ral_claim.setVisibility(View.GONE);
                        ral_claimed.setVisibility(View.VISIBLE);
                        MessageEvent pagerEvent = new MessageEvent("ThemePageActivity2DetailActivity");
                        pagerEvent.setMaterialId(materialId);
                        EventBus.getDefault().post(pagerEvent);
                    }
                });
            }
        };
    }

    private Callback cliamMaterialsErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        if ("PagerCommentPopuWindow2ThemePageActivity".equals(message.getMessage())) {
            LogUtil.Log_D("Hope", "initData()");
            int currentItem = mPager.getCurrentItem();
            // initData rereads the original intent extras, so counts, text and isHasSelf return to
            // the intent's values. It then sends new requests and installs a new adapter that
            // starts at page 0.
            initData();
            // Restores the page saved before the adapter was replaced.
            mPager.setCurrentItem(currentItem);
        }
    }
}
