/*
 * Shows media grouped by folder: each row of the ListView shows one ImageBean's folder name and
 * binds a fresh MyAdapter grid over that folder's paths. When mediaType is 2, each row also shows
 * a select-all CheckBox. Its click handler checks the limits and then edits the static selection
 * lists MyAdapter.mSelectedImage and MyAdapter.mSelectedItem, which every MyAdapter shares.
 * Per-row select-all flags live in getIsSelected(), keyed by list position. A scroll listener
 * tracks the visible row range, which notifyTextViewVisible uses to resync the rows on screen
 * after a group is deselected.
 */
package com.cyterex.kindergartenParents.myres.localdata.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ImagesGridView;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.localdata.bean.ImageBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 展示相片所属的组的Adapter
 * 
 */
public class GroupAdapter extends CommonAdapter<ImageBean> {
	/** 媒体类型 */
	private int mediaType = 0;

	/** 视频缩略图集合 */
	private HashMap<String, Bitmap> videoPicture;
	private boolean singFlag = false;
	
	/**
	 * Adapter position of the first visible row, updated by the scroll listener set in the
	 * constructor.
	 */
	private int firstPosition = 0;
	/**
	 * Exclusive end of the visible rows, so firstPosition 3 with 4 visible rows gives 7 and covers
	 * rows 3 to 6.
	 */
	private int lastPosition = 0;
	private ListView mlistView;
	
	/**
	 * Passed unchanged to every MyAdapter this class creates, and likewise for videoPath.
	 */
	private String picturePath = "";
	private String videoPath = "";
	private int maxNum = 9;
	/**
	 * Holds only the MyAdapter created most recently, because convert and each click replace it.
	 */
	private MyAdapter adapter;

	public GroupAdapter(int mediaType, Context context, List<ImageBean> mDatas,
			ListView listView, int maxNum) {
		this(mediaType, context, mDatas, listView, "", "", maxNum);
	}

	public GroupAdapter(int mediaType, Context context, List<ImageBean> mDatas,
			ListView listView, String picturePath, String videoPath, int maxNum) {
		// Starts with an empty thumbnail map, which setData can replace later.
		this(mediaType, context, new HashMap<String, Bitmap>(), mDatas, listView, picturePath, videoPath, maxNum);
	}

	public GroupAdapter(int mediaType, Context context,
			HashMap<String, Bitmap> videoPicture, List<ImageBean> mDatas,
			ListView listView) {
		this(mediaType, context, videoPicture, mDatas, listView, null, null, 9);
	}
	public GroupAdapter(int mediaType, Context context,
			HashMap<String, Bitmap> videoPicture, List<ImageBean> mDatas,
			ListView listView, String picturePath, String videoPath, int maxNum) {
		super(context, mDatas, R.layout.grid_group_item);
		this.mediaType = mediaType;
		this.mlistView = listView;
		this.videoPicture = videoPicture;
		// A maxNum of 0 keeps the default of 9, so callers can pass 0 for "no explicit limit".
		if (maxNum != 0) {
			this.maxNum = maxNum;
		}
		// Null or empty paths leave the field as "", so later string use never sees null even when
		// the five-argument constructor passes null.
		if (picturePath != null && ! picturePath.isEmpty()) {
			this.picturePath = picturePath;
		}
		if (videoPath != null && ! videoPath.isEmpty()) {
			this.videoPath = videoPath;
		}
		// The ListView is required and gets its scroll listener replaced here; only onScroll
		// matters, feeding the range that notifyTextViewVisible walks.
		mlistView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
		
				 firstPosition = firstVisibleItem;
				 lastPosition = firstVisibleItem + visibleItemCount ;
				
			}
		});
	}

	/**
	 * 更新界面显示
	 * 
	 * @param videoPicture
	 */
	public void setData(HashMap<String, Bitmap> videoPicture) {
		// Rebinding rebuilds every visible row's MyAdapter with the new thumbnail map.
		this.videoPicture = videoPicture;
		notifyDataSetChanged();
	}

	@Override
	public void convert(final ViewHolder holder, final ImageBean mImageBean) {
		final int position = holder.getPosition();
		System.out.println("GroupAdapter position="+position);
		View grouView = holder.getView(R.id.group_view);
		// The view with id group_view is shown only on the first row.
		if (position == 0) {
			grouView.setVisibility(View.VISIBLE);
		} else {
			grouView.setVisibility(View.GONE);
		}
		try {
			// 设置组名
			holder.setText(R.id.group_title, mImageBean.getFolderName());
			// 获取图片显示网格控件
			final ImagesGridView mGridViewImages = (ImagesGridView) holder
					.getView(R.id.group_images);
			// 全选按钮
			final CheckBox mUploadSelectedAll = (CheckBox) holder
					.getView(R.id.upload_selected_all);
			// 选择文本
			final TextView uploadSelectedTv = (TextView) holder
					.getView(R.id.upload_selected_tv);
			LogUtil.Log_D("43994399", "从GroupAdapter传入MyAdapter前： "+picturePath);
			// A new grid adapter is built on every bind, so the grid reflects the current shared
			// selection lists rather than stale state.
			adapter = new MyAdapter(mContext,
					mImageBean.getImagePath(), videoPicture,
					R.layout.grid_child_item, this, picturePath, videoPath, maxNum);
			mGridViewImages.setAdapter(adapter);

			// mediaType为2时显示每组的全选按钮
			if (mediaType == 2) {
				mUploadSelectedAll.setVisibility(View.VISIBLE);
				uploadSelectedTv.setVisibility(View.VISIBLE);
				// Restores the checkbox from the stored per-position flag, since recycled row
				// views keep the previous row's checked state.
				if (getIsSelected().get(position)) {
					mUploadSelectedAll.setChecked(true);
				} else {
					mUploadSelectedAll.setChecked(false);
				}
			} else {
				mUploadSelectedAll.setVisibility(View.GONE);
				uploadSelectedTv.setVisibility(View.GONE);
			}

			// 全选按钮的点击事件
			mUploadSelectedAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					try {
						
						
						// Rebinds a fresh MyAdapter to this row's grid before the shared selection
						// lists are changed.
						adapter = new MyAdapter(mContext,
								mImageBean.getImagePath(), videoPicture,
								R.layout.grid_child_item, GroupAdapter.this, picturePath, videoPath, maxNum);
					mGridViewImages.setAdapter(adapter);
					// An unset flag means this click selects the group; a set flag falls through
					// to the deselect branch.
					if (!getIsSelected().get(position)) {
						switch (mediaType) {
						case 2:
							/** 未开启限制时直接全选本组 */
							if (!Application.litmit) {
								getIsSelected().put(position, true);
								for (int j = 0; j < mImageBean.getImagePath()
										.size(); j++) {
									// 判断图片路径列表中是否已包含该条数据，如果包含则不添加，
									String imagePath = mImageBean.getImagePath().get(j);
									if (!MyAdapter.mSelectedImage.contains(imagePath)) {
										MyAdapter.mSelectedImage.add(imagePath);
										MyAdapter.mSelectedItem
												.add(new UploadBean(imagePath,
														mediaType));
									}
								}
								mUploadSelectedAll.setChecked(true);
							}else{
								// Refuses the group if anything of type 1 or 3 is already
								// selected, because images cannot be mixed with those types.
								for (int j = 0; j < MyAdapter.mSelectedItem
										.size(); j++) {
									
									int type = MyAdapter.mSelectedItem.get(j).getType();
									
									if(type==1||type==3){
										UI.showToast("不能同时选择图片或视频、音频");
										mUploadSelectedAll.setChecked(false);
										return;
									}
								}
								
								// Row 0's first item is never added, so its count is reduced by
								// one. With maxNum 9, 3 already selected, 6 paths and 1 activity
								// item, row 0 gives 9 and is allowed, while any other row gives 10
								// and is refused.
								if (position==0&&(MyAdapter.mSelectedImage.size()+mImageBean.getImagePath().size() +PublishDynamicActivity.activityMaterialBeanList.size() - 1) > maxNum) {
									UI.showToast("最多只能选择" + maxNum + "个图片");
									mUploadSelectedAll.setChecked(false);
									return;
								}else if(position!=0&&(MyAdapter.mSelectedImage.size()+mImageBean.getImagePath().size()+PublishDynamicActivity.activityMaterialBeanList.size()) > maxNum){
									UI.showToast("最多只能选择" + maxNum + "个图片");
									mUploadSelectedAll.setChecked(false);
									return;
								}
								
								getIsSelected().put(position, true);
								for (int j = 0; j < mImageBean.getImagePath()
										.size(); j++) {
									// 第一组的第一项不加入选择
									if (!(position == 0 && j == 0)) {
										// 判断图片路径列表中是否已包含该条数据，如果包含则不添加，
										String imagePath = mImageBean.getImagePath()
												.get(j);
										if (!MyAdapter.mSelectedImage.contains(imagePath)) {
											MyAdapter.mSelectedImage.add(imagePath);
											MyAdapter.mSelectedItem
													.add(new UploadBean(imagePath,
															mediaType));
										}
									}
								}
								mUploadSelectedAll.setChecked(true);
							}
							break;
						case 1:
							Log.d("JustTest", "selectedSize: "+PublishDynamicActivity.activityMaterialBeanList.size());
							if(Application.litmit){	
								// Refuses a video if the publishing activity already holds any
								// material.
								if(PublishDynamicActivity.activityMaterialBeanList.size()>0){
									UI.showToast("不能同时选择图片或视频、音频");
									mUploadSelectedAll.setChecked(false);
									return;
								}
							
								for (int j = 0; j < MyAdapter.mSelectedItem.size(); j++) {
									
									int type = MyAdapter.mSelectedItem.get(j).getType();
									
									if(type==2||type==3){
										UI.showToast("不能同时选择图片或视频、音频");
										mUploadSelectedAll.setChecked(false);
										return;
									}
								}
								
								// Only one video may be selected. Outside row 0, 0 selected plus a
								// 1-path group passes but a 2-path group fails; row 0 allows one
								// extra path because its first item is skipped.
								if((position!=0&&MyAdapter.mSelectedImage.size()+mImageBean.getImagePath().size()>1) || (position==0&&MyAdapter.mSelectedImage.size()+mImageBean.getImagePath().size()>2)){
									UI.showToast("最多只能选择1个视频");
									mUploadSelectedAll.setChecked(false);
									return;
								}
								
								getIsSelected().put(position, true);
								// 第一组跳过第一项，取第二项
								if(position==0&&mImageBean.getImagePath().size()>1){
									String imagePath = mImageBean.getImagePath().get(1);
									if(!MyAdapter.mSelectedImage.contains(imagePath)){
										MyAdapter.mSelectedImage.add(imagePath);
	                                    MyAdapter.mSelectedItem.add(new UploadBean(imagePath, mediaType));
                                    }
                                }else{
                                    String imagePath = mImageBean.getImagePath().get(0);
                                    if(!MyAdapter.mSelectedImage.contains(imagePath)){
                                        MyAdapter.mSelectedImage.add(imagePath);
                                        MyAdapter.mSelectedItem.add(new UploadBean(imagePath, mediaType));
                                    }
                                }
                                mUploadSelectedAll.setChecked(true);
                            }else {
                                getIsSelected().put(position, true);
                                for (int j = 0; j < mImageBean.getImagePath().size(); j++) {
                                    String imagePath = mImageBean.getImagePath().get(j);
                                    if (!MyAdapter.mSelectedImage.contains(imagePath)) {
                                        MyAdapter.mSelectedImage.add(imagePath);
                                        MyAdapter.mSelectedItem.add(new UploadBean(imagePath,
                                                mediaType));
                                    }
                                }
                                mUploadSelectedAll.setChecked(true);
                            }
                            break;

                        default:
                            break;
                        }
                    } else {
                        getIsSelected().put(position, false);
                        // Deselection removes every path of the group, including row 0's first
                        // one. Removing the UploadBean relies on UploadBean equality, because
                        // List.remove(Object) matches with equals.
                        for (int j = 0; j < mImageBean.getImagePath().size(); j++) {
                            String imagePath = mImageBean.getImagePath().get(j);
                            if (MyAdapter.mSelectedImage.contains(imagePath)) {
                                MyAdapter.mSelectedImage.remove(imagePath);
                                MyAdapter.mSelectedItem.remove(new UploadBean(imagePath, mediaType));
                            }
                        }
                        mUploadSelectedAll.setChecked(false);
                        // Resyncs the visible rows after items leave the shared lists.
                        notifyTextViewVisible();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.Log_E("groupAdapter", "groupAdapter", e);
                }
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks the visible rows recorded by the scroll listener. For each row it writes each selected
	 * grid item's label into that item's TextView, and it clears and unchecks the row's select-all
	 * flag if any grid item is unselected. It assumes a row layout where the root is a
	 * LinearLayout, child 2 is the ImagesGridView, and child 1 is a RelativeLayout whose child 1
	 * is the CheckBox.
	 */
	public void notifyTextViewVisible(){
		
		int i = firstPosition;
		
		for(;i<lastPosition;i++){
			// Each row's failure is caught separately, so a bad cast in one row does not stop the
			// others.
			try {
				
				LogUtil.Log_I("groupAdapter", "---" + "firstPosition "+firstPosition+" "+" lastPosition "+lastPosition+" "+" -i "+(i - mlistView.getFirstVisiblePosition()));
				// Converts the adapter position to a child index, because ListView holds only the
				// visible rows as children; for example, position 5 with first visible 3 is child
				// 2.
				LinearLayout view = (LinearLayout) mlistView.getChildAt(i - mlistView.getFirstVisiblePosition());
				if(view==null){
					LogUtil.Log_I("groupAdapter", "------------null ");
					
				}else{
					int total = view.getChildCount();
					
					for(int x=0; x<total;x++){
						LogUtil.Log_I("groupAdapter", "------------"+"getId: "+view.getChildAt(x).getId());
					}
					ImagesGridView gridView = (ImagesGridView) view.getChildAt(2);
					
					MyAdapter adap = (MyAdapter) gridView.getAdapter();
					SparseArray<Boolean> booleans = adap.getIsSelectedMap();
					int size = booleans.size();
					boolean hasUnselected= false;
					for(int j = 0; j<size;j++){
						
						
						// Reads by key j while looping up to the array's size, so it matches grid
						// positions only when the keys run 0 to size-1.
						if(booleans.get(j)){
							String text = adap.getIsSelectedMap(j);
							
							LogUtil.Log_I("groupAdapter", "true---------"+"adap.getIsSelectedMap(j) "+text);
							// An empty label leaves the item's text unchanged.
							if(!text.equals("")){
								TextView tv = (TextView) ((RelativeLayout)gridView.getChildAt(j)).getChildAt(1);
								tv.setText(text);
								LogUtil.Log_I("groupAdapter","true---------"+"text "+text);
							}
							
						}else{
							hasUnselected=true;
							LogUtil.Log_I("groupAdapter", "false---------");
						}
						
					}
					/**
					 * 当此行下有未选中项时，将当前组的全选按钮设为false
					 */
					if(hasUnselected){
						
						// Keeps the stored flag consistent with the checkbox, so a later convert
						// of this row shows it unchecked.
						getIsSelected().put(i, false);
						RelativeLayout layout = (RelativeLayout) view.getChildAt(1);
						
						
						CheckBox cb = (CheckBox) layout.getChildAt(1);
						
						cb.setChecked(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}
}
