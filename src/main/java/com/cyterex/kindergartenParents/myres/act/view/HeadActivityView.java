/*
 * A header bar that inflates its layout into itself and shows a title, a school name and a teacher
 * name in three TextViews. At construction it reads the optional XML attributes for each text's
 * string, size and colour, falls back to the field defaults, and then pushes every value through
 * the public setters. Callers change the texts later through the same setters and attach click
 * listeners to the music area, the two music images and the concern text. The two music images are
 * switched so that one is shown and the other is gone.
 */
package com.cyterex.kindergartenParents.myres.act.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

public class HeadActivityView extends RelativeLayout {
    private TextView tv_title;
    private TextView tv_schoolName;
    private TextView tv_teacherName;
    /**
     * These child views are public so callers can reach them directly; the setters below only
     * attach listeners and switch visibility.
     */
    public TextView tv_id_concern;
    public RelativeLayout ral_music_bg;
    public ImageView iv_music_play, iv_music_pause;
    private String mTitle;
    /**
     * Sizes are applied in pixels, because setTitleSize(float) passes COMPLEX_UNIT_PX, so the
     * default 23 means 23 px, not 23 sp; getDimension also returns pixels, so a value given in sp
     * or dp in XML arrives already converted.
     */
    private float mTitleSize = 23;
    private int mTitleColor = 0xFFFFFFFF;
    private int mAuthorColor = 0xFFFFFFFF;
    private int mSchoolNameColor = 0xFFFFFFFF;
    public HeadActivityView(Context context) {
        // With no AttributeSet the attribute block is skipped, so the texts start empty and the
        // default sizes and colours apply.
        this(context, null);
    }

    public HeadActivityView(Context context, AttributeSet attrs) {
        this(context,
                attrs, 0);
    }

    public HeadActivityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root adds the layout's views as children of this view, which
        // is why findViewById on this finds them and why every setter can use them once this
        // method has run.
        LayoutInflater.from(getContext()).inflate(R.layout.detail_view_header_activity, this);
        tv_title = (TextView) findViewById(R.id.tv_header_actTitle);
        tv_schoolName = (TextView) findViewById(R.id.tv_schoolName);
        tv_teacherName = (TextView) findViewById(R.id.tv_teacherName);
        tv_id_concern = (TextView) findViewById(R.id.tv_id_concern);
        ral_music_bg = (RelativeLayout) findViewById(R.id.ral_music_bg);
        iv_music_play = (ImageView) findViewById(R.id.iv_music_play);
        iv_music_pause = (ImageView) findViewById(R.id.iv_music_pause);

        if (attrs != null) {
            // A missing attribute keeps the field's default.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailHeaderAct);
            // getString returns null when the attribute is absent, and setTitle then shows an
            // empty string.
            mTitle = a.getString(R.styleable.DetailHeaderAct_headerActTitle);
            mTitleSize = a.getDimension(R.styleable.DetailHeaderAct_headerActTitleSize, mTitleSize);
            mTitleColor = a.getColor(R.styleable.DetailHeaderAct_headerActTitleColor, mTitleColor);
            mAuthor = a.getString(R.styleable.DetailHeaderAct_headerActAuthor);
            mAuthorSize = a.getDimension(R.styleable.DetailHeaderAct_headerActAuthorSize, mAuthorSize);
            mAuthorColor = a.getColor(R.styleable.DetailHeaderAct_headerActAuthorColor, mAuthorColor);
            mSchoolName = a.getString(R.styleable.DetailHeaderAct_headerActSchoolName);
            mSchoolNameSize = a.getDimension(R.styleable.DetailHeaderAct_headerActSchoolNameSize, mSchoolNameSize);
            mSchoolNameColor = a.getColor(R.styleable.DetailHeaderAct_headerActSchoolNameColor, mSchoolNameColor);
            // Recycled only after the last read; the TypedArray must not be used after this call.
            a.recycle();
        }



        // Every value, whether read from XML or left at its default, is pushed into its TextView
        // here; the fields are not read again after construction.
        setTitle(mTitle);
        setTitleSize(mTitleSize);
        setTitleColor(mTitleColor);

        setAuthor(mAuthor);
        setAuthorSize(mAuthorSize);
        setAuthorColor(mAuthorColor);

        setSchoolName(mSchoolName);
        setSchoolNameSize(mSchoolNameSize);
        setSchoolNameColor(mSchoolNameColor);

    }

    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }
        tv_title.setText(title);
    }

    public void setTitleSize(float textSize) {
        this.setTitleSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTitleSize(int unit, float textSize) {
        tv_title.setTextSize(unit, textSize);
    }

    public void setTitleColor(@ColorInt int textColor) {
        tv_title.setTextColor(textColor);
    }

    public void setHeadItemClick(View.OnClickListener listener) {
    }

    /**
     * Although declared below the constructors, this initializer runs after super() and before
     * initView, so mAuthorSize is already 11 when initView uses it as the fallback.
     */
    private String mAuthor;
    private float mAuthorSize = 11;

    public void setAuthor(String author) {
        if (author == null) {
            author = "";
        }
        tv_teacherName.setText(author);
    }

    public void setAuthorSize(float textSize) {
        this.setAuthorSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setAuthorSize(int unit, float textSize) {
        tv_teacherName.setTextSize(unit, textSize);
    }

    public void setAuthorColor(@ColorInt int textColor) {
        tv_teacherName.setTextColor(textColor);
    }

    private String mSchoolName;
    private float mSchoolNameSize = 11;

    public void setSchoolName(String schoolName) {
        if (schoolName == null) {
            schoolName = "";
        }
        tv_schoolName.setText(schoolName);
    }

    public void setSchoolNameSize(float textSize) {
        this.setSchoolNameSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSchoolNameSize(int unit, float textSize) {
        tv_schoolName.setTextSize(unit, textSize);
    }

    public void setSchoolNameColor(@ColorInt int textColor) {
        tv_schoolName.setTextColor(textColor);
    }
    
    /**
     * Registers the listener on iv_music_pause, not iv_music_play; a null listener is ignored, so
     * passing null cannot clear one already set.
     */
    public void setMusicPlay(OnClickListener listener){
        if (listener!=null){
            iv_music_pause.setOnClickListener(listener);
        }
    }

    /**
     * After this call or setMusicPauseVis, exactly one of the two images is visible, and GONE also
     * removes the hidden one from the layout.
     */
    public void setMusicPlayVis(){
        iv_music_pause.setVisibility(View.GONE);
        iv_music_play.setVisibility(View.VISIBLE);
    }

    public void setMusicPauseVis(){
        iv_music_pause.setVisibility(View.VISIBLE);
        iv_music_play.setVisibility(View.GONE);
    }

    /**
     * Registers the listener on iv_music_play, the image shown by setMusicPlayVis.
     */
    public void setMusicPause(OnClickListener listener){
        if (listener!=null){
            iv_music_play.setOnClickListener(listener);
        }
    }

    public void setMusicClick(OnClickListener listener){
        if (listener!=null){
            ral_music_bg.setOnClickListener(listener);
        }
    }
    
    public void setConcern(OnClickListener listener){
        if (listener!=null){
            tv_id_concern.setOnClickListener(listener);
        }
    }

}
