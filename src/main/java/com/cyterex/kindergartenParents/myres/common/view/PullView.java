/*
 * Turns vertical drags at the top or bottom edge of its content into pull-to-refresh and
 * pull-to-load gestures by shifting the top bar's top margin. dispatchTouchEvent asks getQualify
 * on each event whether the content sits at an edge and how far the finger has moved past it,
 * updates the hint texts and margin while dragging, and on release hands control to an
 * OnPullListener. The doing flag then blocks all pull handling until refresh() restores the
 * resting state. Content is filled through compile: a GridView middle bar gets the data through
 * its adapter, otherwise each JSON object becomes a view from TemplateFactory, tagged so
 * getPullView can find this container. Bar heights are captured on the first layout pass, and the
 * drag thresholds compare against them.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PullView extends FrameLayout implements CustomView{
	/**
	 * 上拉、下拉接口
	 */
	public interface OnPullListener {
		/**
		 * Both flags are polled in onLayout and on every move and release, so the listener can
		 * switch either gesture on or off at any time; onPullDown or onPullUp fires only when a
		 * release happens past the bar height.
		 */
		boolean isPullDown();
		boolean isPullUp();
		
		/**用于实现下拉时的事件*/
	    void onPullDown(PullView pullView);
	    
	    /**用于实现上拉时的事件*/
	    void onPullUp(PullView pullView);
	}
	
	/**
	 * Looked up by id in the constructor from whichever layout was inflated; middleBar is treated
	 * as the GridView when the layout supplies one.
	 */
	private ViewGroup topBar = null;
	private ViewGroup middleBar = null;
	private ViewGroup bottomBar = null;
	/**顶部高度*/
	private int topBarHeight = 0;
	/**底部高度*/
	private int bottomBarHeight = 0;
	/**最小滑动距离 */
	private int touchSlop = 0;
	/**手指按下时的屏幕Y坐标 */
	private float yDown = 0;
	/**是否在最顶部*/
	private boolean toTop = false;
	/**是否在最底部*/
	private boolean toBottom = false;
	/**移动距离 */
	private float distance = 0;

	/**
	 * Becomes true once the scaled distance exceeds touchSlop within a gesture; before that, moves
	 * fall through to the children.
	 */
	private boolean movable = false;
	/**
	 * Set on a triggering release and cleared only by refresh(); while true, dispatchTouchEvent
	 * skips all pull handling.
	 */
	private boolean doing = false;
	
	/**
	 * Read from styleable index 0; when false, touches go straight to the children.
	 */
	private boolean enabled = true;
	
	
	/**视图刷新模板*/
	private Object object;
	/**
	 * Template inputs stored by the five-argument compile so later compile(data, append) calls in
	 * the non-grid path build item views the same way.
	 */
	private int resid;
	private Callback<View> callback;
	
	/**视图刷新数据*/
	private JSONArray data;
	
	/**顶部布局对象*/
	private ViewGroup.MarginLayoutParams topBarLayoutParams = null;
	
	/**拉动距离系数*/
	private final float PULL_FACTOR = 0.6f;
	private final int PULL_STATUS = 1;
	private final int RELEASE_STATUS = 2;
	
	/**
	 * Records which hint is showing so setText runs only when the drag crosses the bar height, not
	 * on every move event.
	 */
	private int lastStatus = PULL_STATUS;
	/**
	 * Makes onLayout capture bar heights and hide the top bar only on the first changed layout;
	 * later layouts keep the stored heights.
	 */
	private boolean firstOnLayout = true;
	
	/**
	 * Tags the view with its owning PullView so getPullView can resolve the container from an item
	 * view; returns the same view so it can be passed straight to addView, or null for null input.
	 */
	public static View setPullView(View view, PullView pullView) {
		if(view == null) {
			return null;
		}
		// 标签键，用于在子视图上记录所属的PullView
		view.setTag(369098752, pullView);
		return view;
	}
	
	/**
	 * Returns null when Application has no current activity or when the id resolves to no view.
	 */
	public static  PullView getPullView(int viewId) {
		Activity activity = Application.getActivity();
		if(activity == null) {
			return null;
		}
		return getPullView(activity.findViewById(viewId));
	}
	
	/**
	 * The tag is checked first; views without it are resolved by walking up the hierarchy with
	 * UI.findParent.
	 */
	public static PullView getPullView(View view) {
		if(view == null) {
			return null;
		}
		
		PullView pullView = (PullView)view.getTag(369098752);
		if(pullView == null) {
			pullView = (PullView)UI.findParent(view, PullView.class);
		}
		
		return pullView;
	}
	
	public boolean isScrolling() {
		GridView gridView = getGridView();
		if(gridView != null) {
			return gridView.isScrolling();
		} else {
			return false;
		}
	}
	
	private OnPullListener listener = null;
	/**
	*  用于下拉刷新中的回调
	*/
	
	public void setOnPullListener(OnPullListener listener) {
		// A null argument is ignored, so this method cannot clear a listener once one is set.
		if(listener != null) {
			this.listener = listener;
		}
	}
	
	public GridView getGridView() {
		if(middleBar instanceof GridView) {
			return (GridView) middleBar;
		} else {
			return null;
		}
	}
	
	public JSONArray getData() {
		return data;
	}
	
	/**
	 * Attributes are read by styleable index, with numColumns defaulting to 1 and sizes to 0.
	 * fillViewport with a single column selects the linear layout; whichever layout is inflated
	 * decides whether middleBar is a GridView, and when it is not, the grid attributes are read
	 * but not applied.
	 */
	public PullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		data = new JSONArray();
		
		//获取属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.common_styleable_pullView);
		enabled = a.getBoolean(0, true);
		int numColumns = a.getInt(4, 1);
		int columnWidth = a.getDimensionPixelSize(3, 0);
		int horizontalSpacing = a.getDimensionPixelSize(1, 0);
		int verticalSpacing = a.getDimensionPixelSize(2, 0);
		boolean fillViewport = a.getBoolean(5, false);
		
		if(fillViewport && (numColumns == 1)) {
			LayoutInflater.from(context).inflate(R.layout.common_layout_pull_linear, this);
		} else {
			LayoutInflater.from(context).inflate(R.layout.common_layout_pull, this);
		}
		
		topBar = (ViewGroup) findViewById(R.id.common_id_pullTopBar);
		middleBar = (ViewGroup) findViewById(R.id.common_id_pullMiddleBar);
		bottomBar = (ViewGroup) findViewById(R.id.common_id_pullBottomBar);
		
		// Compared against the already scaled distance, so with a touch slop of 24px the finger
		// must travel 40px (24 / 0.6) before dragging starts.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		GridView gridView = getGridView();
		if(gridView != null) {
			gridView.setNumColumns(numColumns);
			gridView.setColumnWidth(columnWidth);
			gridView.setHorizontalSpacing(horizontalSpacing);
			gridView.setVerticalSpacing(verticalSpacing);
			gridView.setFillViewport(fillViewport);
		}
	}
	
	public void compile(JSONArray data) {
		compile(data, false);
	}
	
	/**
	 * With append, incoming objects are copied into the stored array so getData covers everything
	 * shown; otherwise the argument replaces it. The grid then receives the whole stored array,
	 * while the template path builds views only from the incoming data, clearing old views first
	 * unless appending. An exception is printed and ends the loop, keeping items already added.
	 */
	public void compile(JSONArray data, boolean append) {
		/**记录数据*/
		if(append) {
			try {
				int size = data.length();
				for(int i = 0; i < size; i++) {
					this.data.put(data.getJSONObject(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.data = data;
		}
		
		GridView gridView = getGridView();
		if(gridView != null) {
			gridView.compile(this.data);
		} else {
			try {
				if(!append) {
					middleBar.removeAllViews();
				}
				
				int size = data.length();
				for(int i = 0; i < size; i++) {
					JSONObject option = data.getJSONObject(i);
					View view = TemplateFactory.compile(object, this.resid, option);
					middleBar.addView(setPullView(view, this));
					if(this.callback != null) {
						this.callback.run(view);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void compile(Object object, int resid, JSONArray data, boolean append) {
		compile(object, resid, data, append, null);
	}
	
	/**
	 * Stores the template inputs before delegating, since compile(data, append) reads them in the
	 * non-grid path. For a grid, an adapter is created on first use; afterwards only its resid is
	 * updated, so the object and callback given here are not passed to an existing adapter.
	 */
	public void compile(Object object, int resid, JSONArray data, boolean append, Callback<View> callback) {
		this.object = object;
		this.resid = resid;
		this.callback = callback;
		
		GridView gridView = getGridView();
		if(gridView != null) {
			GridView.GridAdapter adapter = (GridView.GridAdapter) gridView.getAdapter(); 
			if(adapter == null) {
				gridView.setAdapter(gridView.new GridAdapter(object, this.resid, callback));
			} else {
				adapter.resid = this.resid;
			}
		}
		compile(data, append);
	}
	
	
	
	
	
	
	/**
	 * Ends a refresh or load started by a release: resets gesture state and hint texts, hides both
	 * loading GIFs, returns the top bar to -topBarHeight and clears doing. Until this is called,
	 * no new pull is handled.
	 */
	public void refresh() {
		resetOption();
		setText(R.id.common_id_pullTopBarDesc, R.string.common_string_pullRefresh);
		setLoadingForGif(R.id.gifViewHeader, View.GONE);
		setText(R.id.common_id_pullBottomBarDesc, R.string.common_string_pullLoad);
		setLoadingForGif(R.id.gifVieBottom, View.GONE);
		actionUpSlide(-topBarHeight);
		doing = false;
	}
	
	public void showTopbar() {
		topBar.setVisibility(View.VISIBLE);
	}
	
	public void hideTopbar() {
		topBar.setVisibility(View.INVISIBLE);
	}
	
	public void  hideBottombar() {
		
	}
	
	public void  showBottombar() {
		
	}
	
	/**
	 * 首次布局时记录顶部和底部的高度，并将顶部移出可见区域。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (changed && firstOnLayout) {
			firstOnLayout = false;
			
			// Read after super.onLayout so the bars already have their sizes; a top margin of
			// -topBarHeight, e.g. -120 for a 120px bar, places the top bar just above the visible
			// area.
			topBarHeight = topBar.getHeight();
			bottomBarHeight = bottomBar.getHeight();
			setTopBarLayoutParams(-topBarHeight);
			
			if(listener != null && listener.isPullDown()) {
				//set to show
				showTopbar();
			}
			
			if(listener != null && listener.isPullUp()) {
				//set to show
				showBottombar();
			}
		}
	}
	
	private void resetOption() {
		yDown = 0;
		toTop = false;
		toBottom = false;
		distance = 0;
		movable = false;
		lastStatus = PULL_STATUS;
	}
	
	/**
	 * While the top bar is away from rest, the grid is pinned to this view's current pixel size so
	 * moving the bar doesn't resize it; at rest it goes back to MATCH_PARENT. setLayoutParams runs
	 * only when a value differs, avoiding extra layout passes.
	 */
	private void autoGridView(int topMargin) {
		GridView gridView = getGridView();
		if(gridView == null) {
			return;
		}
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if(topMargin != -topBarHeight) {
			if(getWidth() != params.width || getHeight() != params.height) {
				params.width = getWidth();
				params.height = getHeight();
				gridView.setLayoutParams(params);
			}
		} else {
			if(LayoutParams.MATCH_PARENT != params.width || 
					LayoutParams.MATCH_PARENT != params.height) {
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.MATCH_PARENT;
				gridView.setLayoutParams(params);
			}
		}
	}
	
	/**
	 * 设置顶部对象位置
	 * @param topMargin 顶部距离
	 */
	private void setTopBarLayoutParams(int topMargin) {
		// The grid is sized before the margin changes, so both adjustments land in the same layout
		// pass.
		autoGridView(topMargin);
	
		topBarLayoutParams = (ViewGroup.MarginLayoutParams) topBar.getLayoutParams();
		if(topMargin != topBarLayoutParams.topMargin) {
			topBarLayoutParams.topMargin = topMargin;
			topBar.setLayoutParams(topBarLayoutParams);
		}
	}
	
	/**
	 * 根据topMargin的值设置顶部位置
	 * 
	 * @param topMargin 顶部距离
	 */
	private void actionUpSlide(int topMargin) {
		setTopBarLayoutParams(topMargin);
	}
	
	/**
	 * 设置文字
	 * @param id
	 * @param string
	 */
	private void setText(int id, int string) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(string);
	}
	
	/**
	 * 滚动箭头动画
	 * @param id
	 * @param way
	 */
	private void rotateArrow(int id, String way) {
		ImageView arrow = (ImageView) findViewById(id);
		float pivotX = arrow.getWidth() / 2f;
		float pivotY = arrow.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		if (way.equals("up")) {
			fromDegrees = 0f;
			toDegrees = 180f;
		} else if (way.equals("down")) {
			fromDegrees = 180f;
			toDegrees = 360f;
		}
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrow.startAnimation(animation);
	}
	
	/**设置gif图片*/
	private void setLoadingForGif(int id, int visablity) {
		GifView gifView = (GifView)findViewById(id);
		setGifResource(gifView);
		if(visablity == View.VISIBLE) {
			gifView.setVisibility(View.VISIBLE);
		} else if(visablity == View.GONE) {
			gifView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 修改GifView
	 * @param gifView
	 */
	public void setGifResource(GifView gifView) {
		//设置GIF图片的资源   
		gifView.setGifImage(R.drawable.indextwo_drawable_loading_activite);   
		//设置显示的大小，拉伸或者压缩   
		gifView.setGifImageType(GifView.GifImageType.COVER);
	}
	
	/**
	 * Returns {canPullDown, canPullUp} and updates toTop, toBottom, yDown and distance as side
	 * effects. yDown is re-anchored when content first reaches an edge, so distance counts only
	 * movement past it. Example: the first row reaches the top with the finger at 500; moving to
	 * 600 gives 100, scaled to 60, and qualify[0] is true.
	 */
	private boolean[] getQualify(MotionEvent event) {
		boolean[] qualify = new boolean[] {false, false};
		
		// Down events report no pull; dispatchTouchEvent resets state and anchors yDown itself.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			return qualify;
		}
		
		float moveY = event.getRawY();
		GridView gridView = getGridView();
		if(gridView != null) {
			//GridView显示测试
			int visiableChildcount = (gridView.getChildCount());
			if (visiableChildcount > 0) {
				if((gridView.getFirstVisiblePosition() == 0)
						&& (gridView.getChildAt(0).getTop() == 0)){
					if(!toTop) {
						yDown = moveY;
					}
					toTop = true;
				} else {
					toTop = false;
				}
				
				// The bottom edge counts as reached when the last item is visible and its bottom
				// lies within the grid's height.
				if ((gridView.getLastVisiblePosition() == gridView.getCount() - 1) &&
						gridView.getHeight() >= gridView.getChildAt(visiableChildcount - 1).getBottom()) {
					if(!toBottom) {
						yDown = moveY;
					}
					toBottom = true;
				} else {
					toBottom = false;
				}
			} else {
				// An empty grid counts as being at both edges, so either direction can be pulled.
				toTop = toBottom = true;
			}
		} else {
			//非GridView显示测试
			ViewParent parent = middleBar.getParent();
			// scrollY 0 means the top; scrollY equal to the content height minus this view's
			// height means the bottom, e.g. 2000 - 800 = 1200.
			if(parent != null && parent instanceof ScrollView) {
				ScrollView scrollView = (ScrollView)parent;
				int scrollViewHeight = scrollView.getScrollY();
				int pullViewHeight = getHeight();
				int measuredHeight = middleBar.getMeasuredHeight();
				
				if(scrollViewHeight == 0) {
					toBottom = false;
					if(!toTop) {	
						toTop = true;
						yDown = moveY;
					}
				} else if(scrollViewHeight == measuredHeight - pullViewHeight) {
					toTop = false;
					if(!toBottom) {
						toBottom = true;
						yDown = moveY;
					}
				} else {
					toTop = toBottom = false;
				}
			}
		}
		
		if(toTop) {
			distance = moveY - yDown;
			qualify[0] = distance > 0;
		}
		
		if(toBottom) {
			distance = moveY - yDown;
			qualify[1] = distance < 0;
		}
		
		// Scaled after both checks, so the bar moves at 0.6 times the finger's speed and every
		// threshold applies to the scaled value.
		distance *= PULL_FACTOR;
		
		return qualify;// 是否进行事件拦截
	}
	
	/**
	 * 覆盖了dispatchTouchEvent使得PullView始终可以拦截到触摸事件。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(!enabled || doing) {
			return super.dispatchTouchEvent(event);
		}
		
		boolean[] qualifys = getQualify(event);
		boolean canPullDown = qualifys[0];
		boolean canPullUp = qualifys[1];
		// Resting top margin, with the top bar just out of view.
		int topMargin = -topBarHeight;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetOption();
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 拖动行为
			if(!canPullDown && !canPullUp) {
				// Outside a pull, the bar is held at rest and the event goes to the children so
				// the content scrolls normally.
				setTopBarLayoutParams(topMargin);
				break;
			}
			
			if(!movable && Math.abs(distance) > touchSlop) {
				movable = true;
			}
			
			if(movable) {
				int res = 0;
				// The hint switches when the scaled distance crosses the bar height; for a 120px
				// bar that takes more than 120 scaled, about 200px of finger travel.
				if(topBar.getVisibility() == View.VISIBLE && listener != null && 
						listener.isPullDown() && canPullDown) {
					if (Math.abs(distance) > topBarHeight) {
						if(lastStatus != RELEASE_STATUS) {
							lastStatus = RELEASE_STATUS;
							res = R.string.common_string_pullRefreshRelease;
							setText(R.id.common_id_pullTopBarDesc, res);
						}
					} else {
						if(lastStatus != PULL_STATUS) {
							lastStatus = PULL_STATUS;
							res = R.string.common_string_pullRefresh;
							setText(R.id.common_id_pullTopBarDesc, res);
						}
					}
				} else if(bottomBar.getVisibility() == View.VISIBLE && listener != null && 
						listener.isPullUp() && canPullUp){
					if (Math.abs(distance) > bottomBarHeight) {
						if(lastStatus != RELEASE_STATUS) {
							lastStatus = RELEASE_STATUS;
							res = R.string.common_string_pullLoadRelease;
							setText(R.id.common_id_pullBottomBarDesc, res);
						}
					} else {
						if(lastStatus != PULL_STATUS) {
							lastStatus = PULL_STATUS;
							res = R.string.common_string_pullLoad;
							setText(R.id.common_id_pullBottomBarDesc, res);
						}
					}
				}
						
				// Both directions use the top margin: a pull-up gives a negative distance and
				// moves the bar above rest. Returning true keeps the move from reaching the
				// children.
				setTopBarLayoutParams((int) (topMargin + distance));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// 拉动距离超过顶部或底部高度时，触发刷新或加载
			if(topBar.getVisibility() == View.VISIBLE && listener != null && 
					listener.isPullDown() && canPullDown &&
					Math.abs(distance) > topBarHeight) {
				// Set before the listener runs, so a refresh() call made from inside the callback
				// still clears it afterwards.
				this.doing = true;
				setText(R.id.common_id_pullTopBarDesc, R.string.common_string_pullRefreshing);
				setLoadingForGif(R.id.gifViewHeader, View.VISIBLE);
				// Margin 0 keeps the whole top bar visible while refreshing.
				actionUpSlide(0);
				listener.onPullDown(this);
				return true;
			} else if (bottomBar.getVisibility() == View.VISIBLE && listener != null && 
					listener.isPullUp() && canPullUp &&
					Math.abs(distance) > bottomBarHeight) {
				this.doing = true;
				setText(R.id.common_id_pullBottomBarDesc, R.string.common_string_pullLoading);
				setLoadingForGif(R.id.gifVieBottom, View.VISIBLE);
				// Parks the top margin one bottom-bar height beyond rest while loading.
				actionUpSlide(-(topBarHeight + bottomBarHeight));
				listener.onPullUp(this);
				return true;
			} else {
				resetOption();
				setTopBarLayoutParams(topMargin);
				// A short pull that didn't trigger anything is still consumed rather than passed
				// to the children.
				if(canPullDown || canPullUp) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Unlike a plain release, a cancel also restores both hint texts.
			resetOption();
			setText(R.id.common_id_pullTopBarDesc, R.string.common_string_pullRefresh);
			setText(R.id.common_id_pullBottomBarDesc, R.string.common_string_pullLoad);
			setTopBarLayoutParams(topMargin);
			break;
		}
		
		// 处理其它的触摸事件，比如点击事件等。
		return super.dispatchTouchEvent(event);
	}
}
