/*
 * Feeds a RecyclerView with two fixed rows ahead of the teacher data. Position 0 is a header with
 * the user's avatar, name, an input field and a follow button. Position 1 is a caption showing the
 * follow count. Each position from 2 on shows list entry position - 2. Taps in rows are passed to
 * a single OnConcernListener set by the owner, and are ignored when none is set. The adapter keeps
 * the inflated header and caption views so the owner can update the avatar and count later.
 * setData posts an EventBus event for each entry beyond the old list's length.
 */
package com.cyterex.kindergartenParents.myres.myconcern.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myconcern.RecordTeacherBean;
import com.cyterex.kindergartenParents.myres.myconcern.view.SwitchView;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ConcernAdapter extends RecyclerView.Adapter{
    /**
     * Row kinds returned by getItemViewType; HEAD and FOLLOW each occupy one fixed position and
     * DATA covers the rest.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_DATA = 3;

    private Context mContext;
    /**
     * Null until the RecyclerView creates the row at position 0; setHeadIcon and isHeadViewShow
     * read it.
     */
    private View mHeadView;
    /**
     * Null until the caption row is created, and updateFollowNumber does nothing while it is null.
     */
    private TextView mFollowView;
    private List<RecordTeacherBean> mDataList;
    private InputMethodManager mInputMethodManager;
    private ConcernAdapter.OnConcernListener mOnConcernListener;

    public ConcernAdapter(Context context) {
        this.mContext = context;
        // Fetched once here so the header's follow button can hide the keyboard without looking
        // the manager up on each tap.
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than HEAD or FOLLOW falls through to the teacher row layout.
        if (viewType == TYPE_HEAD){
            mHeadView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_concern_header, parent, false);
            return new HeaderHolder(mHeadView);
        }

        if (viewType == TYPE_FOLLOW){
            View followView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_concern_follow_recycler, parent, false);
            mFollowView = (TextView) followView.findViewById(R.id.activity_my_concern_follow);
            return new SimpleHolder(followView);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_my_concern_item, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_DATA){
            // Skips the two fixed rows: position 2 binds entry 0, and position 4 binds entry 2.
            RecordTeacherBean bean = mDataList.get(position - 2);
            ((DataHolder)holder).setBean(bean);
        }else if (holder.getItemViewType() == TYPE_HEAD){
            // Reads User.headPic and the nickname again at each bind, so a notifyDataSetChanged
            // after those static values change refreshes the header.
            setHeadIcon(User.headPic);
            ((HeaderHolder)holder).mName.setText(String.format("%s的老师", getName()));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the two fixed rows even when there is no data: a null list gives 2, and three
        // teachers give 5.
        return 2 + (mDataList == null ? 0 : mDataList.size());
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TYPE_HEAD;
        }else if (position == 1){
            return TYPE_FOLLOW;
        }else {
            return TYPE_DATA;
        }
    }

    public boolean isHeadViewShow(){
        // True only once the header has been created and while its view has a parent.
        return mHeadView != null && mHeadView.getParent() != null;
    }

    public void updateFollowNumber(int count){
        if (mFollowView == null){
            return;
        }

        // With a name of "小明" and a count of 3 this shows "小明的老师(3)"; the name comes from getName,
        // so a trailing duty is stripped.
        mFollowView.setText(String.format("%s的老师(%d)", getName(), count));
    }

    public void setOnConcernListener(ConcernAdapter.OnConcernListener onConcernListener) {
        mOnConcernListener = onConcernListener;
    }

    public void setData(List<RecordTeacherBean> dataList) {
        // Events are posted only when both the old and new lists exist, so the first load
        // announces nothing.
        if (mDataList != null &&  dataList != null){

            //没有直接刷新
            if (dataList.size() > mDataList.size()){
                //有新数据，发消息
                for (int i = mDataList.size(); i < dataList.size(); i++) {
                    MessageEvent event = new MessageEvent("addConcern");
                    event.setConcernId(dataList.get(i).getTeacherId());
                    EventBus.getDefault().post(event);
                }
            }
        }

        // Keeps the caller's list object itself, so later changes the caller makes to that list
        // show up at the next bind.
        mDataList = dataList;
        // Refreshes every row, the header and caption included.
        notifyDataSetChanged();
    }

    public void setHeadIcon(String path){
        // Looks in the header view kept by onCreateViewHolder, so this works only after the header
        // row has been created.
        ImageView headIcon = (ImageView) mHeadView.findViewById(R.id.activity_my_concern_header_icon);
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, path, headIcon, R.drawable.common_drawable_pictures_no_head);
    }

    /**
     * Holder with no bound data, used for the caption row and as the base for DataHolder.
     */
    class SimpleHolder extends RecyclerView.ViewHolder{

        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 头部的HolderView
     */
    class HeaderHolder extends RecyclerView.ViewHolder{

        private EditText mInput;
        private Button mFollow;
        private TextView mName;

        public HeaderHolder(View headerView) {
            super(headerView);
            mInput = (EditText) headerView.findViewById(R.id.activity_my_concern_header_input);
            mFollow = (Button) headerView.findViewById(R.id.activity_my_concern_header_follow);
            mName = (TextView) headerView.findViewById(R.id.activity_my_concern_header_name);

            // Reports only when the input gains focus, not when it loses it.
            mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //点击输入老师ID
                    if (hasFocus){
                        ReportingUtils.report(mContext, ReportingUtils.TEACHER_INPUT_CLICK);
                    }
                }
            });

            mFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注
                    if (mOnConcernListener != null){
                        //点击添加更多关注老师
                        ReportingUtils.report(mContext, ReportingUtils.TEACHER_ADD_CLICK);
                        // Passes the raw input text, which may be empty, and then hides the
                        // keyboard; with no listener set, neither step runs.
                        mOnConcernListener.onFollow(mInput.getText().toString());
                        KeyBoardUtils.hideSoftInput(mInput, mInputMethodManager);
                    }
                }
            });
        }
    }

    /**
     * DataHolder
     */
    class DataHolder extends SimpleHolder{

        /**
         * Replaced at each setBean, so the click listeners set once in the constructor always act
         * on the entry most recently bound to this recycled row.
         */
        private RecordTeacherBean bean;
        private ImageView mIcon;
        private TextView mName, mFrom;
        private SwitchView mRefuse;
        private View mRemove;

        public DataHolder(View itemView) {
            super(itemView);
        
            mIcon = (ImageView) itemView.findViewById(R.id.activity_my_concern_item_icon);
            mName = (TextView) itemView.findViewById(R.id.activity_my_concern_item_name);
            mFrom = (TextView) itemView.findViewById(R.id.activity_my_concern_item_from);
            mRefuse = (SwitchView) itemView.findViewById(R.id.activity_my_concern_item_refuse);
            mRemove = itemView.findViewById(R.id.activity_my_concern_item_remove);

            mRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //屏蔽该老师

                    if (mOnConcernListener != null){ mOnConcernListener.onRefuseItem(bean); }
                }
            });

            mRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除该老师

                    if (mOnConcernListener != null){ mOnConcernListener.onRemoveItem(bean); }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnConcernListener != null){ mOnConcernListener.onClickItem(bean); }

                }
            });
        }

        public void setBean(RecordTeacherBean bean) {
            this.bean = bean;
            ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, bean.getTeacherPic(), mIcon, R.drawable.common_drawable_pictures_no_head);
            // Joins name and duty with no separator, so "王" with duty "老师" shows "王老师"; a null
            // duty adds nothing.
            mName.setText(bean.getTeacherName() + (bean.getDuty() == null ? "" : bean.getDuty()));
            mFrom.setText(bean.getSchoolName());

            String status = bean.getStatus();//status 2----隐藏
            // Putting the literal first makes a null status count as not blocked rather than
            // throw.
            boolean isRefuse = "2".equals(status);
            // The switch shows selected when the teacher is not blocked, so status "2" shows it
            // off.
            mRefuse.setSelect(!isRefuse);
        }
    }

    /**
     * When the nickname ends with the duty, drops as many trailing characters as the duty has. For
     * example, "小明妈妈" with duty "妈妈" gives "小明". A null nickname gives "", and a null duty leaves
     * the nickname unchanged.
     */
    private String getName(){
        String userNick = User.userNick;
        String duty = User.duty;
        if (userNick == null){
            return "";
        }else if (duty == null){
            return userNick;
        }else if (userNick.endsWith(duty)){
            return userNick.substring(0, userNick.length() - duty.length());
        }else {
            return userNick;
        }
    }

    /**
     * Callbacks for the header's follow button and for the taps on each teacher row; the row
     * callbacks receive the bean currently bound to that row.
     */
    public interface OnConcernListener{
        /**
         * 关注按钮点击
         * @param inviteCode
         */
        void onFollow(String inviteCode);

        /**
         * 点击item项
         * @param bean
         */
        void onClickItem(RecordTeacherBean bean);

        /**
         * 屏蔽该老师
         * @param bean
         */
        void onRefuseItem(RecordTeacherBean bean);

        /**
         * 删除该老师
         * @param bean
         */
        void onRemoveItem(RecordTeacherBean bean);
    }
}
