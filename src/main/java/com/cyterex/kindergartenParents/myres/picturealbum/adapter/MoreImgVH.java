/*
 * Binds one multi-picture row: fillData sets the background by creator, fills header and message,
 * rebuilds a grid of up to nine thumbnails in the FlowLayout, and restores the row checkbox.
 * Selection is two-level and kept in the data, not the views: the row flag on ResultListEntity and
 * one flag per MaterialBean. The row checkbox sets or clears every material with the row, and each
 * thumbnail checkbox updates its material and then sets or clears the row flag to match. Changes
 * are reported through adapter.itemSelected and redrawn with notifyDataSetChanged so both checkbox
 * levels are rebuilt from the flags.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.Collection;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageView;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

//多图的 ViewHolder
public class MoreImgVH extends BaseViewHolder {
    public RoundImageView iv_round_head_pic;
    private CheckBox cb_item_select;
    private PictureAlbumAdapter adapter;

    private View view = null;
    private Context mContext;
    /**
     * The adapter passes its own list here and only ever clears and refills it, so indexing this
     * list gives the same entries as adapter.getDataList().
     */
    private List<ThemeDetailBean.ResultListEntity> dataList;
    public LinearLayout ll_content;
    public TextView tv_theme_msgContent;

    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;
    private FlowLayout fl_morepic;
    private ThemeDetailBean.ResultListEntity mBean;

    public MoreImgVH(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context mContext, PictureAlbumAdapter adapter) {
        super(itemView);
        this.mContext = mContext;
        this.dataList = dataList;
        view = itemView;
        this.adapter = adapter;
        cb_item_select = (CheckBox) itemView.findViewById(R.id.cb_item_select);
        iv_round_head_pic = (RoundImageView) itemView.findViewById(R.id.iv_round_head_pic);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.picturealbum_msgContent);
        fl_morepic = (FlowLayout) itemView.findViewById(R.id.picturealbum_fl_morepic);
    }

    @Override
    public void fillData(int position) {
        mBean = adapter.getDataList().get(position);
        if (mBean.getCuserId().equals(User.userId)) {
            ll_content.setBackgroundResource(R.drawable.theme_icon_my_content_bg);
        } else {
            ll_content.setBackgroundResource(R.drawable.theme_icon_content_bg);
        }
        setHeadContent(mBean);
        // The position passed here is captured by the thumbnail listeners; notifyDataSetChanged
        // rebinds every row, so the listeners are rebuilt with current positions.
        initFlowlayoutForPic(fl_morepic, mBean, position);
        cb_item_select.setChecked(mBean.isSelected());
        cb_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again by the captured position instead of the mBean field; this
                // local shadows the field inside the listener.
                ThemeDetailBean.ResultListEntity mBean = adapter.getDataList().get(position);
                List<ThemeDetailBean.MaterialBean> mList = mBean.getMaterials();
                // Row and materials move together: deselecting clears every material flag and
                // selecting sets every one, so after the refresh the thumbnails show all or none
                // checked.
                if (mBean.isSelected()) {
                    adapter.itemSelected(false);
                    adapter.getDataList().get(position).setSelected(false);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            adapter.getDataList().get(position).getMaterials().get(i).setMaterialSelected(false);
                        }
                    }
                } else {
                    adapter.itemSelected(true);
                    dataList.get(position).setSelected(true);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            adapter.getDataList().get(position).getMaterials().get(i).setMaterialSelected(true);
                        }

                    }
                }
                // The whole list is redrawn because this row's thumbnail checkboxes are built from
                // the material flags inside initFlowlayoutForPic.
                adapter.notifyDataSetChanged();// adapter中的数据集有变化，刷新整个列表
            }
        });
    }

    private void setHeadContent(ThemeDetailBean.ResultListEntity mBean) {
        //开始加载图片
        String headPicUrl = mBean.getHeadPic();
        String msgText = mBean.getMsgContent();
        // Unlike the audio row, an empty message is not hidden here; the view's text is cleared
        // instead.
        if (!Common.isEmpty(msgText)) {
            tv_theme_msgContent.setText(msgText);
        } else {
            tv_theme_msgContent.setText("");
        }
        // A blank or whitespace-only URL falls back to the bundled placeholder head image.
        if (!Common.trim(headPicUrl).equals("")) {
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, headPicUrl, iv_round_head_pic);
        } else {
            iv_round_head_pic.setImageResource(R.drawable.common_drawable_pictures_no_head);
        }
        String duty = mBean.getCuserDuty();
        String crealName = mBean.getCrealName();
        if (!Common.trim(crealName).equals("")) {
            // Name and duty are joined with no separator; a blank name shows a fixed anonymous
            // label instead.
            tv_author_name.setText(crealName + duty);
        } else {
            tv_author_name.setText("匿名用户");
        }
        if (mBean.getDay() != null && !Common.isEmpty(mBean.getDay())) {
            tv_day.setText(mBean.getDay());
        } else {
            tv_day.setText("");
        }
        if (mBean.getTime() != null && !Common.isEmpty(mBean.getTime())) {
            tv_time.setText(mBean.getTime());
        } else {
            tv_time.setText("");
        }
    }

    public void initFlowlayoutForPic(final FlowLayout flowlayout, final ThemeDetailBean.ResultListEntity bean, final int position) {
        flowlayout.removeAllViews(); //每次重新添加数据都移除一次
        String currentMaterialImgUrl = "";
        int itemWidth = 0;
        final ArrayList<Collection> collections = new ArrayList<>();
        float  dens = mContext.getResources().getDisplayMetrics().density;
        if (bean.getMaterials() != null && bean.getMaterials().size() > 0) {
            final List<ThemeDetailBean.MaterialBean> mMaterialBeanList = bean.getMaterials();
            int length = mMaterialBeanList.size();
            final ArrayList<String> commentMaterials = new ArrayList<>();
            // This first pass covers every material, not only the drawn ones, building one
            // Collection and one big-image URL per material; both lists stay local to this call.
            for (int j = 0; j < length; j++) {
                ThemeDetailBean.MaterialBean materialBean = mMaterialBeanList.get(j);
                if (!Common.isEmpty(materialBean.getMaterialPic()) && materialBean.getMaterialPic().contains("small")) {  //url包含"small"时换成大图地址
                    // replace swaps every occurrence, so a URL such as .../small/a_small.jpg
                    // becomes .../big/a_big.jpg.
                    currentMaterialImgUrl = materialBean.getMaterialPic().replace("small", "big");
                }
                String hasCollected = materialBean.getHasCollected();
                String materialId = materialBean.getMaterialId();
                String msgId = bean.getMsgId();
                String msgContentText = bean.getMsgContent();
                Collection collection = new Collection(hasCollected, msgId, materialId, msgContentText);
                collections.add(collection);
                commentMaterials.add(currentMaterialImgUrl);
            }
            // Caps the grid at nine cells: five materials draw five cells, twelve draw only the
            // first nine.
            if (length > 8) {
                length = 9;
            }
            int itemRalWidth = 0;
            for (int i = 0; i < length; i++) {
                final ThemeDetailBean.MaterialBean materialBean = mMaterialBeanList.get(i);
                // A material with a null picture gets no cell, so the grid can hold fewer cells
                // than length, while tags still carry the material index i.
                if (materialBean.getMaterialPic() != null) {
                    final RelativeLayout ral_item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.picturealbum_fl_item_pic, null);
                    if (length == 4) {
                        // Cells are square with a side of one third of the screen width less
                        // 150dp; for example, with screenWidth 1080 and Common.dp2px(150.0f)
                        // returning 450, each side is 210 px.
                        itemWidth = (MainActivity.screenWidth - Common.dp2px(150.0f)) / 3;
                        itemRalWidth = itemWidth;
                    } else {

                        itemWidth = (MainActivity.screenWidth - Common.dp2px(150.0f)) / 3;
                        itemRalWidth = itemWidth;
                    }
                    FlowLayout.LayoutParams flayout = new FlowLayout.LayoutParams(itemRalWidth, itemRalWidth);
                    // Margins are raw pixel values, not dp.
                    flayout.setMargins(0, 4, 4, 4);
                    ral_item.setLayoutParams(flayout);
                    final ImageView img1 = (ImageView) ral_item.findViewById(R.id.picturealbum_iv_item);
                    final CheckBox cb_select = (CheckBox) ral_item.findViewById(R.id.cb_more_select);
                    if (mMaterialBeanList.size() > 0) {
                        // The state is set before the change listener is attached below, so
                        // restoring it on a freshly inflated cell does not run the selection
                        // logic.
                        cb_select.setChecked(materialBean.isMaterialSelected());
                    }
                    img1.setTag(i);  //记录图片在列表中的位置
                    cb_select.setTag(i); //同上
                    if (length == 4) {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
                        params1.width = itemRalWidth;
                        params1.height = itemRalWidth;
                        img1.setLayoutParams(params1);
                    } else {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
                        params1.width = itemRalWidth;
                        params1.height = itemRalWidth;
                        img1.setLayoutParams(params1);
                    }
                    String url = materialBean.getMaterialPic();
                    // Same small-to-big swap as in the first pass, applied to the URL actually
                    // loaded into this cell.
                    if (url.contains("small")) {
                        url = url.replace("small", "big");  //这里将小图换成大图
                    }
                    if (i == 8) {
                        requestSetImg(url, img1);
                    } else {
                        requestSetImg(url, img1);
                    }

                    img1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((Integer) v.getTag()).intValue();
                        }
                    });
                    // The listener decides from the material's stored flag rather than isChecked,
                    // so each call flips the data flag.
                    cb_select.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The tag holds the material index in mMaterialBeanList, not the
                            // cell's index in the FlowLayout.
                            final int pos = (int) cb_select.getTag();

                             ThemeDetailBean.MaterialBean materialBean = mMaterialBeanList.get(pos);

                            if (materialBean.isMaterialSelected()) {
                                // Counts selected materials including this one before clearing it;
                                // for example, with two of three selected the count is 2, drops to
                                // 1 after the decrement, and the row stays selected. Only a count
                                // of zero clears the row.
                                int materila_count = 0;
                                for (int i = 0; i < mMaterialBeanList.size(); i++) {
                                    if (mMaterialBeanList.get(i).isMaterialSelected()) {
                                        materila_count++;
                                    }
                                }
                                materialBean.setMaterialSelected(false);
                                mMaterialBeanList.get(pos).setMaterialSelected(false);
                                materila_count--;
                                if (materila_count == 0) {
                                    // itemSelected(false) is sent only when the row was selected,
                                    // so the listener hears each row-level change once.
                                    if (dataList.get(position).isSelected()) {
                                        adapter.itemSelected(false);
                                    }
                                    dataList.get(position).setSelected(false);  //没有子项被选中时，取消大的CheckBox的选中
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                materialBean.setMaterialSelected(true);
                                mMaterialBeanList.get(pos).setMaterialSelected(true);
                                // Checking the first material selects the row; itemSelected(true)
                                // fires only on that transition, while later checks just set
                                // flags.
                                if (!dataList.get(position).isSelected()) {
                                    adapter.itemSelected(true);
                                }
                                dataList.get(position).setSelected(true);   //有子项被选中时，选中大的CheckBox
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    flowlayout.addView(ral_item);
                }
            }
        }
    }

    public void requestSetImg(final String url, final ImageView imageView) {
        // The URL is trimmed before loading, so surrounding whitespace does not reach the image
        // loader.
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url.trim(), imageView);
    }
}
