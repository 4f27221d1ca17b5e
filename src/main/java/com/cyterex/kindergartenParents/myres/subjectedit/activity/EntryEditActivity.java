/*
 * Edits one choice entry of an activity. It loads the activity's record list, picks the record at
 * the intent's position and shows it in EditEntryView. Each edit (title, open switch, adding,
 * renaming or deleting an option) is sent to the server at once and applied locally only on a
 * success response. When activityId is a template id, each edit first creates an activity from the
 * template, reloads the data and then replays the stored edit. An edit on a non-template activity
 * sets hasChange, and finish then posts a SubjectEventBus event.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.myconcern.view.SwitchView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.EditEntryListener;
import com.cyterex.kindergartenParents.myres.subjectedit.view.EditEntryView;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryEditActivity extends BaseActivity implements View.OnClickListener, EditEntryListener {

    private View mBack;
    private View mSave;
    private View mLayerContent;
    private EditEntryView mEditEntryView;
    private SwitchView mSwitchView;

    /**
     * Set when an edit passes the template check; finish reads it to decide whether to post the
     * change event.
     */
    private boolean hasChange = false;
    private String activityId;
    /**
     * Index among the records the editor lists, taken from the intent, default 0.
     */
    private int position;
    /**
     * Null until the first detail-list response is parsed; every edit request reads selectId,
     * isMulti or itemList from it.
     */
    private ActEditBean mActEditBean;

    // event参数
    private int childPosition;
    private String willChangeText;
    private int isDel;
    private String newTitle;
    private boolean isOpen;

    // 接口请求完毕后再有执行的方法
    private static final int TYPE_FINISH = 0;
    private static final int TYPE_NONE = 1;
    private static final int TYPE_ADD_SELECT = 2;
    private static final int TYPE_EDIT_SELECT = 3;
    private static final int TYPE_TITLE_OPEN = 4;

    private InputMethodManager mInputMethodManager;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(this);
        activityId = getIntent().getStringExtra("activityId");
        position = getIntent().getIntExtra("position", 0);
        mBack = findViewById(R.id.activity_entry_edit_back);
        mSave = findViewById(R.id.activity_entry_edit_save);
        mLayerContent = findViewById(R.id.activity_entry_edit_layer_content);
        mEditEntryView = (EditEntryView) findViewById(R.id.activity_entry_edit_content);
        mSwitchView = (SwitchView) findViewById(R.id.activity_entry_edit_switch);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mEditEntryView.setEditEntryListener(this);
        mSwitchView.setOnClickListener(this);

        // The content layer is made visible only when this load succeeds.
        activityAndDetailList(TYPE_NONE);
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_entry_edit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_entry_edit_back:
                finish();
                break;
            case R.id.activity_entry_edit_save:
                onSave();
                break;
            case R.id.activity_entry_edit_switch:
                // Passing getIsOpen() == 2 as open sends "1" when the stored value is 2 and "2"
                // when it is 1, so each tap flips it.
                changeTiTleAndOpen(mActEditBean.getSelectTitle(), mActEditBean.getIsOpen() == 2);
                break;
        }
    }

    /**
     * Sends nothing, because each edit has already been sent on its own. With an empty id it just
     * closes; with a template id nothing has been created yet, so it stays open and shows a toast.
     */
    private void onSave() {
        if (TextUtils.isEmpty(activityId)) {
            finish();
            return;
        }

        if (Common.isTemplateId(activityId)) {
            UI.showToast("请填写东西");
            return;
        }

        finish();
    }

    @Override
    public void onAddItem() {
        addSelect();
    }

    @Override
    public void onChangeTitle(String title) {
        // Passing getIsOpen() == 1 as open sends the stored value back unchanged, so only the
        // title changes.
        changeTiTleAndOpen(title, mActEditBean.getIsOpen() == 1);
    }

    @Override
    public void onEditSelectItem(int position, String title, int isDel) {
        editSelectItem(position, title, isDel);
    }

    /**
     * Keeps the bean and the switch in step; the switch shows as selected for value 2.
     */
    public void setEntryResult(int isOpen) {
        mActEditBean.setIsOpen(isOpen);
        mSwitchView.setSelect(isOpen == 2);
    }

    // 模板需要新建马上执行相关操作，需要返回activityid
    private void addEmptyActivity(final int type) {
        // The loading indicator is closed in the success callback's finally block or in error().
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("templateId", activityId);
        ActivityCGI.addEmptyActivity(param, addEmptyActivitySuccess(type), error());
    }

    private Callback addEmptyActivitySuccess(final int type) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // Later requests send this new id instead of the template id.
                    activityId = response.optJSONObject("data").getString("activityId");

                    // The reload then replays the pending edit chosen by type.
                    if (type != TYPE_FINISH)
                        activityAndDetailList(type);
                    else
                        finish();
                } catch (Exception e) {
                    UI.showToast("网络出错");
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private void activityAndDetailList(final int type) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        ActivityCGI.activityAndDetailList(param, activityAndDetailListSuccessListener(type), error());
    }

    private Callback activityAndDetailListSuccessListener(final int type) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // Throws if data or recordList is missing or position is out of range. The
                    // catch below turns that into the network-error toast. position counts the
                    // records the editor lists, which leaves out contentType 8.
                    JSONArray recordList = response.optJSONObject("data").optJSONArray("recordList");
                    int index = 0;
                    // Example: contentTypes [1, 8, 3] and position 1. Index 0 makes n 0, index 1
                    // (type 8) leaves it at 0, and index 2 makes n 1, so the loop stops with index
                    // 3.
                    for (int n = -1; n < position; index++) {
                        if (recordList.getJSONObject(index).optInt("contentType", 0) != 8) n++;
                    }
                    // The loop leaves index one past the matched record, hence index - 1; in the
                    // example that is record 2.
                    JSONObject jsonObject = recordList.getJSONObject(index - 1);
                    mActEditBean = fillData(jsonObject);
                    mEditEntryView.setData(mActEditBean);
                    setEntryResult(mActEditBean.getIsOpen());
                    mLayerContent.setVisibility(View.VISIBLE);

                    // Each replay uses the arguments stored in the event fields by the edit that
                    // triggered the template step.
                    if (type == TYPE_NONE) {
                        return;
                    }

                    if (type == TYPE_ADD_SELECT) {
                        addSelect();
                    }

                    if (type == TYPE_EDIT_SELECT) {
                        editSelectItem(childPosition, willChangeText, isDel);
                    }

                    if (type == TYPE_TITLE_OPEN) {
                        changeTiTleAndOpen(newTitle, isOpen);
                    }
                } catch (Exception e) {
                    UI.showToast("网络出错");
                }
            }
        };
    }

    // 修改title和开关，模板需要先新建
    private void changeTiTleAndOpen(final String title, final boolean open) {
        // Stored before the template check so a replay after the reload uses the same title and
        // switch value.
        newTitle = title;
        isOpen = open;

        if (isTemplate(TYPE_TITLE_OPEN))
            return;

        hasChange = true;
        Map<String, String> param = new HashMap<>();
        param.put("selectTitle", title);
        // open true sends "1" and false sends "2"; isMulti is copied unchanged from the bean.
        param.put("isOpen", open ? "1" : "2");
        param.put("selectId", mActEditBean.getSelectId());
        param.put("isMulti", String.valueOf(mActEditBean.getIsMulti()));
        SubjectCGI.editSelect(param, changeTiTleAndOpenSuccess(title, open), error());
    }

    private Callback changeTiTleAndOpenSuccess(final String title, final boolean open) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                // A missing errCode counts as failure (-1), and the view's title is put back to
                // the bean's title.
                if (response.optInt("errCode", -1) != 0) {
                    mEditEntryView.setTitle(mActEditBean.getSelectTitle());
                    UI.showToast("修改失败");
                } else {
                    setEntryResult(open ? 1 : 2);
                    mEditEntryView.setTitle(title);
                }
            }
        };
    }

    // 增加一个选择
    private void addSelect() {
        if (isTemplate(TYPE_ADD_SELECT))
            return;

        // Local placeholder for the new option, with an empty title, isDel 1 and id -1; its itemId
        // comes from the response.
        final Item addItem = new Item();
        addItem.isDel = 1;
        addItem.itemTitle = "";
        addItem.id = -1;

        SubjectCGI.addSelectItem(mActEditBean.getSelectId(), "", addSelectItem(addItem), error());
    }

    private Callback addSelectItem(final Item item) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                if (response.optInt("errCode", -1) != 0) {
                    UI.showToast("服务器异常");
                } else {
                    // The new item's itemId is the response's data value, and the list is created
                    // if the bean has none.
                    item.itemId = response.optInt("data");
                    if (mActEditBean.getItemList() == null) {
                        mActEditBean.setItemList(new ArrayList<Item>());
                    }
                    mActEditBean.getItemList().add(item);
                    mEditEntryView.setEntryItemContent();
                }
            }
        };

    }

    // 编辑选择
    private void editSelectItem(int position, String title, int isDel) {
        // Stored before the template check so the replay edits the same option.
        this.childPosition = position;
        this.willChangeText = title;
        this.isDel = isDel;

        if (isTemplate(TYPE_EDIT_SELECT))
            return;

        final List<Item> itemList = mActEditBean.getItemList();
        // With no list, or a position past its end, this returns without sending anything.
        if (itemList == null || itemList.size() <= position)
            return;

        final Item item = itemList.get(position);
        SubjectCGI.editSelectItem(item.itemId, isDel, title,
                editSelectItemSuccess(item, title, isDel), error());
    }

    private Callback editSelectItemSuccess(final Item item, final String title, final int isDel) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                if (response.optInt("errCode", -1) != 0) {
                    UI.showToast("服务器异常");
                } else {
                    try {
                        List<Item> itemList = mActEditBean.getItemList();
                        // isDel 2 removes the Item captured when the request was sent; any other
                        // value keeps it and sets its title.
                        if (isDel == 2) {
                            itemList.remove(item);
                            mEditEntryView.setEntryItemContent();
                        } else {
                            item.itemTitle = title;
                            mEditEntryView.setEntryItemContent();
                        }
                    } catch (Exception e) {
                        UI.showToast("网络出错");
                    }
                }
            }
        };
    }

    /**
     * Shared error callback for every request; it also closes the loading indicator opened for
     * template creation.
     */
    private Callback error() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                UI.showToast("网络出错");
                closeLoading();
            }
        };
    }

    /**
     * With a template id, this starts activity creation for the given replay type and returns true
     * so the caller stops. Otherwise it marks hasChange and returns false.
     */
    private boolean isTemplate(int type) {
        if (Common.isTemplateId(activityId)) {
            addEmptyActivity(type);
            return true;
        }

        hasChange = true;
        return false;
    }

    /**
     * Copies the record with optString and optInt, so absent keys become their defaults rather
     * than errors.
     */
    private ActEditBean fillData(JSONObject jsonObject) {
        ActEditBean bean = new ActEditBean();
        bean.setActivityType(jsonObject.optString("activityType"));
        bean.setAuthorHeadImage(jsonObject.optString("authorHeadImage"));
        bean.setAuthorId(jsonObject.optString("authorId"));

        bean.setContentType(jsonObject.optString("contentType"));
        bean.setDetailContent(jsonObject.optString("detailContent"));

        bean.setDetailId(jsonObject.optString("detailId"));
        bean.setIsChosen(jsonObject.optInt("isChosen"));
        bean.setIsMulti(jsonObject.optInt("isMulti"));
        bean.setIsOpen(jsonObject.optInt("isOpen"));

        bean.setItemList(new ArrayList<Item>());
        JSONArray itemListJSONArray = jsonObject.optJSONArray("itemList");
        // A missing itemList yields an empty, non-null list.
        int len = itemListJSONArray == null ? 0 : itemListJSONArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject object = itemListJSONArray.optJSONObject(i);
            Item item = new Item();
            item.count = object.optInt("count");
            item.id = object.optInt("id");
            item.isDel = object.optInt("isDel");
            item.itemId = object.optInt("itemId");
            item.itemTitle = object.optString("itemTitle");
            item.text = object.optString("text");
            bean.getItemList().add(item);
        }

        bean.setSelectId(jsonObject.optString("selectId"));
        bean.setSelectTitle(jsonObject.optString("selectTitle"));

        bean.setTargetId(jsonObject.optString("targetId"));
        bean.setType(jsonObject.optString("type"));
        bean.setUserCount(jsonObject.optInt("userCount"));

        return bean;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 焦点移到根视图并收起软键盘
            mEditEntryView.getRootView().requestFocus();
            KeyBoardUtils.hideSoftInput(mInputMethodManager, mEditEntryView.getWindowToken());
        }

        // Dispatch still continues, so the touch reaches its target after the keyboard closes.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Posted before super.finish and only when hasChange is set, so closing without edits
        // notifies nobody.
        if (hasChange) {
            EventBus.getDefault().post(new SubjectEventBus(SubjectEventBus.Type.EDIT_ENTRY
                    , SubjectEventBus.Target.SUBJECT_EDIT));
        }
        super.finish();
    }
}
