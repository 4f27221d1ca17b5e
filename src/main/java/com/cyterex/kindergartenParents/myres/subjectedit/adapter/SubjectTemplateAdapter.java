/*
 * Shows theme templates in a grid and keeps one of them selected. The first bound template whose
 * theme id equals demoId is preselected, and a tap moves the selection to the tapped cell.
 * Templates of type 2 instead show a fixed placeholder image and pass the tap to the subclass
 * through SetOnclickAddPhoto. Selected templates are tracked in the static mCurrent list, which
 * every instance of this adapter shares. The per-position flags live in the base class's
 * getIsSelected() map and decide which cells show the selection overlay on each redraw.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.musictemplate.TemplateBean;

import java.util.LinkedList;
import java.util.List;

/**
 * Describe: 编辑资料主题模板adapter
 */

public abstract class SubjectTemplateAdapter extends CommonAdapter<TemplateBean> {

    /**
     * Theme id compared with each template's getThemeId() to pick the initial selection.
     */
    private String demoId;

    public SubjectTemplateAdapter(String demoId, Context context, List mData, int layoutId) {
        super(context, mData, layoutId);
        this.demoId = demoId;
    }

    /**
     * Receives the clicked view when a type 2 cell is tapped; the subclass decides what happens
     * next.
     */
    public abstract void SetOnclickAddPhoto(View view);

    /**
     * Stays true until one matching template has been preselected. This stops rebinds of that cell
     * after notifyDataSetChanged from adding it to mCurrent again.
     */
    private Boolean flag = true;
    /**
     * Position of the currently selected cell; it is 0 until a preselection or tap changes it.
     */
    private int location = 0;
    public static List<TemplateBean> mCurrent = new LinkedList<>();

    @Override
    public void convert(com.cyterex.kindergartenParents.myres.localdata.ViewHolder holder, final TemplateBean item) {
        FrameLayout frame = (FrameLayout) holder.getView(R.id.template_gridview_item_frame);
        final ImageView image = (ImageView) holder.getView(R.id.template_gridview_item_image);
        final ImageView mBack = (ImageView) holder.getView(R.id.template_gridview_item_back);
        final ImageView mImag_sel = (ImageView) holder.getView(R.id.template_gridview_item_selectimage);
        final TextView text = (TextView) holder.getView(R.id.template_gridview_item_text);

        // Captured as final so the click listener acts on the position this cell had when it was
        // bound.
        final int position = holder.getPosition();
        text.setText(item.getPostName());
        if (item.getType() == 2) {
            image.setImageBitmap(ImageUtil.readBitMap(mContext, R.drawable.musictemplate_drawable_template0));
            mImag_sel.setVisibility(View.INVISIBLE);
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SetOnclickAddPhoto(v);
                }
            });
        } else {
            if (item.getThemeId().equals(demoId) && flag) {
                mCurrent.add(item);
                getIsSelected().put(position, true);
                location = position;
                flag = false;
            }
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, item.getMaterialId(), image);
            if (getIsSelected().get(position)) {
                mBack.setVisibility(View.VISIBLE);
                mImag_sel.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.INVISIBLE);
                mImag_sel.setVisibility(View.INVISIBLE);
            }

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When a different cell is tapped, the item at the old location leaves
                    // mCurrent and its flag is cleared before location moves. For example, with
                    // cell 0 selected, tapping cell 3 removes item 0 and marks 0 false; the check
                    // below then adds item 3 and marks it true.
                    if (position != location) {
                        if (mCurrent.size() >= 1) {
                            mCurrent.remove(mDatas.get(location));
                            mBack.setVisibility(View.INVISIBLE);
                            mImag_sel.setVisibility(View.INVISIBLE);
                            getIsSelected().put(location, false);
                        }
                        location = position;
                    }
                    // Tapping the cell that is already selected changes nothing here, and the
                    // refresh only redraws it.
                    if (!getIsSelected().get(position)) {
                        mCurrent.add(item);
                        getIsSelected().put(position, true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
