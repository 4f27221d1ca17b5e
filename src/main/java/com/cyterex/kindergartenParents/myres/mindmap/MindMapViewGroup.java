/*
 * Renders an editable mind map: each node of a WeeklyPlanBean.SublistBean tree is given a
 * MindMapEditText child view, the views are laid out as a left-to-right tree, and onDraw joins
 * each node to its parent with a coloured Bézier curve. setList builds the views depth-first and
 * records them by node id in saveMindEdText. onMeasure then sums subtree heights into childHeight,
 * which onLayout reads to centre each node against its children, and drawAllLine writes the curve
 * coordinates back into the beans. Adding, editing and deleting nodes go through SubjectCGI
 * requests; after an add or delete succeeds, its callback updates the bean tree and the child
 * views. A global layout listener tracks the soft keyboard, scrolls the focused node into view and
 * saves a changed text when the keyboard closes, while isSend stops the focus-loss handler from
 * sending the same edit again.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.weeklyplan.bean.WeeklyPlanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measure, layout and drawing all walk the bean tree held in sublist and look up each node's view
 * in saveMindEdText, so a bean with no view there is skipped.
 */
public class MindMapViewGroup extends ViewGroup {
    private static final String TAG = "MindMapViewGroup";
    private Context context;
    private MindMapActivity mActivity;
    /**
     * sublist is the list of root beans passed to setList; ParentSublist is reassigned during
     * every getSubListBean search and is read afterwards by the delete success callback.
     */
    private List<WeeklyPlanBean.SublistBean> sublist,ParentSublist;
    private ClipboardManager mClipboard = null;
    private InputMethodManager mInputMethodManager = null;

    public int firstColor = getResources().getColor(R.color.color_grey_999999);
    private Rect mRect = new Rect();
    private int padding;
    private int control;
    private EditText et;
    private String et_text;
    /**
     * Reusable buffer that getLocationInWindow fills with the focused input's x and y in window
     * coordinates.
     */
    private int[] location = new int[2];
    /**
     * Set by the global layout listener whenever the visible window frame is shorter than the
     * screen height.
     */
    private boolean keyBoardIsOpen = false;
    /**
     * Set true when a text edit has just been sent from the keyboard listener or
     * setHideSoftInputFromWindow, so that the following focus loss consumes the flag instead of
     * sending again.
     */
    private Boolean isSend = false;
    /**
     * Half the width of a node's add button, recomputed for each node in drawAllLine and used as a
     * horizontal offset for the curve's control points.
     */
    private int addwidth;
    /**
     * Filled with the server-assigned id of a newly added node and set back to -1 when its line
     * animation ends.
     */
    private int mAnimDetailId = -1;//需要播放动画的节点id
    private boolean startAnim = false;//是否需要开启动画
    /**
     * Maps node detailId to its view; entries are added in addEditText and read by measure,
     * layout, drawing and the animation listener.
     */
    public Map<Integer, MindMapEditText> saveMindEdText = new HashMap<>();
    /**
     * Per node id, the sum of the heights of its children's subtrees, filled in getItemHeight
     * during onMeasure and read in setChildLayout, so a layout pass depends on a measure pass
     * having run first.
     */
    private Map<Integer, Integer> childHeight = new HashMap<>();
    private int firstPandding;
    /**
     * Length of the path being animated, measured in drawAllLine before the animator starts and
     * used by setPhase as both dash and gap length.
     */
    private float pathLength;
    /**
     * Palette for branches that hang directly off the activity's parent node; addEditsuccess takes
     * colours from it in order through mActivity.index and wraps back to the first entry once
     * every colour has been used.
     */
    public int[] colors={
            getResources().getColor(R.color.mindmap_line_14),
            getResources().getColor(R.color.mindmap_line_6),
            getResources().getColor(R.color.mindmap_line_1),
            getResources().getColor(R.color.mindmap_line_3),
            getResources().getColor(R.color.mindmap_line_19),
            getResources().getColor(R.color.mindmap_line_4),
            getResources().getColor(R.color.mindmap_line_10),
            getResources().getColor(R.color.mindmap_line_7),
            getResources().getColor(R.color.mindmap_line_9),
            getResources().getColor(R.color.mindmap_line_11),
            getResources().getColor(R.color.mindmap_line_12),
            getResources().getColor(R.color.mindmap_line_13),
            getResources().getColor(R.color.mindmap_line_15),
            getResources().getColor(R.color.mindmap_line_17),
            getResources().getColor(R.color.mindmap_line_18),
            getResources().getColor(R.color.mindmap_line_8),
            getResources().getColor(R.color.mindmap_line_20),
            getResources().getColor(R.color.mindmap_line_2),
            getResources().getColor(R.color.mindmap_line_16),
            getResources().getColor(R.color.mindmap_line_5),
    };
    /**
     * Divisor applied to the add button width in drawAllLine, so addwidth is half that width.
     */
    private int control_addProporHalf=2;

    public MindMapViewGroup(Context context) {
        this(context, null);
    }

    public MindMapViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MindMapViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Margin in pixels kept on every side of the map: onMeasure adds it twice to each
        // dimension and onLayout starts the roots at (padding, padding).
        padding = Common.Dp2Px(context, 50);
        control = Common.Dp2Px(context, 30);//贝塞尔曲线延伸长度
        // The view's own layout params are built from the XML attributes through the
        // MarginLayoutParams subclass below.
        setLayoutParams(generateLayoutParams(attrs));
        // The keyboard listener is registered here, before setList has supplied an activity, so it
        // does nothing until mActivity is set.
        initKeyBoardListener();
        initPaint();
        initAnimPaint();
    }

    private void initKeyBoardListener() {
        //监听软键盘的打开和关闭
        this.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mActivity != null) {
                            mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
                            // Any gap between the screen height and the bottom of the visible
                            // frame is taken to mean the soft keyboard covers part of the window.
                            if (MainActivity.screenHeight - mRect.bottom > 0) {
                                //屏幕有部分被软键盘覆盖
                                keyBoardIsOpen = true;
                                setScrollByPosition();
                            } else {
                                keyBoardIsOpen = false;
                                // Only a non-empty text that differs from the value recorded when
                                // the input gained focus is sent to the server.
                                if (et != null && !et.getText().toString().equals("")
                                        && !et.getText().toString().equals(et_text)) {
                                    // Marks the edit as sent so the focus-change listener does not
                                    // send it a second time when the input loses focus.
                                    isSend = true;
                                    //编辑思维导图
                                    try {
                                        SubjectCGI.editMindMapDetail(et.getTag().toString(), et.getText().toString()
                                                , editsuccess(), editerror());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            LogUtil.Log_I(TAG, "onGlobalLayout:   keyBoardIsOpen  " + keyBoardIsOpen);
                        }
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private Paint mPaint, mAnimPaint;

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in raw pixels, not dp, and is the same for the animated paint.
        mPaint.setStrokeWidth(12);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initAnimPaint() {
        mAnimPaint = new Paint();
        mAnimPaint.setStyle(Paint.Style.STROKE);
        mAnimPaint.setStrokeWidth(12);
        mAnimPaint.setAntiAlias(true);
        mAnimPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * ObjectAnimator in drawAllLine drives this setter by reflection through the property name
     * "phase", so its name and float parameter must stay as they are. With pathLength 200 and
     * phase 0.25 the dash offset is 150, so 50 px of the dash fall on the path start and the rest
     * is gap; at phase 1 the offset is 0 and the whole line shows.
     */
    public void setPhase(float phase) {
        //虚线和间隙长度都为pathLength，偏移量随phase增大而减小，线条逐渐显现
        mAnimPaint.setPathEffect(new DashPathEffect(new float[]{pathLength, pathLength}, pathLength - phase * pathLength));
        invalidate();
    }

    /**
     * Rebuilds every child view from the given roots and shows the activity's hint text when only
     * one view exists, which is the case for a lone root with no children.
     */
    public void setList(MindMapActivity mActivity, List<WeeklyPlanBean.SublistBean> sublist) {
        this.sublist = sublist;
        this.mActivity = mActivity;
        // Old views are dropped first so that each node has exactly one view after the rebuild.
        removeAllViews();
        try {
            setRelative(sublist, this);
            LogUtil.Log_I(TAG, "" + this.getChildCount() + "" + (mActivity != null)+"");
            if (this.getChildCount() == 1 && mActivity != null) {
                mActivity.mTextView.setVisibility(VISIBLE);
            } else if (mActivity != null) {
                mActivity.mTextView.setVisibility(GONE);
            }
        } catch (Exception e) {
            LogUtil.Log_E(TAG, "setList: ", e);
            e.printStackTrace();
        }

    }

    /**
     * Walks every root in order; addItemText recurses into children, so views are added in
     * pre-order: parent first, then each child subtree.
     */
    private void setRelative(List<WeeklyPlanBean.SublistBean> list, MindMapViewGroup group) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            addItemText(list.get(i), group);
        }
    }

    /**
     * 递归添加Item  以及关系
     *
     * @param sublistBean
     * @param group
     */
    private void addItemText(WeeklyPlanBean.SublistBean sublistBean, MindMapViewGroup group) {
        // A failure while building one node's view is logged, and the node's children are still
        // visited.
        try {
            addEditText(sublistBean, group);
        } catch (Exception e) {
            LogUtil.Log_E(TAG, "addItemText: ", e);
            e.printStackTrace();
        }
        List<WeeklyPlanBean.SublistBean> childList = sublistBean.getSublist();
        if (childList != null && childList.size() > 0) {
            int size = childList.size();
            for (int i = 0; i < size; i++) {
                addItemText(childList.get(i), group);
            }
        }
    }

    /**
     * @param detailId 思维导图节点Id
     * @return 从所有节点中 找到这个id的节点
     */
    private WeeklyPlanBean.SublistBean getSubListBean(int detailId) {
        // Depth-first search over all roots that returns the first bean with the given detailId,
        // or null if none matches or sublist is null.
        WeeklyPlanBean.SublistBean subListBean = null;
        if (this.sublist != null) {
            for (int i = 0; i < sublist.size(); i++) {
                ParentSublist = sublist;
                subListBean = getsubListRecursion(ParentSublist.get(i), detailId);
                if (subListBean != null) {
                    break;
                }
            }
        }
        return subListBean;
    }

    /**
     * Checks the bean itself first, then searches each child subtree in order and returns the
     * first match; returns null when the subtree holds no such id.
     */
    private WeeklyPlanBean.SublistBean getsubListRecursion(WeeklyPlanBean.SublistBean bean, int detailId) {
        WeeklyPlanBean.SublistBean subBean = null;
        if (detailId == bean.getDetailId()) {
            return bean;
        }
        List<WeeklyPlanBean.SublistBean> children = bean.getSublist();
        if (children != null && children.size() > 0) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                ParentSublist = children;
                subBean = getsubListRecursion(children.get(i), detailId);
                if (subBean != null) {
                    return subBean;
                }
            }
        }
        return subBean;
    }

    /**
     * @param bean 从界面上移除思维导图节点子节点所有节点
     */
    private void removeAllChild(WeeklyPlanBean.SublistBean bean) {
        // Removes the view of this bean and, recursively, the views of all its descendants; beans
        // with no recorded view are skipped.
        if (this.saveMindEdText != null && this.saveMindEdText.containsKey(bean.getDetailId())) {
            this.removeView(this.saveMindEdText.get(bean.getDetailId()));
        }
        List<WeeklyPlanBean.SublistBean> subList = bean.getSublist();
        if (subList != null && subList.size() > 0) {
            int size = subList.size();
            for (int i = 0; i < size; i++) {
                removeAllChild(subList.get(i));
            }
        }
    }

    private void addEditText(WeeklyPlanBean.SublistBean bean, MindMapViewGroup group) {
        //添加editText
        final MindMapEditText editText = new MindMapEditText(context);
        editText.setText(bean.getDetailText());
        editText.setId(bean.getDetailId());
        editText.setTag(bean.getParentId());
        //设置当前节点的id
        editText.setEditTextTag(bean.getDetailId() + "");

        //添加事件
        editText.setOnAddClickListener(new MindMapEditText.onAddClickListener() {
            @Override
            public void setOnAddClickListener(View v) {
                // Tapping add on the activity's parent node while mapIdIsEquals holds asks the
                // activity to apply template data; every other node asks the server for a new
                // child.
                if (mActivity != null && editText.getId() == mActivity.parentDetailId
                        && mActivity.mapIdIsEquals()) {
                    mActivity.setTemplateData(1);
                } else {
                    add(editText.getId());
                }
            }
        });
        editText.setOnFocusChangeEditListener(new MindMapEditText.onFocusChangeEditListener() {
            @Override
            public void onFocusChange(EditText editText, boolean hasFocus) {
                // On focus loss a pending isSend flag is cleared without a request; otherwise a
                // non-empty text that changed since focus was gained is sent.
                if (hasFocus == false) {
                    //http请求
                    if (isSend) {
                        isSend = false;
                    } else {
                        if (mActivity != null
                                && !editText.getText().toString().equals("")
                                && !et_text.equals(editText.getText().toString())) {

                            //编辑思维导图
                            try {
                                SubjectCGI.editMindMapDetail(editText.getTag().toString(),
                                        editText.getText().toString(), editsuccess(), editerror());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // The focused input becomes the current one for the keyboard listener, and its
                    // text is stored as the baseline that later comparisons use to decide whether
                    // anything changed.
                    et = editText;
                    //记录原始的值
                    et_text = editText.getText().toString();
                    setScrollByPosition();
                }
            }
        });
        editText.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press opens a popup whose item positions are 0 copy, 1 paste and 2 delete.
                new MindMapPop(mActivity, editText.getEditText()).setItemOnClickListener(
                        new MindMapPop.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(int position, EditText itemEditText) {
                                switch (position) {
                                    case 0:
                                        //复制
                                        try {
                                            copyFromEditText(itemEditText);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 1:
                                        //粘贴
                                        try {
                                            pasteToEditText(itemEditText);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case 2:
                                        //删除
                                        try {
                                            final UI.ConfirmOptions options = new UI.ConfirmOptions();
                                            options.content = "是否确认删除？";
                                            // The node is deleted only after the user confirms in
                                            // the dialog; removeEdtext then refuses the root and
                                            // sends the delete request.
                                            options.btnYesClick = new Callback() {
                                                @Override
                                                public void run() {
                                                    //开始删除
                                                    UI.closeConfirm();
                                                    removeEdtext(editText);
                                                }
                                            };
                                            UI.showConfirm(options);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                );
                return true;
            }
        });
        //按节点id记录输入框
        saveMindEdText.put(bean.getDetailId(), editText);
        group.addView(editText);
    }

    /**
     * 添加子节点
     *
     * @param parentId
     */
    public void add(final int parentId) {
        // Asks the server to create a child under parentId; addEditsuccess inserts the bean and
        // view only once the response arrives.
        SubjectCGI.addMindMapDetail(parentId + "", "2", addEditsuccess(parentId), addEditerror());
    }

    /**
     * 点击item输入框 移动偏移
     */
    private void setScrollByPosition() {
        // Only acts while the keyboard is open and an input has focus; mRect holds the visible
        // frame from the last global layout.
        if (keyBoardIsOpen && et != null) {
            et.getLocationInWindow(location);
            int bottom = location[1] + et.getHeight();
            if (bottom > mRect.bottom) {
                // The map is shifted up by the overlap plus a third of control; with a bottom at
                // 1500, a visible bottom at 1200 and control at 90, it scrolls by -330.
                mActivity.FrameScrollTo(0, -(bottom - mRect.bottom + (control / 3)));
            }
        }
    }

    /**
     * 真实删除这个节点以下所有节点
     *
     */
    private void removeEdtext(final MindMapEditText mEdittext) {
        // The tag holds the parent id set in addEditText, and a parent id of 0 marks the root,
        // which cannot be deleted.
        if ((Integer) mEdittext.getTag() == 0) {
            UI.showToast(context, "根节点不能删除");
            return;
        }
        try {
            // The bean tree and views change only in deleteEditsuccess, after the server confirms.
            SubjectCGI.deleteMindMapDetail(mEdittext.getId() + "", deleteEditsuccess(mEdittext), deleteEditerror());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without data the default ViewGroup measurement applies.
        if (sublist != null && !sublist.isEmpty()) {
            LogUtil.Log_I(TAG, "onMeasure: " + sublist.size());
            int cWidth = 0;
            int cHeight = 0;

            // childHeight is rebuilt on every pass so that it matches the current tree.
            childHeight.clear();
            for (int i = 0; i < sublist.size(); i++) {
                try {
                    int[] heights = getItemHeight(sublist.get(i), widthMeasureSpec, heightMeasureSpec);
                    // Each root overwrites cWidth and cHeight, so the size taken forward is that
                    // of the last root in the list.
                    cWidth = heights[0];
                    cHeight = heights[1];
                } catch (Exception e) {
                    LogUtil.Log_E(TAG, "onMeasure: ", e);
                    e.printStackTrace();
                }

            }

            //获取容器测量要求的类型
            int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
            int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
            //获取容器测量要求具体的宽高
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

            //非EXACTLY模式时使用内容尺寸加内边距
            int width = cWidth + padding * 2;
            int height = cHeight + padding * 2;
            LogUtil.Log_I(TAG, "onMeasure:   width " + width + " height " + height);
            int measuredWidth = width;
            int measuredHeight = height;
            // An exact spec from the parent wins over the content size; in any other mode the view
            // asks for its content size even when it exceeds the given bound.
            if (modeWidth == MeasureSpec.EXACTLY) {
                measuredWidth = sizeWidth;
            }
            if (modeHeight == MeasureSpec.EXACTLY) {
                measuredHeight = sizeHeight;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 整个思维导图控件高度
     *
     * @param item
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     * @return
     */
    private int[] getItemHeight(WeeklyPlanBean.SublistBean item, int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the node's view and returns its subtree size: width is its own width plus its
        // widest child subtree, and height is the larger of its own height and the sum of its
        // children's heights.
        int cWidth = 0;
        int cHeight = 0;
        // A bean with no view counts as 0×0.
        if (!saveMindEdText.containsKey(item.getDetailId())) {
            return new int[2];
        }
        MindMapEditText childView = saveMindEdText.get(item.getDetailId());
        measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        MarginLayoutParams cParams = (MarginLayoutParams) childView.getLayoutParams();
        cWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
        cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
        List<WeeklyPlanBean.SublistBean> subList = item.getSublist();
        if (subList != null && subList.size() > 0) {
            int size = subList.size();
            int childWidth = 0;
            int childHeight = 0;
            for (int i = 0; i < size; i++) {
                int[] heights = getItemHeight(subList.get(i), widthMeasureSpec, heightMeasureSpec);
                childHeight += heights[1];
                if (heights[0] > childWidth) {
                    childWidth = heights[0];
                }
            }
            cWidth += childWidth;
            // With a node of 100×40 and children subtrees of 80×50 and 120×30, this stores 80, and
            // the method returns {220, 80}.
            this.childHeight.put(item.getDetailId(), childHeight);
            if (childHeight > cHeight) {
                cHeight = childHeight;
            }
        }

        return new int[]{cWidth, cHeight};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.Log_I(TAG, "MindMapViewGroup.this: ---------------------------------------------------------------------");
        // Each root starts a recursive draw with no parent, which makes drawAllLine draw a
        // horizontal lead-in line for it.
        if (sublist != null && !sublist.isEmpty()) {
            for (int i = 0; i < sublist.size(); i++) {
                try {
                    drawAllLine(sublist.get(i), canvas, null);
                } catch (Exception e) {
                    LogUtil.Log_E(TAG, "onDraw--drawAllLine: ", e);
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Views added with addView and no params get fill-parent width and wrap-content height in
        // this MarginLayoutParams subclass.
        return new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * MarginLayoutParams subclass so that the casts in getItemHeight and setChildLayout can read
     * child margins.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }


    /**
     * Computes the curve for one node from its view's current position, stores the points in the
     * bean, draws it, then recurses into the children with this bean as their parent, so children
     * read their parent's x3/y3 after it has been set.
     */
    private void drawAllLine(WeeklyPlanBean.SublistBean sublistBean, Canvas canvas, WeeklyPlanBean.SublistBean parentBean) {
        try {
            if (!saveMindEdText.containsKey(sublistBean.getDetailId())) {
                return;
            }
            MindMapEditText editText = saveMindEdText.get(sublistBean.getDetailId());
            ImageView addImg = editText.getImageAdd();
            // Half the add button's width in pixels; with control_addProporHalf at 2 a 40 px
            // button gives 20.
            addwidth = addImg.getWidth() / control_addProporHalf;
            // The line's end point is the centre of this node's add button in this view's
            // coordinates, offsets by the view's left/top inside the group.
            sublistBean.setX3(editText.getLeft() + addImg.getLeft() + editText.getAddHalfWidth());
            sublistBean.setY3(editText.getTop() + addImg.getTop() + editText.getAddHalfHeight());

            if (parentBean == null) {
                // Roots start a fixed 30 px to the right of the padding, level with their own add
                // button.
                firstPandding = padding + 30;
                //根节点连线的起点
                sublistBean.setX0(firstPandding);
                sublistBean.setY0(sublistBean.getY3());
                //根节点连线为水平线，控制点与终点同高
                sublistBean.setX1X2(firstPandding + 1, firstPandding + addwidth + control);
                sublistBean.setY1Y2(sublistBean.getY3(), sublistBean.getY3());
            } else {
                // A child's line starts at the centre of its parent's add button.
                sublistBean.setX0(parentBean.getX3());
                sublistBean.setY0(parentBean.getY3());

                //从父节点的添加按钮连到当前节点的添加按钮，控制点纵坐标取两点中点
                sublistBean.setX1X2(sublistBean.getX0() + 1, sublistBean.getX0() + addwidth + control);
                float realY = getY(sublistBean.getY0(), sublistBean.getY3());
                sublistBean.setY1Y2(realY, sublistBean.getY3());
            }


            // The Path object is cached on the bean and reset on each draw rather than
            // reallocated.
            Path path = sublistBean.getPath();
            if (path == null) {
                path = new Path();
                sublistBean.setPath(path);
            }
            path.reset();
            path.moveTo(sublistBean.getX0(), sublistBean.getY0());
            path.cubicTo(sublistBean.getX1(), sublistBean.getY1(),
                    sublistBean.getX0() + addwidth, sublistBean.getY2(),
                    sublistBean.getX2(), sublistBean.getY3());
            path.lineTo(sublistBean.getX3(), sublistBean.getY3());

            // Only the newly added node is drawn with the dashed animation paint; all other lines
            // use the plain paint.
            if (mAnimDetailId == sublistBean.getDetailId()) {
                //开始一个线条动画
                if (startAnim) {
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    pathLength = pathMeasure.getLength();
                    // Runs setPhase from 0 to 1 over one second; startAnim is cleared at once so
                    // that later draws of the same node do not start a second animator.
                    ObjectAnimator mAnimation = ObjectAnimator.ofFloat(this,"phase", 0f, 1f);
                    mAnimation.setDuration(1000);
                    mAnimation.start();
                    // When the animation ends, the listener focuses the new node and opens the
                    // keyboard.
                    mAnimation.addListener(animListener);
                    startAnim = false;
                }
                try {
                    mAnimPaint.setColor(sublistBean.getLocalColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                canvas.drawPath(path, mAnimPaint);
            } else {
                try {
                    mPaint.setColor(sublistBean.getLocalColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The colour comes from the bean; a failure while reading it is caught and leaves
                // the paint's previous colour.
                canvas.drawPath(path, mPaint);
            }
        } catch (Exception e) {
            LogUtil.Log_E(TAG, "onDraw--drawAllLine: ", e);
            e.printStackTrace();
        }
        //递归绘制本次绘制线条的所有子线条
        List<WeeklyPlanBean.SublistBean> subList = sublistBean.getSublist();
        if (subList != null && subList.size() > 0) {
            int size = subList.size();
            for (int i = 0; i < size; i++) {
                drawAllLine(subList.get(i), canvas, sublistBean);
            }
        }
    }
    /**
     * 根据子节点和父节点的相对位置，计算贝塞尔曲线控制点纵坐标
     * @param startY
     * @param endY
     * @return
     */
    private float getY(float startY, float endY) {
        // Returns the midpoint of the two y values, or startY when they are equal; for a parent at
        // y 200 and a child at 300 this gives 250.
        int comp = startY == endY ? 0 : (startY > endY ? 1 : -1);
        switch (comp) {
            case 1:
                return (startY + endY) / 2 ;
            case 0:
                return startY;
            case -1:
                return (startY + endY) / 2 ;
            default:
                return 0;
        }
    }
    /**
     * After the line animation, the new node's input takes focus with the keyboard, and the
     * animation state is reset so the next draw uses the plain paint.
     */
    private Animator.AnimatorListener animListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            try {
                if (saveMindEdText.containsKey(mAnimDetailId)) {
                    EditText ed = saveMindEdText.get(mAnimDetailId).getEditText();
                    openKeybord(ed, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAnimDetailId = -1;
            startAnim = false;
        }
    };

    /**
     * 打开软键盘
     *
     * @param mEditText
     * @param mContext
     */
    private void openKeybord(EditText mEditText, Context mContext) {
        // toggleSoftInput flips the keyboard state, so it is called only while keyBoardIsOpen is
        // false, turning the toggle into an open.
        mEditText.requestFocus();
        if (!keyBoardIsOpen) {
            if (mInputMethodManager == null) {
                mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            LogUtil.Log_I(TAG, "open");
            // The manager is fetched lazily on first use and cached in mInputMethodManager.
            mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }
    }


    /**
     * 关闭软键盘
     *
     * @param mEditText
     * @param mContext
     */
    private void closeKeybord(EditText mEditText, Context mContext) {
        // Toggles without checking state; setHideSoftInputFromWindow calls it only while
        // keyBoardIsOpen is true, so the toggle closes the keyboard.
        mEditText.clearFocus();
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        LogUtil.Log_I(TAG, "close");
        mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }

    /**
     * 编辑状态  回到主导图概念
     * 隐藏软键盘
     */
    public void setHideSoftInputFromWindow() {
        // Saves any pending change to the focused node and closes the keyboard if it is open, then
        // hides the cursor in the activity's parent node.
        try {
            if (keyBoardIsOpen) {
                // Same change test as the keyboard listener; isSend stops the focus loss caused by
                // closing the keyboard from sending again.
                if (et != null && !et.getText().toString().equals("") && !et.getText().toString().equals(et_text)) {
                    isSend = true;
                    //编辑思维导图
                    try {
                        SubjectCGI.editMindMapDetail(et.getTag().toString(), et.getText().toString()
                                , editsuccess(), editerror());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (et != null) {
                    closeKeybord(et, context);
                }

            }
            // The activity's parent node loses its visible cursor whether or not the keyboard was
            // open.
            if (mActivity != null && saveMindEdText.containsKey(mActivity.parentDetailId) ) {
                saveMindEdText.get(mActivity.parentDetailId).getEditText().setCursorVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前输入框是否有未保存的修改
     */
    public boolean getEditState() {
        // Returns true only when a focused input exists and its non-empty text differs from the
        // value recorded at focus, and stores that result in isSend, which the next focus loss
        // will consume.
        isSend = false;
        if(et==null ||et.getText().toString().equals("") ||et.getText().toString().equals(et_text)){
            return isSend ;
        }else{
            return isSend = true;
        }

    }
    public void closeKeyboard(){
        // Only with a single child view is its cursor hidden; the keyboard itself is not touched.
        if(getChildCount()==1){
            ((MindMapEditText)getChildAt(0)).getEditText().setCursorVisible(false);
        }

    }

    /**
     * Returns the text of the last focused input, or an empty string if no input has had focus
     * yet.
     */
    public String getEditString() {
        if (et != null) {
            return et.getText().toString();
        }else {
            return "";
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (sublist != null && !sublist.isEmpty()) {
            LogUtil.Log_I(TAG, "onLayout: " + sublist.size());
            // Every root is laid out from the same top-left point inside the padding.
            int L = padding;
            int T = padding;
            for (int i = 0; i < sublist.size(); i++) {
                try {
                    setChildLayout(sublist.get(i), L, T);
                } catch (Exception e) {
                    LogUtil.Log_E(TAG, "onLayout: ", e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Places the node's view, then its children one below another in the column just right of it,
     * and returns the y at which the next sibling subtree should start.
     */
    private int setChildLayout(WeeklyPlanBean.SublistBean sublistBean, int left, int top) {
        if (!saveMindEdText.containsKey(sublistBean.getDetailId())) {
            return 0;
        }
        MindMapEditText childView = saveMindEdText.get(sublistBean.getDetailId());
        int cWidth = 0;
        int cHeight = 0;
        MarginLayoutParams cParams = (MarginLayoutParams) childView
                .getLayoutParams();
        cWidth = childView.getMeasuredWidth() + cParams.leftMargin
                + cParams.rightMargin;
        cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
        // The view is placed at its measured size plus margins, starting at the given left and
        // top.
        int btLeft = left, btTop = top, btRight = btLeft + cWidth, btBottom = btTop + cHeight;
        int cHeightAll = 0;
        if (childHeight.containsKey(sublistBean.getDetailId())) {
            cHeightAll = childHeight.get(sublistBean.getDetailId());
            if (cHeightAll > cHeight) {
                // When the children together are taller than the node, the node is centred on
                // them; with a node 40 tall and children totalling 120, it moves down by 40.
                btTop += (cHeightAll - cHeight) / 2;
                btBottom = btTop + cHeight;
            }
        }
        childView.layout(btLeft, btTop, btRight, btBottom);
        List<WeeklyPlanBean.SublistBean> subList = sublistBean.getSublist();
        // Children start at this node's right edge and at the subtree's top, not at the node's
        // shifted top.
        int L = btRight;
        int T = top;
        if (subList != null && subList.size() > 0) {
            int size = subList.size();
            for (int i = 0; i < size; i++) {
                // Each call returns the bottom of the previous child subtree, stacking the
                // children vertically.
                T = setChildLayout(subList.get(i), L, T);
            }
        }
        // A subtree ends at top plus the children's total height when that exceeds the node's
        // height, otherwise at the node's own bottom.
        if (cHeightAll > cHeight) {
            cHeight = cHeightAll;
            return top + cHeight;
        } else {
            return btBottom;
        }
    }

    /**
     * 思维导图修改内容
     *
     * @return
     */
    private Callback editerror() {
        // Network failure of a text save only shows a toast; the text shown in the input is kept.
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("文字保存失败");
            }
        };
    }

    private Callback editsuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    // A response without errCode, or with errCode 0, counts as success and shows
                    // nothing.
                    if (obj.has("errCode") && obj.getInt("errCode") != 0) {
                        UI.showToast("文字保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 思维导图添加节点
     *
     * @return
     */
    private Callback addEditerror() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("添加节点失败");
            }
        };
    }

    private Callback addEditsuccess(final int parentId) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    // Only errCode 0 changes the tree; the new bean gets the id from data.detailId
                    // and starts with empty text.
                    if (obj.has("errCode")) {
                        int errCode = obj.getInt("errCode");
                        if (errCode == 0) {
                            if (mActivity != null && parentId == mActivity.parentDetailId
                                    && mActivity.mTextView.getVisibility() == VISIBLE) {
                                mActivity.mTextView.setVisibility(GONE);
                            }
                            // Stored so that the next draw animates this node's line and the
                            // animation listener can find its input.
                            mAnimDetailId = obj.getJSONObject("data").getInt("detailId");
                            // The parent bean is looked up anew by id in the current tree so that
                            // the new child is attached to the bean that drawing and layout walk.
                            WeeklyPlanBean.SublistBean subListBean = getSubListBean(parentId);
                            if (subListBean.getSublist() != null && subListBean.getSublist().size() > 0) {
                                List<WeeklyPlanBean.SublistBean> children = subListBean.getSublist();
                                int colorId = subListBean.getLocalColor();
                                WeeklyPlanBean.SublistBean temp = new WeeklyPlanBean.SublistBean();
                                temp.setDetailText("");
                                temp.setDetailId(mAnimDetailId);
                                // The palette index lives on the activity and wraps to 0 once it
                                // reaches the palette length; with 20 colours, index 19 uses the
                                // last colour and the add after that uses colors[0].
                                if(mActivity.index>=colors.length){
                                    mActivity.index=0;
                                }
                                // Children of the activity's parent node take the next palette
                                // colour; deeper nodes inherit their parent's colour.
                                temp.setLocalColor( (parentId == mActivity.parentDetailId  ?
                                        colors[mActivity.index++]: colorId));
                                temp.setParentId(parentId);
                                children.add(temp);
                                // Adding the view causes a new measure and layout, so the new node
                                // gets a position before its line is drawn.
                                addEditText(temp, MindMapViewGroup.this);
                            } else {
                                List<WeeklyPlanBean.SublistBean> children = new ArrayList<>();

                                int colorId = subListBean.getLocalColor();
                                WeeklyPlanBean.SublistBean temp = new WeeklyPlanBean.SublistBean();
                                temp.setDetailText("");
                                temp.setDetailId(mAnimDetailId);
                                if(mActivity.index>=colors.length){
                                    mActivity.index=0;
                                }
                                temp.setLocalColor( (parentId == mActivity.parentDetailId  ?
                                        colors[mActivity.index++]:colorId));
                                temp.setParentId(parentId);
                                children.add(temp);
                                // A parent with no children yet gets a new list holding only the
                                // new bean.
                                subListBean.setSublist(children);
                                addEditText(temp, MindMapViewGroup.this);
                            }
                        }
                    }
                    // The next draw of mAnimDetailId's line starts the dash animation.
                    startAnim = true;
                    invalidate();
                } catch (Exception e) {
                    UI.showToast("添加节点失败");
                    LogUtil.Log_E(TAG, "setOnAddClickListener: ", e);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback deleteEditerror() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("删除节点失败");
            }
        };
    }

    private Callback deleteEditsuccess(final MindMapEditText mEdittext) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    if (obj.has("errCode")) {
                        int errCode = obj.getInt("errCode");
                        if (errCode == 0) {
                            // The search also reassigns ParentSublist, from which the bean is then
                            // removed so that drawing and layout no longer visit it.
                            WeeklyPlanBean.SublistBean subListBean = getSubListBean(mEdittext.getId());
                            if (subListBean != null && ParentSublist.contains(subListBean)) {
                                ParentSublist.remove(subListBean);
                                // Removes the views of the bean and all its descendants from the
                                // group.
                                removeAllChild(subListBean);
                            }
                            // Also removed directly, which covers the case where the bean was not
                            // found in the tree.
                            removeView(mEdittext);
                            // Once only one view is left, the activity's hint text is shown again.
                            if (MindMapViewGroup.this.getChildCount() == 1 && mActivity != null && mActivity.mTextView.getVisibility() == GONE) {
                                mActivity.mTextView.setVisibility(VISIBLE);
                            }
                            invalidate();
                        }
                    }
                } catch (Exception e) {
                    UI.showToast("删除节点失败");
                    LogUtil.Log_E(TAG, "setOnAddClickListener: ", e);
                    e.printStackTrace();
                }
            }
        };
    }

    private void copyFromEditText(EditText editText) {
        if (mClipboard == null && mActivity != null) {
            // The clipboard service is fetched lazily from the activity and cached in mClipboard.
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Copies the input's text as plain text under a fixed label and confirms with a toast.
        ClipData mClip = ClipData.newPlainText("simple text", editText.getText());
        mClipboard.setPrimaryClip(mClip);
        UI.showToast("已复制");
    }

    private void pasteToEditText(EditText editText) {
        if (mClipboard == null && mActivity != null) {
            mClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String text = "";
        // With an empty clipboard a toast is shown and an empty string is inserted, leaving the
        // text unchanged.
        if (!(mClipboard.hasPrimaryClip())) {

            UI.showToast("无内容可复制");

        } else {

            ClipData cd = mClipboard.getPrimaryClip();
            ClipData.Item item = null;

            int count = cd.getItemCount();
            for (int i = 0; i < count; i++) {
                item = cd.getItemAt(i);
                // Every clip item is converted to text and appended in order, so multi-item clips
                // are pasted as one string.
                CharSequence str = item.coerceToText(mActivity);
                text += str;
            }
        }
        // The text is inserted at the start of the current selection and does not replace any
        // selected text.
        editText.getText().insert(editText.getSelectionStart(), text);
    }

    public void setAllAddNodeVisible(int visible) {
        try {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // Every child is cast to MindMapEditText; any exception stops the loop and is only
                // printed.
                MindMapEditText childAt = (MindMapEditText) getChildAt(i);
                childAt.setImageView_addVisible(visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
