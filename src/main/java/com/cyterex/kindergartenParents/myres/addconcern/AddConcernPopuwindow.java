/*
 * A full-screen popup that shows a grid of teachers and follows all the selected ones in one
 * request through UserCGI.addMultInterestUser. The selection is ActEditConcernAdapter's static
 * mSelectedImage list. Both network callbacks send CONCERN_SUCCESS or CONCERN_FAIL to the handler,
 * which updates the UI. On success the handler dismisses the popup, sets MyFansTeacherFragment's
 * refresh flag and shows a toast; on failure it only shows a toast. The close button and taps
 * outside the card clear the selection and dismiss.
 */
package com.cyterex.kindergartenParents.myres.addconcern;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myconcern.MyFansTeacherFragment;
import com.cyterex.kindergartenParents.myres.myconcern.RecordTeacherBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class: AddConcernPopuwindow 
 * Description: 加关注，阅读完介绍之后弹出的老师列表（可选择）
 *
 */
public class AddConcernPopuwindow extends PopupWindow{
	
	/**
	 * Popup listing teachers to follow. Selection lives in the shared static
	 * ActEditConcernAdapter.mSelectedImage, which the constructor clears, since a successful
	 * follow or the back key dismisses without clearing it.
	 */
	private GridView gridView;
	private ActEditConcernAdapter teacherAdapter;
	private LinearLayout linearLayout;

	private Activity activity;
	/**
	 * Message codes that the callbacks send and the handler switches on.
	 */
	private final int CONCERN_SUCCESS = 9, CONCERN_FAIL = 10;
	
	@SuppressWarnings("deprecation")
	public AddConcernPopuwindow(Context context, Activity activity, List<RecordTeacherBean> list){
		this.activity = activity;
		
		View view = View.inflate(activity, R.layout.addconcern_popuwindow, null);
		gridView = (GridView) view.findViewById(R.id.pop_concern_teacher_list);
		TextView text = (TextView) view.findViewById(R.id.pop_concern_teacher_text);
		
		if (ActEditConcernAdapter.mSelectedImage != null && ActEditConcernAdapter.mSelectedImage.size()>0) {
			ActEditConcernAdapter.mSelectedImage.clear();
		}
		// The adapter constructor appends every item, so all listed teachers start out selected.
		teacherAdapter = new ActEditConcernAdapter(context, list, R.layout.addconcern_pop_item);
		
		gridView.setAdapter(teacherAdapter);
		
		linearLayout = (LinearLayout) view.findViewById(R.id.pop_concern_teacher_layout);
		
		try {
			// On screens taller than 2000 px, the card's bottom margin is set to the bottom status
			// bar height; the try block catches a failed layout-params cast.
			if (MainActivity.screenHeight>2000) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams ) linearLayout.getLayoutParams();
				layoutParams.bottomMargin = Common.getBottomStatusHeight(activity);
				linearLayout.setLayoutParams(layoutParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With more than 8 teachers, the grid height is fixed at 200 dp instead of growing with
		// its content.
		if (list.size()>8) {
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Common.dp2px(200)));
		}
		
		
		view.findViewById(R.id.pop_concern_teacher_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActEditConcernAdapter.mSelectedImage.clear();
				dismiss();
			}
		});
		
		view.findViewById(R.id.pop_concern_teacher_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With nothing selected, the confirm button does nothing, and the popup stays
				// open.
				if(ActEditConcernAdapter.mSelectedImage.size() > 0){
					// 加关注
					UserCGI.addMultInterestUser(ActEditConcernAdapter.mSelectedImage, concernSuccess(), concernError());
				}
			}
		});
		
		
		setContentView(view);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		// A focusable popup takes key events such as back, and it takes touches ahead of the
		// activity underneath.
		setFocusable(true);
		setAnimationStyle(R.style.popuStyle);
		setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.g_mask_background)));
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hit-tests the release point against the card's bounds in root-view coordinates.
				// Example: top 300 and height 600 cover y from 300 to 900, so a release at y=950
				// dismisses.
				int top = linearLayout.getTop();
				int left = linearLayout.getLeft();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction()==MotionEvent.ACTION_UP) {
					if (y<top || y>top + linearLayout.getHeight() || x<left || x> left +linearLayout.getWidth()) {
						ActEditConcernAdapter.mSelectedImage.clear();
						dismiss();
					}
					
				}
				// Returning true consumes every touch on the root, so none reach the views behind.
				return true;
			}
		});
	}
	
	/**
	 * 加关注成功
	 */
	private com.cyterex.kindergartenParents.myres.common.Callback concernSuccess() {
		return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
			@Override
			public void run(JSONObject jsonObject) {
				try {
					String errCode = jsonObject.getString("errCode");
					if (errCode.equals("0")) {
						// Results go through the handler rather than touching views here, so the
						// UI work runs on the handler's looper.
						handler.sendEmptyMessage(CONCERN_SUCCESS);
					}else{	handler.sendEmptyMessage(CONCERN_FAIL);}
				} catch (JSONException e) {
					handler.sendEmptyMessage(CONCERN_FAIL);
					e.printStackTrace();
				}
			}
		};
	}
	
	
	/**
	 * 加关注失败
	 */
	private com.cyterex.kindergartenParents.myres.common.Callback concernError() {
		return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError>() {
			@Override
			public void run(VolleyError volleyError) {
				handler.sendEmptyMessage(CONCERN_FAIL);
			}
		};
	}
	
	/**
	 * Created as a field when the popup is built, so a no-argument Handler binds to the
	 * constructing thread's looper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONCERN_SUCCESS:
				dismiss();
				// Only the teacher fans list is flagged for refresh here.
				MyFansTeacherFragment.isRefresh = true;
				UI.showToast(activity, "关注成功，你们可以浏览彼此的动态");
				break;
				
			case CONCERN_FAIL:
				UI.showToast(activity, "关注失败");
				break;
			}
		}
	};
}
