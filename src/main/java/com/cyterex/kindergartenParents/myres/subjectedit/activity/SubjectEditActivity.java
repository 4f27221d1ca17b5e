/*
 * Drives an editing screen for one activity record. It loads the record's header and ordered
 * content rows from the server into a drag-and-swipe list, and turns each gesture into a server
 * call whose success either patches one row or reloads everything via activityAndDetailList.
 * recyclerList and recyclerList_sort are kept index-aligned, and dealDataListOnList and
 * dealDataListOnChange place the non-content rows (add buttons, footers) around the real ones.
 * While activityId is a template id, isContinue parks each edit in cacheQueue, addEmptyActivity
 * creates a real record, and dealQueue replays the parked edits after reloads. Child screens
 * report back through onActivityResult, onNewIntent and EventBus events.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.addtext.AddTitleActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.AllowShareCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.mindmap.MindMapActivity;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.FastBlurAsync;
import com.cyterex.kindergartenParents.myres.subjectedit.WrapContentLinearLayoutManager;
import com.cyterex.kindergartenParents.myres.subjectedit.adapter.SubjectEditAdapter;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEditCache;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.AddMaterialPopupListener;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SelectActivityPopupListener;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.myres.subjectedit.popup.AddMaterialPopupWindow;
import com.cyterex.kindergartenParents.myres.subjectedit.popup.ConfirmDialog;
import com.cyterex.kindergartenParents.myres.subjectedit.popup.SelectActivityPopupWindow;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectEditActivity extends BaseActivity implements OnClickListener, OnTouchListener, SubjectEditListener,
        OnItemMovementListener, OnItemMoveListener, OnItemStateChangedListener, AddMaterialPopupListener,
        SelectActivityPopupListener {

    private static final String TAG = "SubjectEditActivity";

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, and the
     * CHANGE_TIP and SELECT_MATERIAL results are applied at the realPosition/addType stored before
     * the child screen opened.
     */
    private static final int CHANGE_TEMPLATE = 100;
    private static final int EDIT_SUBJECT_INFO = 110;
    private static final int REQUEST_ACTIVITY = 1001;
    private static final int CHANGE_TIP = 104;

    private static final int SELECT_MATERIAL = 106;

    /**
     * Header of the loaded record (type, state, title, music, background, privacy, teachers). It
     * stays null until the first load or the blank-template setup in initActivityTemplate, and
     * setTitle, onClick and returnBack check for that.
     */
    private SubjectHeadBean mHeadBean;
    private RelativeLayout complate;
    private TextView navleft_text;
    private ImageView navleft_img;
    private TextView nav_title;
    private TextView navRight_complate;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Set by setEditChange on edits and incoming events; onDestroy reads it to decide whether to
     * post an ALL_CHANGE event to detail screens.
     */
    private boolean hasChange = false;
    /**
     * Weak handle on this screen, filled in initActivity. finishActivity treats a null or cleared
     * reference as "screen gone" so network callbacks return early, and it supplies the context
     * for navigation after publish or review.
     */
    private WeakReference<SubjectEditActivity> mActivty = null;
    private SwipeMenuRecyclerView recyclerView;
    private SubjectEditAdapter recyclerAdapter;
    /**
     * Rows handed to the adapter, including non-content rows whose otherType is not 0.
     * recyclerList_sort holds the server sort string for the row at the same index, or "" for a
     * non-content row, so an add or remove on one list has to be mirrored on the other or drag
     * saves send the wrong sort value.
     */
    private List<ActEditBean> recyclerList;
    private List<String> recyclerList_sort;
    private Vibrator mVibrator;
    private InputMethodManager mInputMethodManager;
    private ConfirmDialog mConfirmDialog;
    private AddMaterialPopupWindow mAddMaterialPopupWindow;
    private SelectActivityPopupWindow mSelectActivityPopupWindow;
    /**
     * True while addEmptyActivity's request and its follow-up reload are pending; isContinue
     * checks it so several queued edits trigger a single creation request.
     */
    private boolean isCreateNormalActivity;
    /**
     * Lets onResume run initActivityTemplate on the first resume alone; later resumes rely on
     * results, new intents and events to refresh.
     */
    private boolean isFirst = true;
    /**
     * Timestamps for 2000 ms debounces: mLastClickTime guards the right nav button in onClick,
     * mLastCreateTime guards createNewActivity().
     */
    private long mLastClickTime = 0;
    private long mLastCreateTime = 0;

    /**
     * Anchor row and insertion mode chosen by the last add action. They are set by addMaterialPop,
     * onAddRecipeMaterial and exchangeTip and read later by popup callbacks (addText, addSubTitle,
     * addMindMap, createSelect, createNewActivity) and by the CHANGE_TIP and SELECT_MATERIAL
     * results, so they must be set before those popups or screens open.
     */
    private int realPosition;
    private int addType;
    /**
     * Drag bookkeeping: exchange_start_position is the real position where the drag began,
     * exchange_from/exchange_to the last swap made during it; onSelectedChanged commits them when
     * the drag goes idle and resets the pair to 0.
     */
    private int exchange_start_position;
    private int exchange_from = 0;
    private int exchange_to = 0;
    /**
     * Launch extras read by initData; activityId stays "0" when none was given, which
     * activityAndDetailList treats as nothing to load. subjectId is passed unchanged to the album
     * screen.
     */
    private String channelId = "";
    private String activityId = "0";
    private String subjectId = "0";
    private String fromActivity = "";

    /**
     * Edits requested while activityId is still a template id, waiting for a real record.
     * dealQueue replays them in FIFO order; clearQueue drops them, undoing drag moves and
     * redrawing rows that were awaiting deletion.
     */
    private Queue<SubjectEditCache> cacheQueue = new LinkedList<>();

    /**
     * Picks the title text from mHeadBean.activityType and configures the nav buttons. A template
     * id hides the right button and shows the back image; otherwise the right button gets one
     * label when state is 1 (completePublish then publishes) and another for other states, and
     * state 2 swaps the left text for the back image.
     */
    private void setTitle() {
        if (mHeadBean == null) return;

        if (mHeadBean.activityType == 6) {
            nav_title.setText("通知");
        } else if (mHeadBean.activityType == 20) {
            nav_title.setText("邀请函");
        } else if (mHeadBean.activityType == 21) {
            nav_title.setText("活动报名");
        } else if (mHeadBean.activityType == 22) {
            nav_title.setText("问卷/投票");
        } else if (mHeadBean.activityType == 15) {
            nav_title.setText("编辑主题教学");
        } else if (mHeadBean.activityType == 23) {
            nav_title.setText("食谱");
        } else if (mHeadBean.activityType == 24) {
            nav_title.setText("作业");
        } else {
            nav_title.setText("编辑活动");
        }

        if (Common.isTemplateId(activityId)) {
            complate.setVisibility(View.INVISIBLE);
            navleft_text.setVisibility(View.GONE);
            navleft_img.setVisibility(View.VISIBLE);
        } else {
            if (mHeadBean != null && mHeadBean.state == 1) {
                navRight_complate.setText("发布");
            } else {
                navRight_complate.setText("完成");
            }
            navRight_complate.setVisibility(View.VISIBLE);
            complate.setVisibility(View.VISIBLE);
            if (mHeadBean.state == 2) {
                navleft_text.setVisibility(View.GONE);
                navleft_img.setVisibility(View.VISIBLE);
            } else {
                navleft_text.setVisibility(View.VISIBLE);
                navleft_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set of activityType values that use the ActEditBean(1)/(2) starter and trailing rows and get
     * a header background in loadMaterial; other types get ActEditBean(3) rows. Requires mHeadBean
     * to be non-null.
     */
    private boolean isActivityId() {
        if (mHeadBean.activityType == 1) {
            return true;
        }
        if (mHeadBean.activityType == 7) {
            return true;
        }
        if (mHeadBean.activityType == 8) {
            return true;
        }
        if (mHeadBean.activityType == 9) {
            return true;
        }
        if (mHeadBean.activityType == 10) {
            return true;
        }
        if (mHeadBean.activityType == 15) {
            return true;
        }
        return mHeadBean.activityType == 16;
    }

    /**
     * Linear scan for a row with the given otherType; addFoot uses it so a footer row is appended
     * once even though the list is re-decorated after each load. A null list yields false.
     */
    private boolean containOtherType(List<ActEditBean> list, int type) {
        if (list == null) return false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).otherType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * detailId of the row new content is placed next to. addType 0 or 1 anchors on the row at
     * realPosition, addType 2 or 3 sends "" (no anchor). Example: addType 1 on a row whose
     * detailId is "57" returns "57", addType 3 returns "". A missing row also gives "".
     */
    private String getFrontDetailId(int realPosition, int addType) {
        ActEditBean data = recyclerAdapter.getDataByRealPosition(realPosition);
        String frontDetailId = "";
        if (data != null) {
            if (addType <= 1) {
                frontDetailId = data.getDetailId();
            }
        }

        return frontDetailId;
    }

    /**
     * 删除弹窗
     */
    private void showDeleteConfirm(int position) {
        // Entry point after a swipe: asks before deleting the row at this real position.
        ActEditBean data = recyclerAdapter.getDataByRealPosition(position);
        if (data == null) {
            return;
        }
        // A contentType "11" row with no content has nothing to delete, so the row is just redrawn
        // (putting the swiped view back) and no dialog appears.
        if ("11".equals(data.getContentType()) && TextUtils.isEmpty(data.getDetailContent())) {
            recyclerAdapter.notifyContent(position);
            return;
        }
        // The dialog is created once and reused; setPosition tells it which row its buttons act
        // on, and cancel redraws that row so the swipe is undone.
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(SubjectEditActivity.this) {
                @Override
                public void onCancel(int position) {
                    recyclerAdapter.notifyContent(position);
                }

                @Override
                public void onConfirm(int position) {
                    delete(position);
                }
            };
        }
        mConfirmDialog.setPosition(position);
        mConfirmDialog.show();
    }

    /**
     * 1.能对该条数据操作
     * 2.将变化的数据发送给后台
     * 3.local数据与后台交互，成功后，再操作本地数据，添加、删除操作（sort问题）
     */


    private boolean isRealData(int realPosition) {
        // True for an in-range index whose row has otherType 0 (server content). The drag and
        // swipe flags and move targets use it so non-content rows stay in place.
        if (recyclerList == null) {
            return false;
        }

        if (realPosition >= 0 && recyclerList.size() > realPosition) {
            return recyclerAdapter.getDataByRealPosition(realPosition).otherType == 0;
        } else {
            return false;
        }
    }

    /**
     * Stores the anchor row and add mode in the shared fields before showing the material popup,
     * whose callbacks read them. The popup is built lazily with the activity type current at its
     * first use.
     */
    private void addMaterialPop(int realPosition, int addType) {
        this.addType = addType;
        this.realPosition = realPosition;
        if (mAddMaterialPopupWindow == null) {
            mAddMaterialPopupWindow = new AddMaterialPopupWindow(SubjectEditActivity.this, mHeadBean.activityType);
            mAddMaterialPopupWindow.setAddMaterialPopupListener(SubjectEditActivity.this);
        }

        mAddMaterialPopupWindow.show(recyclerView);
    }

    /**
     * Decoration pass after a load. An empty record gets one starter row (ActEditBean(1) with
     * isCreateTemplate for types 1 and 16 when isActivityId holds, else ActEditBean(3)) plus
     * footers. Otherwise it propagates subtitle buttons into isShowAdd, marks the first row for
     * types 6 and 23, tells the adapter whether a contentType "1" row exists for type 23, and
     * appends a trailing add row.
     */
    private void dealDataListOnList() {
        int size = recyclerList.size();
        if (size == 0) {
            if (isActivityId()) {
                ActEditBean nActEditBean = new ActEditBean(1);
                nActEditBean.isCreateTemplate = (mHeadBean.activityType == 1
                        || mHeadBean.activityType == 16);
                recyclerList.add(nActEditBean);
            } else {
                recyclerList.add(new ActEditBean(3));
            }
            // Keeps recyclerList_sort aligned with the starter row.
            recyclerList_sort.add("");
            addFoot();
            return;
        }

        // Row i shows an add button when the row above has hasBtn 1. Example: rows [A(hasBtn 1),
        // B, C] give B.isShowAdd = 1 and leave C as loaded.
        for (int i = 1; i < size; i++) {
            ActEditBean lActEditBean = recyclerList.get(i - 1);
            if (lActEditBean.hasBtn == 1) {
                recyclerList.get(i).isShowAdd = 1;
            }
        }

        if ((mHeadBean.activityType == 6 || mHeadBean.activityType == 23) && recyclerList.size() > 0) {
            recyclerList.get(0).isShowAdd = 2;
        }

        if (mHeadBean.activityType == 23) {
            boolean hasRecipe = false;
            for (int i = 0; i < size; i++) {
                if ("1".equals(recyclerList.get(i).getContentType())) {
                    hasRecipe = true;
                }
            }
            recyclerAdapter.refreshRecipeAddition(hasRecipe);
        }

        // No extra add row is appended when the last row is already a subtitle (contentType "2")
        // carrying its own button (hasBtn 1); other types get ActEditBean(3) unconditionally.
        if (isActivityId()) {
            ActEditBean lastData = recyclerList.get(size - 1);
            if (!"2".equals(lastData.getContentType()) || lastData.hasBtn != 1) {
                recyclerList.add(new ActEditBean(2));
                recyclerList_sort.add("");
            }
        } else {
            recyclerList.add(new ActEditBean(3));
            recyclerList_sort.add("");
        }
        addFoot();
    }

    /**
     * Relayout after a delete or reorder. It works on getUsefulData's filtered list, which holds
     * the same bean objects as recyclerList, so flag changes made on list show up in the adapter's
     * data. Order: subtitle buttons, then isShowAdd, then the type-23 recipe flag and first-row
     * marker, then adding or removing the trailing add row.
     */
    private void dealDataListOnChange() {
        List<ActEditBean> list = getUsefulData(recyclerList);//只保留内容项
        int size = list.size();
        // With no content rows left the list is rebuilt the same way as an empty load, and the
        // adapter redraws everything.
        if (size == 0) {
            //如果所有数据都被删除了，则等同于数据初始化
            recyclerList.clear();
            recyclerList_sort.clear();
            if (isActivityId()) {
                ActEditBean nActEditBean = new ActEditBean(1);
                nActEditBean.isCreateTemplate = (mHeadBean.activityType == 1
                        || mHeadBean.activityType == 16);
                recyclerList.add(nActEditBean);
            } else {
                recyclerList.add(0, new ActEditBean(3));
            }
            recyclerList_sort.add("");
            addFoot();
            recyclerAdapter.notifyAllData();
            return;
        }
        if (size > 0) {
            //先确定副标题下面的按钮
            for (int i = 0; i < size; ) {
                ActEditBean nextActEditBean = null;

                ActEditBean lastActEditBean = list.get(i);
                // The pre-increment moves i to the next row, which is why the for header has no
                // update clause.
                if (++i < size) {
                    nextActEditBean = list.get(i);
                }

                if ("2".equals(lastActEditBean.getContentType())) {  //副标题
                    if (lastActEditBean.hasBtn != 0) {
                        if (nextActEditBean != null && !"2".equals(nextActEditBean.getContentType())) {
                            lastActEditBean.hasBtn = 2;
                        } else {
                            lastActEditBean.hasBtn = 1;
                        }
                    }
                }
            }
            recyclerAdapter.notifyRangeSubTitleLastAdd(0, size);
        }

        if (size > 0) {
            //再确定内容下面的按钮
            list.get(0).isShowAdd = 0;
            // isShowAdd is recomputed from scratch: row 0 was just reset to 0, and row i gets 1 if
            // row i-1 has hasBtn 1, otherwise 0, clearing values left over from the old order.
            for (int i = 1; i < size; i++) {
                ActEditBean lastActEditBean = list.get(i - 1);
                ActEditBean currentActEditBean = list.get(i);
                if (lastActEditBean.hasBtn == 1) {
                    currentActEditBean.isShowAdd = 1;
                } else {
                    currentActEditBean.isShowAdd = 0;
                }
            }
            recyclerAdapter.notifyRangeAdd(0, size);
        }

        if (mHeadBean.activityType == 23) {
            boolean hasRecipe = false;
            for (int i = 0; i < size; i++) {
                if ("1".equals(list.get(i).getContentType())) {
                    hasRecipe = true;
                }
            }
            recyclerAdapter.refreshRecipeAddition(hasRecipe);
        }

        //确定第一个副标题位置
        if ((mHeadBean.activityType == 6 || mHeadBean.activityType == 23) && size > 0) {
            // For types 6 and 23 the first row uses mode 2, overriding the 0 set above.
            list.get(0).isShowAdd = 2;
            recyclerAdapter.notifyAdd(0);
        }

        //最后一个添加内容按钮
        int lastAddPosition = getLastAddIndex();
        // recyclerList being longer than the content list means non-content rows remain; if the
        // last otherType 2/3 row follows a row with hasBtn 1, it is dropped from both lists
        // because that row already offers its own button. Example: [S(hasBtn 1), add] removes the
        // add row at index 1; an add row at index 0 is kept.
        if (recyclerList.size() > size && lastAddPosition != -1) { //代表删除了
            if (lastAddPosition > 0) {
                ActEditBean lastActEditBean = recyclerAdapter.getDataByRealPosition(lastAddPosition - 1);
                if (lastActEditBean.hasBtn == 1) {
                    recyclerList_sort.remove(lastAddPosition);
                    recyclerAdapter.removeItem(lastAddPosition);
                }
            }
        } else {
            // Otherwise an add row is inserted right after the last content row (index
            // list.size()) unless that row carries its own button, with a matching "" sort entry.
            ActEditBean lastActEditBean = list.get(list.size() - 1);
            if (lastActEditBean.hasBtn != 1) {
                if (isActivityId()) {
                    recyclerList.add(list.size(), new ActEditBean(2));
                } else {
                    recyclerList.add(list.size(), new ActEditBean(3));
                }
                recyclerList_sort.add(list.size(), "");
            }
            recyclerAdapter.notifyRangeSubTitleLastAdd(0, list.size());
        }
    }

    /**
     * Returns a new list holding the same bean objects with otherType 0, in order; callers mutate
     * those beans in place.
     */
    private List<ActEditBean> getUsefulData(List<ActEditBean> list) {
        List<ActEditBean> usefulList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).otherType == 0) {
                usefulList.add(list.get(i));
            }
        }
        return usefulList;
    }

    /**
     * Appends footer rows at most once: an otherType 5 row for activity types 6, 23, 21 and 24,
     * and an otherType 4 row when activityId is a real id and thirdPartyIn is 2. It is called at
     * the end of the decoration passes and relies on containOtherType to avoid duplicates.
     */
    public void addFoot() {
        if (mHeadBean.activityType == 6
                || mHeadBean.activityType == 23
                || mHeadBean.activityType == 21
                || mHeadBean.activityType == 24) {
            if (!containOtherType(recyclerList, 5)) {
                recyclerList.add(new ActEditBean(5));
                recyclerList_sort.add("");
            }
        }

        if (!Common.isTemplateId(activityId) && mHeadBean.thirdPartyIn == 2) {
            if (!containOtherType(recyclerList, 4)) {
                recyclerList.add(new ActEditBean(4));
                recyclerList_sort.add("");
            }
        }
    }

    /**
     * Index of the last row with otherType 2 or 3, or -1 when there is none; the whole list is
     * scanned so the last match wins.
     */
    public int getLastAddIndex() {
        int position = -1;
        for (int i = 0; i < recyclerList.size(); i++) {
            if (recyclerList.get(i).otherType == 2
                    || recyclerList.get(i).otherType == 3) {
                position = i;
            }
        }
        return position;
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.subject_layout_edit;
    }

    /**
     * Binds the nav bar: the left area leaves via returnBack, touches on the title feed the
     * double-tap detector in onTouch, and the right area runs onClick's finish/publish logic.
     * mBlurImageVIew receives the blurred header background.
     */
    private void initView() {
        complate = (RelativeLayout) findViewById(R.id.subject_id_edit_navRights);
        navleft_text = (TextView) findViewById(R.id.subject_id_edit_navleft_texts);
        navleft_img = (ImageView) findViewById(R.id.subject_id_edit_navleft_imgs);
        nav_title = (TextView) findViewById(R.id.subject_id_edit_navleft_titles);
        navRight_complate = (TextView) findViewById(R.id.subject_id_edit_completes);

        findViewById(R.id.subject_id_edit_navlefts).setOnClickListener(this);
        nav_title.setOnTouchListener(this);
        complate.setOnClickListener(this);
        mBlurImageVIew = (ImageView) findViewById(R.id.subject_id_edit_blur);
    }

    /**
     * Reads launch extras; absent keys leave the field defaults ("0" for activityId, ""
     * otherwise). Both row lists are created here, so no decoration pass may run before
     * initActivity.
     */
    private void initData() {
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("activityId")) {
                activityId = bundle.getString("activityId");
            }
            if (bundle.containsKey("fromActivity")) {
                fromActivity = bundle.getString("fromActivity");
            }
            if (bundle.containsKey("channelId")) {
                channelId = bundle.getString("channelId");
            }
        }
        recyclerList = new ArrayList<>();
        recyclerList_sort = new ArrayList<>();
    }

    /**
     * Enables long-press drag and swipe and routes move, movement-flag and state callbacks to this
     * class; the adapter reports row actions through SubjectEditListener.
     */
    private void initRecycleView() {
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.subject_id_edit_recyclerView);
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, this));
        recyclerAdapter = new SubjectEditAdapter(this);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setSubjectEditListener(this);
        recyclerView.setOnItemMoveListener(this);
        recyclerView.setOnItemMovementListener(this);
        recyclerView.setOnItemStateChangedListener(this);
    }

    @Override
    public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Adapter positions are converted with getRealPosition before indexing recyclerList;
        // non-content rows get 0 flags and cannot be dragged. Vertical lists drag up/down,
        // horizontal ones left/right.
        int realPosition = recyclerAdapter.getRealPosition(viewHolder.getAdapterPosition());
        if (!isRealData(realPosition)) {
            return 0;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return dragFlags;
            } else {
                final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return dragFlags;
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return dragFlags;
        } else {
            return 0;
        }
    }

    @Override
    public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swiping runs across the drag axis: left/right in a vertical list, up/down in a
        // horizontal one. Non-content rows and non-linear managers get 0, so they cannot be swiped
        // away.
        int realPosition = recyclerAdapter.getRealPosition(viewHolder.getAdapterPosition());
        if (!isRealData(realPosition)) {
            return 0;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return dragFlags;
            } else {
                final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return dragFlags;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        // A finished swipe does not delete yet; showDeleteConfirm asks first, and cancel or a
        // failed request redraws the row back into place.
        int realPosition = recyclerAdapter.getRealPosition(srcHolder.getAdapterPosition());
        showDeleteConfirm(realPosition);
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Uses layout positions converted to real positions; when either end falls outside
        // recyclerList it returns true without swapping.
        int from = srcHolder.getLayoutPosition();
        int from_realPosition = recyclerAdapter.getRealPosition(from);

        int to = targetHolder.getLayoutPosition();
        int to_realPosition = recyclerAdapter.getRealPosition(to);
        if (from_realPosition < 0 || to_realPosition < 0 || from_realPosition >= recyclerList.size() || to_realPosition >= recyclerList.size()) {
            return true;
        } else {
            return onItemMove(from_realPosition, to_realPosition);
        }
    }

    /**
     * Refuses (false) a move onto a non-content row, so those rows act as walls. Swaps happen
     * locally while the finger moves and the latest pair is recorded; the server hears about it
     * when the drag ends.
     */
    private boolean onItemMove(int from, int to) {
        if (!isRealData(to)) {
            return false;
        }
        if (from != to) {
            exchange_from = from;
            exchange_to = to;
            recyclerAdapter.swapBean(from, to);
        }
        return true;
    }

    /**
     * actionState 为 ACTION_STATE_DRAG 时开始拖动，为 ACTION_STATE_IDLE 时拖动结束并提交排序
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder currentHolder, int actionState) {
        if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
            // A 50 ms vibration marks the start of a drag; the start position is kept so a failed
            // save can move the row back.
            mVibrator.vibrate(50);
            exchange_start_position = recyclerAdapter.getRealPosition(currentHolder.getPosition());
        } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
            // No request when the drag produced no swap. dragMove is false because swapBean has
            // already moved the row on screen.
            if (exchange_from != exchange_to) {
                dragUpdateSort(exchange_start_position, exchange_from, exchange_to, false);
                exchange_from = 0;
                exchange_to = 0;
            }
        }
    }

    private void addActivityToChannel() {
        // Links this activity to the channel it was launched from, skipped when either id is
        // empty. Success posts a ClassMsgEvent so class detail screens refresh; failures are
        // ignored.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(activityId)) return;

        List<String> channelIds = new ArrayList<>();
        channelIds.add(channelId);
        List<String> activityIds = new ArrayList<>();
        activityIds.add(activityId);
        ChannelCGI.addActivityToChannel(channelIds, activityIds, addActivityToChannelSuccess(), addActivityToChannelError());
    }

    private Callback<JSONObject> addActivityToChannelSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                int errCode = response.optInt("errCode", -1);
                if (errCode == 0) {
                    EventBus.getDefault().post(new ClassMsgEvent("notifyClassDetailAll"));
                }
            }
        };
    }

    private Callback<VolleyError> addActivityToChannelError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError param) {

            }
        };
    }

    private void addEmptyActivity() {
        // Turns the template into a real record: the creating flag makes isContinue skip a second
        // request while this one is pending, and the template id is sent as templateId.
        showLoading();
        setCreateNormalActivity(true);
        Map<String, String> params = new HashMap<>();
        params.put("templateId", activityId);
        ActivityCGI.addEmptyActivity(params, addEmptyActivitySuccessListener(),
                addEmptyActivityErrorNetwork());
    }

    private Callback<JSONObject> addEmptyActivitySuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    // A non-zero errCode is thrown into the same catch as parse errors, which
                    // drops the queue, clears the flag and shows the failure toast.
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode != 0) {
                        throw new Exception();
                    }

                    JSONObject data = jsonObject.getJSONObject("data");
                    // The new id replaces the template id, so isContinue lets replayed edits
                    // through; the list reloads after 100 ms and that reload's success calls
                    // dealQueue.
                    activityId = data.getString("activityId");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activityAndDetailList();
                        }
                    }, 100);
                } catch (Exception e) {
                    clearQueue();
                    setCreateNormalActivity(false);
                    closeLoading();
                    UI.showToast(Contents.LOAD_FAIL);
                }
            }
        };
    }

    /**
     * Failure path for creation and reload: queued edits are discarded (drag moves undone), the
     * creating flag cleared and a load-failure toast shown.
     */
    private Callback<VolleyError> addEmptyActivityErrorNetwork() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError param) {
                clearQueue();
                setCreateNormalActivity(false);
                closeLoading();
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * Copies the record as a template; "0" means no record, so activityId is then left out. On
     * success this screen switches to the copy's id and reloads it.
     */
    private void copyTemplate() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        if (!"0".equals(activityId)) {
            params.put("activityId", activityId);
        }

        ActivityCGI.addActivityTemplate(params, copyTemplateSuccessListener(),
                errorNetwork());
    }

    private Callback<JSONObject> copyTemplateSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        activityId = data.getString("activityId");
                        activityAndDetailList();
                    } else {
                        closeLoading();
                        UI.showToast(Contents.LOAD_FAIL);
                    }
                } catch (JSONException e) {
                    closeLoading();
                }
            }
        };
    }

    /**
     * Shared failure callback: stops the spinner, drops queued edits through clearQueue and shows
     * a toast. It is also invoked with null after local errors; its body does not read the
     * argument.
     */
    private Callback<VolleyError> errorNetwork() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                closeLoading();
                clearQueue();
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    private void activityAndDetailList() {
        // "0" means there is no server record yet, so nothing is fetched.
        if ("0".equals(activityId)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);

        // Failures go through addEmptyActivityErrorNetwork so the creating flag is also cleared.
        ActivityCGI.activityAndDetailList(params, activityAndDetailListSuccessListener(),
                addEmptyActivityErrorNetwork());
    }

    private Callback<JSONObject> activityAndDetailListSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                // Skips the update when the screen is gone.
                if (finishActivity()) {
                    return;
                }

                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        dealActivityAndDetailList(data);

                        closeLoading();

                        setCreateNormalActivity(false);

                        // Replays the next parked edit, if any; one entry is taken here, and later
                        // ones follow when that edit's own success reloads or calls dealQueue.
                        dealQueue();
                    } else {
                        closeLoading();
                        setCreateNormalActivity(false);
                        clearQueue();
                    }
                } catch (Exception e) {
                    closeLoading();
                    setCreateNormalActivity(false);
                    clearQueue();
                }
            }
        };
    }

    /**
     * Rebuilds local state from a reload: the head bean is parsed with Gson, title and header
     * background are refreshed, both row lists are cleared and refilled in server order with
     * aligned sort strings, then dealDataListOnList decorates them before the adapter receives the
     * list.
     */
    private void dealActivityAndDetailList(JSONObject data) throws Exception {
        Gson gson = new Gson();
        mHeadBean = gson.fromJson(data.toString(), SubjectHeadBean.class);
        setTitle();
        recyclerAdapter.setHeadBean(mHeadBean);
        loadMaterial();

        JSONArray jsonArray = data.optJSONArray("recordList");
        if (recyclerList.size() > 0) {
            recyclerList.clear();
        }
        if (recyclerList_sort.size() > 0) {
            recyclerList_sort.clear();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                if (obj.optInt("contentType", 0) == 8) {//跳过 contentType 为 8 的记录
                    continue;
                }
                ActEditBean bean = gson.fromJson(obj.toString(), ActEditBean.class);
                recyclerList.add(bean);
                recyclerList_sort.add(bean.getSort());
            }
        }
        dealDataListOnList();
        recyclerAdapter.setData(recyclerList);
    }

    /**
     * 添加内容
     */
    private void addMaterial(int position, int type, final List<MaterialBean> list) {
        // Builds a queue entry first so the request can be replayed if the record is still a
        // template.
        SubjectEditCache cache = SubjectEditCache.addMaterial(position, type, list);
        if (!isContinue(cache)) {
            return;
        }
        setEditChange();
        showLoading();

        // insertToFirst "2" (addType 0 or 2) reverses the picked materials before sending, e.g.
        // picks [A, B, C] go out as [C, B, A]; the reversal changes the caller's list in place.
        final String isFirst = getInsertToFirst(position, type);
        if ("2".equals(isFirst) && list != null) {
            Collections.reverse(list);
        }

        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("frontDetailId", getFrontDetailId(position, type));
        params.put("insertToFirst", isFirst);

        ActivityCGI.addActivityDetailRecord(params, list, addMaterialSuccess(), errorNetwork());
    }

    /**
     * Success reloads the whole list to show the rows the server created; the spinner closes
     * before errCode is checked.
     */
    private Callback<JSONObject> addMaterialSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                closeLoading();
                int errCode = response.optInt("errCode", -1);
                if (errCode == 0) {
                    activityAndDetailList();
                } else {
                    UI.showToast("添加失败");
                }
            }
        };
    }

    /**
     * Saves new content for one row. If the request is parked in the queue the row is redrawn at
     * once; otherwise the bean's detailId, materialId, width and height are resent with the
     * content, and a network failure redraws the row through deleteErrorListener.
     */
    private void updateContentDetail(final int realPosition, final String detailContent) {
        SubjectEditCache cache = SubjectEditCache.updateContentDetail(realPosition, detailContent);
        if (!isContinue(cache)) {
            recyclerAdapter.notifyContent(realPosition);
            return;
        }

        showLoading();

        final ActEditBean bean = recyclerAdapter.getDataByRealPosition(realPosition);
        if (bean == null) {
            closeLoading();
            return;
        }

        setEditChange();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("detailId", bean.getDetailId());
            params.put("detailContent", detailContent);
            params.put("materialId", bean.getDetailMaterialId());
            params.put("width", String.valueOf(bean.getWidth()));
            params.put("height", String.valueOf(bean.getHeight()));

            ActivityCGI.updateActivityDetail(params, updateContentDetailSuccess(realPosition, detailContent),
                    deleteErrorListener(realPosition));
        } catch (JSONException e) {
            errorNetwork().run(null);
        }
    }

    private Callback<JSONObject> updateContentDetailSuccess(final int realPosition, final String detailContent) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                closeLoading();
                int errCode = response.optInt("errCode", -1);
                // The local bean is changed after the server accepts, then redrawn; on a non-zero
                // errCode the row is redrawn unchanged and the shared failure path runs.
                if (errCode == 0) {
                    ActEditBean bean = recyclerAdapter.getDataByRealPosition(realPosition);
                    bean.setDetailContent(detailContent);
                    recyclerAdapter.notifyContent(realPosition);
                } else {
                    recyclerAdapter.notifyContent(realPosition);
                    errorNetwork().run(null);
                }
            }
        };
    }

    /**
     * 删除
     */
    private void delete(int position) {
        // Called from both confirm dialogs and from queue replay; expects a bean at this position.
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);

        // contentType "11" rows are emptied (content set to "") instead of removed.
        if ("11".equals(bean.getContentType())) {
            updateContentDetail(position, "");
            return;
        }

        final int realPosition = position;

        SubjectEditCache cache = SubjectEditCache.delete(realPosition);
        if (!isContinue(cache)) {
            return;
        }

        setEditChange();
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("detailId", bean.getDetailId());

        ActivityCGI.deleteActivityDetail(params, deleteSuccessListener(realPosition),
                deleteErrorListener(realPosition));
    }

    private Callback<JSONObject> deleteSuccessListener(final int realPosition) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                closeLoading();
                try {
                    int errCode = response.getInt("errCode");
                    // Removes the sort entry and the adapter row at the same index, then relays
                    // out so buttons and the trailing add row fit the new list; failures redraw
                    // the row, restoring the swiped view.
                    if (errCode == 0) {
                        recyclerList_sort.remove(realPosition);
                        recyclerAdapter.removeItem(realPosition);
                        dealDataListOnChange();
                    } else {
                        UI.showToast("删除失败");
                        recyclerAdapter.notifyContent(realPosition);
                    }
                } catch (Exception e) {
                    setToast(" 删除失败");
                    recyclerAdapter.notifyContent(realPosition);
                }
            }
        };
    }

    /**
     * Redraws the row, undoing the swipe or edit on screen, then runs the shared failure path.
     */
    private Callback<VolleyError> deleteErrorListener(final int realPosition) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError param) {
                recyclerAdapter.notifyContent(realPosition);
                errorNetwork().run(param);
            }
        };
    }

    /**
     * 保存活动基本信息
     */
    private void saveActivityBaseInfo(Map<String, String> params, String[] teacherIds, int type) {
        // Sends the full base info: caller params win, missing keys are filled from mHeadBean, and
        // activityId and classId are set last. saveType selects what success updates: 0 music, 1
        // reload (teacher list), 2 background, 3 title, 4 privacy, other values reload. null
        // teacherIds means the current teachers.
        SubjectEditCache cache = SubjectEditCache.saveActivityBaseInfo(params, teacherIds, type);
        if (!isContinue(cache)) {
            return;
        }
        setEditChange();

        final int saveType = type;

        if (teacherIds == null) {
            teacherIds = mHeadBean.getTeacherIds();
        }

        if (params == null) {
            params = new HashMap<>();
        }

        if (!params.containsKey("backpicId")) {
            params.put("backpicId", String.valueOf(mHeadBean.backpicId));
        }

        if (!params.containsKey("activityTitle")) {
            params.put("activityTitle", mHeadBean.activityTitle);
        }

        if (!params.containsKey("musicName")) {
            params.put("musicName", mHeadBean.getAlbumMusicName());
        }

        if (!params.containsKey("musicMaterialId")) {
            params.put("musicMaterialId", mHeadBean.musicAlbumMusic);
        }

        if (!params.containsKey("materialId")) {
            params.put("materialId", mHeadBean.materialId);
        }

        if (!params.containsKey("privacy")) {
            params.put("privacy", String.valueOf(mHeadBean.privacy));
        }

        params.put("activityId", activityId);
        params.put("classId", String.valueOf(mHeadBean.classId));
        ActivityCGI.saveActivityBaseInfo(params, teacherIds, true, saveActivityBaseInfoSuccess(params, teacherIds, saveType),
                errorNetwork());
    }

    private Callback<JSONObject> saveActivityBaseInfoSuccess(final Map<String, String> params,
                                                             final String[] teacherIds, final int saveType) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                int errCode = response.optInt("errCode", -1);
                if (errCode == 0) {
                    // Types 0, 2, 3 and 4 patch mHeadBean from the params that were sent and
                    // refresh one adapter section, then call dealQueue themselves because no
                    // reload follows; types 1 and others reload, whose success calls dealQueue.
                    if (saveType == 0) {
                        mHeadBean.albumMusicName = params.get("musicName");
                        mHeadBean.musicAlbumMusic = params.get("musicMaterialId");
                        recyclerAdapter.refreshMusic();
                    } else if (saveType == 1) {
                        activityAndDetailList();
                    } else if (saveType == 2) {
                        // An unparsable backpicId falls back to 0, a missing materialName to a
                        // fixed default label, and privacy below falls back to 1.
                        mHeadBean.backpicId = Common.string2Int(params.get("backpicId"), 0);
                        String materialName = params.get("materialName");
                        mHeadBean.backpicName = materialName == null ? "自定义模版" : materialName;
                        recyclerAdapter.refreshTemplate();
                    } else if (saveType == 3) {
                        mHeadBean.activityTitle = params.get("activityTitle");
                        recyclerAdapter.refreshTitle();
                    } else if (saveType == 4) {
                        mHeadBean.privacy = Common.string2Int(params.get("privacy"), 1);
                        recyclerAdapter.refreshPrivacy();
                    } else {
                        activityAndDetailList();
                    }

                    if (saveType == 0 || saveType == 2
                            || saveType == 3 || saveType == 4) {
                        dealQueue();
                    }
                } else {
                    // Failure drops the remaining queued edits.
                    clearQueue();
                    UI.showToast("保存失败");
                }
            }
        };
    }

    /**
     * Toggles parent input on the server; on success parentAddition flips locally: 2 becomes 1,
     * other values become 2 (1 → 2, 0 → 2).
     */
    private void abandonParentAddition() {
        SubjectEditCache cache = SubjectEditCache.abandonParentAddition();
        if (!isContinue(cache)) {
            return;
        }
        setEditChange();
        ActivityCGI.abandonParentAddition(activityId, abandonParentAdditionSuccess(),
                errorNetwork());
    }

    private Callback<JSONObject> abandonParentAdditionSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                int errCode = response.optInt("errCode");
                if (errCode == 0) {
                    mHeadBean.parentAddition = mHeadBean.parentAddition == 2 ? 1 : 2;
                    recyclerAdapter.refreshParentAddition();
                } else {
                    UI.showToast("修改失败");
                }
            }
        };
    }

    /**
     * Creates an empty child activity under this one at the anchor row, using the same
     * frontDetailId/insertToFirst rules as content adds. Success opens it in a new edit screen for
     * REQUEST_ACTIVITY, whose return reloads this list; parse errors and non-zero errCode are
     * silent.
     */
    private void createNewActivity(int position, int type) {
        SubjectEditCache cache = SubjectEditCache.createNewActivity(position, type);
        if (!isContinue(cache)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("superActivityId", activityId);
        params.put("insertToFirst", getInsertToFirst(position, type));
        params.put("frontDetailId", getFrontDetailId(position, type));

        ActivityCGI.addEmptyActivity(params, createSuccessListener(), errorNetwork());
    }

    private Callback<JSONObject> createSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                if (finishActivity()) {
                    return;
                }
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        editActivity(data.getString("activityId"));
                    }
                } catch (Exception e) {
                } finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * Submits this activity for review. Success broadcasts a refresh to the list screen, returns
     * to DetailActivity when launched from there and closes this screen.
     */
    private void addReview() {
        AllowShareCGI.addReview(activityId, requestSuccess(), requestError());
    }

    private Callback<JSONObject> requestSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                if (finishActivity()) {
                    return;
                }
                try {
                    int errCode = response.optInt("errCode", -1);
                    if (errCode == 0) {
                        Intent intent = new Intent();
                        intent.setAction(Contents.MYFRAGMENT_RESEIVED);
                        SubjectEditActivity.this.sendBroadcast(intent);
                        UI.showToast("申请已经提交，请等待管理员处理");

                        if ("DetailActivity".equals(fromActivity)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            Common.locationActivity(mActivty.get(), DetailActivity.class, bundle);
                        }
                        finish();
                    } else {
                        UI.showToast("申请提交失败");
                    }
                } catch (Exception e) {
                    UI.showToast("申请提交失败");
                }
            }
        };
    }

    private Callback<VolleyError> requestError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("申请提交失败");
            }
        };
    }

    /**
     * Publishes a state-1 record. Success first navigates by origin: from ClassDetailActivity it
     * opens the detail screen and links the activity to channelId, from DetailActivity it opens
     * the detail screen. After those branches it opens the detail screen with publishSuccess true
     * and finishes; the confirm dialog is closed in finally.
     */
    private void publishProduction() {
        showLoading();
        ActivityCGI.publishProduction(activityId, publishSuccess(), publishFail());
    }

    private Callback<JSONObject> publishSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                closeLoading();
                if (finishActivity()) {
                    return;
                }
                try {
                    int errCode = response.optInt("errCode", -1);
                    if (errCode == 0) {
                        if ("ClassDetailActivity".equals(fromActivity)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", activityId);
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            Common.locationActivity(mActivty.get(), DetailActivity.class, bundle);
                            addActivityToChannel();
                        } else if ("DetailActivity".equals(fromActivity)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            Common.locationActivity(mActivty.get(), DetailActivity.class, bundle);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", activityId);
                        bundle.putBoolean("publishSuccess", true);
                        Common.locationActivity(mActivty.get(), DetailActivity.class, bundle);
                        finish();
                    } else {
                        UI.showToast(Contents.PUSH_FAIL);
                    }
                } catch (Exception e) {
                    UI.showToast(Contents.PUSH_FAIL);
                } finally {
                    UI.closeConfirm();
                }
            }
        };
    }

    private Callback<VolleyError> publishFail() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                closeLoading();
                UI.closeConfirm();
                UI.showToast(Contents.PUSH_FAIL);
            }
        };
    }

    /**
     * Saves one drag: the bean now at to_position is sent with the sort string stored at
     * to_position, since swaps do not reorder recyclerList_sort. dragMove is true for queue
     * replays, where the move must be reapplied on screen first. Example: a drag that began at 2
     * and ended at 4 sends recyclerList_sort.get(4); failure calls move(4, 2).
     */
    private void dragUpdateSort(final int exchange_start_position, final int from_position, final int to_position, boolean dragMove) {
        SubjectEditCache cache = SubjectEditCache.dragUpdateSort(exchange_start_position, from_position, to_position);
        if (!isContinue(cache)) {
            return;
        }

        if (dragMove) {
            recyclerAdapter.move(exchange_start_position, to_position);
        }

        setEditChange();
        showLoading();

        ActEditBean fromBean = recyclerAdapter.getDataByRealPosition(from_position);
        ActEditBean toBean = recyclerAdapter.getDataByRealPosition(to_position);

        if (fromBean != null && toBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("detailId", toBean.getDetailId());
            params.put("sort", recyclerList_sort.get(to_position));

            MusicCGI.dragUpdateSort(params, updateSortSuccess(exchange_start_position, to_position),
                    updateSortError(exchange_start_position, to_position));
        }
    }

    private Callback<JSONObject> updateSortSuccess(final int start_position, final int to_position) {

        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject resopnse) {
                try {
                    int errCode = resopnse.optInt("errCode", -1);

                    if (errCode == 0) {
                        // Success relays out buttons for the new order; any failure moves the row
                        // from to_position back to start_position.
                        dealDataListOnChange();
                    } else {
                        recyclerAdapter.move(to_position, start_position);
                    }
                } catch (Exception e) {
                    recyclerAdapter.move(to_position, start_position);
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private Callback<VolleyError> updateSortError(final int start_position, final int to_position) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                closeLoading();
                recyclerAdapter.move(to_position, start_position);
            }
        };
    }

    /**
     * Creates a poll/select block at the anchor row. Success parks an OPEN_SELECT entry carrying
     * the new select id and reloads; that reload's dealQueue then opens the entry editor for
     * selectType 1 once the new row is in the list. Parse errors and non-zero errCode are silent.
     */
    public void createSelect(final int position, final int addType, final int selectType) {
        SubjectEditCache cache = SubjectEditCache.createSelect(position, addType, selectType);
        if (!isContinue(cache)) {
            return;
        }

        setEditChange();

        String frontDetailId = getFrontDetailId(position, addType);

        SubjectCGI.createSelect(activityId, getInsertToFirst(position, addType), frontDetailId,
                selectType, createSelectSuccess(selectType), errorNetwork());
    }

    private Callback<JSONObject> createSelectSuccess(final int selectType) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        String selectId = response.getString("data");
                        addIntoQueue(SubjectEditCache.openSelect(selectType, selectId));
                        activityAndDetailList();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Flips single/multi choice: isMulti 1 sends 2, other values send 1; success applies the same
     * flip locally and redraws the row.
     */
    private void editSelectInternet(final int position) {
        SubjectEditCache cache = SubjectEditCache.editSelect(position);
        if (!isContinue(cache)) {
            return;
        }
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }

        setEditChange();

        SubjectCGI.editSelect(bean.getSelectId(), bean.getIsMulti() == 1 ? 2 : 1,
                editSelectInternetSuccess(position), errorNetwork());
    }

    private Callback<JSONObject> editSelectInternetSuccess(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
                        bean.setIsMulti(bean.getIsMulti() == 1 ? 2 : 1);
                        recyclerAdapter.notifyContent(position);
                    } else {
                        UI.showToast("更改失败");
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Adds an option with an empty title; the server returns the new item id in data, which is
     * appended as Item(itemId, -1), creating the item list when it is null.
     */
    private void addSelectItemInternet(final int position) {
        SubjectEditCache cache = SubjectEditCache.addSelectItem(position);
        if (!isContinue(cache)) {
            return;
        }
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        setEditChange();

        SubjectCGI.addSelectItem(bean.getSelectId(), "", addSelectItemInternetSuccess(position),
                errorNetwork());
    }

    private Callback<JSONObject> addSelectItemInternetSuccess(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        long itemId = response.getLong("data");
                        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
                        if (bean.getItemList() == null) {
                            bean.setItemList(new ArrayList<Item>());
                        }
                        bean.getItemList().add(new Item(itemId, -1));
                        recyclerAdapter.notifyContent(position);
                    } else {
                        UI.showToast("添加选项失败");
                    }
                } catch (Exception e) {
                    UI.showToast("添加选项失败");
                }
            }
        };
    }

    /**
     * Saves one option. isChangeText true sends the current isDel with the text; false toggles
     * deletion (2 becomes 1, other values 2). Exceptions such as an out-of-range childPosition are
     * swallowed.
     */
    private void editSelectItemInternet(String text, final int childPosition, final boolean isChangeText, final int position) {
        SubjectEditCache cache = SubjectEditCache.editSelectItem(text, childPosition, isChangeText, position);
        if (!isContinue(cache)) {
            return;
        }
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        try {
            setEditChange();

            Item item = bean.getItemList().get(childPosition);
            long itemId = item.itemId;

            int isDel = item.isDel;
            if (!isChangeText) {
                isDel = item.isDel == 2 ? 1 : 2;
            }

            SubjectCGI.editSelectItem(itemId, isDel, text,
                    editSelectItemInternetSuccess(position, childPosition, isChangeText, text), errorNetwork());
        } catch (Exception e) {
        }
    }

    private Callback<JSONObject> editSelectItemInternetSuccess(final int position,
                                                               final int childPosition, final boolean isChangeText,
                                                               final String text) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.optInt("errCode");
                    if (errCode == 0) {
                        // A deletion toggle repeats the same flip locally, stores the title and
                        // redraws everything; a text change leaves local data as it is.
                        if (!isChangeText) {
                            ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
                            int isDel = bean.getItemList().get(childPosition).isDel;
                            bean.getItemList().get(childPosition).isDel = isDel == 2 ? 1 : 2;
                            bean.getItemList().get(childPosition).itemTitle = text;
                            recyclerAdapter.notifyAllData();
                        }
                    } else {
                        UI.showToast("更改失败");
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Refetches one detail and patches the matching row by detailId with content, material and
     * type, avoiding a full reload; a non-zero errCode leaves the row as it is.
     */
    private void refreshDetailContent(final String detailId) {
        setEditChange();
        HashMap<String, String> params = new HashMap<>();
        params.put("detailId", detailId);

        ActivityCGI.activityDetailContent(params, refreshDetailContentSuccess(detailId),
                errorNetwork());
    }

    private Callback<JSONObject> refreshDetailContentSuccess(final String detailId) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                int errCode = response.optInt("errCode", -1);
                if (errCode != 0) {
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                Gson gson = new Gson();
                ActEditBean bean = gson.fromJson(data.toString(), ActEditBean.class);
                recyclerAdapter.notifyContent(bean.getDetailId(), bean.getDetailContent(),
                        bean.getDetailMaterialId(), bean.getType());
            }
        };
    }

    /**
     * Error helper: closes the spinner, toasts and redraws every row, which also restores swiped
     * rows.
     */
    private void setToast(String toast) {
        closeLoading();
        UI.showToast(toast);
        recyclerAdapter.notifyAllData();
    }

    /**
     * True when the weak handle is missing or cleared; callbacks then return early.
     */
    private boolean finishActivity() {
        return !(mActivty != null && mActivty.get() != null);
    }

    @Override
    protected void initActivity(Bundle bundle) {
        // Registers with EventBus here and unregisters in onDestroy. Views are bound first, then
        // intent data and the row lists, then the recycler and adapter; the first load waits for
        // onResume.
        if (mActivty == null) {
            mActivty = new WeakReference<SubjectEditActivity>(SubjectEditActivity.this);
        }
        EventBus.getDefault().register(this);
        initView();
        initData();
        initRecycleView();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load runs on the first resume, after initActivity has built views and lists.
        if (isFirst) {
            isFirst = false;
            initActivityTemplate();
        }
    }

    private void initActivityTemplate() {
        // Without an activityId extra a blank local header (activityId 0, type 1) is built and no
        // request is made, giving one starter row plus footers; otherwise the record is loaded
        // from the server.
        if (!getIntent().hasExtra("activityId")) {
            //没有 activityId 时按空模板初始化
            nav_title.setText("编辑活动");
            navleft_img.setVisibility(View.VISIBLE);
            mHeadBean = new SubjectHeadBean();
            mHeadBean.activityId = 0L;
            mHeadBean.activityType = 1;
            recyclerAdapter.setHeadBean(mHeadBean);
            loadMaterial();
            recyclerList.clear();
            dealDataListOnList();
            recyclerAdapter.setData(recyclerList);
        } else {
            activityAndDetailList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press closes any spinner and leaves through returnBack, the same as the left nav
        // button.
        closeLoading();
        returnBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard if a view still has focus, unregisters from EventBus, and if anything
        // was edited posts ALL_CHANGE to TARGET_DETAIL so detail screens refresh.
        if (mInputMethodManager.isActive() && getCurrentFocus() != null) {
            KeyBoardUtils.hideSoftInput(mInputMethodManager, getCurrentFocus().getWindowToken());
        }
        EventBus.getDefault().unregister(this);
        if (hasChange) {
            SubjectEventBus bus = new SubjectEventBus(SubjectEventBus.Type.ALL_CHANGE,
                    SubjectEventBus.Target.TARGET_DETAIL);
            EventBus.getDefault().post(bus);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Child screens relaunch this activity with new extras; a non-empty activityId replaces
        // the current one.
        if (intent.hasExtra("activityId") && !"".equals(intent.getStringExtra("activityId"))) {
            activityId = intent.getStringExtra("activityId");
        }
        if (intent.hasExtra("fromActivity")) {
            setEditChange();
            // Teacher ids from TeacherListActivity are saved as saveType 1, whose success reloads;
            // other origins and intents without fromActivity just reload.
            if ("TeacherListActivity".equals(intent.getStringExtra("fromActivity"))) {
                intent.getStringArrayExtra("teacherNames");
                String[] ids = intent.getStringArrayExtra("teacherIds");
                saveActivityBaseInfo(null, ids, 1);
            } else {
                activityAndDetailList();
            }
        } else {
            setEditChange();
            activityAndDetailList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Background picker result: with resultCode 1 and data, backpicId, materialId and
        // materialName are saved as saveType 2.
        if (requestCode == CHANGE_TEMPLATE && resultCode == 1) {
            if (data == null) return;
            String backpicId = data.getStringExtra("backpicId");
            String materialId = data.getStringExtra("materialId");
            String materialName = data.getStringExtra("materialName");
            Map<String, String> params = new HashMap<>();
            params.put("backpicId", backpicId);
            params.put("materialId", materialId);
            params.put("materialName", materialName);
            saveActivityBaseInfo(params, null, 2);
        }

        if (requestCode == EDIT_SUBJECT_INFO && resultCode == 1) {
            setEditChange();
            activityAndDetailList();
        }

        // Any return from a child activity screen reloads, since it may have edited rows.
        if (requestCode == REQUEST_ACTIVITY) {
            setEditChange();
            activityAndDetailList();
        }

        // The tip text goes into the row stored by exchangeTip; empty text is ignored.
        if (requestCode == CHANGE_TIP) {
            if (data == null) return;
            String tipsContent = data.getStringExtra("tipsContent");
            if (TextUtils.isEmpty(tipsContent)) return;
            updateContentDetail(realPosition, tipsContent);
        }

        if (requestCode == SELECT_MATERIAL) {
            dealSelectMaterial(data);
        }
    }

    /**
     * Material picker result, applied at the realPosition/addType stored before the picker opened;
     * null data or an empty list does nothing.
     */
    private void dealSelectMaterial(Intent data) {
        if (data == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<MaterialBean> list = (List<MaterialBean>) data
                .getSerializableExtra("materialBeanList");
        if (list == null || list.size() == 0)
            return;

        addMaterial(realPosition, addType, list);

    }

    /**
     * Opens the text editor in add mode, passing the anchor as frontDetailId and insertToFirst.
     */
    private void addTextActivity(int realPosition, int addType) {
        SubjectEditCache cache = SubjectEditCache.addTextActivity(realPosition, addType);
        if (!isContinue(cache)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("activityType", String.valueOf(mHeadBean.activityType));
        bundle.putInt("type", 0); // type 操作类型， 0 添加， 1 修改
        bundle.putString("fromActivity", "SubjectEditActivity");
        bundle.putBoolean("hasImage", false);
        bundle.putString("frontDetailId", getFrontDetailId(realPosition, addType));
        bundle.putString("insertToFirst", getInsertToFirst(realPosition, addType));
        Common.locationActivity(this, AddTextActivity.class, bundle);
    }

    /**
     * Opens the local material picker for SELECT_MATERIAL with the stored anchor; the queue check
     * happens in addMaterial when the result arrives.
     */
    private void addLocalMaterialActivity() {

        Bundle bundle = new Bundle();
        bundle.putString("operate", "add");
        bundle.putInt("position", realPosition);
        bundle.putString("activityId", "" + activityId);
        bundle.putString("frontDetailId", getFrontDetailId(realPosition, addType));
        bundle.putString("insertToFirst", getInsertToFirst(realPosition, addType));
        bundle.putString("fromAct", "SubjectEditActivity");
        Common.locationActivityForResult(this, LocalDataActivity.class, bundle, SELECT_MATERIAL);
    }

    /**
     * Opens the subtitle editor in add mode with empty input and the anchor data.
     */
    private void addSubTitleActivity(int realPosition, int addType) {
        SubjectEditCache cache = SubjectEditCache.addTitleActivity(realPosition, addType);
        if (!isContinue(cache)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("activityType", String.valueOf(mHeadBean.activityType));
        bundle.putString("fromActivity", "SubjectEditActivity");
        bundle.putString("titleInput", "");
        bundle.putInt("type", 0); // 类型 0添加，1修改
        bundle.putString("frontDetailId", getFrontDetailId(realPosition, addType));
        bundle.putString("insertToFirst", getInsertToFirst(realPosition, addType));
        Common.locationActivity(this, AddTitleActivity.class, bundle);
    }

    /**
     * Opens the mind map editor in add mode (mapId "0", empty detailId) with the anchor data and
     * the activity title.
     */
    private void addMindMapActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("mapId", "0");
        bundle.putString("type", "add");
        bundle.putString("detailId", "");
        bundle.putInt("position", realPosition);
        bundle.putString("activityId", activityId);
        bundle.putString("title", mHeadBean.getActivityTitle());
        bundle.putString("frontDetailId", getFrontDetailId(realPosition, addType));
        bundle.putString("insertToFirst", getInsertToFirst(realPosition, addType));
        Common.locationActivity(this, MindMapActivity.class, bundle);
    }

    /**
     * Opens the background picker: type 3 by default, 4 for activity types 6, 21 and 24, 5 plus
     * mode 1 for type 23. The result arrives under CHANGE_TEMPLATE.
     */
    private void editBackgroundActivity() {
        SubjectEditCache cache = SubjectEditCache.editBackgroundActivity();
        if (!isContinue(cache)) {
            return;
        }

        Intent intent = new Intent(SubjectEditActivity.this, SubjectTemplateActivity.class);
        intent.putExtra("fromActivity", "SubjectEditActivity");
        int type = 3;
        if (mHeadBean.activityType == 6
                || mHeadBean.activityType == 21
                || mHeadBean.activityType == 24) {
            type = 4;
        }
        if (mHeadBean.activityType == 23) {
            type = 5;
            intent.putExtra("mode", 1);
        }
        intent.putExtra("type", type);
        intent.putExtra("backpicId", String.valueOf(mHeadBean.backpicId));
        startActivityForResult(intent, CHANGE_TEMPLATE);
    }

    private void editAuthorActivity() {

    }

    /**
     * Opens the music picker; one specific stored music name is swapped for a placeholder title
     * before being passed.
     */
    private void editMusicActivity() {
        SubjectEditCache cache = SubjectEditCache.editMusicActivity();
        if (!isContinue(cache)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("albumMusicName", "无音乐".equals(mHeadBean.getAlbumMusicName()) ?
                "无标题" : mHeadBean.getAlbumMusicName());
        bundle.putString("fromActivity", "SubjectEditActivity");
        Common.locationActivity(this, MusicSelectActivity.class, bundle);
    }

    /**
     * Opens the entry editor for the row at position with a plain startActivity, so no result
     * comes back here.
     */
    private void editEntryActivity(int position) {
        SubjectEditCache cache = SubjectEditCache.editEntryActivity(position);
        if (!isContinue(cache)) {
            return;
        }

        Intent intent = new Intent(this, EntryEditActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Opens the info editor for EDIT_SUBJECT_INFO with the current header values, teacher ids and
     * names included; resultCode 1 then triggers a reload.
     */
    private void editSubjectInfoActivity() {
        SubjectEditCache cache = SubjectEditCache.editSubjectInfoActivity();
        if (!isContinue(cache)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putInt("privacy", mHeadBean.privacy);
        bundle.putString("className", mHeadBean.className);
        bundle.putString("materialId", mHeadBean.materialId);
        bundle.putString("fromActivity", "SubjectEditActivity");
        bundle.putString("classId", String.valueOf(mHeadBean.classId));
        bundle.putString("musicMaterialId", mHeadBean.musicAlbumMusic);
        bundle.putString("activityTitle", mHeadBean.getActivityTitle());
        bundle.putString("albumMusicName", mHeadBean.getAlbumMusicName());

        String[] teacherIds = mHeadBean.getTeacherIds();
        bundle.putStringArray("teacherIds", teacherIds);
        String[] teacherNames = mHeadBean.getTeacherNames();
        bundle.putStringArray("teacherNames", teacherNames);
        Common.locationActivityForResult(this, SubjectInfoEditActivity.class, bundle,
                EDIT_SUBJECT_INFO);
    }

    /**
     * Opens the text editor in edit mode with the row's detail; contentType "11" rows also get
     * hasImage false.
     */
    private void editAddTextActivity(int position) {
        SubjectEditCache cache = SubjectEditCache.editAddTextActivity(position);
        if (!isContinue(cache)) {
            return;
        }
        ActEditBean data = recyclerAdapter.getDataByRealPosition(position);
        if (data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        if ("11".equals(data.getContentType())) {
            bundle.putBoolean("hasImage", false);
        }
        bundle.putString("activityId", activityId);
        bundle.putString("activityType", String.valueOf(mHeadBean.activityType));
        bundle.putInt("type", 1); // type 操作类型， 0 添加， 1 修改
        bundle.putString("fromActivity", "SubjectEditActivity");
        bundle.putString("detailId", data.getDetailId());
        bundle.putString("detailContent", data.getDetailContent());
        bundle.putString("materialId", data.getDetailMaterialId());
        Common.locationActivity(this, AddTextActivity.class, bundle);
    }

    /**
     * Opens the subtitle editor in edit mode, prefilled with the row's content.
     */
    private void editTitleActivity(int position) {
        SubjectEditCache cache = SubjectEditCache.editTitleActivity(position);
        if (!isContinue(cache)) {
            return;
        }
        ActEditBean dataBean = recyclerAdapter.getDataByRealPosition(position);
        if (dataBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("activityType", String.valueOf(mHeadBean.activityType));
        bundle.putString("fromActivity", "SubjectEditActivity");
        bundle.putString("titleInput", dataBean.getDetailContent());
        bundle.putInt("type", 1); // 操作类型(0.添加 1.修改)
        bundle.putString("detailId", dataBean.getDetailId());
        Common.locationActivity(this, AddTitleActivity.class, bundle);
    }

    /**
     * Opens the mind map editor in refresh mode for the row's map (targetId).
     */
    private void editMindMapActivity(int position) {
        ActEditBean dataBean = recyclerAdapter.getDataByRealPosition(position);
        if (dataBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "refresh");
        bundle.putInt("position", position);
        bundle.putString("mapId", dataBean.getTargetId());
        bundle.putString("detailId", dataBean.getDetailId());
        bundle.putString("activityId", activityId);
        Common.locationActivity(this, MindMapActivity.class, bundle);
    }

    /**
     * Opens the linked record (targetId) in the detail screen.
     */
    private void openSubject(int position) {
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("activityId", bean.getTargetId());
        startActivity(intent);
    }

    /**
     * Opens the linked record for REQUEST_ACTIVITY, so returning reloads this list.
     */
    private void openActivity(int position) {
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(SubjectEditActivity.this, DetailActivity.class);
        intent.putExtra("activityId", bean.getTargetId());
        intent.putExtra("fromAct", "SubjectEditActivity");
        intent.putExtra("isFlag", "ActHasDataAct");
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    /**
     * Opens a new instance of this screen for a child activity; its return reloads this list via
     * REQUEST_ACTIVITY.
     */
    private void editActivity(String activityId) {
        Intent intent = new Intent(this, SubjectEditActivity.class);
        intent.putExtra("fromActivity", "SubjectEditActivity");
        intent.putExtra("activityId", activityId);
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    /**
     * Opens the album web view for a linked album row; isMe compares the current user id with the
     * row's author.
     */
    private void openMusic(int position) {
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }

        Intent intent = new Intent(SubjectEditActivity.this, AlbumEditWebViewActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("state", bean.getState());
        intent.putExtra("materialId", bean.getImageUrl());
        intent.putExtra("subjectTitle", bean.getDetailContent());
        intent.putExtra("musicAlbumUrl", bean.getMusicAlbumUrl());
        intent.putExtra("materialIds", bean.getDetailMaterialId());

        intent.putExtra("allowShare", String.valueOf(mHeadBean.allowShare));
        if (User.userId.equals(bean.getAuthorId())) {
            intent.putExtra("isMe", "true");
        } else {
            intent.putExtra("isMe", "false");
        }
        startActivity(intent);
    }

    private boolean isCreateNormalActivity() {
        return isCreateNormalActivity;
    }

    private void setCreateNormalActivity(boolean bool) {
        isCreateNormalActivity = bool;
    }

    /**
     * Touch handler for the title: the detector is created lazily and every event is consumed, so
     * a double tap scrolls the list to the top.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetectorCompat(this, new MyDoubleListener());
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    class MyDoubleListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.subject_id_edit_navlefts) {
            returnBack();
        } else if (view.getId() == R.id.subject_id_edit_navRights) {
            // Right button with a 2000 ms debounce: a template id creates a real record and closes
            // the screen, state 2 goes to browsePattern, other states to completePublish.
            if (mHeadBean == null) {
                return;
            }
            if (System.currentTimeMillis() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = System.currentTimeMillis();
            if (Common.isTemplateId(activityId)) {
                addEmptyActivity();
                finish();
            } else if (mHeadBean.state == 2) {
                browsePattern();
            } else {
                completePublish();
            }
        }
    }

    private void returnBack() {
        // State 2 sends three refresh broadcasts before closing, other states one.
        if (mHeadBean != null && mHeadBean.state == 2) {
            BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENT_RESEIVED);
            BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENTATTENTION_RESEIVED);
            BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENTTHISCHOOL_RESEIVED);
        } else {
            BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENT_RESEIVED);
        }
        finish();
    }

    /**
     * Sends the three refresh broadcasts, opens the detail screen and closes this one.
     */
    private void browsePattern() {
        BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENT_RESEIVED);
        BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENTATTENTION_RESEIVED);
        BroadCastUtil.SendBroadCast(this, Contents.MYFRAGMENTTHISCHOOL_RESEIVED);

        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        bundle.putString("fromActivity", "SubjectEditActivity");
        Common.locationActivity(this, DetailActivity.class, bundle);
        finish();
    }

    private void completePublish() {
        // With no focused view (no text field on the page) the window's own token is used.
        View focus = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        KeyBoardUtils.hideSoftInput(mInputMethodManager, focus.getWindowToken());
        // State 1 publishes (finishing on success); other states just close.
        if (mHeadBean != null && mHeadBean.state == 1) {
            publishProduction();
        } else {
            finish();
        }
    }

    /**
     * Title edits from the header are saved as saveType 3.
     */
    @Override
    public void onTitleChange(String title) {
        Map<String, String> params = new HashMap<>();
        params.put("activityTitle", title);

        saveActivityBaseInfo(params, null, 3);
    }

    private ImageView mBlurImageVIew;

    /**
     * Sets the header background: a default image for type 15 or isActivityId types, while other
     * types leave the view unchanged and return. It then blurs off-thread the default image when
     * materialId is empty or the download fails, or the downloaded big image otherwise; the
     * current drawable is cast to BitmapDrawable.
     */
    private void loadMaterial() {
        if (mHeadBean.activityType == 15) {
            mBlurImageVIew.setImageResource(R.drawable.detail_default_bg);
        } else if (isActivityId()) {
            mBlurImageVIew.setImageResource(R.drawable.drawable_act_header_default_bg);
        } else {
            return;
        }

        if (TextUtils.isEmpty(mHeadBean.materialId)) {
            Bitmap bitmap = ((BitmapDrawable) mBlurImageVIew.getDrawable()).getBitmap();
            new FastBlurAsync(mBlurImageVIew, bitmap).execute();
        } else {
            final String headUrl = MaterialUtils.getImageUrlByMaterialId(mHeadBean.materialId,
                    MaterialUtils.PicType.big);
            ImageLoaderUtils.getInstance().loadImageFromUrlTarget(this, headUrl,
                    new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            new FastBlurAsync(mBlurImageVIew, resource).execute();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) mBlurImageVIew.getDrawable()).getBitmap();
                            new FastBlurAsync(mBlurImageVIew, bitmap).execute();
                        }
                    });
        }
    }

    @Override
    public void onAuthorClick() {
        editAuthorActivity();
    }

    @Override
    public void onDemoClick() {
        editBackgroundActivity();
    }

    @Override
    public void onMusicClick() {
        editMusicActivity();
    }

    /**
     * Privacy changes from the header are saved as saveType 4.
     */
    @Override
    public void onPrivacyChange(int privacy) {
        Map<String, String> params = new HashMap<>();
        params.put("privacy", String.valueOf(privacy));
        saveActivityBaseInfo(params, null, 4);
    }

    @Override
    public void onHeadClick() {
        editSubjectInfoActivity();
    }

    @Override
    public void editParentEntrance() {
        abandonParentAddition();
    }

    @Override
    public void copyActivity() {
        copyTemplate();
    }

    /**
     * Recipe add uses a fixed anchor 0 with addType 2 (no frontDetailId, insertToFirst "2"), then
     * opens the picker.
     */
    @Override
    public void onAddRecipeMaterial() {
        realPosition = 0;
        addType = 2;
        addLocalMaterialActivity();
    }

    /**
     * Trailing add button: addType 3 means no anchor and insertToFirst "1".
     */
    @Override
    public void onAddLast() {
        addMaterialPop(0, 3);
    }

    /**
     * Stores the target row for the CHANGE_TIP result and passes its current content to the tip
     * screen as needToFilter.
     */
    @Override
    public void exchangeTip(int position) {
        realPosition = position;
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        String needToFilter = bean != null ? bean.getDetailContent() : "";
        Intent intent = new Intent(this, TipsActivity.class);
        intent.putExtra("needToFilter", needToFilter);
        startActivityForResult(intent, CHANGE_TIP);
    }

    @Override
    public void addToItem(int position, int type) {
        addMaterialPop(position, type);
    }

    /**
     * 按内容类型打开对应的编辑页
     */
    @Override
    public void clickToItem(int position) {
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) return;

        if ("1".equals(bean.getContentType())) {
            editAddTextActivity(position);
        } else if ("2".equals(bean.getContentType())) {
            editTitleActivity(position);
        } else if ("5".equals(bean.getContentType())) {
            // contentType "5" rows link to another record; its activityType picks the album view
            // ("2"), the detail screen ("15"), or the detail screen for a result.
            String operateType = bean.getActivityType();
            if (operateType != null && "2".equals(operateType)) {
                openMusic(position);
            } else if (operateType != null && "15".equals(operateType)) {
                openSubject(position);
            } else {
                openActivity(position);
            }
        } else if ("7".equals(bean.getContentType())) {
            editMindMapActivity(position);
        } else if ("9".equals(bean.getContentType())) {
            editEntryActivity(position);
        } else if ("11".equals(bean.getContentType())) {
            editAddTextActivity(position);
        } else {
            editAddTextActivity(position);
        }
    }

    @Override
    public void deleteItem(final int realPosition) {
        UI.ConfirmOptions options = new UI.ConfirmOptions();
        options.content = "确定删除吗";
        options.btnYesClick = new Callback() {
            @Override
            public void run() {
                delete(realPosition);
                UI.closeConfirm();
            }
        };
        UI.showConfirm(options);
    }

    @Override
    public void changeMulti(int position) {
        editSelectInternet(position);
    }

    @Override
    public void createSelectItem(int position) {
        addSelectItemInternet(position);
    }

    @Override
    public void editSelectItem(int position, int childPosition) {
        // Resends the item's current title as a text change.
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        String text = bean.getItemList().get(childPosition).itemTitle;

        editSelectItemInternet(text, childPosition, true, position);
    }

    @Override
    public void editSelectItemDel(int position, int childPosition) {
        // Toggles the item's deleted state, keeping its current title.
        ActEditBean bean = recyclerAdapter.getDataByRealPosition(position);
        if (bean == null) {
            return;
        }
        String text = bean.getItemList().get(childPosition).itemTitle;
        editSelectItemInternet(text, childPosition, false, position);
    }

    private void addIntoQueue(SubjectEditCache cache) {
        cacheQueue.offer(cache);
    }

    /**
     * Discards parked edits and undoes what they already showed: drag entries move the row from
     * toRealPosition back to startPosition, delete entries redraw the swiped row.
     */
    private void clearQueue() {
        while (!cacheQueue.isEmpty()) {
            SubjectEditCache cache = cacheQueue.poll();
            if (cache.type == SubjectEditCache.TYPE_DRAG_UPDATE_SORT) {
                recyclerAdapter.move(cache.toRealPosition, cache.startPosition);
            }
            if (cache.type == SubjectEditCache.TYPE_DELETE) {
                recyclerAdapter.notifyContent(cache.position);
            }
        }
    }

    private boolean isQueueRunning() {
        return !cacheQueue.isEmpty();
    }

    /**
     * Replays the head of the queue by calling the original method with its stored arguments; that
     * method passes through isContinue again, which lets it run now that activityId is real. One
     * entry is handled per call.
     */
    private void dealQueue() {
        if (cacheQueue.isEmpty()) {
            return;
        }
        SubjectEditCache cache = cacheQueue.poll();

        if (cache.type == SubjectEditCache.TYPE_CREATE_SELECT) {
            createSelect(cache.position, cache.addType, cache.selectType);
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_SELECT) {
            editSelectInternet(cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_CREATE_SELECT_ITEM) {
            addSelectItemInternet(cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_SELECT_ITEM) {
            editSelectItemInternet(cache.text, cache.childPosition,
                    cache.isChangeText, cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_ADD_TEXT) {
            addTextActivity(cache.position, cache.addType);
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_TEXT) {
            editAddTextActivity(cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_ADD_TITLE) {
            addSubTitleActivity(cache.position, cache.addType);
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_TITLE) {
            editTitleActivity(cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_SUBJECT_INFO) {
            editSubjectInfoActivity();
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_AUTHOR) {
            editAuthorActivity();
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_BACKGROUND) {
            editBackgroundActivity();
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_MUSIC) {
            editMusicActivity();
        }

        if (cache.type == SubjectEditCache.TYPE_EDIT_ENTRY) {
            editEntryActivity(cache.position);
        }

        // The parked OPEN_SELECT entry finds the freshly loaded row by selectId and opens its
        // entry editor.
        if (cache.type == SubjectEditCache.TYPE_OPEN_SELECT && cache.selectType == 1) {
            int size = recyclerList == null ? 0 : recyclerList.size();
            for (int i = 0; i < size; i++) {
                ActEditBean bean = recyclerList.get(i);
                String selectId = bean.getSelectId();
                if (selectId != null && selectId.equals(cache.selectId)) {
                    editEntryActivity(i);
                    break;
                }
            }
        }

        if (cache.type == SubjectEditCache.TYPE_DELETE) {
            delete(cache.position);
        }

        if (cache.type == SubjectEditCache.TYPE_SAVE_BASE_INFO) {
            saveActivityBaseInfo(cache.map, cache.teacherId, cache.saveType);
        }

        if (cache.type == SubjectEditCache.TYPE_ADD_NEW_ACTIVITY) {
            createNewActivity(cache.position, cache.addType);
        }

        if (cache.type == SubjectEditCache.TYPE_ABANDON_PARENT_ADDITION) {
            abandonParentAddition();
        }

        if (cache.type == SubjectEditCache.TYPE_COPY_TEMPLATE) {
            copyTemplate();
        }

        if (cache.type == SubjectEditCache.TYPE_UPDATE_CONTENT_DETAIL) {
            updateContentDetail(cache.position, cache.detailContent);
        }

        if (cache.type == SubjectEditCache.TYPE_ADD_MATERIAL) {
            addMaterial(cache.position, cache.addType, cache.materialList);
        }

        // Drag replays pass dragMove true so the screen move is reapplied before saving.
        if (cache.type == SubjectEditCache.TYPE_DRAG_UPDATE_SORT) {
            dragUpdateSort(cache.startPosition, cache.fromRealPosition, cache.toRealPosition, true);
        }
    }

    /**
     * Gate used by the editing actions: while activityId is a template id it parks the action,
     * starts creation if none is pending and returns false so the caller stops. Example: two edits
     * on a template queue both, and addEmptyActivity is sent once.
     */
    private boolean isContinue(SubjectEditCache cache) {
        if (Common.isTemplateId(activityId)) {
            addIntoQueue(cache);
            if (!isCreateNormalActivity()) {
                addEmptyActivity();
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void addSubTitle() {
        addSubTitleActivity(realPosition, addType);
    }

    @Override
    public void selectActivity() {
    }

    @Override
    public void addMindMap() {
        addMindMapActivity();
    }


    /**
     * Maps addType to insertToFirst: 0 or 2 give "2", other values give "1".
     */
    private String getInsertToFirst(int position, int addType) {
        if (addType == 0 || addType == 2) {
            return "2";
        } else {
            return "1";
        }
    }

    @Override
    public void addLocalMaterial() {
        addLocalMaterialActivity();
    }

    @Override
    public void addText() {
        addTextActivity(realPosition, addType);
    }

    /**
     * A single entry row (contentType "9") is allowed; returns false once one exists.
     */
    @Override
    public boolean canAddEntry() {
        int size = recyclerList == null ? 0 : recyclerList.size();
        for (int i = 0; i < size; i++) {
            if ("9".equals(recyclerList.get(i).getContentType())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void createSelect(int selectType) {
        createSelect(realPosition, addType, selectType);
    }

    @Override
    public void showSelectActivityPopup() {
        if (mSelectActivityPopupWindow == null) {
            mSelectActivityPopupWindow = new SelectActivityPopupWindow(SubjectEditActivity.this);
            mSelectActivityPopupWindow.setSelectActivityPopupListener(SubjectEditActivity.this);
        }
        mSelectActivityPopupWindow.show(recyclerView);
    }

    @Override
    public void createNewActivity() {
        // 2000 ms debounce so a double tap does not create two child activities.
        if (System.currentTimeMillis() - mLastCreateTime < 2000) {
            return;
        }
        mLastCreateTime = System.currentTimeMillis();
        createNewActivity(realPosition, addType);
    }

    /**
     * Handles events on the main thread and ignores those not targeted at SUBJECT_EDIT. Music
     * changes save as saveType 0, subtitle edits are patched locally by detailId, text edits are
     * refetched, and the other types reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(SubjectEventBus bus) {
        if (bus == null || !bus.containTarget(SubjectEventBus.Target.SUBJECT_EDIT)) {
            return;
        }
        setEditChange();
        if (bus.type == SubjectEventBus.Type.EDIT_MUSIC) {
            Map<String, String> params = new HashMap<>();
            params.put("musicName", bus.getData("musicName"));
            params.put("musicMaterialId", bus.getData("musicMaterialId"));
            saveActivityBaseInfo(params, null, 0);
        }
        if (bus.type == SubjectEventBus.Type.ADD_SUBTITLE) {
            activityAndDetailList();
        }
        if (bus.type == SubjectEventBus.Type.EDIT_SUBTITLE) {
            String detailId = bus.getData("detailId");
            String detailContent = bus.getData("content");
            recyclerAdapter.notifyContent(detailId, detailContent);
        }
        if (bus.type == SubjectEventBus.Type.ADD_TEXT) {
            activityAndDetailList();
        }
        if (bus.type == SubjectEventBus.Type.EDIT_TEXT) {
            refreshDetailContent(bus.getData("detailId"));
        }
        if (bus.type == SubjectEventBus.Type.EDIT_ENTRY) {
            activityAndDetailList();
        }
    }

    public void setEditChange() {
        hasChange = true;
    }

}
