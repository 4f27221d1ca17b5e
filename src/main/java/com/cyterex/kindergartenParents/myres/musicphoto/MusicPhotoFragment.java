/*
 * Shows one page of an album being edited: the page's position indexes the shared
 * AlbumEditActivity.mArray, and the bean there decides the layout. Type 1 shows a picture with a
 * caption field; any other type shows title and body fields. Each edit is written back into that
 * same bean, which is marked modified, and is also forwarded to the host activity through
 * FragmentInteraction. newInstance stores the position, onCreate reads it back, and onCreateView
 * binds the widgets before it loads the data.
 */
package com.cyterex.kindergartenParents.myres.musicphoto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.musicalbum.ActivityMusicAlbum;
import com.cyterex.kindergartenParents.myres.musicalbum.AlbumBean;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

public class MusicPhotoFragment extends Fragment{
	
	/**
	 * Index into AlbumEditActivity.mArray; it is 0 when the fragment was created without
	 * arguments.
	 */
	private int position;
	
	private View view;
	/**直接展示文字块*/
	private LinearLayout linear_text;
	private EditText editText_text_title;
	private EditText editText_text_context;
	
	/**中心是照片文字块*/
	private LinearLayout linear_Photo;
	private ImageView imageview_Photo_bg;
	private ImageView imageview_Photo_exchange;
	private EditText editText_Photo_context; 
	
	/**这个相册的相册信息*/
	private AlbumBean bean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    position = getArguments() != null ? getArguments().getInt("position") : 0;
	}
	/**
	 * The position travels in the arguments bundle rather than a field, so a fragment the system
	 * recreates still finds its page when onCreate reads the bundle again.
	 */
	public static MusicPhotoFragment newInstance(int pos){
		MusicPhotoFragment pager = new MusicPhotoFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("position", pos);
		pager.setArguments(bundle);
		return pager;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.musicphoto_layout_main, parent, false);
		// Must run before initData, which dereferences every view field that initView looks up.
		initView();
		
		
		initData();
		
		return view;
	}
	/**
	 * The bean is the same object held in the shared list, so the setText, setTitle and setModify
	 * calls below change what the edit activity later reads.
	 */
	private void initData(){
		//实例化bean，状态的改变也会同步
		bean = AlbumEditActivity.mArray.get(position);
		//如果是照片的音乐相册
		if(bean.getType()==1){
			linear_text.setVisibility(View.GONE);
			linear_Photo.setVisibility(View.VISIBLE);
			// A non-null, non-empty local path wins; otherwise the stored photo path is turned
			// into a URL by ImageUtil.getURL and loaded from the network.
			if(bean.getLocalPath()!=null&&!bean.getLocalPath().equals("")){
				//如果有本地地址，则直接加载本地地址的图片，否则加载网络的
				ImageLoaderUtils.getInstance ().loadImageFromPath(this, bean.getLocalPath(), imageview_Photo_bg);
			}else
			ImageLoaderUtils.getInstance().loadImageFromUrl(this, ImageUtil.getURL(bean.getPhotoPath()), imageview_Photo_bg);
			// The saved caption is set before the watcher is added, so loading it neither notifies
			// the host nor marks the bean modified.
			editText_Photo_context.setText(bean.getText());
			editText_Photo_context.addTextChangedListener(new TextWatcher() {		 
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			 
			    }	 
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }	 
			    @Override
			    public void afterTextChanged(Editable s) {
			     	// Unlike the title and body fields, an empty caption is passed on and stored
			     	// as it is.
			     	listterner.process_photo(editText_Photo_context.getText().toString());
			     	bean.setText(editText_Photo_context.getText().toString());
			     	bean.setModify(true);
			    }
			});
			// Puts the cursor after the restored text so that typing appends to it; the Spannable
			// check guards the cast.
			CharSequence text = editText_Photo_context.getText();
			if(text instanceof Spannable){
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
			}
			// The picker is told which page to replace and that this fragment sent it; the hosting
			// activity is then finished instead of kept on the back stack.
			imageview_Photo_exchange.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					bundle.putString("fromFragment", "MusicPhotoFragment");
					//跳转到选择图片框的地方
					Common.locationActivity(getActivity(), ActivityMusicAlbum.class,bundle);
					//注意要关闭当前的相册
					getActivity().finish();
				}
			});
			// Tapping the photo area hides the soft keyboard of whichever view has focus; with no
			// focused view there is nothing to hide.
			linear_Photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) Application.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					View focus = getActivity().getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
		}else{
			//是文字相册
			linear_Photo.setVisibility(View.GONE);
			linear_text.setVisibility(View.VISIBLE);
			editText_text_title.setText(bean.getTitle());
			
			// An empty title sends the fixed marker string to the host and leaves the bean's title
			// and modified flag unchanged; a non-empty title updates both.
			editText_text_title.addTextChangedListener(new TextWatcher() {		 
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }	 
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }	 
			    @Override
			    public void afterTextChanged(Editable s) {
			    	//因为不能为空，所以自动生成特殊字符
			    	if(editText_text_title.getText().toString().equals("")){
			    		listterner.process_title("+@_@+");
			    	}else{
			    		listterner.process_title(editText_text_title.getText().toString());
			    		bean.setTitle(editText_text_title.getText().toString());
			     		bean.setModify(true);
			    	}
			    }
			});
			CharSequence text = editText_text_title.getText();
			if(text instanceof Spannable){
				Spannable spanText = (Spannable)text;
				Selection.setSelection(spanText, text.length());
			}
			
			editText_text_context.setText(bean.getText());
			// Follows the same empty-versus-filled rule as the title watcher, using process_text;
			// no cursor placement is done for this field.
			editText_text_context.addTextChangedListener(new TextWatcher() {		 
			    @Override
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    }	 
			    @Override
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }	 
			    @Override
			    public void afterTextChanged(Editable s) {
			    	if(editText_text_context.getText().toString().equals("")){
			     		listterner.process_text("+@_@+");
			     	}else{
			     		listterner.process_text(editText_text_context.getText().toString());
			    		bean.setText(editText_text_context.getText().toString());
			     		bean.setModify(true);
			     	}
			    }
			});
			
		}
	}
	
	/**
	 * Host activity, set in onAttach and cleared in onDetach; every text watcher in initData calls
	 * it.
	 */
	private FragmentInteraction listterner;
	@Override  
	public void onAttach(Activity activity) {  
	    super.onAttach(activity);  
	    
	    //用于监听输入框的变化，然后将输入框的内容传递给相册编辑页面用于显示
	    if (activity instanceof FragmentInteraction) {  
	        listterner = (FragmentInteraction) activity;  
	    } else {  
	        throw new IllegalArgumentException("activity must " +  
	                "implements FragmentInteraction");  
	    }  
	} 
	@Override  
	public void onDetach() {  
		//释放对象
	    super.onDetach();  
	    listterner = null;  
	}
	//接口
	public interface FragmentInteraction {  
	    /**
	     * Receives the body text, or the marker string when the body is emptied.
	     */
	    public void process_text(String intro);  
	    /**
	     * Receives the title, or the marker string when the title is emptied.
	     */
	    public void process_title(String intro);
	    /**
	     * Receives the photo caption on every change, including when it becomes empty.
	     */
	    public void process_photo(String intro);
	}
	
	/**
	 * Widgets for both layouts are looked up whatever the album type is; initData then hides the
	 * group it does not use.
	 */
	private void initView(){
		/**初始化照片样式的对象*/
		linear_Photo=(LinearLayout) view.findViewById(R.id.musicphoto_fragment_photolinear);
		imageview_Photo_bg=(ImageView) view.findViewById(R.id.musicphoto_fragment_photo_bg);
		imageview_Photo_exchange=(ImageView) view.findViewById(R.id.musicphoto_fragment_photo_exchange);
		editText_Photo_context = (EditText)view.findViewById(R.id.musicphoto_fragment_photo_text);
		/**初始化文字样式的对象*/
		linear_text=(LinearLayout) view.findViewById(R.id.musicphoto_fragment_text_linear);
		editText_text_title =(EditText)view.findViewById(R.id.musicphoto_fragment_text_titletext); 
		editText_text_context =(EditText)view.findViewById(R.id.musicphoto_fragment_text_content);
		
	}
}
