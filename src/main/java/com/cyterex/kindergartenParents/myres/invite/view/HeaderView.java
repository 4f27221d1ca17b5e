/*
 * Header for editing an invite, with an editable title, a collapsible panel of author, demo and
 * music rows, and three privacy rows of which one shows as chosen. initView inflates the layout
 * into this view and routes each row click through onClick, which passes it on to the
 * OnHeaderViewListener if one is set. The title is committed only when it loses focus, compared
 * against mPreTitle. Privacy clicks only report a type; the chosen icon changes only when the host
 * calls setData again with the new choice.
 */
package com.cyterex.kindergartenParents.myres.invite.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

public class HeaderView extends RelativeLayout implements View.OnClickListener{
    private EditText mTitle;
    private View mLayerMoreSelect;
    private ImageView mLayerMoreSelectIcon;

    private View mLayerMore;
    private View mAuthor;
    private TextView mAuthorContent;
    private View mDemo;
    private TextView mDemoContent;
    private View mMusic;
    private TextView mMusicContent;

    private View mSelectAll;
    private ImageView mSelectAllIcon;

    private View mSelectTeacher;
    private ImageView mSelectTeacherIcon;

    private View mSelectPrivate;
    private ImageView mSelectPrivateIcon;
    private View mLine;

    /**
     * Mirrors whether mLayerMore is visible; initView hides the panel to match the false start
     * value, and switchLoad flips both together.
     */
    private boolean isShowLoadMore = false;
    /**
     * Last title given by setData or reported through onTitleChange; used to detect a real change
     * and to restore an emptied title. It is null when setData got a null title.
     */
    private String mPreTitle;
    private OnHeaderViewListener mOnHeaderListener;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching to this adds the layout's root as child 0, which setShowTitle later adjusts.
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_header, this);
        mTitle = (EditText)findViewById(R.id.view_header_title);
        mLayerMoreSelect = findViewById(R.id.view_header_layer_more_select);
        mLayerMoreSelectIcon = (ImageView) findViewById(R.id.view_header_layer_more_select_icon);
        mLine = findViewById(R.id.view_header_line);
        mLayerMore = findViewById(R.id.view_header_layer_more);
        mAuthor = findViewById(R.id.view_header_layer_more_author);
        mAuthorContent = (TextView) findViewById(R.id.view_header_layer_more_author_content);
        mDemo = findViewById(R.id.view_header_layer_more_demo);
        mDemoContent = (TextView) findViewById(R.id.view_header_layer_more_demo_content);
        mMusic = findViewById(R.id.view_header_layer_more_music);
        mMusicContent = (TextView) findViewById(R.id.view_header_layer_more_music_content);

        mSelectAll = findViewById(R.id.view_header_select_all);
        mSelectAllIcon = (ImageView)findViewById(R.id.view_header_select_all_icon);
        mSelectTeacher = findViewById(R.id.view_header_select_teacher);
        mSelectTeacherIcon = (ImageView)findViewById(R.id.view_header_select_teacher_icon);
        mSelectPrivate = findViewById(R.id.view_header_select_private);
        mSelectPrivateIcon = (ImageView)findViewById(R.id.view_header_select_private_icon);

        mLayerMoreSelect.setOnClickListener(this);
        mAuthor.setOnClickListener(this);
        mDemo.setOnClickListener(this);
        mMusic.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectTeacher.setOnClickListener(this);
        mSelectPrivate.setOnClickListener(this);

        // On focus loss, empty text is reverted without a callback, changed text is reported once
        // and becomes mPreTitle, and unchanged text only hides the keyboard. Example: mPreTitle
        // "A", user types "B" and leaves, so onTitleChange("B") fires; leaving again with "B"
        // fires nothing.
        mTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String title = mTitle.getText().toString();
                if(!hasFocus){
                    if (TextUtils.isEmpty(title)){
                        // an empty title falls back to the previous one
                        mTitle.setText(mPreTitle);
                        hideKeyBoard();
                        return;
                    }else if (!title.equals(mPreTitle)){
                        if (mOnHeaderListener != null){
                            mOnHeaderListener.onTitleChange(title);
                        }
                        mPreTitle = title;
                    }
                    hideKeyBoard();
                }
            }
        });
        mLayerMore.setVisibility(GONE);
    }

    private void hideKeyBoard() {
        InputMethodManager manager = KeyBoardUtils.getInputMethodManager(getContext());
        KeyBoardUtils.hideSoftInput(mTitle, manager);
    }

    /**
     * Resets all three icons so that select can mark exactly one afterwards.
     */
    private void clearSelect() {
        mSelectAllIcon.setImageResource(R.drawable.invite_icon_no_choose);
        mSelectTeacherIcon.setImageResource(R.drawable.invite_icon_no_choose);
        mSelectPrivateIcon.setImageResource(R.drawable.invite_icon_no_choose);
    }

    /**
     * pos 0 is all, 1 private, 2 teacher; any other value leaves all three unchosen, e.g. setData
     * with choose 0 gives pos -1.
     */
    private void select(int pos){
        clearSelect();
        if (pos == 0){
            mSelectAllIcon.setImageResource(R.drawable.invite_icon_choose);
        }else if (pos == 1){
            mSelectPrivateIcon.setImageResource(R.drawable.invite_icon_choose);
        }else if (pos == 2){
            mSelectTeacherIcon.setImageResource(R.drawable.invite_icon_choose);
        }
    }

    /**
     * Flips the panel state and shows an up triangle while it is open, a down triangle while it is
     * closed.
     */
    private void switchLoad() {
        isShowLoadMore = !isShowLoadMore;
        mLayerMore.setVisibility(isShowLoadMore?VISIBLE:GONE);
        mLayerMoreSelectIcon.setImageResource(isShowLoadMore?R.drawable.up_triangle:R.drawable.down_triangle);
    }

    /**
     * choose uses the numbering of onPrivacyChange (1 all, 2 private, 3 teacher), so it is shifted
     * down by one for select. mPreTitle keeps the raw title, null included, while the fields show
     * an empty string for null.
     */
    public void setData(String title, String author, String demo, String music, int choose){
        mPreTitle = title;
        mTitle.setText(title==null?"":title);
        mAuthorContent.setText(author==null?"":author);
        mDemoContent.setText(demo==null?"":demo);
        mMusicContent.setText(music==null?"":music);
        select(choose-1);
    }

    public void setOnHeaderViewListener(OnHeaderViewListener header){
        mOnHeaderListener = header;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_header_layer_more_select:
                // Clearing focus first runs the title focus listener, so a pending title edit is
                // committed before the panel toggles.
                mTitle.clearFocus();
                switchLoad();
                break;
            case R.id.view_header_layer_more_author:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onAuthorClick();
                }
                break;
            case R.id.view_header_layer_more_demo:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onDemoClick();
                }
                break;
            case R.id.view_header_layer_more_music:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onMusicClick();
                }
                break;
            // Types sent here match setData's choose: 1 all, 2 private, 3 teacher. The icons are
            // not updated here.
            case R.id.view_header_select_all:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onPrivacyChange(1);
                }
                break;
            case R.id.view_header_select_private:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onPrivacyChange(2);
                }
                break;
            case R.id.view_header_select_teacher:
                if (mOnHeaderListener != null){
                    mOnHeaderListener.onPrivacyChange(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the toggle row's visibility changes; the panel's open state in isShowLoadMore stays as
     * it was.
     */
    public void setShowLoadMore(boolean isShowLoadMore) {
        mLayerMoreSelect.setVisibility(isShowLoadMore?VISIBLE:GONE);
        dealLine();
    }

    public void setShowTitle(boolean isShow) {
        mTitle.setVisibility(isShow?VISIBLE:GONE);

        // Child 0 is the inflated layout root, whose params are cast to MarginLayoutParams. A
        // shown title gets 15dp above it, while a hidden one moves the 15dp below instead.
        View view = getChildAt(0);
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        if(isShow){
            params.topMargin = Common.Dp2Px(getContext(),15);
            params.bottomMargin = 0;
        }else {
            params.topMargin = 0;
            params.bottomMargin = Common.Dp2Px(getContext(),15);
        }
        view.setLayoutParams(params);
        dealLine();
    }

    /**
     * The divider shows only when both the title and the more-toggle row are visible, so both
     * visibility setters call this after changing either one.
     */
    private void dealLine() {
        boolean titleShow = mTitle.getVisibility()==VISIBLE;
        boolean loadMoreShow = !(mLayerMoreSelect.getVisibility()!=VISIBLE);
        mLine.setVisibility((!titleShow|| !loadMoreShow)?GONE:VISIBLE);
    }

    /**
     * Each callback is skipped while no listener is set; onTitleChange fires only for a non-empty
     * title that differs from the previous one.
     */
    public interface OnHeaderViewListener{
        void onAuthorClick();
        void onDemoClick();
        void onMusicClick();
        void onTitleChange(String title);
        void onPrivacyChange(int type);
    }
}
