/*
 * A header with a background image and three text lines (title, school, author) whose widths are
 * capped at a fraction of the header's own width. The constructor inflates the layout, reads
 * optional XML attributes for each text's string, size and colour and for the width fraction, then
 * applies them through the public setters. Each measure pass computes the maximum width from the
 * fraction, and each layout pass then resizes all three TextViews to it. The background image is
 * loaded from a URL through ImageLoaderUtils using the context saved at construction.
 */
package com.cyterex.kindergartenParents.myres.act.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

public class InviteHeaderView extends RelativeLayout {

    private Context context;
    private ImageView mBackgroundView;
    private TextView mTitleView;
    private TextView mSchoolView;
    private TextView mAuthorView;

    /**
     * The fraction of this view's measured width that each text line may use; with 0.67, a header
     * 1080 px wide gives 1080 × 0.67 = 723.6, truncated to 723 px.
     */
    private float mWidthRate = 0.67f;

    private String mTitle;
    /**
     * The default sizes 32, 28 and 24 are applied in pixels because the float size setters pass
     * COMPLEX_UNIT_PX.
     */
    private float mTitleSize = 32;
    private int mTitleColor = 0xFF000000;

    private String mSchool;
    private float mSchoolSize = 28;
    private int mSchoolColor = 0xFF000000;

    private String mAuthor;
    private float mAuthorSize = 24;
    private int mAuthorColor = 0xFF000000;

    private int mMaxWidth;

    public InviteHeaderView(Context context) {
        this(context, null);
    }

    public InviteHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InviteHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept only so setBackground can hand it to the image loader.
        this.context = context;
        initView(attrs);
    }

    public ImageView iv_music_play, iv_music_pause;
    public RelativeLayout ral_music_bg;
    private void initView(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_invite, this);
        mBackgroundView = (ImageView) findViewById(R.id.view_header_invite_bg);
        mTitleView = (TextView) findViewById(R.id.view_header_invite_title);
        mSchoolView = (TextView) findViewById(R.id.view_header_invite_school);
        mAuthorView = (TextView) findViewById(R.id.view_header_invite_author);
        ral_music_bg = (RelativeLayout) findViewById(R.id.ral_music_bg);
        iv_music_play = (ImageView) findViewById(R.id.iv_music_play);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);
        if (attrs != null) {
            // The array is recycled once read.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.InviteHeaderView, 0, 0);
            mWidthRate = a.getFloat(R.styleable.InviteHeaderView_inviteHeaderWidthRate, mWidthRate);
            mTitle = a.getString(R.styleable.InviteHeaderView_inviteHeaderTitle);
            mTitleColor = a.getColor(R.styleable.InviteHeaderView_inviteHeaderTitleColor, mTitleColor);
            mTitleSize = a.getDimension(R.styleable.InviteHeaderView_inviteHeaderTitleSize, mTitleSize);
            mSchool = a.getString(R.styleable.InviteHeaderView_inviteHeaderSchool);
            mSchoolColor = a.getColor(R.styleable.InviteHeaderView_inviteHeaderSchoolColor, mSchoolColor);
            mSchoolSize = a.getDimension(R.styleable.InviteHeaderView_inviteHeaderSchoolSize, mSchoolSize);
            mAuthor = a.getString(R.styleable.InviteHeaderView_inviteHeaderAuthor);
            mAuthorColor = a.getColor(R.styleable.InviteHeaderView_inviteHeaderAuthorColor, mAuthorColor);
            mAuthorSize = a.getDimension(R.styleable.InviteHeaderView_inviteHeaderAuthorSize, mAuthorSize);
            a.recycle();
        }

        // Strings left null by a missing attribute become empty text in these setters.
        setTitle(mTitle);
        setTitleSize(mTitleSize);
        setTitleColor(mTitleColor);

        setSchool(mSchool);
        setSchoolSize(mSchoolSize);
        setSchoolColor(mSchoolColor);

        setAuthor(mAuthor);
        setAuthorSize(mAuthorSize);
        setAuthorColor(mAuthorColor);

        // At this point mMaxWidth is still 0; it is first computed in onMeasure, before any layout
        // pass uses it.
        setWidthRate(mWidthRate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass, so the width cap follows the header's current width
        // and the current mWidthRate.
        mMaxWidth = (int) (getMeasuredWidth() * mWidthRate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent lays out the children first with their current widths; the widths are
        // adjusted afterwards, and any change is applied on the following layout pass.
        super.onLayout(changed, l, t, r, b);
        setChildWidth(mTitleView, mMaxWidth);
        setChildWidth(mAuthorView, mMaxWidth);
        setChildWidth(mSchoolView, mMaxWidth);
    }

    private void setChildWidth(View view, int maxWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Set only on a change: setLayoutParams during onLayout asks for another layout pass
        if (params.width == maxWidth) return;
        params.width = maxWidth;
        view.setLayoutParams(params);
    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        mTitleView.setText(title);
    }

    public void setTitleSize(float textSize) {
        this.setTitleSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitleSize(int unit, float textSize) {
        mTitleView.setTextSize(unit, textSize);
    }

    public void setTitleColor(@ColorInt int textColor) {
        mTitleView.setTextColor(textColor);
    }

    public void setSchool(String school) {
        if (school == null) {
            school = "";
        }
        mSchoolView.setText(school);
    }

    public void setSchoolSize(float textSize) {
        this.setSchoolSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSchoolSize(int unit, float textSize) {
        mSchoolView.setTextSize(unit, textSize);
    }

    public void setSchoolColor(@ColorInt int textColor) {
        mSchoolView.setTextColor(textColor);
    }

    public void setAuthor(String author) {
        if (author == null) {
            author = "";
        }
        mAuthorView.setText(author);
    }

    public void setAuthorSize(float textSize) {
        this.setAuthorSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setAuthorSize(int unit, float textSize) {
        mAuthorView.setTextSize(unit, textSize);
    }

    public void setAuthorColor(@ColorInt int textColor) {
        mAuthorView.setTextColor(textColor);
    }

    /**
     * invalidate only schedules a redraw; the new rate reaches mMaxWidth at the next onMeasure,
     * which invalidate by itself does not start.
     */
    public void setWidthRate(float widthRate) {
        mWidthRate = widthRate;
        invalidate();
    }

    /**
     * This overloads View.setBackground(Drawable) by parameter type rather than overriding it; the
     * URL is loaded into the background ImageView, not set as this view's own background.
     */
    public void setBackground(String url) {
        ImageLoaderUtils.getInstance().loadImageFromUrl(context, url, mBackgroundView);
    }

    /**
     * A null listener is ignored, so this cannot remove a listener already set.
     */
    public void setMusicClick(OnClickListener listener){
        if (listener!=null){
            ral_music_bg.setOnClickListener(listener);
        }
    }
}
