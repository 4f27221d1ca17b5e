/*
 * RecyclerView adapter over the scanned UploadBean list, where each bean stores its own selected
 * flag instead of the adapter. notifySelect locates a bean by identity and issues a "select"
 * payload update for its row. getSelect returns the first bean whose flag is set.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.musicselect.holder.MusicLibraryHolder;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicLibraryListener;

import java.util.List;

public class MusicLibraryAdapter extends RecyclerView.Adapter<MusicLibraryHolder> {

	private Context mContext;
	private MusicLibraryListener musicLibraryListener;

	private List<UploadBean> mData;

	public MusicLibraryAdapter(Context context){
		mContext = context;
	}

	@NonNull
	@Override
	public MusicLibraryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){
		View contentView = LayoutInflater.from(mContext)
				.inflate(R.layout.activity_music_library_item, parent, false);

		// The listener is captured when a holder is created, so setMusicLibraryListener has to be
		// called before the first holders are made.
		return new MusicLibraryHolder(contentView, musicLibraryListener);
	}

	@Override
	public void onBindViewHolder(@NonNull MusicLibraryHolder holder, int position){
		holder.setData(mData.get(position));
	}

	@Override
	public void onBindViewHolder(@NonNull MusicLibraryHolder holder, int position
			, @NonNull List<Object> payloads){
		// An empty payload list means a full bind. Otherwise setSelect runs once per payload, and
		// the base class's default implementation then calls the two-argument onBindViewHolder, so
		// setData also runs.
		if (null == payloads || payloads.size() == 0){
			onBindViewHolder(holder, position);
		} else {
			for (int i = 0; i < payloads.size(); i++) {
				holder.setSelect();
			}

			super.onBindViewHolder(holder, position, payloads);
		}
	}

	@Override
	public int getItemCount(){
		// Zero while no data has been set, for example before the scan finishes.
		return null == mData ? 0 : mData.size();
	}

	public void setData(List<UploadBean> data){
		mData = data;

		notifyDataSetChanged();
	}

	public void setMusicLibraryListener(MusicLibraryListener musicLibraryListener){
		this.musicLibraryListener = musicLibraryListener;
	}

	public void notifySelect(UploadBean bean){
		int position = findData(bean);
		if (-1 == position){
			return;
		}

		notifyItemChanged(position, "select");
	}

	/**
	 * Compares by reference, so only the exact object held in the list matches; an equal copy
	 * returns -1 and notifySelect does nothing.
	 */
	private int findData(UploadBean bean){
		for (int i = 0; i < getItemCount(); i++) {
			if (mData.get(i) == bean){
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null when nothing is selected or no data is set; if several beans were flagged, the
	 * lowest position wins.
	 */
	public UploadBean getSelect(){
		for (int i = 0; i < getItemCount(); i++) {
			if (mData.get(i).isSelect()){
				return mData.get(i);
			}
		}

		return null;
	}
}
