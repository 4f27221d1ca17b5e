/*
 * Loads one activity's detail records from the server and shows them as an editable, reorderable
 * list with a header (title, cover image) and a footer. A load fills two parallel lists: the row
 * beans and each row's server sort key. Adapter position p always maps to list index p - 1,
 * because the header sits at adapter position 0. Drags and swipes change the local lists first and
 * then call the server. Fields such as pos, frontDetailId and the popups' insertToFirst are set
 * before an editor screen is opened and are read by the popups and callbacks, so the order of
 * those steps matters.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.actedit.ActEditActivity;
import com.cyterex.kindergartenParents.myres.actedit.ActHasDataActivity;
import com.cyterex.kindergartenParents.myres.actedit.NewsBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.addtext.AddTitleActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.FastBlur;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.AllowShareCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LoadingUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.mindmap.MindMapActivity;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题编辑
 *
 */

public class SubjectEditActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "SubjectEditActivity";
    /**
     * Set once in onCreate and read through get() by almost every UI call; finishActivity() checks
     * it so that late network callbacks do nothing after the activity is gone.
     */
    private WeakReference<SubjectEditActivity> mActivty = null;
    private LinearLayout headerLinearLayout;
    private TextView navRight_complate, navleft_text;
    private RelativeLayout complate;
    private TextView nav_title;
    private SwipeMenuRecyclerView recyclerView;
    /**
     * Anonymous subclass built in initRecycleView; its overridden callbacks route row taps, adds
     * and deletes back into this activity.
     */
    private SubjectEditAdapter recyclerAdapter;
    /**
     * Row data in display order; index i is drawn at adapter position i + 1. After a successful
     * load it ends with a placeholder row of type "20" or "21", unless the last record was a title
     * that has an add button.
     */
    private List<ActEditBean> recyclerList;
    /**
     * Runs parallel to recyclerList: the same index holds that row's server sort string, or "" for
     * a placeholder. Loads and deletes add and remove in both lists together so the indices stay
     * aligned; drag moves swap only recyclerList.
     */
    private List<String> recyclerList_sort;
    private Handler handler;
    /**
     * Message codes for handler: GETDATA_YES redraws the header and list from freshly parsed data,
     * GETDATA_NO reports a failed load.
     */
    private static final int GETDATA_YES = 0;
    private static final int GETDATA_NO = 1;
    /**
     * Header data from the last load; null until the first successful load, and onClick ignores
     * taps while it is null.
     */
    private NewsBean newsBean;
    private LoadingUtil dialog;

    /**
     * 添加素材的requestCode
     */
    private static final int ADD_MATERIAL_REQUEST_CODE = 1;

    /**
     * List index of the row the user last acted on; read later by the add popups, the delete
     * callbacks and the template flow, so it must be set before any of them runs.
     */
    private int pos = 0;
    /**
     * 是否参与更改数据的操作
     */
    private boolean isExchange = false;
    /**
     * Number of title rows whose add button is shown; reset on every load and decremented by
     * deletes. UpdataSuccess reloads the list only while it is above zero.
     */
    public int index_add = 0;
    /**
     * Drag state: -1 means no drag, 0 means a drag has started but no move yet, 1 means a snapshot
     * was taken on the first move and the idle callback should commit the new order.
     */
    private int canExchange = -1;
    /**
     * exchange_from is the list index where the drag began, fixed on the first move; exchange_to
     * is the index of the latest move, so at idle it is the drop index.
     */
    private int exchange_from = 0, exchange_to = 0;
    /**
     * Copy of recyclerList taken on a drag's first move, so the dragged row's detailId can still
     * be found at its original index after the swaps.
     */
    private List<ActEditBean> recyclerList_exchange = new ArrayList<>();
    /**
     * detailId of the row that new content is to follow; "" together with an insertToFirst of "2"
     * means inserting at the top. The add popup clears it after launching an editor.
     */
    private String frontDetailId = "";
    /**
     * "0" means no activity yet; loading, focus handling and returnBack treat "0" specially. A
     * load replaces it with the id the server returns.
     */
    private String activityId = "0";
    private String subjectId = "0";
    /**
     * Either "" or "DetailActivity" in the shown code paths; decides whether leaving this screen
     * opens DetailActivity before finishing.
     */
    private String fromActivity = "";
    private ImageView navleft_img;
    /**
     * Makes onResume start the server load only once; later reloads come from onNewIntent and
     * UpdataSuccess.
     */
    private boolean isFirst = true;
    private SelectActPopupWindow popupWindow;
    private GestureDetectorCompat mGestureDetector;

    /**
     * Background download of the cover image; kept in a field so onDestroy can cancel it.
     */
    private DownloadUrlBitmap downloadUrlBitmap = null;
    private ImageView recycleImageView;
    private boolean isfirst = true;
    /**
     * Background blur job started by setBlur; cancelled in onDestroy.
     */
    private BlurAsynTask asynTask;

    /**
     * Marks the row at update_position with state "2" and redraws when a SUBJECTEDITREFRESH
     * broadcast arrives. update_position is set in clickItemTo just before ActHasDataActivity
     * opens, so the broadcast is applied to the row that was tapped.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Contents.SUBJECTEDITREFRESH)) {
                LogUtil.Log_I("subjectEdit","update_position"+update_position );
                recyclerList.get(update_position).setState("2");
                recyclerAdapter.notifyDataSetChanged();

            }
        }
    };
    private int update_position;

    /**
     * Watches the drag lifecycle: the start of a drag arms canExchange, and the return to idle
     * commits the reorder to the server with one request.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 2: 拖拽  1: 滑动  0: 空闲
            if (actionState == ACTION_STATE_DRAG) {


                // Short 50 ms vibration to signal that the long press has picked the row up.
                mVibrator.vibrate(50);
                canExchange = 0;


            } else if (actionState == ACTION_STATE_SWIPE) {


            } else if (actionState == ACTION_STATE_IDLE) {


                {
                    LogUtil.Log_I(TAG, "exchange_from  " + exchange_from + "  exchange_to  " + exchange_to + recyclerList_exchange.size() + " " + recyclerList_sort.size() + " " + recyclerList.size());

                    // canExchange is 1 only if onItemMove ran at least once during this drag, so a
                    // long press with no move sends nothing.
                    if (canExchange == 1) {
                        if (recyclerList_exchange.size() > 0) {
                            // Redraws every row so the adapter matches the swapped recyclerList
                            // before deciding whether to send a request.
                            recyclerAdapter.notifyAllData();
                            // Skips the request when the indices fall outside the snapshot or the
                            // row ended where it started; canExchange then stays 1 until the next
                            // drag start sets it back to 0.
                            if (exchange_from >= recyclerList_exchange.size() || exchange_to >= recyclerList_exchange.size() || exchange_from == exchange_to) {
                                return;

                            }


                            String from_sort, to_sort;

                            // Read from the snapshot, not recyclerList, because recyclerList has
                            // already been swapped and no longer holds the dragged row at its
                            // original index.
                            from_sort = recyclerList_exchange.get(exchange_from).getDetailId();
                            // recyclerList_sort is never swapped during moves, so index
                            // exchange_to still holds the sort key of the row that sat at the drop
                            // place. Example: rows A, B, C with sort keys 10, 20, 30, and A
                            // dragged from 0 to 2: this sends A's detailId with sort 30.
                            to_sort = recyclerList_sort.get(exchange_to);

                            dragUpdateSort(from_sort, to_sort);

                            canExchange = -1;
                        }
                    }
                }

            }
        }
    };
    private Vibrator mVibrator;


    /**
     * Glide target for a cover bitmap: on success it shows the bitmap and starts a background blur
     * that later replaces it; on failure it shows a blurred local default image.
     */
    private Target mTarget = new SimpleTarget<Bitmap>() {

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
            if (recycleImageView != null) {

                setImageViewByBitmap(resource, recycleImageView);
                try {
                    // The blur runs in BlurAsynTask and replaces the unblurred image when done; an
                    // OutOfMemoryError is caught so the unblurred image stays.
                    setBlur(resource);

                } catch (OutOfMemoryError e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            if (recycleImageView != null) {
                try {

                    // Blur radius 10 on the bundled default background; any exception leaves the
                    // image view as it was.
                    setImageViewByBitmap(
                            FastBlur.doBlur(mActivty.get(), ImageUtil.readBitMap(mActivty.get(), R.drawable.subjectedit_default_bg), 10), recycleImageView);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    };

    /**
     * 刷新指定position之后的列表
     *
     * @param position
     */
    private void notifyRectByPosition(int position) {
        // Refreshes adapter items from position + 1 onward, which is list index position's own row
        // and all later rows. Example: position 2 in a 5-row list refreshes adapter positions 3
        // through 7, covering rows 2 through 4 and the footer. A cancelled swipe uses this to draw
        // the swiped row back.
        if (recyclerAdapter != null && recyclerList != null && recyclerList.size() > 0) {
            recyclerAdapter.notifyItemRangeChanged(position + 1, recyclerList.size() - position);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjectedit_layout_edit);
        // mActivty must exist before initView, whose gesture detector and layout manager are
        // created from mActivty.get().
        if (mActivty == null) {
            mActivty = new WeakReference<>(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Contents.SUBJECTEDITREFRESH);
        // Paired with unregisterReceiver in onDestroy.
        mActivty.get().registerReceiver(broadcastReceiver, intentFilter);
        // Views first, then extras, then the list: initRecycleView needs recyclerView from
        // initView.
        initView();
        initData();
        initRecycleView();
        // Created at the end of onCreate; the first load starts in onResume, so its callbacks
        // always find this handler. Network callbacks post to it, so the view updates run on the
        // main thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case GETDATA_YES:
                        if (newsBean != null) {

                            // State "2" shows the right button in its "done" form and the back
                            // arrow; any other state shows the "publish" form and the left text
                            // label. onClick checks the same state to choose browsePattern or
                            // completePublish.
                            if (newsBean.getState() != null && newsBean.getState().equals("2")) {

                                navRight_complate.setText("完成");
                                navRight_complate.setVisibility(View.VISIBLE);
                                complate.setVisibility(View.VISIBLE);
                                navleft_text.setVisibility(View.GONE);
                                navleft_img.setVisibility(View.VISIBLE);
                            } else {
                                navRight_complate.setText("发布");
                                navRight_complate.setVisibility(View.VISIBLE);
                                complate.setVisibility(View.VISIBLE);
                                navleft_text.setVisibility(View.VISIBLE);
                                navleft_img.setVisibility(View.GONE);
                            }
                            // The rows, the header bean and the footer title are pushed to the
                            // adapter separately before the cover image is set.
                            recyclerAdapter.setData(recyclerList);
                            recyclerAdapter.setHeadData(newsBean);
                            recyclerAdapter.setFooterData(newsBean.getActivityTitle());
                            // With no cover material id, a blurred local default is decoded
                            // directly on this thread; otherwise the large-size image for the id
                            // is downloaded in the background.
                            if (StringUtils.isEmpty(newsBean.getMaterialId()) || "".equals(newsBean.getMaterialId())) {
                                try {
                                    recycleImageView.setImageBitmap(FastBlur.doBlurResource(ImageUtil.readBitMap(mActivty.get(), R.drawable.detail_default_bg), 10, false));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                            else {
                                if (SubjectEditActivity.this != null) {
                                    // Anonymous subclass whose only job is to put the downloaded
                                    // bitmap into the background image view.
                                    downloadUrlBitmap = new DownloadUrlBitmap() {

                                        @Override
                                        public void setImageView(Bitmap bitmap) {
                                            recycleImageView.setImageBitmap(bitmap);
                                        }
                                    };

                                    downloadUrlBitmap.setActivity(SubjectEditActivity.this);
                                    downloadUrlBitmap.execute(ImageUtil.getURL_big(newsBean.getMaterialId()));
                                }


                            }


                            // Shown only after a successful load, whether the image came from the
                            // default or from a download.
                            recycleImageView.setVisibility(View.VISIBLE);

                        }

                        break;
                    case GETDATA_NO:
                        // Load failure: hides the loading state and shows the fixed load-failure
                        // toast; the list keeps whatever it held before.
                        closeLoading();
                        UI.showToast(mActivty.get(), Contents.LOAD_FAIL);
                        break;

                    default:
                        break;
                }
            }
        };

    }


    private void initView() {
        headerLinearLayout = (LinearLayout) findViewById(R.id.activity_title_Linear);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.subject_id_edit_recyclerView);
        complate = (RelativeLayout) findViewById(R.id.subject_id_edit_navRights);
        navleft_text = (TextView) findViewById(R.id.subject_id_edit_navleft_texts);
        navleft_img = (ImageView) findViewById(R.id.subject_id_edit_navleft_imgs);
        recycleImageView = (ImageView) findViewById(R.id.subject_id_edit_imageView_bg);
        nav_title = (TextView) findViewById(R.id.subject_id_edit_navleft_titles);
        navRight_complate = (TextView) findViewById(R.id.subject_id_edit_completes);
        findViewById(R.id.subject_id_edit_navlefts).setOnClickListener(this);
        // The title listens for double taps; MyDoubleListener scrolls the list back to the top.
        mGestureDetector = new GestureDetectorCompat(mActivty.get(), new MyDoubleListener());
        nav_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true claims every touch on the title, which the gesture detector needs
                // in order to see the second tap of a double tap.
                return true;
            }
        });
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        complate.setOnClickListener(this);
    }

    /**
     * Only keys present in the extras replace the defaults, so with no extras activityId stays "0"
     * and fromActivity stays "".
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("activityId")) {
                activityId = bundle.getString("activityId");
            }
            if (bundle.containsKey("fromActivity")) {
                fromActivity = bundle.getString("fromActivity");
            }
        }
    }

    // 双击
    class MyDoubleListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A double tap on the title smooth-scrolls to adapter position 0, the header.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }

    }

    /**
     * Activity 已被回收时返回 true
     *
     * @return
     */
    private boolean finishActivity() {
        // True once the activity has been collected; callbacks check it before touching views or
        // state.
        return mActivty == null || mActivty.get() == null;
    }

    private void initRecycleView() {
        recyclerList = new ArrayList<>();
        recyclerList_sort = new ArrayList<>();
        // WrapContentLinearLayoutManager gives a vertical list, so onDragFlags and onSwipeFlags
        // below pick up/down dragging and left/right swiping.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mActivty.get(), mActivty.get()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Long-press dragging and swiping are turned on for every item here; the movement listener
        // then returns 0 flags for rows that must stay put.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(true);

        recyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);

        recyclerAdapter = new SubjectEditAdapter(mActivty.get(), this) {


            // Builds a Bundle of the header's fields: title, teachers, class, music, privacy and
            // cover id. Any exception from the music material-id lookup is swallowed so the bundle
            // is still built.
            @Override
            public void setHeadClick() {
                String musicUrl = newsBean.getMusicAlbumMusicUrl();
                try {

                    ImageUtil.getMaterialIdByUrl(newsBean.getMusicAlbumMusicUrl(), 2);
                } catch (Exception e) {
                }

                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId);
                bundle.putString("activityTitle", newsBean.getActivityTitle());
                bundle.putString("teacherNameStr", newsBean.getTeachersStr());
                bundle.putStringArray("teacherIds", newsBean.getTeacherIds());
                bundle.putString("className", newsBean.getClassName());
                bundle.putString("classId", newsBean.getClassId());
                bundle.putString("albumMusicName", newsBean.getAlbumMusicName());
                // Sends "" when the music URL is empty; otherwise sends the raw music URL read at
                // the top of this method.
                bundle.putString("musicMaterialId", newsBean.getMusicAlbumMusicUrl().equals("") ? "" : musicUrl);
                bundle.putInt("privacy", newsBean.getPrivacy());
                bundle.putString("materialId", newsBean.getMaterialId());
                bundle.putString("fromActivity", "SubjectEditActivity");
                bundle.putString("className", newsBean.getClassName());
                bundle.putString("classId", newsBean.getClassId());

            }

            // Deletes the row at list index position on the server; pos is captured in
            // deleteSuccessListener so the local removal uses this index even if pos changes
            // before the reply.
            @Override
            public void setClickDelete(int position) {
                LogUtil.Log_I(TAG, "pos" + position);
                if (finishActivity()) {
                    return;
                }
                if (recyclerList.size() <= 0) {
                    return;
                }
                if (position > recyclerList.size() - 1) {
                    return;
                }
                pos = position;
                LogUtil.Log_I("actedit", "detailId" + recyclerList.get(position).getDetailId() + "pos" + position);
                Map<String, String> map = new HashMap<>();
                map.put("detailId", recyclerList.get(position).getDetailId() + "");
                ActivityCGI.deleteActivityDetail(map, deleteSuccessListener(pos), deleteErrorListener());


            }

            // Sets where new content will go, then opens the add popup. Type 1 means insert after
            // this row. Any other type means insert before it, which for position 0 becomes
            // insert-at-top (frontDetailId "", insertToFirst "2").
            @Override
            public void setClickAdd(int position, int type) {
                LogUtil.Log_I(TAG, "pos" + position + " " + type);
                if (finishActivity()) {
                    return;
                }
                if (recyclerList.size() <= 0) {
                    return;
                }
                if (position >= recyclerList.size()) {
                    return;
                }
                if (position == 0) {
                    if (type == 1) {
                        pos = position;
                        frontDetailId = recyclerList.get(position).getDetailId();
                        AddMarticPop("1");

                    } else {
                        pos = position;
                        frontDetailId = "";
                        AddMarticPop("2");

                    }
                } else {
                    // Example: type 2 at position 3 sets pos to 2 and frontDetailId to row 2's
                    // detailId, so the new item follows row 2, which places it just before row 3;
                    // insertToFirst is "1".
                    if (type == 1) {
                        pos = position;
                        frontDetailId = recyclerList.get(position).getDetailId();
                    } else {
                        pos = position - 1;
                        frontDetailId = recyclerList.get(pos).getDetailId();
                    }
                    AddMarticPop("1");
                }

            }

            // Opens the editor that matches the row's contentType: "1" text, "2" title, "5"
            // activity or album, "7" mind map, and any other type the text editor. pos is stored
            // first so the editor receives the row index.
            @Override
            public void clickItemTo(int position) {
                LogUtil.Log_I(TAG, "pos" + position);
                if (finishActivity()) {
                    return;
                }
                if (recyclerList.size() <= 0) {
                    return;
                }
                if (position > recyclerList.size()) {
                    return;
                }
                pos = position;
                ActEditBean actEditBean = recyclerList.get(position);
                if ("1".equals(actEditBean.getContentType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("detailId", "" + actEditBean.getDetailId());
                    bundle.putString("activityId", "" + activityId);
                    bundle.putInt("position", pos);
                    bundle.putString("detailContent", "" + actEditBean.getDetailContent());
                    bundle.putString("fromActivity", "SubjectEditActivity");
                    Common.locationActivity(mActivty.get(),
                            AddTextActivity.class, bundle);
                } else if ("2".equals(actEditBean.getContentType())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("detailId", actEditBean.getDetailId());
                    bundle.putString("titleType", "2");
                    bundle.putString("activityId", "" + activityId);
                    bundle.putInt("position", pos);
                    bundle.putString("titleInput", "" + actEditBean.getDetailContent());
                    bundle.putString("fromActivity", "SubjectEditActivity");
                    Common.locationActivity(mActivty.get(),
                            AddTitleActivity.class, bundle);
                } else if ("5".equals(actEditBean.getContentType())) {
                    String activityType = actEditBean.getActivityType();
                    if (activityType != null && "2".equals(activityType)) {
                        Intent intent = new Intent(mContext, AlbumEditWebViewActivity.class);
                        intent.putExtra("musicAlbumUrl", actEditBean.getMusicAlbumUrl());
                        intent.putExtra("state", actEditBean.getState());
                        intent.putExtra("allowShare", "" + newsBean.getAllowShare());
                        intent.putExtra("materialId", actEditBean.getImageUrl());
                        intent.putExtra("materialIds", "" + actEditBean.getDetailMaterialId());
                        intent.putExtra("subjectTitle", "" + actEditBean.getDetailContent());
                        intent.putExtra("activityId", activityId);
                        intent.putExtra("subjectId", subjectId);
                        // isMe is "true" only when the row's author id equals the logged-in user's
                        // id; a null author id gives "false".
                        if (actEditBean.getAuthorId() != null && actEditBean.getAuthorId().equals(User.userId)) {
                            intent.putExtra("isMe", "true");
                        } else {
                            intent.putExtra("isMe", "false");
                        }
                        mContext.startActivity(intent);
                    } else if (activityType != null && "15".equals(activityType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", actEditBean.getTargetId());
                        Common.locationActivity(SubjectEditActivity.this, DetailActivity.class, bundle);

                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", actEditBean.getTargetId());
                        bundle.putString("fromAct", "SubjectEditActivity");
                        // Remembered so that the SUBJECTEDITREFRESH broadcast updates this row's
                        // state when the opened screen reports back.
                        update_position  = position;
                        LogUtil.Log_I("subjectEdit","update_position"+update_position );
                        Common.locationActivity(SubjectEditActivity.this,
                                ActHasDataActivity.class, bundle);

                    }


                } else if ("7".equals(actEditBean.getContentType())) {
                    // For mind-map rows after the first, the previous row's detailId becomes the
                    // anchor; for row 0 frontDetailId keeps its earlier value and insertToFirst
                    // becomes "2".
                    if (position - 1 >= 0) {
                        frontDetailId = recyclerList.get(position - 1).getDetailId();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("mapId", actEditBean.getTargetId());
                    bundle.putString("activityId", activityId);
                    bundle.putInt("position", pos);
                    bundle.putString("detailId", actEditBean.getDetailId());
                    bundle.putString("frontDetailId", frontDetailId);
                    bundle.putString("insertToFirst", pos == 0 ? "2" : "1");
                    bundle.putString("type", "refresh");
                    Common.locationActivity(SubjectEditActivity.this,
                            MindMapActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("detailId", "" + actEditBean.getDetailId());
                    bundle.putString("activityId", "" + activityId);
                    bundle.putInt("position", pos);
                    bundle.putString("detailContent", "" + actEditBean.getDetailContent());
                    bundle.putString("fromActivity", "SubjectEditActivity");
                    Common.locationActivity(mActivty.get(),
                            AddTextActivity.class, bundle);
                }


            }
        };


        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.setOnItemMovementListener(new OnItemMovementListener() {


            @Override
            public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {
                try {
                    // Adapter position p is list row p - 1, so this refuses dragging the header
                    // (0), the last adapter item, and rows whose own type is "0", "20" or "21". If
                    // the lookup throws, the exception is logged and the normal flags are
                    // returned.
                    if (targetViewHolder.getAdapterPosition() <= 0
                            || targetViewHolder.getAdapterPosition() >= (recyclerAdapter.getItemCount() - 1) || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("0") || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("20") || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("21")) {
                        LogUtil.Log_I(TAG, " ViewHolder----  " + targetViewHolder.getAdapterPosition());
                        return 0;
                    }

                } catch (Exception e) {
                    LogUtil.Log_E(TAG, "  onDragFlags  ",e);
                    e.printStackTrace();
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // 如果是GridView或者是瀑布流，拖拽的方向是全部方向。
                int dragFlags = 0;
                // Vertical lists drag up and down, horizontal lists left and right;
                // GridLayoutManager extends LinearLayoutManager, so the grid branch is reached
                // only by other layout managers that match it.
                if (manager instanceof LinearLayoutManager) {
                    final int orientation = ((LinearLayoutManager) manager).getOrientation();
                    if (orientation == LinearLayoutManager.VERTICAL) // 如果是ListView。
                        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    else
                        dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (manager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return dragFlags;
            }

            @Override
            public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder) {

                try {
                    // The same rows that cannot be dragged also cannot be swiped away.
                    if (targetViewHolder.getAdapterPosition() <= 0
                            || targetViewHolder.getAdapterPosition() >= (recyclerAdapter.getItemCount() - 1) || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("0") || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("20") || recyclerList.get(targetViewHolder.getAdapterPosition() - 1).getContentType().equals("21")) {
                        return 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Swipe-to-delete runs across the list's axis: left/right for a vertical list,
                // up/down for a horizontal one; other layout managers get no swipe.
                if (manager instanceof LinearLayoutManager) {
                    final int orientation = ((LinearLayoutManager) manager).getOrientation();
                    if (orientation == LinearLayoutManager.HORIZONTAL) {
                        // 如果是横向的ListView，上下滑动可以删除。
                        return ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    } else {
                        // 纵向的ListView，左右滑动可以删除。
                        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    }
                }
                return 0;
            }
        });

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {

            @Override

            public boolean onItemMove(int fromPosition, int toPosition) {

                if (finishActivity()) {
                    return false;
                }
                // Converts adapter positions to list indices by removing the header offset.
                int frompos = fromPosition - 1, topos = toPosition - 1;
                LogUtil.Log_I(TAG, "  frompos  " + frompos + "  topos  " + topos);
                // Returning false refuses the move, so no row can be dropped onto a placeholder or
                // type "0" row or outside the list.
                if (topos < 0 || frompos < 0 || topos >= recyclerList.size() || frompos >= recyclerList.size() || (recyclerList.get(topos).getContentType().equals("0") || recyclerList.get(topos).getContentType().equals("20") || recyclerList.get(topos).getContentType().equals("21"))) {
                    return false;
                }
                // On the first move of a drag, snapshot the list and fix the start index; later
                // moves in the same drag skip this because canExchange is already 1.
                if (canExchange == 0) {
                    if (recyclerList_exchange.size() > 0) {
                        recyclerList_exchange.clear();
                    }
                    recyclerList_exchange.addAll(recyclerList);
                    exchange_from = frompos;
                    canExchange = 1;
                }
                // Updated on every move, so when the drag goes idle it holds the final drop index.
                exchange_to = topos;
                //使其从fromPosition移动到toPosition
                if (frompos != topos) {
                    // The list and the adapter's own copy are swapped together; recyclerList_sort
                    // is left in its loaded order on purpose, for the lookup in the idle handler.
                    Collections.swap(recyclerList, frompos, topos);
                    recyclerAdapter.swipList(frompos, topos);
                }
                // Adds the header offset back because notifyItemMoved takes adapter positions.
                recyclerAdapter.notifyItemMoved(frompos + 1, topos + 1);

                return true;

            }

            @Override
            public void onItemDismiss(int position) {
                LogUtil.Log_I(TAG, "" + Thread.currentThread());


                final int pos = position - 1;
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "确定删除吗";


                try {
                    options.btnYesClick = new Callback() {

                        @Override
                        public void run() {
                            Map<String, String> map = new HashMap<>();
                            // Yes sends the delete request for list index pos; the local removal
                            // waits for the server reply in deleteSuccessListener.
                            map.put("detailId", "" + recyclerList.get(pos).getDetailId());
                            ActivityCGI.deleteActivityDetail(map, deleteSuccessListener(pos), deleteErrorListener());
                            if (Common.isValidContext(mActivty.get())) {
                                UI.closeConfirm();
                            }


                        }
                    };
                    options.btnNoClick = new Callback() {

                        @Override
                        public void run() {
                            // No draws the swiped row and the rows after it back from the
                            // unchanged list.
                            notifyRectByPosition(pos);
                            if (Common.isValidContext(mActivty.get())) {
                                UI.closeConfirm();
                            }
                        }
                    };

                    UI.showConfirm(options);
                } catch (Exception e) {
                    // If building or showing the dialog throws, any dialog is closed and the whole
                    // list is redrawn so the swiped row reappears.
                    if (Common.isValidContext(mActivty.get())) {
                        UI.closeConfirm();
                    }
                    recyclerAdapter.notifyAllData();
                }

            }
        });
    }

    /**
     * Applies a confirmed server delete to the local lists at list index pos, then fixes title
     * buttons and the placeholder row. Any exception, including an index that no longer exists,
     * ends in the failure toast and a full redraw.
     */
    private Callback deleteSuccessListener(final int pos) {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        closeLoading();

                        // If the row before the deleted one is a title showing an add button, and
                        // the row after it is a text, activity or mind-map row, that title's
                        // button is turned off and index_add drops by one.
                        if ((pos - 1 >= 0 && pos + 1 < recyclerList.size() && recyclerList.get(pos - 1).isHasActedit()) && ("1".equals(recyclerList.get(pos + 1).getContentType()) || "5".equals(recyclerList.get(pos + 1).getContentType()) || "7".equals(recyclerList.get(pos + 1).getContentType()))) {
                            recyclerList.get(pos - 1).setHasActedit(false);
                            recyclerAdapter.setHasAct(pos - 1);
                            index_add -= 1;

                        }
                        // All three removals use the same index, keeping recyclerList,
                        // recyclerList_sort and the adapter aligned.
                        recyclerList_sort.remove(pos);
                        recyclerList.remove(pos);
                        recyclerAdapter.remove(pos);
                        // After removal, index pos holds the former next row. If it is a button
                        // title, index_add drops; at zero or below, a "20" placeholder with an
                        // empty sort key is appended unless the last row already is one.
                        if (pos < recyclerList.size() && recyclerList.get(pos).isHasActedit()) {
                            index_add -= 1;
                            if (index_add <= 0) {
                                    if (!"20".equals(recyclerList.get(recyclerList.size() - 1).getContentType())) {
                                    recyclerList_sort.add("");
                                    recyclerList.add(new ActEditBean("20", ""));
                                }

                            }
                        }
                        // pos + 1 is the deleted row's adapter position; the full redraw that
                        // follows picks up any button or placeholder changes made above.
                        recyclerAdapter.notifyItemRemoved(pos + 1);
                        recyclerAdapter.notifyAllData();
                    } else {
                        setToast(" 删除失败");

                    }


                } catch (Exception e) {
                    setToast(" 删除失败");
                    e.printStackTrace();
                }

            }
        };
    }

    private Callback deleteErrorListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError error) {
                setToast(" 删除失败");
            }
        };
    }


    @Override
    protected void onResume() {
        // Only the first resume loads; later resumes rely on onNewIntent or a drag reorder to
        // reload.
        super.onResume();
        if (isFirst) {
            isFirst = !isFirst;
            activityAndDetailList();
        }

    }


    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * @param from_sort
     * @param to_sort
     */

    private void dragUpdateSort(String from_sort, String to_sort) {
        Map<String, String> map = new HashMap<>();
        map.put("detailId", from_sort);
        map.put("sort", to_sort);
        MusicCGI.dragUpdateSort(map, UpdataSuccess(), UpdateError());
    }


    private Callback UpdateError() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError param) {
                setToast("内容更新失败");
            }
        };
    }

    /**
     * Every failure path goes through here: it clears loading, shows the message and redraws every
     * row from the adapter's data.
     */
    private void setToast(String str) {
        closeLoading();
        UI.showToast(mActivty.get(), str);
        recyclerAdapter.notifyAllData();
    }

    /**
     * A reply with no errCode is also treated as success. On success it reloads only while some
     * title shows an add button, and sets isExchange so the reloaded rows go through updateList
     * instead of the full GETDATA_YES redraw.
     */
    private Callback UpdataSuccess() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject result) {
                try {

                    if (!result.has("errCode") || result.getInt("errCode") == 0) {
                        if (index_add > 0) {
                            isExchange = true;
                            activityAndDetailList();
                        }
                    } else {
                        setToast("内容更新失败");
                    }

                } catch (JSONException e) {
                    setToast("内容更新失败");
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("activityId") && !intent.getStringExtra("activityId").equals("")) {
            activityId = intent.getStringExtra("activityId");
        }
        activityAndDetailList();
    }

    public void closeLoading() {
    }

    public void showLoading() {
    }

    private boolean isShow = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isShow && !activityId.equals("0") && hasFocus) {
            showLoading();
            isShow = true;
        }

    }


    /**
     * Shared by onClick (500 ms gap) and createActivity (2000 ms gap), so a button tap can also
     * make createActivity ignore a call made soon after it.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Taps less than 500 ms after the last accepted tap are dropped; for example a second tap
        // 300 ms later does nothing.
        if (System.currentTimeMillis() - mLastClickTime > 500) {
            mLastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        if (newsBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.subject_id_edit_navlefts:
                returnBack(null);
                break;
            case R.id.subject_id_edit_navRights:

                // Same state test as in the handler: state "2" means the button leaves the screen,
                // any other state publishes.
                if (newsBean.getState() != null && newsBean.getState().equals("2")) {
                    browsePattern(v);
                } else {
                    completePublish(v);
                }

                break;
        }
    }

    /**
     * 添加素材
     *
     * @param insertToFirst
     */
    private void AddMarticPop(String insertToFirst) {
        // One popup instance is created lazily and reused; insertToFirst must be set before show
        // because the popup's buttons pass it to the editor screens.
        if (pop == null) {
            pop = new AddMaterialPopupWindow(mActivty.get());
        }
        pop.setInsertToFirst(insertToFirst);
        pop.show();
    }

    private AddMaterialPopupWindow pop;

    /**
     * 浏览 模式
     */
    private void browsePattern(View v) {
        // With no source screen this simply finishes; coming from DetailActivity it opens that
        // screen again first. The finish() at the end runs in both cases.
        if (fromActivity.equals("")) {
            finish();
        } else if (fromActivity.equals("DetailActivity")) {
            Bundle bundle = new Bundle();
            bundle.putString("fromActivity", "SubjectEditActivity");
            Common.locationActivity(mActivty.get(), DetailActivity.class,
                    bundle);

        }
        mActivty.get().finish();


    }

    /**
     * 编辑 模式
     */
    private void completePublish(View view) {
        // Admins and users whose allowShare is 2 publish after a confirmation; everyone else gets
        // a confirmation that submits the activity for admin review instead.
        if (User.admin.equals("true")) {
            UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.content = Contents.PUBLISH_SUCCESS;
            options.btnYesClick = new Callback() {

                @Override
                public void run() {
                    ActivityCGI.publishProduction(activityId, publishSuccess(), publishFail());

                }
            };
            UI.showConfirm(options);
        } else {
            if (newsBean.getAllowShare() == 2) {
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = Contents.PUBLISH_SUCCESS;
                options.btnYesClick = new Callback() {

                    @Override
                    public void run() {
                        ActivityCGI.publishProduction(activityId, publishSuccess(), publishFail());

                    }
                };
                UI.showConfirm(options);
            } else {
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "您所在的幼儿园开启了作品审核," +
                        "需要管理员通过以后才能发布，是否申请审核?";
                options.btnYesText = "马上申请审核";
                options.btnYesClick = new Callback() {

                    @Override
                    public void run() {
                        // The dialog is closed right after the request is sent; the result is
                        // reported by toast in requestSuccess or requestError.
                        AllowShareCGI.addReview(activityId, requestSuccess(), requestError());
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(options);

            }
        }


    }

    /**
     * 申请审核失败
     *
     * @return
     */
    private Callback requestError() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError param) {
                UI.showToast(mActivty.get(), "申请提交失败");
            }
        };
    }

    private Callback requestSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                if (finishActivity()) {
                    return;
                }
                try {
                    // Unlike UpdataSuccess, success here needs errCode present and 0. It
                    // broadcasts MYFRAGMENT_RESEIVED, shows a toast and then leaves the same way
                    // browsePattern does.
                    if (response.has("errCode") && response.getInt("errCode") == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Contents.MYFRAGMENT_RESEIVED);
                        sendBroadcast(intent);
                        UI.showToast(mActivty.get(), "申请已经提交，请等待管理员处理");
                        if (fromActivity.equals("")) {
                            finish();
                        } else if (fromActivity.equals("DetailActivity")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            Common.locationActivity(mActivty.get(), DetailActivity.class,
                                    bundle);
                        }
                        mActivty.get().finish();
                    } else {
                        UI.showToast(mActivty.get(), "申请提交失败");
                    }
                } catch (JSONException e) {
                    UI.showToast(mActivty.get(), "申请提交失败");
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * 发布失败
     *
     * @return
     */
    private Callback publishFail() {
        return new Callback<VolleyError>() {

            @Override
            public void run() {
                UI.closeConfirm();
                UI.showToast(mActivty.get(), Contents.PUSH_FAIL);
            }
        };
    }

    private Callback publishSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject param) {
                if (finishActivity()) {
                    return;
                }
                try {
                    // On success it closes the dialog, shows the push-success toast and leaves as
                    // browsePattern does; a server error closes the dialog with the failure toast.
                    // A JSONException is only logged, so the dialog stays open.
                    if (param.has("errCode") && param.getInt("errCode") == 0) {
                        UI.closeConfirm();
                        UI.showToast(mActivty.get(), Contents.PUSH_SUCCESS);

                        if (fromActivity.equals("")) {
                            finish();
                        } else if (fromActivity.equals("DetailActivity")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            Common.locationActivity(mActivty.get(), DetailActivity.class,
                                    bundle);
                        }
                        mActivty.get().finish();
                    } else {
                        UI.closeConfirm();
                        UI.showToast(mActivty.get(), Contents.PUSH_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private void returnBack(View v) {
        // With no activity loaded it just finishes. Otherwise it broadcasts MYFRAGMENT_RESEIVED
        // unless the state is "2", and then leaves through the same fromActivity logic as
        // browsePattern.
        if (activityId.equals("0")) {
            finish();
        } else {
            if (newsBean == null || newsBean.getState() == null || !newsBean.getState().equals("2")) {

                BroadCastUtil.SendBroadCast(mActivty.get(), Contents.MYFRAGMENT_RESEIVED);

            }
            if (fromActivity.equals("")) {
                finish();
            } else {
                if (fromActivity.equals("DetailActivity")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("fromActivity", "SubjectEditActivity");
                    Common.locationActivity(mActivty.get(), DetailActivity.class,
                            bundle);

                }
                mActivty.get().finish();
            }
        }
    }

    /**
     * 获取可编辑的活动列表
     */
    private void activityAndDetailList() {
        // Skipped once the activity is gone or while activityId is still "0".
        if (finishActivity()) {
            return;
        }
        if ("0".equals(activityId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("activityId", activityId);
        ActivityCGI.activityAndDetailList(map, activityAndDetailListSuccessListener(), activityAndDetailListErrorListener());
    }

    private Callback activityAndDetailListSuccessListener() {
        return new Callback<JSONObject>() {

            /**
             * 返回正确数据回调
             * @param response
             */
            @Override
            public void run(JSONObject response) {
                if (finishActivity()) {
                    return;
                }
                try {
                    // Only errCode 0 is handled; any other code leaves the lists untouched, and
                    // loading is cleared in finally.
                    int errCode = response.getInt("errCode");

                    switch (errCode) {
                        case 0:
                            // The header bean is reused across reloads, so a field that is absent
                            // from a later reply keeps its old value.
                            if (newsBean == null) {
                                newsBean = new NewsBean();
                            }
                            JSONObject data = response.getJSONObject("data");
                            String activityTitle = "";
                            // A present but blank title is replaced with fixed placeholder text; a
                            // missing title becomes "".
                            if (data.has("activityTitle")) {
                                activityTitle = data.getString("activityTitle");
                                activityTitle = Common.trim(activityTitle);
                                if ("".equals(activityTitle)) {
                                    activityTitle = "点击编辑主题教学";
                                }
                            }
                            newsBean.setActivityTitle(activityTitle);
                            // The server's activityId replaces the one used for the request, so
                            // later calls use the id the server returned.
                            activityId = Common.trimByJsonObjectToString(data, "activityId");
                            if (data.has("privacy")) {
                                newsBean.setPrivacy(data.getInt("privacy"));
                            }
                            String materialId = "";
                            if (data.has("materialId")) {
                                materialId = data.getString("materialId");
                                newsBean.setMaterialId(Common.trim(materialId));
                            }
                            if (data.has("albumMusicName")) {
                                String albumMusicName = data.getString("albumMusicName");
                                newsBean.setAlbumMusicName(Common.trim(albumMusicName));
                            }
                            if (data.has("musicAlbumMusic")) {
                                String musicAlbumMusic = data.getString("musicAlbumMusic");
                                newsBean.setMusicAlbumMusicUrl(Common.trim(musicAlbumMusic));
                            }
                            if (data.has("className")) {
                                String className = data.getString("className");
                                newsBean.setClassName(Common.trim(className));
                            }
                            if (data.has("classId")) {
                                String classId = data.getString("classId");
                                newsBean.setClassId(Common.trim(classId));
                            }
                            if (data.has("state")) {
                                newsBean.setState(data.optString("state"));
                            }
                            if (data.has("allowShare")) {
                                newsBean.setAllowShare(data.getInt("allowShare"));
                            }
                            StringBuilder teacherNameStrStringBuilder = new StringBuilder();
                            String[] teacherIds = null;
                            if (data.has("teachers")) {

                                JSONArray teacherList = data.getJSONArray("teachers");
                                if (teacherList != null && teacherList.length() > 0) {
                                    teacherIds = new String[teacherList.length()];
                                    // Teacher names are joined with "/" and ids are kept in the
                                    // same order: for example names A and B with ids 1 and 2 give
                                    // "A/B" and {"1","2"}.
                                    for (int kk = 0; kk < teacherList.length(); kk++) {
                                        teacherIds[kk] = Common.trimByJsonObjectToString(teacherList.getJSONObject(kk), "teacherId");
                                        if (kk == teacherList.length() - 1) {
                                            teacherNameStrStringBuilder.append(Common.trimByJsonObjectToString(teacherList.getJSONObject(kk), "teacherName"));
                                        } else {
                                            teacherNameStrStringBuilder.append(Common.trimByJsonObjectToString(teacherList.getJSONObject(kk), "teacherName")).append("/");
                                        }
                                    }
                                }

                            }
                            // An empty name string, or one equal to a fixed sentinel name, falls
                            // back to the logged-in user's nickname and id as the only teacher.
                            if (!teacherNameStrStringBuilder.toString().equals("系统通知") && !teacherNameStrStringBuilder.toString().isEmpty()) {
                                newsBean.setTeachersStr(teacherNameStrStringBuilder.toString());
                                newsBean.setTeacherIds(teacherIds);
                            } else {
                                teacherIds = new String[1];
                                newsBean.setTeachersStr(User.userNick);
                                teacherIds[0] = User.userId;
                                newsBean.setTeacherIds(teacherIds);

                            }
                            JSONArray recordList = null;
                            if (data.has("recordList")) {


                                recordList = data.getJSONArray("recordList");
                            }

                            // Both lists are rebuilt from scratch on every load, which keeps their
                            // indices aligned.
                            if (recyclerList.size() > 0) {
                                recyclerList.clear();
                            }
                            if (recyclerList_sort.size() > 0) {
                                recyclerList_sort.clear();
                            }
                            if (recordList.length() > 0) {
                                // Counted again from the records so it matches the rows being
                                // built.
                                index_add = 0;
                                boolean NeedInsert=false;

                                for (int i = 0; i < recordList.length(); i++) {
                                    JSONObject user_data = recordList.getJSONObject(i);
                                    // Only records whose authorUserType is "1" become rows; others
                                    // are skipped and appear in neither list.
                                    if (user_data.has("authorUserType") && user_data.optString("authorUserType").equals("1")) {
                                        String contentType = Common.trim(user_data.getString("contentType"));
                                        String detailContent = Common.trim(user_data.getString("detailContent"));
                                        String detailId = Common.trim(user_data.getString("detailId"));
                                        String sort = Common.trim(user_data.getString("sort"));
                                        ActEditBean actEditBean = new ActEditBean(contentType, detailContent, detailId, sort);

                                        if (user_data.has("state")) {
                                            actEditBean.setState(user_data.optString("state"));
                                        }
                                        if (user_data.has("activityType")) {
                                            actEditBean.setActivityType(user_data.optString("activityType", "1"));
                                        }
                                        if (user_data.has("musicAlbumUrl")) {
                                            actEditBean.setMusicAlbumUrl(user_data.optString("musicAlbumUrl", ""));
                                        }
                                        if (user_data.has("authorId")) {
                                            actEditBean.setAuthorId(user_data.optString("authorId", ""));
                                        }

                                        // 判断该主题教学对象的类型
                                        if ("1".equals(contentType)) { // 类型为文本
                                            //从文本对象中得到需要显示的内容字符串
                                            String detailMaterialId = "";
                                            if (user_data.has("detailMaterialId")) {
                                                detailMaterialId = Common.trim(user_data.getString("detailMaterialId"));
                                            }
                                            if (user_data.has("authorHeadImage")) {
                                                String authorHeadImage = Common.trim(user_data.getString("authorHeadImage"));
                                                actEditBean.setAuthorHeadImage(authorHeadImage);
                                            }
                                            String type = "";
                                            if (user_data.has("type")) {
                                                type = Common.trim(user_data.getString("type"));
                                            }
                                            actEditBean.setType(type);
                                            if ("1".equals(type)) { // 若为图片
                                                // 从文本对象中得到图片素材的id,并根据它生成图片的完整url
                                                if (!Common.isEmpty(detailMaterialId)) {
                                                    Map<String, String> detailImgMaterialPathMap = Common.getMaterialPath(1, detailMaterialId);
                                                    actEditBean.setImageUrl(detailImgMaterialPathMap != null ? detailImgMaterialPathMap.get("big") : "");
                                                } else {
                                                    actEditBean.setImageUrl("");
                                                }
                                            } else if ("2".equals(type)) { // 若为音频

                                                if (!Common.isEmpty(detailMaterialId)) {
                                                    Map<String, String> detailVoiceMaterialPathMap = Common.getMaterialPath(2, detailMaterialId);
                                                    actEditBean.setVoiceUrl(detailVoiceMaterialPathMap != null ? detailVoiceMaterialPathMap.get("url") : "");
                                                } else {
                                                    actEditBean.setVoiceUrl("");
                                                }

                                            } else if ("3".equals(type)) { // 若为视频
                                                if (!Common.isEmpty(detailMaterialId)) {
                                                    Map<String, String> detailVideoMaterialPathMap = Common.getMaterialPath(3, detailMaterialId);
                                                    actEditBean.setVideoUrl(detailVideoMaterialPathMap != null ? detailVideoMaterialPathMap.get("url") : "");
                                                    actEditBean.setVideoPic(detailVideoMaterialPathMap != null ? detailVideoMaterialPathMap.get("big") : "");
                                                } else {
                                                    actEditBean.setVideoUrl("");
                                                    actEditBean.setVideoPic("");
                                                }
                                            }
                                            recyclerList.add(actEditBean);
                                            recyclerList_sort.add(actEditBean.getSort());
                                        } else if ("2".equals(contentType)) { // 类型为标题
                                            // A title with hasBtn "1" shows an add button and
                                            // counts toward index_add; if it is the last record,
                                            // NeedInsert stops the "21" footer placeholder from
                                            // being appended.
                                            if (user_data.has("hasBtn") && user_data.getString("hasBtn").equals("1")) {
                                                actEditBean.setHasActedit(true);
                                                index_add += 1;
                                                if (i == recordList.length() - 1) {
                                                    NeedInsert=true;
                                                }
                                            } else {
                                                actEditBean.setHasActedit(false);
                                            }
                                            recyclerList.add(actEditBean);
                                            recyclerList_sort.add(actEditBean.getSort());
                                        } else if ("5".equals(contentType) || "7".equals(contentType)) { // 类型为相册或思维导图
                                            String detailMaterialUrl = "";
                                            if (user_data.has("detailMaterialId")) {
                                                try {
                                                    // Mind maps use the plain material URL and activity
                                                    // or album rows the small-size one; a lookup failure
                                                    // leaves the URL as "".
                                                    if ("7".equals(contentType)) {
                                                        detailMaterialUrl = ImageUtil.getURL(Common.trim(user_data.getString("detailMaterialId")));
                                                    } else {
                                                        detailMaterialUrl = ImageUtil.getURL_small(Common.trim(user_data.getString("detailMaterialId")));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            String type = "";
                                            if (user_data.has("type")) {
                                                type = Common.trim(user_data.getString("type"));
                                            }


                                            String targetId = "";
                                            if (user_data.has("targetId")) {
                                                targetId = Common.trim(user_data.getString("targetId"));
                                            }
                                            String state = "";
                                            if (user_data.has("state")) {
                                                state = Common.trim(user_data.getString("state"));
                                            }
                                            String authorHeadImage = "";
                                            if (user_data.has("authorHeadImage")) {
                                                authorHeadImage = Common.trim(user_data.getString("authorHeadImage"));
                                            }
                                            String subContent = "";
                                            if (user_data.has("subContent")) {
                                                subContent = Common.trim(user_data.getString("subContent"));
                                            }


                                            actEditBean.setDetailMaterialUrl(detailMaterialUrl);
                                            actEditBean.setTargetId(targetId);
                                            actEditBean.setState(state);
                                            actEditBean.setAuthorHeadImage(authorHeadImage);
                                            actEditBean.setSubContent(subContent);

                                            recyclerList.add(actEditBean);
                                            recyclerList_sort.add(actEditBean.getSort());


                                        } else { // 其他类型按图片处理
                                            String detailMaterialId = "";
                                            if (user_data.has("detailMaterialId")) {
                                                detailMaterialId = Common.trim(user_data.getString("detailMaterialId"));
                                            }
                                            if (user_data.has("authorHeadImage")) {
                                                String authorHeadImage = Common.trim(user_data.getString("authorHeadImage"));
                                                actEditBean.setAuthorHeadImage(authorHeadImage);
                                            }
                                            // Every other content type is shown as an image row,
                                            // with the type fixed to "1".
                                            String type = "1";

                                            actEditBean.setType(type);
                                            if (!Common.isEmpty(detailMaterialId)) {
                                                Map<String, String> detailImgMaterialPathMap = Common.getMaterialPath(1, detailMaterialId);
                                                actEditBean.setImageUrl(detailImgMaterialPathMap != null ? detailImgMaterialPathMap.get("big") : "");
                                            } else {
                                                actEditBean.setImageUrl("");
                                            }
                                            recyclerList.add(actEditBean);
                                            recyclerList_sort.add(actEditBean.getSort());
                                        }


                                    }

                                }

                                // Example: records [text, title with button] add no placeholder,
                                // while [title with button, text] end with a "21" row. The
                                // placeholder gets an empty sort key to keep the two lists
                                // aligned.
                                if (!NeedInsert) {
                                    recyclerList.add(new ActEditBean("21", ""));
                                    recyclerList_sort.add("");
                                }

                            } else {
                                // An empty record list gives a single "20" placeholder row
                                // instead.
                                recyclerList.add(new ActEditBean("20", ""));
                                recyclerList_sort.add("");
                            }
                            if (isExchange) {
                                // isExchange is one-shot: it is cleared here so the next ordinary
                                // reload takes the full GETDATA_YES path.
                                isExchange = !isExchange;
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            closeLoading();
                                            // Posted to the handler so updateList runs on the main
                                            // thread after the parse.
                                            recyclerAdapter.updateList(recyclerList);
                                        }
                                    });
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(GETDATA_YES);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    closeLoading();
                    LogUtil.Log_E("actedit", "", e);
                    e.printStackTrace();
                } finally {
                    // Runs after both the success path and the catch, so loading is cleared
                    // however the parse ends.
                    closeLoading();
                }
            }
        };
    }

    private Callback activityAndDetailListErrorListener() {
        return new Callback<VolleyError>() {

            /**
             * 返回错误数据回调
             * @param error
             */
            @Override
            public void run(VolleyError error) {
                // Routed through the handler so the failure toast is shown on the main thread.
                if (handler != null) {
                    handler.sendEmptyMessage(GETDATA_NO);
                }

            }
        };
    }

    /**
     * Full-screen popup offering two choices and a close button; close(index) records the choice
     * (-1 cancel, 0 top, 1 bottom), plays a closing animation and dismisses when it ends.
     */
    public class SelectActPopupWindow extends PopupWindow implements View.OnClickListener {
        private View mMenuView;
        private RelativeLayout mRelativeLayout;
        private RelativeLayout ral_selectact_top, ral_selectact_bot;
        private boolean OpenAnim = false;
        private Activity activity;
        private final ObjectAnimator scaleAnim, scaleAnimClose;
        private int index = -1;


        public SelectActPopupWindow(Activity mActivtiy) {
            super();

            this.activity = mActivtiy;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.subjectedit_layout_item_addact_popu, null);
            mRelativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_content);
            ral_selectact_top = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_top);
            ral_selectact_bot = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_bot);
            ral_selectact_top.setOnClickListener(this);
            ral_selectact_bot.setOnClickListener(this);
            mMenuView.findViewById(R.id.iv_delete).setOnClickListener(this);
            // On ACTION_UP outside the content box's bounds, the popup closes with -1; touches
            // inside leave it open.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int height = mRelativeLayout.getTop();
                    int bottom = mRelativeLayout.getBottom();
                    int left = mRelativeLayout.getLeft();
                    int right = mRelativeLayout.getRight();
                    int y = (int) event.getY();
                    int x = (int) event.getX();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height || y > bottom || x < left || x > right)
                            close(-1);
                    }
                    // Every touch on the mask is consumed, so nothing under the popup receives it.
                    return true;
                }
            });

            this.setContentView(mMenuView);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setFocusable(true);

            this.setAnimationStyle(R.style.popuStyle);


            ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.g_mask_background));
            this.setBackgroundDrawable(dw);

            //从0f开始缩放，如果要一开始就显示，可以从1f开始缩放。效果一样的，

            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);

            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);

            // Opening animation: the content box scales from 0 to full size over 400 ms.
            scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mRelativeLayout, scaleX, scaleY).setDuration(400);

            PropertyValuesHolder scaleXClose = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);

            PropertyValuesHolder Alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f);
            PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, 0f, 360);
            PropertyValuesHolder scaleYClose = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);


            // Closing animation: the box shrinks to 0, fades out and turns one full turn over 200
            // ms.
            scaleAnimClose = ObjectAnimator.ofPropertyValuesHolder(mRelativeLayout, scaleXClose, scaleYClose, Alpha, rotate).setDuration(200);

        }


        public void show() {
            // OpenAnim stops a second show while open; alpha is reset to 1 because the closing
            // animation leaves the box fully transparent.
            if (!OpenAnim) {
                showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
                OpenAnim = true;

                mRelativeLayout.setAlpha(1);
                scaleAnim.start();

            }

        }

        public void close(int index) {
            this.index = index;
            if (OpenAnim) {
                // Removing before adding keeps exactly one end listener on the reused animator, so
                // dismiss runs once per close.
                scaleAnimClose.removeListener(adapter);
                scaleAnimClose.addListener(adapter);
                scaleAnimClose.start();
                OpenAnim = false;

            }

        }

        /**
         * Dismisses only after the closing animation has finished, so the animation stays visible.
         */
        private AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:

                    close(-1);
                    break;
                case R.id.ral_selectact_top:
                    close(0);
                    break;
                case R.id.ral_selectact_bot:
                    close(1);
                    break;
            }
        }
    }


    /**
     * Bottom popup listing what can be added: text, local material, a title, an activity or a mind
     * map. Each choice launches its screen with pos, frontDetailId and insertToFirst read from the
     * outer activity.
     */
    public class AddMaterialPopupWindow extends PopupWindow implements View.OnClickListener {
        private View mMenuView;
        private boolean OpenAnim = false;
        private Activity activity;
        private final ObjectAnimator transY;
        private RelativeLayout ral_text, ral_material, ral_titlte, ral_act, ral_map, ral_cancel, ral_edit_content;
        /**
         * Set by AddMarticPop before each show; cleared after the text, material and title choices
         * so a stale value is not reused.
         */
        private String insertToFirst;

        public void setInsertToFirst(String insertToFirst) {
            this.insertToFirst = insertToFirst;
        }

        public AddMaterialPopupWindow(Activity mActivity) {
            super();
            this.activity = mActivity;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.subjectedit_layout_addmaterial_pop, null);
            ral_text = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_text);
            ral_material = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_material);
            ral_titlte = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_tittle);
            ral_act = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_act);
            ral_map = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_map);
            ral_cancel = (RelativeLayout) mMenuView.findViewById(R.id.ral_subject_pop_cancel);
            ral_edit_content = (RelativeLayout) mMenuView.findViewById(R.id.ral_edit_content);
            ral_text.setOnClickListener(this);
            ral_material.setOnClickListener(this);
            ral_titlte.setOnClickListener(this);
            ral_act.setOnClickListener(this);
            ral_map.setOnClickListener(this);
            ral_cancel.setOnClickListener(this);

            // An ACTION_UP above the top of the content panel, on the dimmed area, closes the
            // popup.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int height = ral_edit_content.getTop();

                    int y = (int) event.getY();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height)
                            close();
                    }
                    return true;
                }
            });


            this.setContentView(mMenuView);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            this.setFocusable(true);

            this.setAnimationStyle(R.style.popuStyle);


            ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.g_mask_background));
            this.setBackgroundDrawable(dw);


            // Measured with no limits before layout so its height is known in advance, letting the
            // slide-in start with the panel fully below its final place.
            ral_edit_content.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            LogUtil.Log_I(TAG, " ral_edit_content.getMeasuredHeight()  " + ral_edit_content.getMeasuredHeight());

            // Slides the panel up from its own height to its resting place over 500 ms each time
            // show runs.
            transY = ObjectAnimator.ofFloat(ral_edit_content, View.TRANSLATION_Y, ral_edit_content.getMeasuredHeight(), 0f).setDuration(500);


        }

        public void show() {
            if (!OpenAnim) {
                showAtLocation(recyclerView, Gravity.BOTTOM, 0, 0);
                OpenAnim = true;
                transY.start();
            }

        }

        /**
         * Closes at once with no animation, unlike SelectActPopupWindow.
         */
        public void close() {
            if (OpenAnim) {
                dismiss();
                OpenAnim = false;
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ral_subject_pop_text:
                    close();
                    Bundle paramAddText = new Bundle();
                    paramAddText.putString("activityId", "" + activityId);
                    paramAddText.putString("inputType", "addtext");
                    paramAddText.putString("frontDetailId", frontDetailId);
                    paramAddText.putInt("position", pos);
                    paramAddText.putString("insertToFirst", insertToFirst);
                    paramAddText.putString("fromActivity", "SubjectEditActivity");
                    LogUtil.Log_I("editActivity", "frontDetailId:" + frontDetailId);
                    Common.locationActivity(activity,
                            AddTextActivity.class, paramAddText);
                    // Cleared after the launch because the Bundle already holds the values; the
                    // next add must set them again.
                    frontDetailId = "";
                    insertToFirst = "";

                    // With no activity loaded, this screen finishes once the text editor has been
                    // opened.
                    if (activityId.equals("0")) {
                        activity.finish();
                    }
                    break;
                case R.id.ral_subject_pop_material:
                    close();
                    Bundle paramAddMaterial = new Bundle();
                    paramAddMaterial.putString("operate", "add");
                    paramAddMaterial.putString("fromAct", "ediActivity");
                    paramAddMaterial.putString("activityId", "" + activityId);
                    paramAddMaterial.putInt("position", pos);
                    paramAddMaterial.putString("frontDetailId", "" + frontDetailId);
                    paramAddMaterial.putString("insertToFirst", insertToFirst);
                    // Both puts use the key fromAct, so the later value, SubjectEditActivity, is
                    // the one sent.
                    paramAddMaterial.putString("fromAct", "SubjectEditActivity");
                    // Started for a result using ADD_MATERIAL_REQUEST_CODE, unlike the other
                    // choices.
                    Common.locationActivityForResult(activity, LocalDataActivity.class,
                            paramAddMaterial, ADD_MATERIAL_REQUEST_CODE);
                    frontDetailId = "";
                    insertToFirst = "";

                    break;
                case R.id.ral_subject_pop_tittle:
                    close();
                    Bundle param = new Bundle();
                    param.putString("activityId", "" + activityId);
                    param.putString("frontDetailId", "" + frontDetailId);
                    param.putInt("position", pos);
                    param.putString("insertToFirst", insertToFirst);
                    param.putString("titleType", "2");
                    param.putString("operate", "add");
                    param.putString("fromActivity", "SubjectEditActivity");
                    Common.locationActivity(activity, AddTitleActivity.class,
                            param);
                    frontDetailId = "";
                    insertToFirst = "";

                    break;
                case R.id.ral_subject_pop_act:
                    close();
                    // The activity-choice popup is created on first use and reused after that;
                    // frontDetailId and insertToFirst are left as they are for this choice.
                    if (popupWindow == null) {
                        popupWindow = new SelectActPopupWindow(mActivty.get());
                    }
                    popupWindow.show();

                    break;
                case R.id.ral_subject_pop_map:
                    close();
                    Bundle bundle = new Bundle();
                    bundle.putString("mapId", "0");
                    bundle.putInt("position", pos);
                    bundle.putString("activityId", activityId);
                    // The title falls back to "" when no load has filled newsBean yet.
                    bundle.putString("title", newsBean != null ? newsBean.getActivityTitle() : "");
                    bundle.putString("frontDetailId", frontDetailId);
                    bundle.putString("detailId", "");
                    bundle.putString("insertToFirst", insertToFirst);
                    bundle.putString("type", "add");
                    Common.locationActivity(SubjectEditActivity.this,
                            MindMapActivity.class, bundle);

                    break;
                case R.id.ral_subject_pop_cancel:
                    close();
                    break;
                case R.id.ral_selectact_top:
                    LogUtil.Log_I("select", "0");
                    close();
                    break;
                case R.id.ral_selectact_bot:
                    LogUtil.Log_I("select", "1");
                    close();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key event runs onBackPressed, which goes through returnBack, and then
        // calls finish(); repeated events from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            onBackPressed();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        closeLoading();
        returnBack(null);
    }

    /***
     * 跳转至新建模板页面
     */
    private void createActivityTemplate() {
        // Asks the server for a new activity based on the current activityId as template; success
        // continues in createTemplateSuccessListener, and showLoading runs after the request is
        // sent.
        Map<String, String> map = new HashMap<>();
        map.put("templateId", activityId);
        ActivityCGI.addEmptyActivity(map, createTemplateSuccessListener(), activityAndDetailListErrorListener());
        showLoading();
    }

    /***
     * 创建模板成功回调
     * @return
     */
    private Callback createTemplateSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // Switches to the new activity's id, then loads its records to find an
                        // anchor row before creating the child activity.
                        activityId = data.getString("activityId");
                        Map<String, String> map = new HashMap<>();
                        map.put("activityId", activityId);
                        ActivityCGI.activityAndDetailList(map, createTemplateActivityAndDetailListSuccessListener(), activityAndDetailListErrorListener());
                    } else {
                        closeLoading();
                        UI.showToast(SubjectEditActivity.this, Contents.LOAD_FAIL);
                    }
                } catch (Exception e) {
                    closeLoading();
                    UI.showToast(SubjectEditActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback createTemplateActivityAndDetailListSuccessListener() {
        return new Callback<JSONObject>() {

            /**
             * 返回正确数据回调
             * @param response
             */
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray recordList = null;
                        if (data.has("recordList")) {
                            recordList = data.getJSONArray("recordList");
                        }
                        if (recordList.length() > 0) {
                            // The anchor is kept empty for an insert at the top. Otherwise it
                            // comes from the raw record at index pos, which includes records whose
                            // authorUserType is not "1", and only when that record's author type
                            // is "1".
                            if (pos == 0 && frontDetailId.equals("")) {
                                frontDetailId = "";
                            } else {
                                JSONObject user_data = recordList.getJSONObject(pos);
                                if (user_data.has("authorUserType") && user_data.optString("authorUserType").equals("1")) {
                                    frontDetailId = Common.trim(user_data.getString("detailId"));
                                }
                            }
                        }
                        // Called whenever errCode is 0, even when the record list is empty and no
                        // anchor was chosen.
                        createActivity();
                    }

                } catch (Exception e) {
                    closeLoading();
                    UI.showToast(SubjectEditActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };
    }

    /***
     * 创建活动
     */
    private void createActivity() {
        // Uses a 2000 ms gap on the same timestamp as onClick, so this call is ignored within 2 s
        // of an accepted tap or an earlier call.
        if (System.currentTimeMillis() - mLastClickTime > 2000) {
            mLastClickTime = System.currentTimeMillis();
        } else {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("superActivityId", activityId);
        // Example: pos 0 with frontDetailId "" gives 2 (insert at top); pos 3 with an anchor gives
        // 1 (insert after frontDetailId).
        int dialPosition = 1;//插入的显示位置
        if (pos == 0 && frontDetailId.equals("")) {
            dialPosition = 2;
        }
        map.put("insertToFirst", "" + dialPosition);
        map.put("frontDetailId", "" + frontDetailId);
        ActivityCGI.addEmptyActivity(map, createSuccessListener(), activityAndDetailListErrorListener());
    }

    private Callback createSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                // On errCode 0 it opens ActEditActivity for the new activity; other codes do
                // nothing except clear loading in finally.
                if (finishActivity()) {
                    return;
                }
                try {
                    int errCode = response.getInt("errCode");
                    switch (errCode) {
                        case 0:
                            JSONObject data = response.getJSONObject("data");
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            bundle.putString("activityId", "" + data.getString("activityId"));
                            Common.locationActivity(mActivty.get(), ActEditActivity.class,
                                    bundle);
                            closeLoading();
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    closeLoading();
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate, cancels both image tasks, and drops queued
        // handler messages so later GETDATA messages or posted updates do not reach destroyed
        // views.
        mActivty.get().unregisterReceiver(broadcastReceiver);
        destroyAsyncTask();
        handler.removeCallbacksAndMessages(null);


    }

    private void destroyAsyncTask() {
        // Each task is cancelled only if it was started; cancel(true) also asks a running task to
        // interrupt its work.
        if (asynTask != null) {
            asynTask.cancel(true);
        }
        if (downloadUrlBitmap != null) {
            downloadUrlBitmap.cancel(true);
        }
    }

    private void setBlur(Bitmap bitmap) {
        // Each call makes a new task and overwrites asynTask, so onDestroy can cancel only the
        // latest one.
        asynTask = new BlurAsynTask() {


            @Override
            public void setImageView(Bitmap bitmap) {


                setImageViewByBitmap(bitmap, recycleImageView);
            }
        };

        asynTask.setActivity(this);
        asynTask.execute(bitmap);
    }

    private void setImageViewByBitmap(Bitmap bitmap, ImageView imageView) {
        // A null bitmap or view is ignored, leaving the current image in place.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }

    }
}
