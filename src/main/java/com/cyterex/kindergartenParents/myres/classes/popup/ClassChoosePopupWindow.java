/*
 * Shows a dropdown list of classes, each row with a name, an unread dot and a divider; tapping a
 * row clears that row's unread count, closes the popup and passes the channel id and name to the
 * subclass through switchClass. The constructor sets up the window first, then the view and
 * adapter, then the dismiss listener, so setClassList can be called right after construction. The
 * adapter reads the shared classList field directly, so new data only shows once setClassList
 * calls notifyDataSetChanged. onWindowChange fires after each show and on each dismissal, so the
 * subclass can follow open and closed states.
 */
package com.cyterex.kindergartenParents.myres.classes.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.view.AutoWidthListView;

import java.util.List;

public abstract class ClassChoosePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener{

    private View mRootView;
    private Context mContext;
    private AutoWidthListView mListView;
    private ClassChooseAdapter mAdapter;
    //列表bean
    private List<ClassBean> classList;

    public ClassChoosePopupWindow(Context context){
        mContext = context;
        initWindow();
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_class_choose, null);
        setContentView(mRootView);

        mListView = (AutoWidthListView) mRootView.findViewById(R.id.popup_class_choose_data);
        mListView.setMaxItemOnScreen(4);
        // The adapter holds no data of its own; getCount reports 0 until setClassList stores a
        // list.
        mAdapter = new ClassChooseAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        setOnDismissListener(this);
    }

    /**
     * 初始化PopWindow
     */
    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An empty background together with focusable and outside-touchable lets a tap outside the
        // popup or the Back key close it, which then reaches onDismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindowAnimationTwo);
    }

    /**
     * 设置列表数据
     *
     * @param classList
     */
    public void setClassList(List<ClassBean> classList) {
        // The list is kept by reference, so the reset of noReadCount in dealOnClick changes the
        // caller's own ClassBean objects.
        this.classList = classList;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 自动调整位置并展示
     *
     */
    @Override
    public void showAsDropDown(View anchor) {
        int titleHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.version_9_title_height);

        // The x offset centres the widest row under the anchor: an anchor 300px wide and rows up
        // to 200px give (300 - 200) / 2 = 50. The y offset moves the popup by half the gap between
        // the title bar height and the anchor height, plus 5dp: a 120px title and an 80px anchor
        // give 20px plus 5dp.
        super.showAsDropDown(anchor, (anchor.getWidth() - mListView.getMaxWidthOfChildren()) / 2, (titleHeight - anchor.getHeight()) / 2 + Common.dp2px(5));
        onWindowChange();
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal, including the one dealOnClick makes, so the subclass hears of
        // the close before switchClass runs.
        onWindowChange();
    }

    /**
     * 当PopWindow显示隐藏时候，回调该方法。
     */
    protected abstract void onWindowChange();

    /**
     * 切换班级频道
     *
     * @param channelId
     * @param channelName
     */
    protected abstract void switchClass(int channelId, String channelName);

    /**
     * 适配器
     */
    private class ClassChooseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the popup can be shown before any data is set.
            return classList == null ? 0 : classList.size();
        }

        @Override
        public Object getItem(int i) {
            return classList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions; ClassBean supplies no stable id.
            return i;
        }

        /**
         * 适配器中的getView，调用次数非常无法把控，所以不能在getView里面做耗时操作，
         *      耗时操作（如：对于ListView来说去取消所有选中状态）会导致getView调不到实际数据
         * @param position
         * @param convertView
         * @param viewGroup
         * @return
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final ClassBean classBean = classList.get(position);
            ClassChooseHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.popup_class_choose_item, null);
                holder = new ClassChooseHolder();
                holder.name = (TextView) convertView.findViewById(R.id.popup_class_choose_item_name);
                holder.red = convertView.findViewById(R.id.popup_class_choose_item_red);
                holder.line = convertView.findViewById(R.id.popup_class_choose_item_line);
                convertView.setTag(holder);
            } else
                holder = (ClassChooseHolder) convertView.getTag();
            final ClassChooseHolder finalHolder = holder;

            // A missing channel name shows as an empty label rather than text left over from a
            // recycled row.
            holder.name.setText(classBean.channelName == null ? "" : classBean.channelName);

            // Both visibilities are set on every bind because a recycled row still carries the
            // previous row's state.
            holder.red.setVisibility(classBean.noReadCount > 0 ?  View.VISIBLE : View.GONE);
            // The first row hides its divider; every later row shows one.
            holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            //监听的新建，以做到数据正确
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures this bind's bean and holder, so a recycled row never
                    // acts on the bean it showed before.
                    dealOnClick(classBean, finalHolder);
                }
            });

            return convertView;
        }

        /**
         * The dot is cleared in both the bean and the visible row, so it stays off without a
         * redraw; dismiss then triggers onDismiss and onWindowChange before switchClass is called.
         */
        private void dealOnClick(ClassBean classBean, final ClassChooseHolder holder) {
            //清除未读
            classBean.noReadCount = 0;
            holder.red.setVisibility(View.GONE);
            //关闭popup
            ClassChoosePopupWindow.this.dismiss();
            //切换页面
            switchClass(classBean.channelId, classBean.channelName);
        }
    }

    /**
     * item中的内容
     */
    private class ClassChooseHolder {
        /**
         * 班级名称
         */
        TextView name;
        /**
         * 班级中的未读班级动态数量
         */
        View red;
        /**
         * Divider whose visibility getView ties to the row position.
         */
        View line;
    }
}
