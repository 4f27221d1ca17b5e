/*
 * A notice header with a top picture, a title, a school line, an author line and music controls,
 * inflated from its layout. Unlike the other headers, it reads no XML attributes: the texts start
 * empty and the sizes, colours and width fraction come only from the field defaults. At
 * construction it sets the top picture's height from the screen width. Each measure pass derives a
 * maximum width from the fraction, and each layout pass applies it only to the title. The top
 * picture is loaded later from a URL through ImageLoaderUtils.
 */
package com.cyterex.kindergartenParents.myres.act.view;

import android.content.Context;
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
import com.cyterex.kindergartenParents.myres.main.MainActivity;

public class NotifyHeaderView extends RelativeLayout {

    private Context context;
    private ImageView mHeaderBackground;
    private TextView mTitleView;
    private TextView mSchoolView;
    private TextView mAuthorView;
    private ImageView mBottomBackground;

    /**
     * Limits only the title's width; with 0.7, a header 1080 px wide gives a title width of 756
     * px.
     */
    private float mWidthRate = 0.7f;

    private float mTitleSize = 32;
    private int mTitleColor = 0xFF000000;

    private float mSchoolSize = 28;
    private int mSchoolColor = 0xFF000000;

    private float mAuthorSize = 24;
    private int mAuthorColor = 0xFF000000;

    private int mMaxWidth;

    /**
     * Because no attributes are read, these empty strings are what initView shows until the text
     * setters are called.
     */
    private String mTitle = "";
    private String mSchool = "";
    private String mAuthor = "";

    public NotifyHeaderView(Context context) {
        this(context, null);
    }

    public NotifyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * attrs is passed only to the superclass; initView takes none, so custom attributes in XML
     * have no effect on the texts.
     */
    public NotifyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ImageView iv_music_play, iv_music_pause;
    public RelativeLayout ral_music_bg;
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_notify, this);
        mHeaderBackground = (ImageView) findViewById(R.id.view_header_notify_header_pic);
        mTitleView = (TextView) findViewById(R.id.view_header_notify_title);
        mSchoolView = (TextView) findViewById(R.id.view_header_notify_school);
        mAuthorView = (TextView) findViewById(R.id.view_header_notify_author);
        mBottomBackground = (ImageView) findViewById(R.id.view_header_notify_bottom_pic);
        ral_music_bg = (RelativeLayout) findViewById(R.id.ral_music_bg);
        iv_music_play = (ImageView) findViewById(R.id.iv_music_play);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);
        // header picture keeps a 750:177 aspect ratio of the screen width
        ViewGroup.LayoutParams params = mHeaderBackground.getLayoutParams();
        // For a screenWidth of 1080 the height is 1080 × 177 / 750 = 254.88, truncated to 254 px;
        // this uses MainActivity.screenWidth as it stands when the view is built, so a value of 0
        // gives a height of 0.
        params.height = (int) (MainActivity.screenWidth * 177.0f / 750.0f);
        mHeaderBackground.setLayoutParams(params);

        setTitle(mTitle);
        // Sizes are in pixels because the float size setters pass COMPLEX_UNIT_PX.
        setTitleSize(mTitleSize);
        setTitleColor(mTitleColor);

        setSchool(mSchool);
        setSchoolSize(mSchoolSize);
        setSchoolColor(mSchoolColor);

        setAuthor(mAuthor);
        setAuthorSize(mAuthorSize);
        setAuthorColor(mAuthorColor);

        setWidthRate(mWidthRate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputed on every measure pass from the current width and mWidthRate.
        mMaxWidth = (int) (getMeasuredWidth() * mWidthRate);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the title is resized; the school and author lines keep the widths set in the layout
        // file.
        setChildWidth(mTitleView, mMaxWidth);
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
     * invalidate only redraws; the new fraction is used at the next onMeasure.
     */
    public void setWidthRate(float widthRate) {
        mWidthRate = widthRate;
        invalidate();
    }

    /**
     * Loads the image into the top picture, whose height was fixed in initView, using the context
     * saved at construction.
     */
    public void setHeaderBackground(String url) {
        ImageLoaderUtils.getInstance().loadImageFromUrl(context, url, mHeaderBackground);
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
