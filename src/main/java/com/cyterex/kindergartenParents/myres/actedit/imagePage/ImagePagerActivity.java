/*
 * Shows a list of images in a swipeable full-screen pager, with a page counter, a caption per
 * image, like and comment controls for the message the images belong to, collect and uncollect
 * buttons, and a button that saves the shown image to a file. onCreate reads image urls, optional
 * Collection entries and an optional bundle of message ids from the launching intent. It pairs the
 * urls with the entries and hands the list to a FragmentStatePagerAdapter that builds one
 * ImageDetailFragment per page. The field pos tracks the shown page: collect, uncollect and
 * download read it, and onPageSelected keeps it current. Network calls go through MessageCGI with
 * callbacks that show toasts, switch icons and post MessageEvent objects on EventBus, and the
 * edited list goes back to the caller as the activity result.
 */
package com.cyterex.kindergartenParents.myres.actedit.imagePage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.AsyncTaskUtil;
import com.cyterex.kindergartenParents.myres.common.utils.FileUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.PopuEditText;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {
    private HackyViewPager mPager;
    /**
     * pagerPosition is the page to open at, taken from the intent index or from the saved state
     * after recreation. pos is the page currently shown and indexes collections for every per-page
     * action.
     */
    private int pagerPosition, pos = 0;
    /**
     * Copy of pos taken when a download starts, so the background request reads a fixed index.
     */
    private int savePos = 0;
    private TextView indicator, indicator_msgcontent;
    private ArrayList<String> urls;
    private ImageView collection_OK, collection_NO, iv_zan;
    private LinearLayout ll_bot_comment;
    private RelativeLayout indicator_bottom, ral_root;
    /**
     * Result code given to setResult on back and on destroy, together with the updated
     * collections.
     */
    public static final int RESULT_COLLECTION = 110;

    private String msgId = "";
    private String activityId = "";
    private String subjectId = "";
    private TextView tv_send_comment;
    private TextView tv_comment;
    private PopuEditText popu_edit_comment;
    private TextView popu_tv_send_comment;
    private String toUserName = "";
    private String toUserId = "";
    private String type = "";
    /**
     * Like state from the bundle. Only "0" means not yet liked, so any other value, including ""
     * or a missing key, shows the liked icon and blocks another like. A successful like sets it to
     * "1".
     */
    private String zaned = "";
    /**
     * Raw text of the last comment sent. It is kept for the success event because the request
     * carries an escaped copy.
     */
    private String sentComment = "";
    private ImageView popu_iv_zan;

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_COLLECTION = "image_collection";
    public static final String EXTRA_BUNDLE = "bundle";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_ITEM_POSITION = "item_position";
    public static final String EXTRA_HASCOLLECTION = "allCollection";
    private static final String STATE_POSITION = "STATE_POSITION";

    private PopupWindow popupWindow;

    private View rootView;

    /**
     * Both are static and only overwritten when the intent carries them, so a launch without those
     * extras returns the values left by an earlier launch.
     */
    public static int fromWhere;
    public static int item_position;
    /**
     * Static, so the list outlives this activity. An intent without EXTRA_COLLECTION clears it, and
     * the url loop below then builds a new one from the urls.
     */
    public static ArrayList<Collection> collections;
    private int heightDifference;

    private static boolean sLastVisiable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(
                R.layout.actedit_template_image_detail_paper, null);
        setContentView(view);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        ral_root = (RelativeLayout) findViewById(R.id.ral_root);
        collection_OK = (ImageView) findViewById(R.id.indicator_collection_yes);
        collection_NO = (ImageView) findViewById(R.id.indicator_collection_no);
        indicator_msgcontent = (TextView) findViewById(R.id.indicator_msgcontent);
        indicator_bottom = (RelativeLayout) findViewById(R.id.indicator_bottom);

        ll_bot_comment = (LinearLayout) findViewById(R.id.ll_bot_comment);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        iv_zan.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        // This listener replaces the one set on the line above, so a tap on the comment text opens
        // the popup and does not reach onClick.
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopuWindow(ral_root);
            }
        });
        Intent intent = getIntent();

        pagerPosition = intent.getIntExtra(EXTRA_IMAGE_INDEX, 0);
        urls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);

        // Without EXTRA_COLLECTION the static list is reset, so entries from an earlier launch are
        // not shown again.
        if (intent.hasExtra(EXTRA_COLLECTION)) {
            collections = intent.getParcelableArrayListExtra(EXTRA_COLLECTION);
        } else {
            collections = null;
        }
        // The bundle supplies the ids sent with like and comment requests. Each is read by key and
        // stays null if the key is absent.
        if (intent.hasExtra(EXTRA_BUNDLE)) {
            Bundle bundle = intent.getBundleExtra("bundle");
            msgId = bundle.getString("msgId");
            activityId = bundle.getString("activityId");
            toUserId = bundle.getString("toUserId");
            toUserName = bundle.getString("toUserName");
            subjectId = bundle.getString("subjectId");
            type = bundle.getString("type");
            zaned = bundle.getString("zaned");
        } else {
            // 没有所属内容时不显示点赞评论栏
            ll_bot_comment.setVisibility(View.GONE);
        }
        // Without a bundle, zaned stays "", which selects the liked drawable even though the bar
        // is hidden.
        if (("0").equals(zaned)) {
            iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zan);
        } else {
            iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zaned);
        }
        if (intent.hasExtra(EXTRA_FROM)) {
            fromWhere = intent.getIntExtra(EXTRA_FROM, 1);
        }
        if (intent.hasExtra(EXTRA_ITEM_POSITION)) {
            item_position = intent.getIntExtra(EXTRA_ITEM_POSITION, 0);
        }
        if (intent.hasExtra(EXTRA_HASCOLLECTION)) {

            if (intent.getBooleanExtra(EXTRA_HASCOLLECTION, false)) {
                collection_NO.setVisibility(View.VISIBLE);
                collection_OK.setVisibility(View.GONE);
            }
        }

        // pos is still 0 here, so this shows the first entry's caption. onPageSelected replaces
        // it when another page is shown.
        if (collections != null && collections.size() > 0) {
            // A caption that trims to empty leaves the text unset and makes the bottom bar
            // transparent rather than showing an empty band.
            if (!"".equals(Common.trim(collections.get(pos).getMsgContent()))) {
                indicator_msgcontent.setText(collections.get(pos).getMsgContent());
            } else {
                indicator_bottom.setBackgroundResource(R.color.transparent);
            }
        }
        collection_NO.setVisibility(View.GONE);
        collection_OK.setVisibility(View.GONE);

        collection_NO.setOnClickListener(new View.OnClickListener() {//取消收藏

            @Override
            public void onClick(View arg0) {
                // An entry with an empty materialId sends nothing. Otherwise the request names the
                // collection record and the material of the entry at pos.
                if (collections != null && collections.size() >= 1
                        && !collections.get(pos).getMaterialId().equals("")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("collectionId", collections.get(pos).getCollectionId());
                    params.put("materialId", collections.get(pos).getMaterialId());

                    MessageCGI.deleteCollect(params, deletecollectionSuccessListener(), deletecollectionErrorListener());
                }
            }
        });
        collection_OK.setOnClickListener(new View.OnClickListener() {//收藏

            @Override
            public void onClick(View arg0) {
                // Collect sends the msgId, detailId and materialId of the shown entry, and its
                // success callback swaps the two icons.
                if (collections != null && collections.size() >= 1
                        && !collections.get(pos).getMaterialId().equals("")) {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("msgId", collections.get(pos).getMsgId());
                    params.put("detailId", collections.get(pos).getDetailId());
                    params.put("materialId", collections.get(pos).getMaterialId());

                    MessageCGI.userCollect(params, collectionSuccessListener(1), collectionErrorListener());
                }

            }
        });
        mPager = (HackyViewPager) findViewById(R.id.actedit_id_pager);
        // When both lists have the same size, each url is copied into the entry with the same
        // index. With no entries, one bare Collection is made per url. If entries exist but the
        // sizes differ, say 3 urls and 2 entries, nothing is copied and the pager shows the 2
        // entries with their own urls.
        if (urls != null && urls.size() > 0) {
            if (collections != null && collections.size() == urls.size()) {
                for (int i = 0; i < urls.size(); i++) {
                    collections.get(i).setUrl(urls.get(i));
                }
            } else if (collections == null) {
                collections = new ArrayList<>();
                for (int i = 0; i < urls.size(); i++) {
                    collections.add(new Collection(urls.get(i)));
                }
            }
        }
        // The adapter keeps this same list object, so later changes to its entries, such as
        // setHasCollection, are the ones returned on back.
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), collections);
        mPager.setAdapter(mAdapter);

        indicator = (TextView) findViewById(R.id.indicator);

        findViewById(R.id.indicator_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savePos is fixed before the task starts. The task's result goes to callBack,
                // which toasts the saved path or a failure.
                savePos = pos;
                new AsyncTaskUtil(request, callBack).execute();
            }
        });
        // The counter starts at page 1 of the adapter's count and is shown only for two or more
        // pages. With one image or no list it stays hidden.
        if (collections != null && collections.size() > 1) {
            CharSequence text = getString(R.string.viewpager_indicator,
                    1, mPager.getAdapter().getCount());
            indicator.setText(text);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // pos must change here, because the collect, uncollect and download handlers all
                // index collections with it. Unlike onCreate, the caption is set without the empty
                // check, so an empty caption clears the text but leaves the bar background as it
                // was.
                pos = position;
                indicator_msgcontent.setText(collections.get(position).getMsgContent());
                CharSequence text = getString(R.string.viewpager_indicator,
                        position + 1, mPager.getAdapter().getCount());
                indicator.setText(text);
            }
        });
        // A position saved before recreation overrides the index passed in the intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }

        // For a non-zero position the pager reports the change through onPageSelected, which
        // updates pos, caption and counter. Position 0 keeps the values set above.
        mPager.setCurrentItem(pagerPosition);
    }

    private void initSoftInput() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root view height with the decor view height. A difference over 100
                // pixels is taken as the soft keyboard being up, and an open comment popup is then
                // dismissed.
                int heightDiff = decorView.getRootView().getHeight() - decorView.getHeight();
                LogUtil.Log_I("imagePager", "heightDiff:" + heightDiff);
                boolean currentVisibility = heightDiff > 100;
                if (currentVisibility) {
                    if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 弹出窗口
     */
    private void showPopuWindow(View v) {

        // The content view is inflated once and reused, while a new PopupWindow is made on each
        // call. Text left in the edit box therefore reappears on the next showing unless a
        // successful comment cleared it.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.popu_comment_layout, null);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
        }
        popupWindow = new PopupWindow(ImagePagerActivity.this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setContentView(rootView);


        popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup receive outside touches and be dismissed by them.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

        // toggleSoftInput flips the keyboard state. With the edit box focused just below, it
        // brings the keyboard up when it was hidden.
        InputMethodManager m = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        m.toggleSoftInput(1000,
                InputMethodManager.HIDE_NOT_ALWAYS);

        popu_iv_zan = (ImageView) rootView.findViewById(R.id.popu_iv_zan);
        popu_tv_send_comment = (TextView) rootView.findViewById(R.id.popu_tv_send_comment);
        popu_edit_comment = (PopuEditText) rootView.findViewById(R.id.popu_edit_comment);
        popu_edit_comment.requestFocus();//弹起输入法
        // A back press while the edit box has focus is reported through this listener and closes
        // the popup.
        popu_edit_comment.setOnEditTextBackListener(new PopuEditText.OnEditTextBackListener() {
            @Override
            public void onBack() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The listeners are set again on each showing. They call the same zan and sendComemnt as
        // the bottom bar, so both paths share zaned and the same callbacks.
        popu_iv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(zaned)) {//没有点赞
                    zan();
                } else {
                    UI.showToast(ImagePagerActivity.this, "已赞");
                }
            }
        });

        popu_tv_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComemnt();
            }
        });

        // The popup icon is matched to zaned each time it opens, because a like may have succeeded
        // since the last showing.
        if (("0").equals(zaned)) {
            popu_iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zan);
        } else {
            popu_iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zaned);
        }

    }

    @Override
    public void onClick(View v) {
        // Only iv_zan reaches this handler, since tv_comment's listener was replaced in onCreate.
        if (v.getId() == R.id.iv_zan) {
            if (("0").equals(zaned)) {//没有点赞
                zan();
            } else {
                UI.showToast(this, "已赞");//已点
            }
        }
    }

    /**
     * 点赞
     */
    private void zan() {
        // Sends the ids from the bundle, and the reply arrives in zanSuc or zanErr. zaned stays
        // "0" until success, so a second tap before the reply sends another request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("subjectId", subjectId);
        params.put("msgId", msgId);
        MessageCGI.thumbsUp(params, zanSuc(), zanErr());

        DefaultHttpClient httpclient = new DefaultHttpClient();
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
        httpclient.setHttpRequestRetryHandler(retryHandler);
    }

    /**
     * 点赞成功回调
     */
    private Callback zanSuc() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jobj) {
                try {
                    // errCode 0 is success. Any other code only shows a failure toast and leaves
                    // zaned as it was.
                    int errCode = jobj.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = jobj.optJSONObject("data");
                        String upId = data.optString("upId", "");
                        UI.showToast(ImagePagerActivity.this, "点赞成功");
                        // Event code 1 carries the upId from the response's data object to
                        // EventBus subscribers.
                        EventBus.getDefault().post(new MessageEvent(1, "点赞成功", upId));
                        // The icon and state changes are posted to the UI thread. zaned becomes
                        // "1", so later taps on either icon only show the already-liked toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zaned);//点赞成功
                                if (popu_iv_zan != null)
                                popu_iv_zan.setImageResource(R.drawable.actedit_drawable_bot_zaned);//点赞成功
                                zaned = "1";
                            }
                        });

                    } else {
                        UI.showToast(ImagePagerActivity.this, "点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 点赞错误回调
     */
    private Callback zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ImagePagerActivity.this, "网络不给力，请检查网络");
            }
        };
    }



    /**
     * 发出评论的操作
     */
    private void sendComemnt() {
        // paths stays empty, so the comment is sent without attachments.
        ArrayList<String> paths = new ArrayList<String>();

        String comment = popu_edit_comment.getText().toString();
        // Whitespace-only text is rejected before any request is made or loading indicator shown.
        if (comment.trim().length() <= 0) {
            UI.showToast(ImagePagerActivity.this, "评论内容不能为空");
            return;
        }
        // Only & is escaped, to %26. For example "a&b" is sent as "a%26b", and all other
        // characters go as typed.
        String commentEncode = comment.replace("&", "%26");
        sentComment = comment;
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", "" + activityId);
        params.put("subjectId", "" + subjectId);
        params.put("msgId", "" + msgId);
        params.put("commentContent", "" + commentEncode);
        params.put("type", "1");//评论为1

        MessageCGI.sendComment(params, paths, sendCommentSuc(), sendCommentErr());
        // The comment callbacks close this loading indicator.
        UI.showLoading(this);

        DefaultHttpClient httpclient = new DefaultHttpClient();
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
        httpclient.setHttpRequestRetryHandler(retryHandler);
    }

    /**
     * 发出评论的操作 成功回调
     */
    private Callback sendCommentSuc() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jobj) {
                try {
                    // errCode -1 shows the server's msg when present, 0 is success, and any other
                    // code gives a generic failure toast. Each of these branches closes the
                    // loading indicator.
                    int errCode = jobj.getInt("errCode");
                    if (errCode == -1) {
                        UI.closeLoading();
                        if (jobj.has("msg")) {
                            UI.showToast(ImagePagerActivity.this, jobj.getString("msg"));
                        }
                    } else if (errCode == 0) {
                        String commentId = "";
                        JSONObject data = jobj.optJSONObject("data");
                        commentId = data.optString("commentId", "");
                        // The event carries the text that was sent along with the new commentId.
                        EventBus.getDefault().post(new MessageEvent(2, sentComment, commentId));
                        UI.closeLoading();

                        // 同步社区积分
                        UI.showToast(ImagePagerActivity.this, "评论成功,社区贡献值+5");
                        // The local contribution counter is raised by the same 5 that the toast
                        // announces.
                        User.contribution += 5;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the edit box on success means the reused popup view
                                // opens empty next time. After a failure the text stays for
                                // another try.
                                popu_edit_comment.setText("");//清空数据
                            }
                        });
                    } else {
                        UI.closeLoading();
                        UI.showToast(ImagePagerActivity.this, "评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 发出评论的操作 错误回调
     */
    private Callback sendCommentErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.closeLoading();
                UI.showToast(ImagePagerActivity.this, "服务器异常");
            }
        };
    }
    /**
     * 是否添加收藏标识
     */
    private void setCollection(int position) {
        // hasCollection "1" shows the collect button and anything else shows the uncollect button.
        // The uncollect and collect callbacks write "1" and "2", which keeps this mapping in step
        // with the icons.
        if (collections != null && collections.size() >= 1) {

            if (collections.get(position).getHasCollection() != null && collections.get(position).getHasCollection().equals("1")) {
                collection_OK.setVisibility(View.VISIBLE);
                collection_NO.setVisibility(View.GONE);
            } else {
                collection_OK.setVisibility(View.GONE);
                collection_NO.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 用户收藏消息或附件成功后的回调函数
     */
    private Callback collectionSuccessListener(final int type) {

        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jobj) {
                try {
                    // errCode is read with getString, which turns a numeric 0 into "0", so the
                    // number and string forms both match.
                    if (jobj.getString("errCode").equals("0")) {
                        // Only type 1 updates the icons and entry, and the one call above passes
                        // 1.
                        if (type == 1) {

                            (new Handler()).post(new Runnable() {
                                @Override
                                public void run() {
                                    UI.showToast(ImagePagerActivity.this, "收藏成功");
                                    collection_NO.setVisibility(View.VISIBLE);
                                    collection_OK.setVisibility(View.GONE);
                                    // pos is read when the response arrives, so the entry marked
                                    // is the page shown at that moment.
                                    collections.get(pos).setHasCollection("2");

                                }
                            });
                        }
                    } else {
                        UI.showToast(ImagePagerActivity.this, "收藏失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * 用户收藏出错后的回调函数
     */
    private Callback collectionErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ImagePagerActivity.this, "收藏失败");
            }
        };
    }

    /**
     * 取消收藏消息或附件成功后的回调函数
     */
    private Callback deletecollectionSuccessListener() {

        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jobj) {
                try {
                    if (jobj.getString("errCode").equals("0")) {

                        (new Handler()).post(new Runnable() {
                            @Override
                            public void run() {
                                UI.showToast(ImagePagerActivity.this, "取消收藏成功");
                                collection_NO.setVisibility(View.GONE);
                                collection_OK.setVisibility(View.VISIBLE);
                                // Uncollect success marks the entry "1", the value that shows the
                                // collect button again.
                                collections.get(pos).setHasCollection("1");
                            }
                        });
                    } else {
                        UI.showToast(ImagePagerActivity.this, "取消收藏失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 取消收藏出错后的回调函数
     */
    private Callback deletecollectionErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ImagePagerActivity.this, "取消收藏失败");
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page is saved. The lists are read from the intent again on recreation.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<Collection> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<Collection> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position).getUrl();
            // Every "small" in the url is replaced by "big". For example ".../small/a.jpg" becomes
            // ".../big/a.jpg". Empty or null urls pass through unchanged.
            final String imgUrl = !Common.isEmpty(url) && url.contains("small") ? url.replace("small", "big") : url;
            return ImageDetailFragment.newInstance(imgUrl);
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the result carries the edited collections, item_position and fromWhere.
        // fromWhere goes under the key "fromWhere", not EXTRA_FROM. super then handles the key as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra(EXTRA_COLLECTION,collections);
            intent.putExtra(EXTRA_ITEM_POSITION, item_position);
            intent.putExtra("fromWhere", fromWhere);
            setResult(RESULT_COLLECTION, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // zaned is reset, and the list is put back into the launch intent, which is then passed to
        // setResult with RESULT_COLLECTION.
        zaned = "";
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra(EXTRA_COLLECTION,collections);
        setResult(RESULT_COLLECTION, intent);
    }

    private AsyncTaskUtil.Request request = new AsyncTaskUtil.Request() {

        @Override
        public String doRequest() {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                // The page is taken once when the download is started. Paging away while it runs
                // changes neither the image fetched nor the file name.
                final String srcUrl = collections.get(savePos).getUrl();
                final String imgUrl = !Common.isEmpty(srcUrl) && srcUrl.contains("small") ? srcUrl.replace("small", "big") : srcUrl;
                URL url = new URL(imgUrl);
                conn = (HttpURLConnection) url.openConnection();
                // Connect timeout is 5 s and read timeout 8 s. Only status 200 is read; any other
                // code throws and ends in the catch below.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(8 * 1000);
                int code = conn.getResponseCode();
                if (code == 200) {
                    is = conn.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The body is read in chunks of up to 1 MiB into memory, so the whole image is
                    // held before it is saved.
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    // The bytes come from the rewritten big url, but the file name is taken from
                    // srcUrl before the rewrite. The value returned is what FileUtil.saveImage
                    // returns, which callBack shows as the path.
                    byte[] bytes = baos.toByteArray();

                    // save
                    return FileUtil.saveImage(ImagePagerActivity.this, bytes, ImageUtil.getURLToEnd(srcUrl));
                } else {
                    throw new Exception("图片下载失败");
                }
            } catch (Exception e) {
                // Any failure, whether a bad url, a timeout, a non-200 status or a save error, is
                // printed, and the method returns null.
                e.printStackTrace();
            } finally {
                // The stream and the connection are closed in finally on every path, success
                // included.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }
    };

    /**
     * 下载图片的CallBack
     */
    private AsyncTaskUtil.RequestCallBack callBack = new AsyncTaskUtil.RequestCallBack() {

        @Override
        public void sucess(Object value) {
            // value is the string returned by doRequest. Whether a null result reaches sucess or
            // error is decided by AsyncTaskUtil.
            UI.showToast(ImagePagerActivity.this, "保存成功,路径为：" + value.toString());
        }

        @Override
        public void error(String message) {
            UI.showToast(ImagePagerActivity.this, "保存失败");
        }
    };
}
