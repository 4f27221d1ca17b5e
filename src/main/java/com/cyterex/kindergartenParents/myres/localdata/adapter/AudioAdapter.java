/*
 * Renders a grouped list of audio files and keeps the user's audio selection in static lists
 * shared with MyAdapter. Each position pairs a string from the adapter's items with an AudioBean
 * in mList. A position is a group header when the bean's folder name equals the string; otherwise
 * the string is an audio file path. Taps on headers or file rows add or remove paths in
 * MyAdapter.mSelectedImage and matching type-3 UploadBeans in MyAdapter.mSelectedItem, and record
 * the position's flag in getIsSelected(). When a single-pick flag is set on AddTextActivity or
 * WebViewActivity, the first accepted pick returns the selection to the current activity with
 * result code 102 and finishes it.
 */
package com.cyterex.kindergartenParents.myres.localdata.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.AppUtil;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.FileSizeUtil;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.localdata.bean.AudioBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 音频adapter
 *
 */
public class AudioAdapter extends CommonAdapter<String> {

    /**
     * Beans indexed in step with the adapter's items, so mList.get(position) describes the same
     * row as item; each header's bean carries its folder's audio paths in getAudioName().
     */
    private List<AudioBean> mList;
    private boolean singFlag = false;
    /**
     * Count of materials already held by PublishDynamicActivity. While Application.litmit is set,
     * a value above zero blocks every new audio selection.
     */
    private int selectedSize = 0;

    public AudioAdapter(Context context, List<String> items,
                        List<AudioBean> modList, int layoutId) {
        super(context, items, layoutId);
        this.mList = modList;
        // Read once when the adapter is built; later changes to that list are not seen by this
        // adapter.
        selectedSize = PublishDynamicActivity.activityMaterialBeanList.size();
    }

    /**
     * Binds one row and is called again whenever the row is redrawn, so the visibility and
     * selection state are set again on every call rather than relying on the recycled view's
     * previous state.
     */
    @Override
    public void convert(final ViewHolder holder, final String item) {
        try {
            // The position indexes mList, the items and the getIsSelected() map.
            final int position = holder.getPosition();
            // A row is a header only when the bean's folder name equals the row's string; a null
            // folder name always gives a file row.
            if (mList.get(position).getFolderName() != null && mList.get(position).getFolderName().equals(item)) {
                holder.setVisible(R.id.collectdata_grid_audio_current_item_tag, View.VISIBLE);
                holder.setVisible(R.id.collectdata_grid_audio_current_item_rela, View.GONE);
                // The header's separator line is hidden for the first row only, so there is no
                // line above the top group.
                if (position == 0) {
                    holder.setVisible(R.id.collectdata_grid_audio_current_item_tag_line, View.GONE);
                } else {
                    holder.setVisible(R.id.collectdata_grid_audio_current_item_tag_line, View.VISIBLE);
                }

                holder.setText(R.id.collectdata_audio_group_title, item);
                final CheckBox mUploadSelectedAll = (CheckBox) holder.getView(R.id.collectdata_audio_group_upload_selected_all);
                TextView uploadSelectedTv = (TextView) holder.getView(R.id.collectdata_audio_group_upload_selected_tv);
                mUploadSelectedAll.setVisibility(View.GONE);
                uploadSelectedTv.setVisibility(View.GONE);

                // 滑动中避免混乱，每次都进行判断
                if (getIsSelected().get(position)) {
                    // The checkbox's checked state is taken from the header position's flag in
                    // getIsSelected(), because a recycled view may still show another row's state.
                    mUploadSelectedAll.setChecked(true);
                } else {
                    mUploadSelectedAll.setChecked(false);
                }
                mUploadSelectedAll.setOnClickListener(new View.OnClickListener() {
                    // Toggles the whole group: when the header's flag is false it selects every
                    // path in the folder, otherwise it deselects them.
                    @Override
                    public void onClick(View arg0) {
                        try {
                            // These are the paths in this header's folder, which the loops below
                            // add to or remove from the shared lists.
                            List<String> audioName = mList.get(position).getAudioName();
                            if (!getIsSelected().get(position)) {
                                // Application.litmit turns on the limit rules: no audio if
                                // PublishDynamicActivity already holds materials, no audio
                                // alongside any selected item of type 1 or 2, and at most one
                                // audio in total.
                                if (Application.litmit) {
                                    if (selectedSize > 0) {
                                        UI.showToast("不能同时选择图片或视频、音频");
                                        mUploadSelectedAll.setChecked(false);
                                        return;
                                    } else {
                                        for (int i = 0; i < MyAdapter.mSelectedItem.size(); i++) {

                                            // Any selected UploadBean of type 1 or 2 blocks the
                                            // group, and the checkbox is unchecked again so it
                                            // does not stay checked.
                                            if (MyAdapter.mSelectedItem.get(i).getType() == 2 || MyAdapter.mSelectedItem.get(i).getType() == 1) {
                                                UI.showToast("不能同时选择图片或视频、音频");
                                                mUploadSelectedAll.setChecked(false);
                                                return;
                                            }
                                        }
                                        // Counts the folder's paths together with what is already
                                        // selected. For example, with nothing selected, a one-file
                                        // folder gives 0 + 1 = 1 and passes, but a two-file folder
                                        // gives 2 and is refused.
                                        if (MyAdapter.mSelectedImage.size() + audioName.size() > 1) {
                                            UI.showToast("最多只能选择1个音频");
                                        } else {
                                            // 全选操作
                                            for (int j = 0; j < audioName.size(); j++) {
                                                if (!MyAdapter.mSelectedImage.contains(audioName.get(j))) {
                                                    MyAdapter.mSelectedImage.add(audioName.get(j));
                                                    MyAdapter.mSelectedItem.add(new UploadBean(audioName.get(j), 3));
                                                }
                                            }
                                            // The header is flagged only after all of its paths
                                            // are in the shared lists. Paths that are already
                                            // present are skipped, so the lists get no duplicates.
                                            getIsSelected().put(position, true);
                                        }
                                    }

                                } else {
                                    // 全选操作
                                    for (int j = 0; j < audioName.size(); j++) {
                                        if (!MyAdapter.mSelectedImage.contains(audioName.get(j))) {

                                            MyAdapter.mSelectedImage.add(audioName.get(j));
                                            MyAdapter.mSelectedItem.add(new UploadBean(audioName.get(j), 3));
                                        }
                                    }
                                    getIsSelected().put(position, true);
                                }

                            } else {
                                // 全取消操作
                                for (int j = 0; j < audioName.size(); j++) {
                                    // Removal from mSelectedItem matches a newly built UploadBean
                                    // with the same path and type 3, according to UploadBean's
                                    // equality.
                                    if (MyAdapter.mSelectedImage.contains(audioName.get(j))) {
                                        MyAdapter.mSelectedImage.remove(audioName.get(j));
                                        MyAdapter.mSelectedItem.remove(new UploadBean(audioName.get(j), 3));
                                    }
                                }
                                getIsSelected().put(position, false);
                            }
                            // Redraws all rows so that each file row reads its number and checked
                            // state back from mSelectedImage.
                            notifyText();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.Log_E("audioAdapter", "audioAdapter", e);
                            // On any failure, the list is redrawn from the shared state so that it
                            // shows what was actually stored.
                            notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // File row: the header part is hidden and the clickable body is shown.
                holder.setVisible(R.id.collectdata_grid_audio_current_item_tag, View.GONE);
                final RelativeLayout view = (RelativeLayout) holder.getView(R.id.collectdata_grid_audio_current_item_rela);
                view.setVisibility(View.VISIBLE);

                // The last row has no divider. Another row loses its divider when the next row is
                // a header, so the divider does not run into the next group's tag.
                if (position == (getCount() - 1)) {
                    holder.setVisible(R.id.collectdata_grid_audio_current_item_line, View.GONE);
                } else if (position < getCount()) {
                    int nextPosition = position + 1;
                    if (nextPosition < getCount() && mList.get(nextPosition).getFolderName() != null && mList.get(nextPosition).getFolderName().equals(mDatas.get(nextPosition))) {
                        holder.setVisible(R.id.collectdata_grid_audio_current_item_line, View.GONE);
                    } else {
                        holder.setVisible(R.id.collectdata_grid_audio_current_item_line, View.VISIBLE);
                    }
                }

                // 设置音频名称
                int nameStart = item.lastIndexOf("/") + 1;
                // For example, "/sdcard/Music/song.mp3" gives nameStart 14 and nameEnd 18, so the
                // name is "song". If there is no dot after the last slash, the name runs to the
                // end of the string. The type line below takes the text after the last dot, so a
                // path with no dot shows the whole path as its type.
                int nameEnd = item.lastIndexOf(".") < nameStart ? item.length() : item.lastIndexOf(".");
                holder.setText(R.id.collectdata_child_audio_name,
                        item.subSequence(nameStart, nameEnd));
                // 设置音频类别
                holder.setText(R.id.collectdata_child_audio_type, item.substring(item.lastIndexOf(".") + 1));
                // 设置音频大小
                holder.setText(R.id.collectdata_child_audio_size, String.valueOf(FileSizeUtil.getFileOrFilesSize(item, 3)) + "MB");

                // 是否选中
                final TextView audioSelectIcon = (TextView) holder.getView(R.id.collectdata_child_audio_selected_icon);
                // The flag in getIsSelected() is applied first but is then overridden by
                // membership in mSelectedImage, so the shared list decides what is shown.
                if (getIsSelected().get(position)) {
                    audioSelectIcon.setVisibility(View.VISIBLE);
                } else {
                    audioSelectIcon.setVisibility(View.GONE);
                }

                // The badge shows the path's 1-based order in mSelectedImage; for example, the
                // third selected path shows "3". The position's flag is also rewritten here to
                // match.
                if (MyAdapter.mSelectedImage.contains(item)) {
                    audioSelectIcon.setVisibility(View.VISIBLE);
                    audioSelectIcon.setText("" + (MyAdapter.mSelectedImage.indexOf(item) + 1));
                    getIsSelected().put(position, true);
                } else {
                    audioSelectIcon.setVisibility(View.GONE);
                    getIsSelected().put(position, false);
                }

                // 音频条目的点击事件
                view.setOnClickListener(new View.OnClickListener() {
                    // Tapping a file row toggles it. Selecting may be refused by the limit rules,
                    // or it may finish the activity in single-pick mode. Deselecting also clears
                    // the flag of the header that owns the path.
                    @Override
                    public void onClick(View arg0) {
                        try {
                            if (!getIsSelected().get(position)) {
                                if (Application.litmit) {
                                    // The same type-1 and type-2 conflict check as on the header,
                                    // but without a checkbox to reset.
                                    if (selectedSize > 0) {
                                        UI.showToast("不能同时选择图片或视频、音频");
                                        return;
                                    } else {
                                        for (int i = 0; i < MyAdapter.mSelectedItem.size(); i++) {

                                            if (MyAdapter.mSelectedItem.get(i).getType() == 2 || MyAdapter.mSelectedItem.get(i).getType() == 1) {
                                                UI.showToast("不能同时选择图片或视频、音频");
                                                return;
                                            }
                                        }
                                        // In limit mode a file is accepted only when nothing at
                                        // all is selected. With one audio already chosen, size 1
                                        // is greater than 0, so the toast is shown and nothing is
                                        // added.
                                        if (MyAdapter.mSelectedItem.size() > 0) {
                                            UI.showToast("最多只能选择1个音频");
                                        } else {
                                            // The membership check keeps mSelectedImage and
                                            // mSelectedItem free of duplicate paths.
                                            if (!MyAdapter.mSelectedImage.contains(item)) {
                                                MyAdapter.mSelectedImage.add(item);
                                                MyAdapter.mSelectedItem.add(new UploadBean(item, 3));
                                            }
                                            audioSelectIcon.setVisibility(View.VISIBLE);
                                            audioSelectIcon.setText("" + (MyAdapter.mSelectedImage.indexOf(item) + 1));
                                            getIsSelected().put(position, true);

                                            // In single-pick mode the selection is returned at
                                            // once. The material id is built from the first
                                            // selected item's path, the user id and 0, and the
                                            // list of selected items is attached as Serializable.
                                            if (AddTextActivity.singleFlag) {
                                                String singleMaterialId = AppUtil.genrateMaterialId(MyAdapter.mSelectedItem.get(0).getFilePath(),
                                                        User.userId, 0);
                                                Intent data = new Intent();
                                                data.putExtra("singleMaterialId", singleMaterialId);
                                                data.putExtra("serverPicWidth", 0);
                                                data.putExtra("serverPicHieght", 0);
                                                data.putExtra("materialList", (Serializable) MyAdapter.mSelectedItem);
                                                // The result is delivered to whatever activity
                                                // Application.getActivity() returns, with code 102,
                                                // and that activity is then finished.
                                                Application.getActivity().setResult(102, data);
                                                Application.getActivity().finish();
                                            }
                                            // Same return as above, plus an empty "httpUrlBig"
                                            // extra. If both flags are set, both blocks run, and
                                            // the later setResult replaces the earlier result
                                            // before finishing.
                                            if (WebViewActivity.singleFlag) {
                                                String singleMaterialId = AppUtil.genrateMaterialId(MyAdapter.mSelectedItem.get(0).getFilePath(),
                                                        User.userId, 0);
                                                Intent data = new Intent();
                                                data.putExtra("httpUrlBig", "");
                                                data.putExtra("singleMaterialId", singleMaterialId);
                                                data.putExtra("serverPicWidth", 0);
                                                data.putExtra("serverPicHieght", 0);
                                                data.putExtra("materialList", (Serializable) MyAdapter.mSelectedItem);
                                                Application.getActivity().setResult(102, data);
                                                Application.getActivity().finish();
                                            }
                                            // Both single-pick flags are cleared after every
                                            // accepted pick, so later taps only toggle the
                                            // selection.
                                            WebViewActivity.singleFlag = false;
                                            AddTextActivity.singleFlag = false;
                                        }
                                    }

                                } else {
                                    // Without the limit there are no counts or type checks: the
                                    // path is added and, if a single-pick flag is set, returned in
                                    // the same way as above.
                                    if (!MyAdapter.mSelectedImage.contains(item)) {
                                        MyAdapter.mSelectedImage.add(item);
                                        MyAdapter.mSelectedItem.add(new UploadBean(item, 3));
                                    }
                                    audioSelectIcon.setVisibility(View.VISIBLE);
                                    audioSelectIcon.setText("" + (MyAdapter.mSelectedImage.indexOf(item) + 1));
                                    getIsSelected().put(position, true);

                                    if (AddTextActivity.singleFlag) {
                                        String singleMaterialId = AppUtil.genrateMaterialId(MyAdapter.mSelectedItem.get(0).getFilePath(),
                                                User.userId, 0);
                                        Intent data = new Intent();
                                        data.putExtra("singleMaterialId", singleMaterialId);
                                        data.putExtra("serverPicWidth", 0);
                                        data.putExtra("serverPicHieght", 0);
                                        data.putExtra("materialList", (Serializable) MyAdapter.mSelectedItem);
                                        Application.getActivity().setResult(102, data);
                                        Application.getActivity().finish();
                                    }
                                    if (WebViewActivity.singleFlag) {
                                        String singleMaterialId = AppUtil.genrateMaterialId(MyAdapter.mSelectedItem.get(0).getFilePath(),
                                                User.userId, 0);
                                        Intent data = new Intent();
                                        data.putExtra("httpUrlBig", "");
                                        data.putExtra("singleMaterialId", singleMaterialId);
                                        data.putExtra("serverPicWidth", 0);
                                        data.putExtra("serverPicHieght", 0);
                                        data.putExtra("materialList", (Serializable) MyAdapter.mSelectedItem);
                                        Application.getActivity().setResult(102, data);
                                        Application.getActivity().finish();
                                    }
                                    WebViewActivity.singleFlag = false;
                                    AddTextActivity.singleFlag = false;
                                }


                            } else {
                                // Deselecting removes the path from both shared lists before the
                                // flags are updated.
                                if (MyAdapter.mSelectedImage.contains(item)) {
                                    MyAdapter.mSelectedImage.remove(item);
                                    MyAdapter.mSelectedItem.remove(new UploadBean(item, 3));
                                }
                                audioSelectIcon.setVisibility(View.GONE);
                                getIsSelected().put(position, false);
                                // The owning header must be unflagged, otherwise it would still
                                // count as fully selected after one of its files is removed.
                                notifyAllChecked(position, item);
                                notifyText();
                            }
                        } catch (Exception e) {
                            // Click failures are logged and the list is redrawn from the shared
                            // lists.
                            e.printStackTrace();
                            LogUtil.Log_E("audioAdapter", "audioAdapter", e);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Binding failures are only logged, so the row keeps whatever views it already had.
            e.printStackTrace();
            LogUtil.Log_E("audioAdapter", "audioAdapter", e);
        }
    }

    /**
     * 检测是否出现全选位置为true的情况、应取消全选
     *
     * @param position  当前点击的可见范围内的ItemIndex
     * @param audioPath 当前取消选中的音频路径
     */
    private void notifyAllChecked(int position, String audioPath) {
        // Walks the beans above the tapped position to find the first one whose audio list
        // contains audioPath, clears that index's flag, and stops. Headers come before their
        // files, so only earlier rows are scanned.
        try {
            // Positions at or past the end of mList are ignored and leave all flags unchanged.
            if (position < mList.size()) {
                int index = -1;
                for (int i = 0; i < position; i++) {
                    if (mList.get(i).getAudioName() != null) {
                        List<String> audioList = mList.get(i).getAudioName();
                        if (audioList.size() > 0) {
                            for (int j = 0; j < audioList.size(); j++) {
                                if (audioList.get(j).equals(audioPath)) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                        // The match test runs after each bean with a non-null list, so the first
                        // matching bean wins. For example, a path in the group headed at index 0
                        // clears flag 0 even if later beans also list it.
                        if (index != -1) {
                            getIsSelected().put(index, false);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件已经后的UI逻辑处理
     */
    private void notifyText() {
        // Every row is rebound, so badge numbers shift to match the new order in mSelectedImage;
        // for example, after the first of two paths is removed, the remaining one shows "1".
        notifyDataSetChanged();
    }
}
