/*
 * Inflates view_header_recipe into this RelativeLayout and keeps references to a cover image,
 * three text lines (title, school, author) and a music area with play and pause icons.
 * Construction sizes the cover from MainActivity.screenWidth, then pushes default text, pixel
 * sizes and black colors into the text views. Each measure pass stores a fraction of the measured
 * width, and the layout pass that follows applies it as the title's width, so the title wraps
 * inside that share of the header. Callers then supply text, the cover URL and a music click
 * listener through the public setters.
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

public class RecipeHeadView extends RelativeLayout {

    /**
     * Public so code outside this class can reach the music views directly; the container's click
     * listener goes through setMusicClick.
     */
    public ImageView iv_music_pause;
    public ImageView iv_music_play;
    public RelativeLayout ral_music_bg;
    private ImageView mHeaderBackground;
    private TextView mTitleView;//标题
    private TextView mSchoolView;//学校
    private TextView mAuthorView;//作者


    /**
     * Fraction of the measured width given to the title: 0.7 on a 1000 px header gives a 700 px
     * title.
     */
    private float mWidthRate = 0.7f;//标题与封面的百分比

    /**
     * Sizes are in pixels, not sp, because the one-argument size setters pass COMPLEX_UNIT_PX.
     */
    private float mTitleSize = 32f;
    private float mSchoolSize = 28f;
    private float mAuthorSize = 24f;


    private int mTitleColor = 0xFF000000;
    private int mSchoolColor = 0xFF000000;
    private int mAuthorColor = 0xFF000000;

    /**
     * Initial texts applied once by initView; the text setters write only to the TextViews, so
     * these fields do not follow later changes.
     */
    private String mTitle = "";
    private String mSchool = "";
    private String mAuthor = "";
    /**
     * Title width in pixels, recomputed in every onMeasure and applied in onLayout; it is zero
     * until the first measure.
     */
    private int mMaxWidth;
    private Context context;

    public RecipeHeadView(Context context) {
        this(context, null);
    }

    public RecipeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors funnel here; attrs goes only to the superclass, so no custom XML
     * attributes are read and initView's defaults always apply.
     */
    public RecipeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children here, which the findViewById lookups
        // below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_recipe, this);
        mHeaderBackground = (ImageView) findViewById(R.id.view_header_notify_header_pic);
        mTitleView = (TextView) findViewById(R.id.view_header_notify_title);
        mSchoolView = (TextView) findViewById(R.id.view_header_notify_school);
        mAuthorView = (TextView) findViewById(R.id.view_header_notify_author);

        ral_music_bg = (RelativeLayout) findViewById(R.id.ral_music_bg);
        iv_music_play = (ImageView) findViewById(R.id.iv_music_play);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);

        // Cover height is screen width times 178 / 750: a 1080 px screen gives 1080 * 178 / 750 =
        // 256.32, truncated to 256 px.
        ViewGroup.LayoutParams params = mHeaderBackground.getLayoutParams();
        params.height = (int) (MainActivity.screenWidth * 178.0f / 750.0f);
        mHeaderBackground.setLayoutParams(params);

        setTitle(mTitle);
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
        // The superclass must measure first, since getMeasuredWidth is only valid afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxWidth = (int) (getMeasuredWidth() * mWidthRate);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the title is limited; the school and author views keep their XML widths.
        super.onLayout(changed, left, top, right, bottom);
        setChildWidth(mTitleView, mMaxWidth);
    }

    private void setChildWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Set only on a change: setLayoutParams during onLayout asks for another layout pass
        if (lp.width == width) return;
        lp.width = width;
        view.setLayoutParams(lp);
    }

    public void setTitle(String title) {
        mTitleView.setText(title == null ? "" : title);
    }

    public void setTitleSize(float size) {
        setTitleSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTitleSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }
    public void setSchool(String school) {
        mSchoolView.setText(school == null ? "" : school);
    }

    public void setSchoolSize(float size) {
        setSchoolSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSchoolSize(int unit, float size) {
        mSchoolView.setTextSize(unit, size);
    }

    public void setSchoolColor(@ColorInt int color) {
        mSchoolView.setTextColor(color);
    }
    public void setAuthor(String author) {
        mAuthorView.setText(author == null ? "" : author);
    }

    public void setAuthorSize(float size) {
        setAuthorSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setAuthorSize(int unit, float size) {
        mAuthorView.setTextSize(unit, size);
    }

    public void setAuthorColor(@ColorInt int color) {
        mAuthorView.setTextColor(color);
    }
    /**
     * 设置标题与封面占比
     *
     * @param mWidthRate
     */
    public void setWidthRate(float mWidthRate) {
        // mWidthRate is read only in onMeasure, so the new title width appears at the next measure
        // pass.
        this.mWidthRate = mWidthRate;
        invalidate();
    }


    public void setHeaderBackground(String url) {
        // Uses the context saved at construction; the cover keeps the fixed layout height set in
        // initView.
        ImageLoaderUtils.getInstance().loadImageFromUrl(context, url, mHeaderBackground);
    }
    public void setMusicClick(OnClickListener onClickListener) {
        // A null listener is ignored, so a listener already on the container stays.
        if (onClickListener != null) {
            ral_music_bg.setOnClickListener(onClickListener);
        }
    }
}
