/*
 * Static helpers shared across the app: string cleanup and conversion, digest hashing, building
 * media URLs from short server keys, background work with a posted callback, screen and unit
 * measurement, activity navigation, and routing feed items and push payloads to the matching
 * screen. Most navigation helpers go through locationActivity or locationActivityForResult. Those
 * skip the start when Application.getActivity() is already an instance of the target class. The
 * three clickToActivity overloads and matchesMsg pick a target from numeric message and activity
 * type codes and fill a Bundle with string extras. Shared static state is the cached thread pool,
 * the link regex used by dealContentUrl, and the MainActivity.showErrorToast flag that
 * errorCallback toggles.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.CenterImageSpan;
import com.cyterex.kindergartenParents.myres.classes.bean.MyURLSpan;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;
import com.cyterex.kindergartenParents.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Common { 
	/**
	 * Cached pool: idle threads are reused and new ones are created on demand with no upper bound.
	 * Every async call shares it. Threads come from InefficiencyThreadFactory, so they run just
	 * below normal priority.
	 */
	private static ExecutorService threadPool = Executors.newCachedThreadPool(new InefficiencyThreadFactory());  
	private static String regex;
	static
	{
		// Link pattern used by dealContentUrl. A match is either an optional scheme followed by
		// dot-separated host labels, or a bare domain ending in a common top-level domain or any
		// two-letter one. Either form may be followed by an optional port, a path, and trailing
		// segments joined by punctuation. Whitespace, quotes, brackets and characters 0x7F-0xFF
		// end the path.
		regex= "((http://|www://|ftp://|https://)?[-a-zA-Z0-9]+" +
                "(\\.[a-zA-Z0-9][-a-zA-Z0-9]*)+|" +
                "(?i:[a-z0-9](?:[-a-z0-9]*[a-z0-9])?\\.)+(?-i:com\\b" +
                "|edu\\b|biz\\b|gov\\b|in(?:t|fo)\\b|mil\\b|net\\b|org\\b|[a-z][a-z]\\b))" +
                "(:\\d+)?(/[^.!,?;\\\"'<>()\\[\\]{}\\s\\x7F-\\xFF]*)?" +
                "((?:[.!,?]+[^.!,?;\"'<>()\\[\\]{}\\s\\x7F-\\xFF]+)*)?";
	}
	
	/**
	 * 去除字符串里的左右空格, 对null的处理
	 * 
	 * @param str		需要处理的目标字符串
	 * @return str		处理后的字符串
	 */
	public static String trim(String str) {
		// Null input and whitespace-only input both give the empty string.
		String sBuffer = "";
		if (str != null) {
			sBuffer = str.trim();
			
			// The literal words null, (null), NULL and (NULL) are also mapped to empty. For
			// example, "  (null) " trims to "(null)" and then returns "".
			if (sBuffer.equals("") || sBuffer.equals("null") || sBuffer.equals("(null)") || sBuffer.equals("NULL") || sBuffer.equals("(NULL)")) {
				sBuffer = "";
			}
		}
		
		return sBuffer;
	}
	
	public static boolean isEmpty(String str) {
		// True for null, for blank text, and for every placeholder word that trim maps to empty,
		// so isEmpty("NULL") is true.
		if (trim(str).equals("")) return true;
		return false;
	}

	/**
	 * 字符串转型为整型
	 * 
	 * @param str				需要处理的目标字符串
	 * @param defaultNumber		默认值
	 * @return
	 */
	public static int string2Int(String str, int defaultNumber) {
		// After trim, only an optional sign followed by digits is accepted. Decimals, inner spaces
		// and letters return defaultNumber.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
		String trimmed = trim(str);
		if (pattern.matcher(trimmed).matches()) {
			// Strings of 10 or more characters return the default instead of being parsed, which
			// keeps Integer.parseInt from meeting a value outside int range. This also sends any
			// 10-digit value, and signed 9-digit values such as "-123456789", to the default.
			if (trimmed.length() < 10) {
				return Integer.parseInt(trimmed);
			}
			else
				return defaultNumber;
		}
		else
			return defaultNumber;
	}

	public static String join(Object o) {
		// Joins the elements with no separator between them.
		return join(o, "");
	}
	
	public static String join(Object o, char separater) {
		return join(o, String.valueOf(separater));
	}
	
	/**
	 * 将代码里使用的数组,列表转换成以分隔符连接的字符串
	 * 
	 * @param o：目标(可以为数组，列表)
	 * @param separater：分隔符
	 * @return rtn：符合要求的字符串
	 */
	public static String join(Object o, String separater) {
		String rtn = "";
		
		// Arrays of any primitive or object type go through Arrays.toString, which yields text
		// like "[a, b]". The brackets are then stripped and each ", " is replaced by the
		// separator.
		if ((o instanceof byte[])
				|| (o instanceof short[])
				|| (o instanceof int[])
				|| (o instanceof long[])
				|| (o instanceof float[])
				|| (o instanceof double[])
				|| (o instanceof char[])
				|| (o instanceof boolean[])
				|| (o instanceof boolean[])
				|| (o instanceof Object[])) {
			
			rtn = o instanceof byte[]?Arrays.toString((byte[])o)
					:o instanceof short[]?Arrays.toString((short[])o)
					:o instanceof int[]?Arrays.toString((int[])o)
					:o instanceof long[]?Arrays.toString((long[])o)
					:o instanceof float[]?Arrays.toString((float[])o)
					:o instanceof double[]?Arrays.toString((double[])o)
					:o instanceof char[]?Arrays.toString((char[])o)
					:o instanceof boolean[]?Arrays.toString((boolean[])o)
					:o instanceof Object[]?Arrays.toString((Object[])o):"";
			
			// This removes every literal "null" substring as well as the outer brackets, so a null
			// element becomes an empty field. For example, {"a", null, "b"} gives "[a, null, b]",
			// then "a, , b", and with separator '-' it gives "a--b". An element whose own text
			// contains ", " also gets the separator inserted inside it.
			rtn = rtn.replaceAll("null|^\\[|\\]$", "");
			rtn = rtn.replaceAll(", ", separater);
		}
		else if (o instanceof java.util.List<?>) {
			java.util.List<?> list = (java.util.List<?>)o;
			
			int i = 0;
			// Each list element is appended through String.valueOf, so a null element shows as
			// "null" here, unlike the array path. The separator goes only between elements. An
			// empty list gives "", and so does any object that is neither an array nor a List.
			if (list != null && (i = list.size()) > 0) {
				StringBuilder sb = new StringBuilder();
				for (int j=0; j<i; j++) {
					sb.append(list.get(j));
					if (j != i -1) {
						sb.append(separater);
					}
				}
				rtn = sb.toString();
			}
		}
		
		return rtn;
	}
	
	
	/**
	 * 对字符串进行MD5加密
	 * 
	 * @param src：待转换的字符串
	 * @return 
	 */
	public static String encode(String src) {
		// MD5 is the default algorithm.
		return encode(src, "MD5");
	}
	
	public static String encode(String src, String encodeType) {
		String rtn = "";
		
		try {
			// The algorithm name is upper-cased before lookup, so "md5" and "sha-1" are accepted.
			// An unknown name prints the stack trace and returns "". Input bytes come from the
			// platform default charset.
			MessageDigest digest = MessageDigest.getInstance(encodeType.toUpperCase());
			digest.update(src.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Each digest byte becomes two hex digits, and the result is lowercased on return.
				// A 16-byte MD5 digest gives 32 lowercase hex characters.
				sb.append(String.format("%02X", b));
			}
			rtn = sb.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return rtn.toLowerCase();
	}
	
	/**
	 *   退出登录
	 */
	public static void unlogin() {
		// Logout only clears the saved user through User.unsaveUser.
		User.unsaveUser();
	}
	
	/**
	 * 判断当前应用程序处于debug状态
	 * 
	 * @return
	 */
	public static boolean isApkDebugable() {
	        boolean rtn = false;
	        try {
	            // Reads the debuggable flag from the installed application's info. Any exception
	            // leaves the result false.
	            ApplicationInfo info = Application.getContext().getApplicationInfo();
	            if(0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
	                rtn = true;
	            }
	        }
	        catch (Exception e) {
	        
	        }
	        return rtn;
	}
	
	/**
	 * <html>
	 *   Description: 根据短路径，获取中号、大号资源的目录<br>
	 * </html>
	 * 
	 * @param matType：资源类型
	 * @param url：短路径
	 * @return 目录字符串
	 */
	public static Map<String, String> getMaterialPath(int matType, String url) {
		// Returns null for blank input. Otherwise it returns a map whose keys depend on matType,
		// and types other than 1, 2 and 3 get an empty map.
		Map<String, String> path = null;
		url = trim(url);
		
		if (url.equals("")) {
			return path;
		}
		
		path = new HashMap<String, String>();
		"dist".matches("dev|beta");
		if (matType == 1) {
			// Image keys of the form digits_digits_ext become a directory and file name. For
			// example, "123_456_jpg" becomes "123/456_small.jpg" after UPLOAD_IMG_PATH, and the
			// middle and big variants swap the suffix. "url" and "small" hold the same string.
			path.put("url", Application.UPLOAD_IMG_PATH + url.replaceAll("(\\d+)_(\\d+)_", "$1/$2_small."));
			path.put("small", path.get("url"));
			path.put("middle", Application.UPLOAD_IMG_PATH + url.replaceAll("(\\d+)_(\\d+)_", "$1/$2_middle."));
			path.put("big", Application.UPLOAD_IMG_PATH + url.replaceAll("(\\d+)_(\\d+)_", "$1/$2_big."));
		}
		else if (matType == 2) {
			// Type 2 turns the second underscore into a dot and prefixes QC_CLOUD_URL, so
			// "12_34_mp3" becomes "12/34.mp3". url, small and big are the same string.
			path.put("url", Application.QC_CLOUD_URL +  url.replaceAll("(\\d+)_(\\d+)_", "$1/$2."));
			path.put("small", path.get("url"));
			path.put("big", path.get("url"));
		}
		else if (matType == 3) {
			// Type 3 appends the literal ".f30.mp4 " suffix, including its trailing space, to the
			// converted key for the url. The thumbnails replace everything after the second
			// number: "12_34_mp4" gives "12/34_small.jpg" and "12/34_big.jpg" under
			// UPLOAD_IMG_PATH.
			path.put("url", Application.QC_CLOUD_URL + url.replaceAll("(\\d+)_(\\d+)_", "$1/$2.") + ".f30.mp4 ");
			path.put("small", Application.UPLOAD_IMG_PATH + url.replaceAll("(\\d+)_(\\d+)_\\w+", "$1/$2_small.jpg"));
			path.put("big", Application.UPLOAD_IMG_PATH + url.replaceAll("(\\d+)_(\\d+)_\\w+", "$1/$2_big.jpg"));
		}
		
		return path;
	}
	
	/**
	 * 获取大图
	 * 
	 * @param url 短路径
	 * @param type 规格
	 * @return url 绝对路径
	 */
	public static String getBigPicUrl(String url, int type) {
		String path = "";

		// Always resolves as image type 1 and returns the "big" variant. A blank url returns "".
		Map<String, String> map = getMaterialPath(1, url);

		if (map == null) return path;
		
		return map.get("big");
	}
	
	/**
	 * 获取音频的绝对路径
	 * 
	 * @param url 音频短路径
	 * @return url 绝对路径
	 */
	public static String getAudioUrl(String url) {
		String path = "";

		// Audio keys use the type 2 conversion, so the result sits under QC_CLOUD_URL.
		Map<String, String> map = getMaterialPath(2, url);

		if (map == null) return path;
		
		return map.get("url");
	}
	
	/**
	 * Async and get called back.
	 * 
	 * @param task Task to be executed asynchronously
	 */
	public static void async(Callback task) {
		async(task, null);
	}
	
	/**
	 * Async and get called back.
	 * 
	 * @param task Task to be executed asynchronously
	 * @param callback called after task executed
	 */
	public static void async(final Callback task, final Callback callback) {
		// task runs on a pool thread. If a callback is given, it is posted to the handler from
		// Application.getHandler() only after task.run() returns normally, so an exception thrown
		// by task skips the callback.
		threadPool.execute(new Runnable() {
			public void run() {
				task.run();
				if (callback != null) {
					Application.getHandler().post(callback);
				}
			}
		});
	}
	
	/**
	 * 对时间格式化
	 * 
	 * @param d:Date 目标时间
	 * @return format
	 */
	public static String formatDate(Date d, String format) {
		// A new formatter is built per call, so concurrent callers share no SimpleDateFormat
		// state. An invalid pattern throws IllegalArgumentException.
		SimpleDateFormat f = new SimpleDateFormat(format);
		return f.format(d);
	}
	
	public static void log(String mes) {
		java.lang.System.out.println(mes);
	}
	/**
	 * 页面转向
	 * @param mFromActivity  当前页面
	 * @param cls 转向的页面
	 */
	public static void locationActivity(Activity mFromActivity, Class<?> cls){
		// The default flags reuse an instance that is already on top, and bring an existing
		// instance in the task forward instead of stacking a duplicate.
		locationActivity (mFromActivity, cls, null, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}
	
	public static void locationActivity(Activity mFromActivity, Class<?> cls, Bundle bundle){
		
		locationActivity (mFromActivity, cls, bundle, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}
	
	public static void locationActivity(Activity mFromActivity, Class<?> cls, int flags){
		locationActivity (mFromActivity, cls, null, flags);
	}
	
	/**
	 * 页面转向
	 * @param mFromActivity  当前页面
	 * @param cls 转向的页面
	 * @param bundle 数据
	 * @param flags 方式
	 */
	public static void locationActivity(Activity mFromActivity, Class<?> cls, Bundle bundle, int flags){
		
		
		// Does nothing when the app's current activity is already of the target class, or when the
		// source is null. Application.getActivity() is dereferenced first, so it has to be
		// non-null here.
		if(Application.getActivity().getClass() == cls ||  mFromActivity == null)  
			return;
		
		Intent intent = new Intent();
		intent.setClass(mFromActivity, cls);
		if (bundle != null) intent.putExtras(bundle);	
		// Only positive flag values replace the intent's flags. A value of 0 leaves them at their
		// default.
		if (flags > 0) intent.setFlags(flags);
		mFromActivity.startActivity(intent);

		
	}
	
	/**
	 * 页面转向，等待返回结果
	 * @param mFromActivity  当前页面
	 * @param cls 转向的页面
	 * @param requestCode 传递值
	 */
	public static void locationActivityForResult(Activity mFromActivity, Class<?> cls, int requestCode){
		locationActivityForResult (mFromActivity, cls, null, requestCode, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}
	
	public static void locationActivityForResult(Activity mFromActivity, Class<?> cls, Bundle bundle, int requestCode){
		locationActivityForResult (mFromActivity, cls, bundle, requestCode, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}
	
	public static void locationActivityForResult(Activity mFromActivity, Class<?> cls, int requestCode, int flags){
		locationActivityForResult (mFromActivity, cls, null, requestCode, flags);
	}
	
	
	/**
	 * 页面转向，等待返回结果
	 * @param mFromActivity  当前页面
	 * @param cls 转向的页面
	 * @param bundle 数据
	 * @param requestCode 传递值
	 * @param flags 转向
	 */
	public static void locationActivityForResult(Activity mFromActivity, Class<?> cls, Bundle bundle, int requestCode, int flags){
		
		
		// Uses the same duplicate-target guard as locationActivity. There is no null check on
		// mFromActivity, so callers pass a live activity.
		if(Application.getActivity().getClass() == cls ){  return;  }
		
		Intent intent = new Intent();
		intent.setClass(mFromActivity, cls);
		if (bundle != null) intent.putExtras(bundle);	
		if (flags > 0) intent.setFlags(flags);
		mFromActivity.startActivityForResult(intent,requestCode);
	}
	
	/**
	 * 设置 status bar 背景色
	 * 
	 * @param activity
	 * @param colorId：R.color..xxx
	 */
	public static void setStatusBarBackgroundColor(Activity activity, int colorId) {
		// Status bar colouring needs API 21, and older devices are left unchanged.
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for setStatusBarColor to take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window = activity.getWindow();
		    
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(activity.getResources().getColor(colorId));
		}
	}
	
	/**
	 * 设置 状态栏背景色
	 * @param activity
	 * @param drawable
	 */
	public static void setStatusBarBackgroundColor2(Activity activity,Drawable drawable) {
		 // From API 19 on, a SystemBarTintManager view draws the given drawable behind the status
		 // bar. A null drawable clears the tint.
		 if (Build.VERSION.SDK_INT >= 19) {  
		        Window window = activity.getWindow();  
		        WindowManager.LayoutParams winParams = window.getAttributes();  
		        winParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;  
		        window.setAttributes(winParams);  

		        SystemBarTintManager tintManager = new SystemBarTintManager(activity);  
		        tintManager.setStatusBarTintEnabled(true);  
		        if (drawable != null) {  
		            tintManager.setTintDrawable(drawable);  
		        } else {  
		            tintManager.setTintDrawable(null);  
		        }  
		       
		    }  
	}
	
	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px 
	 */
	public static int dp2px(float dpValue) { 
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10dp at density
		// 2.75 gives 27.5 + 0.5 = 28.
		final float scale = Application.getContext().getResources().getDisplayMetrics().density; 
		return (int) (dpValue * scale + 0.5f); 
	} 

	/** 
	 * 根据手机的分辨率从 px转成为 dp 
	 */
	public static int px2dp(float pxValue) { 
		// Rounds the same way: 100px at density 3 is 33.33 + 0.5, which truncates to 33.
		final float scale = Application.getContext().getResources().getDisplayMetrics().density; 
		return (int) (pxValue / scale + 0.5f); 
	} 
	
	public static String trimByJsonObjectToString(JSONObject json, String key) throws JSONException {
		String res = "";

		
		// Returns "" when the key is absent or null, when the trimmed key is blank or a null
		// placeholder word, or when the value is JSON null. The later lookups use the trimmed key,
		// and the value is returned as is, without trimming.
		if (!json.has(key) || key == null) {
			return res;
		}
		key = key.trim();

		if (key.equals("") || key.equals("null") || key.equals("NULL")) {
			return res;
		}
		
		if (!json.isNull(key))
			res = json.getString(key);
		
		return res;
	}
	
	public static int trimByJsonObjectToInt(JSONObject json, String key) throws JSONException {
		int res = 0;

		// An absent key or a JSON null gives 0. getInt also accepts numeric strings, and it throws
		// JSONException for a value that is not numeric.
		if (!json.has(key)) {
			return res;
		}


		if (!json.isNull(key))
			res = json.getInt(key);
		
		return res;
	}
	
	/**
	 * Activity验证是否有效
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isValidContext(Activity context) {
		// A null activity counts as valid. Otherwise the activity is invalid when it is finishing,
		// or, on API 17 and later where isDestroyed exists, when it is destroyed.
		if (context == null) return true;
		
		boolean r = true;
		
		if (Build.VERSION.SDK_INT >= 17) {
			if (context.isDestroyed() || context.isFinishing()) {
				r = false;
			}
		} else {
			if (context.isFinishing()) {
				r = false;
			}
		}
		return r;
	}
	
	/**
	 * 获取状态栏高度（dp）
	 * 
	 * @param activity
	 * @return
	 */
	public static int getStatusBarHeight(Context activity) {
		int r = 0;
		// Looks up the platform's status_bar_height dimension by name, and the height stays 0 if
		// it is missing. The pixel value is converted to dp before returning, so 72px at density 3
		// gives 24.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			r = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return px2dp(r);
	}
	
	/**
	 * 获取屏幕高度
	 * 
	 * @param activity
	 * @return
	 */
	public static int getScreenHeight(Context activity) {
		int r = 0;
		
		WindowManager win = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics reports the size available to the app, which can leave out system bars.
		// getBottomStatusHeight relies on that gap.
		win.getDefaultDisplay().getMetrics(dm);
		r = dm.heightPixels;
		
		return r;
	}
	/**
	 * 获取底部状态栏
	 * @param activity
	 * @return
	 */
	public static int getBottomStatusHeight(Context activity) {
	    // Real display height minus app-usable height. For example, 1920 - 1794 = 126px. The
	    // result is 0 when the two heights match, and it is negative when getDpi fails and returns
	    // 0.
	    int totalHeight =  getDpi(activity);

	    int contentHeight =getScreenHeight(activity);

	    return  totalHeight - contentHeight ;
	}
	/**
	 * 获取手机实际高度
	 * @param context
	 * @return
	 */
	public static int getDpi(Context context) {
	    int dpi = 0;
	    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowManager.getDefaultDisplay();
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    @SuppressWarnings("rawtypes")
	    Class c;
	    try {
	        // getRealMetrics is called through reflection. On any failure, such as the method
	        // being absent on older platform levels, the stack trace is printed and 0 is returned.
	        c = Class.forName("android.view.Display");
	        @SuppressWarnings("unchecked")
	        Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
	        method.invoke(display, displayMetrics);
	        dpi=displayMetrics.heightPixels;
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	    return dpi;
	}
	
	/**
	 * 屏坐标转像素坐标
	 * @param c
	 * @param dp
	 * @return
	 */
	public static int Dp2Px(Context c, float dp) {
		// Falls back to density 2 when the context's resources can't be read. In that case
		// Dp2Px(c, 13) is 26.5, which truncates to 26.
		float f = 2;
		
		try {
			f = c.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
			e.printStackTrace();
		}

        return (int) (dp * f + 0.5f);
    }
	
	/**
	 * 请求地址判断
	 * @param uS
	 * @return
	 */
	public static String isMusicUrl(String uS) {
        String r = uS;
        // Strings containing "http:" are returned unchanged. Others are converted like
        // getMaterialPath type 2, but they are prefixed with the video host root built below.
        if (r.indexOf("http:") >= 0) return r;
        
        String host = "";
        
        boolean isdevelop = "dist".matches("dev|beta");
        if (!isdevelop)
        	host = "YOUR_QCLOUD_APP_ID";
        else
        	host = "YOUR_QCLOUD_DEV_APP_ID";

        String qcCloud = "http://kinder-" + host + ".video.myqcloud.com/";
        // "12_34_mp3" becomes "12/34.mp3", which is then appended after the host root.
        r = uS.replaceAll("(\\d+)_(\\d+)_", "$1/$2.");
        r = qcCloud + r;

        return r;
    }
	
	/**
	 * @param json
	 * @param key
	 * @return
	 * @throws JSONException
	 */
	public static String trimByJsonObjectToStringByNormal(JSONObject json, String key,String normalStr) throws JSONException {
		String res = null;

		// normalStr is returned for an absent key, a JSON null, and any value that trim maps to
		// empty (blank text or a null placeholder word). Otherwise the trimmed string is returned.
		if (!json.has(key) || json.isNull(key)) {
			return normalStr;
		}

		if (!"".equals(trim(json.getString(key)))) { // 不为空
			res = Common.trim(json.getString(key));
		} else {
			res = normalStr;
		}
		return res;
	}
	
	/**
	 * 打开动态
	 * @param mActivity
	 * @param item
	 */
	public static void clickToActivity(Activity mActivity, Object item) {
		
		if(null == item) return;
		// item has to be the grow MessageBean, because any other type throws ClassCastException.
		// channelType 7 opens class detail. msgType 1 with a channel id opens the channel chat.
		// Codes above 50 pick the detail, web, album or weekly plan screen. Codes 2-50 do nothing.
		MessageBean data = (MessageBean) item;
		String msgType = data.getMsgType();
		int channelType = data.getChannelType();
		
		if (isEmpty(msgType)) return;
		// A non-numeric msgType maps to 0, so it falls through every branch without navigating.
		int type = Common.string2Int(msgType, 0);
		
		String activityType = data.getActivityType();
		String activityId = data.getActivityId();
		String subjectId = data.getSubjectId();
		String msgId = data.getMsgId();
		String activityTitle = data.getActivityTitle();
		String musicAlbumUrl = data.getMusicAlbumUrl() == null ? "" : data.getMusicAlbumUrl();
		String musicP = data.getMessageMusicPic() == null ? "" : data.getMessageMusicPic();
		String isDel = data.getIsDel() == null ? "0" : data.getIsDel();//0没有删除  2 已经删除
		String module = data.getModule() == null ? "" : data.getModule();
		String state = data.getState() == null ? "" : data.getState();
		String isMe = "false";
		// userType "2" marks the viewer's own item. It is passed on to web pages as the "isMe"
		// string.
		if(data.getUserType() != null && data.getUserType().equals("2")) isMe = "true";
		Bundle b = new Bundle();
		b.putString("activityId", activityId);// 活动id
		b.putString("msgId", msgId);// 消息id
		b.putString("subjectId", subjectId);
		b.putString("state", state);
		
		if(channelType == 7){
			Bundle bundle = new Bundle();
			// channelId is parsed with Long.valueOf, so a null or non-numeric id throws
			// NumberFormatException before any navigation.
			bundle.putLong("channelId",  Long.valueOf(data.getChannelId()));
			bundle.putString("channelName",  data.getChannelName());
			if(mActivity != null) {
				Common.locationActivity(mActivity, ClassDetailActivity.class,bundle);
				// The slide animation is set right after the start so that it applies to this
				// transition.
				mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
			}
			
		} else if(type == 1 && !isEmpty(data.getChannelId())){
			Bundle bundle=new Bundle();
			bundle.putString("channelId", data.getChannelId()+"");
			bundle.putString("msgId", data.getMsgId() ==null ? "" : data.getMsgId());
			bundle.putString("msgType", data.getMsgType()==null?"":data.getMsgType());
			bundle.putString("detailId", data.getChannelDetailId() ==null ? "" : data.getChannelDetailId());
			bundle.putString("fromAct", "GrowFragment");
			if(mActivity != null) Common.locationActivity(mActivity, ChannelDetailActivity.class,bundle);
			
		}else if(type > 50){
			
			if(type == 51){
				// isDel "2" means deleted, as the field comment says. A toast is shown instead of
				// navigating.
				if("2".equals(isDel)) {
					UI.showToast("该主题已被删除");
					return ;
				}
				Common.locationActivity(mActivity, DetailActivity.class,b);
			} else if (type == 52 ){
				// These activity type codes open the native detail screen. Every other code goes
				// to the web view with the album url and the isMe flag.
				if("1".equals(activityType) 
						|| "6".equals(activityType) 
						|| "7".equals(activityType)
						|| "8".equals(activityType)
						|| "9".equals(activityType)
						|| "10".equals(activityType)
						|| "11".equals(activityType)
						|| "15".equals(activityType)
						|| "20".equals(activityType) 
						|| "21".equals(activityType) 
						|| "22".equals(activityType) 
						|| "23".equals(activityType) 
						|| "24".equals(activityType) 
						){
					if("2".equals(isDel)) {
						UI.showToast("该活动已被删除");
						return ;
					}
					Common.locationActivity(mActivity, DetailActivity.class,b);
				}  else {
					b.putString("isMe", isMe);
					b.putString("url", musicAlbumUrl);
					Common.locationActivity(mActivity, WebViewActivity.class,b);
				}
			}  else if(type == 53 || type == 54 || type == 55){
				// For codes 53-55, activityType chooses the default title and the album flag. Any
				// other activityType reaches the web view with no title.
				if("2".equals(activityType)){  // 相册
					if("2".equals(isDel)) {
						UI.showToast("该相册已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "新建相册" : activityTitle);
					b.putString("isMusicAlbum", "2");
				} else if("3".equals(activityType)){  // 悠课
					if("2".equals(isDel)) {
						UI.showToast("该悠课已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "悠课" : activityTitle);
				} else if("14".equals(activityType)){  // 成长手册
					if("2".equals(isDel)) {
						UI.showToast("该成长手册已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "成长手册" : activityTitle);
				}
				b.putString("fromAct", "GrowFragment");
				b.putString("url", musicAlbumUrl);
				b.putString("activityType", activityType);
				// The start uses Application.getActivity() as the source, not mActivity.
				Common.locationActivity(Application.getActivity(), WebViewActivity.class,b);
			} else if(type == 56){
				if("2".equals(isDel)) {
					UI.showToast("该周计划表已被删除");
					return ;
				}
				b.putString("weeklyPlan", "detail");
				b.putString("fromActivity", "MyFragmentChild");
				// The weekly plan screen is opened in detail mode and is told it came from
				// MyFragmentChild.
				Common.locationActivity(Application.getActivity(), WeeklyPlanActivity.class,b);
			}else {
				b.putString("isMe", isMe);
				b.putString("url", musicAlbumUrl);
				Common.locationActivity(mActivity, WebViewActivity.class,b);
			}
		}
	}
	
	/**
	 * 打開动态
	 * @param mActivity 当前Activity
	 * @param item
	 */
	public static void clickToActivity(Activity mActivity, com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean item) {
		
		if(null == item) return;
		if (mActivity == null) return ;
		com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean data = item;
		// Numeric fields are turned into strings, so a missing id shows up as "0" rather than
		// being skipped. Every extra is put up front for every target. Unlike the first overload,
		// each screen is started for a result with request code 100, and msgType 1 needs no
		// channel id.
		int channelType = data.channelType;
		int msgType = data.msgType;
		
		String activityType = String.valueOf(data.activityType);
		String activityId = String.valueOf(data.activityId);
		String msgId = String.valueOf(data.msgId);
		String activityTitle = data.activityTitle;
		String musicAlbumUrl = data.musicAlbumUrl == null ? "" : data.musicAlbumUrl;
		String isDel =String.valueOf(data.isDel);//0没有删除  2 已经删除
		String state = String.valueOf(data.state);
		// "true" only when userType is 2.
		String isMe = String.valueOf(data.userType == 2);
		Bundle b = new Bundle();
		b.putString("activityId", activityId);// 活动id
		b.putString("channelId",  String.valueOf(data.channelId));	
		b.putString("msgId", msgId);// 消息id	
		b.putString("state", state);
		b.putString("channelName",  data.channelName);
		b.putString("msgType",String.valueOf(data.msgType));
		b.putString("detailId",String.valueOf( data.channelDetailId));
		b.putString("fromAct", "GrowFragment");
		b.putString("isMe", isMe);
		b.putString("url", musicAlbumUrl);
		b.putString("activityType", activityType);
		b.putString("planId", String.valueOf(data.planId));
		
		if(channelType == 7){
			
			// Overwrites the string channelId put above with a long under the same key, which
			// matches what the first overload sends to ClassDetailActivity.
			b.putLong("channelId",  data.channelId);

			locationActivityForResult(mActivity, ClassDetailActivity.class,b,100);
			mActivity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
			
			
		} else if(msgType == 1){
			locationActivityForResult(mActivity, ChannelDetailActivity.class,b,100);
			
		}else if(msgType > 50){
			
			if(msgType == 51){
				if("2".equals(isDel)) {
					UI.showToast("该主题已被删除");
					return ;
				}
				locationActivityForResult(mActivity, DetailActivity.class,b,100);
			} else if (msgType == 52 ){
				if("1".equals(activityType) 
						|| "6".equals(activityType) 
						|| "7".equals(activityType)
						|| "8".equals(activityType)
						|| "9".equals(activityType)
						|| "10".equals(activityType)
						|| "11".equals(activityType)
						|| "15".equals(activityType)
						|| "20".equals(activityType) 
						|| "21".equals(activityType) 
						|| "22".equals(activityType) 
						|| "23".equals(activityType) 
						|| "24".equals(activityType) 
						){
					if("2".equals(isDel)) {
						UI.showToast("该活动已被删除");
						return ;
					}
					locationActivityForResult(mActivity, DetailActivity.class,b,100);
				}  else {
					
					locationActivityForResult(mActivity, WebViewActivity.class,b,100);
				}
			}  else if(msgType == 53 || msgType == 54 || msgType == 55){
				if("2".equals(activityType)){  // 相册
					if("2".equals(isDel)) {
						UI.showToast("该相册已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "新建相册" : activityTitle);
					b.putString("isMusicAlbum", "2");
				} else if("3".equals(activityType)){  // 悠课
					if("2".equals(isDel)) {
						UI.showToast("该悠课已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "悠课" : activityTitle);
				} else if("14".equals(activityType)){  // 成长手册
					if("2".equals(isDel)) {
						UI.showToast("该成长手册已被删除");
						return ;
					}
					b.putString("title",  activityTitle == null ? "成长手册" : activityTitle);
				}
				// The album, course and handbook pages all open in the web view, using the current
				// application activity as the source.
				Common.locationActivityForResult(Application.getActivity(), WebViewActivity.class,b,100);
				
			} else if(msgType == 56){
				if("2".equals(isDel)) {
					UI.showToast("该周计划表已被删除");
					return ;
				}
				b.putString("weeklyPlan", "detail");
				b.putString("fromActivity", "MyFragmentChild");
				locationActivityForResult(Application.getActivity(), WeeklyPlanActivity.class,b,100);
			}else {
				locationActivityForResult(mActivity, WebViewActivity.class,b,100);
			}
		}
	}
	
	/**
	 * 获取属性值
	 * @param fields
	 * @param obj
	 * @param fName
	 * @return
	 */
	private static String getValue(Field[] fields, Object obj, String fName) {
		try {
			// Linear search by name over the given fields. It returns the value's toString, or
			// null when no field matches, when the value is null (the NullPointerException is
			// caught), or when access fails.
			for (Field f : fields) {
				if (f.getName().equals(fName)) {
					f.setAccessible(true);
					return f.get(obj).toString();
				}
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 格式化时间
	 * @param j 时间
	 * @return
	 */
	public static String longToMM_dd_HHmm(long j) {
		// Date pattern with Chinese year, month and day markers, formatted in the default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");     
		return sdf.format(new Date(j));
	}
	
	/**
	 * 活动页面转向
	 * @param mFromActivity 原Activity
	 * @param cls 目标ActivityClass
	 * @param b 数据
	 */
	public static void openActToUp(Activity mFromActivity,Class<?> cls,Bundle b){
		
		// Starts without the duplicate-target guard of locationActivity. The new screen enters
		// with a bottom-up slide, and the source gets no exit animation.
		Intent intent = new Intent(mFromActivity, cls);
		intent.putExtras(b);
		mFromActivity.startActivity(intent);
		mFromActivity.overridePendingTransition(R.anim.activity_in_from_bottom,0);
	}

	/**
	 * 页面转向，等待返回结果
	 * @param mFromActivity  当前页面
	 * @param cls 转向的页面
	 * @param b 数据
	 * @param requestCode 通讯
	 */
	public static void openActToUpForResult(Activity mFromActivity,Class<?> cls,Bundle b,int requestCode){
		Intent intent = new Intent(mFromActivity, cls);
		intent.putExtras(b);
		mFromActivity.startActivityForResult(intent, requestCode);
		mFromActivity.overridePendingTransition(R.anim.activity_in_from_bottom,0);
	}
	/**
	 * 活动页面退出
	 * @param mFromActivity 当前页面
	 */
	public static void closeActToUp(Activity mFromActivity){
		// Only sets the exit animation. The caller calls finish() itself, right before this, so
		// that the animation applies to that transition.
		mFromActivity.overridePendingTransition(0,R.anim.activity_out_from_top);
	}
	/**
	 * 验证Activity是否前台运行
	 * @param context
	 * @return
	 */
	public static boolean isForeground(Activity context) {
	    return isForeground(context, context.getClass().getName());
	}
	/**
	 * 验证className是否前台运行
	 * @param context 
	 * @param className 
	 * @return
	 */
	public static boolean isForeground(Context context, String className) {
	    if (context == null || TextUtils.isEmpty(className)){
	        return false;
	    }

	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // getRunningTasks(1) asks for the top task only. On newer platform levels the result is
	    // limited to the caller's own tasks, so only this app's activities can match.
	    List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
	    if (list != null && list.size() > 0) {
	        ComponentName cpn = list.get(0).topActivity;
	        if (className.equals(cpn.getClassName())){
	            return true;
	        }
	    }

	    return false;
	} 
	   
	/**
	 * 获取图片的宽高
	 * @param path
	 * @return
	 */
	public static int[] getImageWidthHeight(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeFile read only the header and fill outWidth and outHeight
		// without allocating pixels. A file that can't be decoded leaves both at -1.
		options.inJustDecodeBounds = true;

		/** 获取图片宽高但不加载进内存 */
		BitmapFactory.decodeFile(path, options);
		return new int[] { options.outWidth, options.outHeight };
    }
	
	
	/**
	 * 从图片和文字转换为ImageSpan
	 * @param context
	 * @param textView
	 * @param text
	 * @param drawableId
	 */
	public static void setTextAndImageView(Context context,TextView textView,String text,int drawableId){
    	// The two leading spaces give the image a character to cover. Only the first one, offsets
    	// 0 to 1, is replaced by the icon, and the second stays as a gap before the text.
    	SpannableString spannableString = new SpannableString("  " + text);
    	Drawable drawable = context.getResources().getDrawable(drawableId);
		int imgheight = Common.Dp2Px(context,13);
		// Keeps the drawable's aspect ratio at a height of 13dp. A 40x20 icon at density 2 gets
		// height 26 and width 52. A computed width of 0 falls back to the intrinsic width.
		int imgWidth = (int) (((float)drawable.getIntrinsicWidth()/(float)drawable.getIntrinsicHeight())*imgheight);
		drawable.setBounds(0,0,imgWidth==0?drawable.getIntrinsicWidth():imgWidth,imgheight);
		CenterImageSpan span = new CenterImageSpan(drawable);
        
        spannableString.setSpan(span, 0, "/".length(),  1);
        textView.setText(spannableString);
	}
	
	/**
	 * 页面转向,通过反射
	 * @param mFromActivity
	 * @param object
	 * @param b
	 * @param fromAct
	 */
	public static void clickToActivity(Activity mFromActivity, Object object, Bundle b, String fromAct) {

		if (object == null)
			return;


		try {
			// Values are read by name from the object's own declared fields, not inherited ones,
			// so any bean with matching field names works. There is no channel routing here: only
			// codes above 50 navigate. Every exception is swallowed, so a failure simply skips
			// navigation.
			Field[] fields = object.getClass().getDeclaredFields();

			String activityType = getValue(fields, object, "activityType");
			String activityId = getValue(fields, object, "activityId");
			String subjectId = getValue(fields, object, "subjectId");
			String msgId = getValue(fields, object, "msgId");
			String activityTitle = getValue(fields, object, "activityTitle");
			String musicAlbumUrl = getValue(fields, object, "musicAlbumUrl");
			String musicP = getValue(fields, object, "musicPic") == null ? "": getValue(fields, object, "musicPic");
			String isDel = getValue(fields, object, "isDel") == null ? "0" : getValue(fields, object, "isDel");
			String module = getValue(fields, object, "module") == null ? "" : getValue(fields, object, "module");
			String msgType = getValue(fields, object, "msgType");
			String state = getValue(fields, object, "state");
			String isMe = "false";
			// A bean without a userType field, or with a null one, makes getValue return null. The
			// resulting exception is caught below, and nothing opens.
			if (getValue(fields, object, "userType").equals("2")) {
				isMe = "true";
			}
			String planId = getValue(fields, object, "planId");

			
			if (isEmpty(msgType)) return;				
			int type = Common.string2Int(msgType, 0);
			
			// A bundle from the caller is reused and added to, so any extras it already holds are
			// kept.
			if (b == null) {
				b = new Bundle();
			}
			b.putString("activityId", activityId);// 活动id
			b.putString("msgId", msgId);// 消息id
			b.putString("subjectId", subjectId);
			b.putString("state", state);
			b.putString("fromAct", fromAct == null ? "":fromAct);
			// fromAct is stored under both keys, because different target screens read different
			// ones.
			b.putString("fromActivity", fromAct == null ? "":fromAct);

			if (type > 50) {

				if (type == 51) {
					if ("2".equals(isDel)) {
						UI.showToast("该主题已被删除");
						return;
					}
					Common.locationActivity(mFromActivity, DetailActivity.class, b);
				} else if (type == 52) {
					if ("1".equals(activityType) 
							|| "6".equals(activityType)
							|| "7".equals(activityType)
							|| "8".equals(activityType)
							|| "9".equals(activityType)
							|| "10".equals(activityType)
							|| "11".equals(activityType)
							|| "15".equals(activityType)
							|| "20".equals(activityType) 
							|| "21".equals(activityType) 
							|| "22".equals(activityType) 
							|| "23".equals(activityType) 
							|| "24".equals(activityType) 
							) {
						if ("2".equals(isDel)) {
							UI.showToast("该活动已被删除");
							return;
						}
						Common.locationActivity(mFromActivity, DetailActivity.class, b);
					} else {
						b.putString("isMe", isMe);
						b.putString("url", musicAlbumUrl);
						b.putString("activityId", activityId);
						Common.locationActivity(mFromActivity, WebViewActivity.class, b);
					}
				} else if (type == 53 || type == 54 || type == 55) {
					if ("2".equals(activityType)) { // 相册
						if ("2".equals(isDel)) {
							UI.showToast("该相册已被删除");
							return;
						}
						b.putString("title", activityTitle == null ? "新建相册" : activityTitle);
						b.putString("isMusicAlbum", "2");
					} else if ("3".equals(activityType)) { // 悠课
						if ("2".equals(isDel)) {
							UI.showToast("该悠课已被删除");
							return;
						}
						b.putString("title", activityTitle == null ? "悠课" : activityTitle);
					} else if ("14".equals(activityType)) { // 成长手册
						if ("2".equals(isDel)) {
							UI.showToast("该成长手册已被删除");
							return;
						}
						b.putString("title", activityTitle == null ? "成长手册" : activityTitle);
					}
					b.putString("fromAct", "GrowFragment");
					b.putString("activityType", activityType);
					b.putString("url", musicAlbumUrl);
					b.putString("activityId", activityId);
					Common.locationActivity(mFromActivity, WebViewActivity.class, b);

				} else if (type == 56) {
					if ("2".equals(isDel)) {
						UI.showToast("该周计划表已被删除");
						return;
					}
					// planId is added only for the weekly plan screen.
					b.putString("planId", planId);
					b.putString("weeklyPlan", "detail");
					b.putString("fromActivity", "MyFragmentChild");
					Common.locationActivity(mFromActivity, WeeklyPlanActivity.class, b);
				} else {
					b.putString("isMe", isMe);
					b.putString("url", musicAlbumUrl);
					b.putString("activityId", activityId);
					Common.locationActivity(mFromActivity, WebViewActivity.class, b);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * 将HTML转义字符还原为普通文本
	 * @param curPage HTML内容
	 * @return
	 */
	public static String htmlToStr( String curPage ) {
		if ( curPage == null ) return "";
		// "&amp;" is replaced last, so an escaped entity is unescaped once: "&amp;lt;" ends as
		// "&lt;". "&nbsp;&nbsp;" is handled before a single "&nbsp;", so each pair becomes one tab.
		String retStr = curPage.replace( "&quot;" , "\"" );
		retStr = retStr.replace( "&nbsp;&nbsp;" , "\t" );
		retStr = retStr.replace( "&nbsp;" , " " );
		retStr = retStr.replace( "&lt;" , "<" );
		retStr = retStr.replaceAll( "&gt;" , ">" );
		retStr = retStr.replace( "<!--" , "" );
		retStr = retStr.replace( "-->" , "" );
		retStr = retStr.replaceAll( "&amp;" , "&" );
		
		// Everything from the first '{' onward is dropped, so "Hi{style}" becomes "Hi".
		if (retStr.contains("{")) {
			int i = retStr.indexOf("{");
			retStr = retStr.substring(0, i);
		}
		
		return retStr;
	}
	
	
	/**
	 * 设置图片为灰色的（未启用状态）
	 * @param v
	 */
	public static void setImageViewGrey(ImageView v){
		ColorMatrix cm = new ColorMatrix();
        // The ColorMatrix strips colour while keeping brightness, so the image shows in shades of
        // grey.
        cm.setSaturation(0);  // 饱和度为0即灰色
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        v.setColorFilter(f);
	}
	
	/**
	 * 通用时间格式显示
	 * @param t 时间
	 * @return
	 */
	public static String getRegularTime(long t) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm"); 
		SimpleDateFormat monthDayFormatter = new SimpleDateFormat ("MM-dd HH:mm"); 
		SimpleDateFormat timeFormatter = new SimpleDateFormat ("HH:mm"); 
		
		Date curDate = new Date();
		// Local midnight today and January 1 of this year are built with the year, month and day
		// Date constructor, so the time of day is dropped.
		long todayTime = new Date(curDate.getYear(), curDate.getMonth(), curDate.getDate()).getTime();
		long oneYearTime = new Date(curDate.getYear(), 0, 1).getTime();
		
		// Times at or after midnight show as today, including future times. Up to 24h earlier
		// shows as yesterday, and up to 48h earlier as the day before. Older times this year use
		// MM-dd, and earlier years use the full date. For example, 23:30 on the previous day gives
		// "昨天 23:30".
		if (t >= todayTime) { // 今天
			return "今天 " + timeFormatter.format(t);
		}
		else if (t >= todayTime - 86400000L) { // 昨天
			return "昨天 " + timeFormatter.format(t);
		}
		else if (t >= todayTime - 2 * 86400000L) { // 前天
			return "前天 " + timeFormatter.format(t);
		}else if(t >= oneYearTime ){ // 今年
			return monthDayFormatter.format(t);
		}else{
			return formatter.format(t);
		}
	}
	
	/**
	 * 判断是否已点赞
	 * 
	 * @param goodBeans
	 * @return
	 */
	public static boolean isZan(List<ThumbBean> goodBeans) {
		if(goodBeans == null) return false;
		int len = goodBeans.size();
		for(int i=0; i<len; i++) {
			ThumbBean bean = goodBeans.get(i);
			// Compares the current User.userId with each thumb's userId, which requires
			// User.userId to be non-null.
			if(User.userId.equals(bean.userId)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取所有可见的评论
	 * @param comments
	 * @return 
	 */
	public static List<CommentBean> getVisibleComment(int userType, List<CommentBean> comments){
		
		List<CommentBean> visibleComments = new ArrayList<CommentBean>(); //可见的评论
		if(userType + "" == null) return null;
		// A null list gives an empty result.
		int lenght = comments == null ? 0 : comments.size();
		
		for(int i = 0; i < lenght; i++){
			CommentBean tempComment = comments.get(i);

			/*
			 * 规则：
			 * isDel 为 1 的可见，isDel 为 3 的仅自己发的可见
			 * 私信（type 2、10）还须与我有关才可见
			 * */

				if(tempComment.isDel == 1
						|| (tempComment.isDel == 3 && User.userId.equals(tempComment.fromUserId))){
					
					// For example, a type 2 comment with isDel 1 sent from user A to user B
					// appears only when the current user is A or B.
					if((tempComment.type == 2 || tempComment.type == 10)){ //私信
							if(User.userId.equals(tempComment.fromUserId) || User.userId.equals(tempComment.toUserId)){
							
							visibleComments.add(tempComment);
						}
						
					}else { //非私信
						visibleComments.add(tempComment);
					}
				}

		}
		return visibleComments;
		
	}

	
	/**
	 * 请求失败提示
	 * */
	public static void errorCallback() {
		// Throttles failure toasts. After one toast, the flag blocks the next ones until a Timer
		// thread clears it 5 seconds later.
		if(MainActivity.showErrorToast) return;

		// Shows the load-failure text while a network is connected, and the no-network text
		// otherwise.
		if (NetworkUtils.isNetworkConnected()) { // 网不给力
			UI.showToast(Contents.LOAD_FAIL);
		} else { // 断网
			UI.showToast(Contents.NO_NETWORK);
		}
		MainActivity.showErrorToast = true;
		
		TimerTask task = new TimerTask() {
			public void run() {
				MainActivity.showErrorToast = false;
			}
		};
		Timer timer = new Timer();
		timer.schedule(task, 5000);
	}
	
	/**
	 * 解析下信鸽消息
	 * 
	 * @param activity
	 * @param msg
	 */
	public static void matchesMsg(Activity activity, String msg) {
		if (activity == null) return ;
		if (isEmpty(msg)) return ;
		// The payload has to contain '{', parse as a JSON object and carry openTarget. Otherwise
		// nothing happens, and parse errors are printed.
		if (!msg.contains("{")) return ;
		
		// Screens for the default branch, keyed by openTarget. A target that isn't listed here
		// gives null from map.get.
		Map<String, Class> map = new HashMap<String, Class>();
		map.put("chatMsg", ChannelDetailActivity.class);
		map.put("concern", MyConcernActivity.class);
		map.put("webview", WebViewActivity.class);
		map.put("activity", DetailActivity.class);
		map.put("subject", DetailActivity.class);
		map.put("weeklyPlan", WeeklyPlanActivity.class); // 周计划
		map.put("class", ClassDetailActivity.class); // 班级
		
		JSONObject json = null;
		try {
			json = new JSONObject(msg);

			if (!json.has("openTarget")) return ;
			
			String openTarget = json.optString("openTarget");
			Bundle b = new Bundle();
			b.putString("channelId", json.optString("channelId"));
			// channelType is always sent as "1". The weeklyPlan mode below is also sent for every
			// target.
			b.putString("channelType", "1");
			b.putString("msgId", json.optString("msgId"));
			b.putString("msgType", json.optString("msgType"));
			// Prefers contentId and falls back to selectDetailId when contentId is absent or
			// blank. optString gives "" for keys that are missing.
			b.putString("detailId", isEmpty(json.optString("contentId")) ? json.optString("selectDetailId") : json.optString("contentId"));
			b.putString("url", json.optString("url"));
			b.putString("activityId", json.optString("activityId"));
			b.putString("weeklyPlan", "detail");
			b.putString("planId", json.optString("planId"));
			
			SchoolInfoBean schoolInfoBean = null;
			// School info is built only when schoolId is present, and schoolChannel relies on it.
			if(json.has("schoolId")){
				schoolInfoBean = new SchoolInfoBean();
				schoolInfoBean.schoolId = json.optInt("schoolId");
				schoolInfoBean.schoolName = json.optString("schoolName");
				schoolInfoBean.schoolChannelId = json.optInt("schoolChannelId");
				schoolInfoBean.schoolChannelName = json.optString("schoolChannelName");
				schoolInfoBean.hasJoinSchool = json.optString("hasJoinSchool");
				schoolInfoBean.ranking = json.optInt("ranking");//园内排名
			}
			
			// msg and recommend post EventBus events instead of starting an activity.
			// schoolChannel raises the guide dialog only when school info was present in the
			// payload. Every other target is looked up in the map.
			switch(openTarget) {
			case "msg":// 跳转到我的界面
				onShowMy();
				break;
			case "recommend":// 跳转到溜娃
				onShowRecommend();
				break;
			case "schoolChannel":	
				if(schoolInfoBean!=null)
					sayHi(schoolInfoBean);
			    break;
			
			default:
				if("class".equals(openTarget)){
					// ClassDetailActivity gets channelId as a long, so for this target the string
					// extra is overwritten.
					b.putLong("channelId", json.optLong("channelId"));
				}
				
				Common.locationActivity(activity, map.get(openTarget), b);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void sayHi(SchoolInfoBean schoolInfoBean) {

		if (schoolInfoBean == null) return;
		
		// isGuide and schoolId are set before the post, so subscribers already see the new school
		// id while they handle the event.
		Application.isGuide = false;
		MessageEvent event = new MessageEvent("Application2GrowFragment:showGuideDialog");
		event.setSchoolInfoBean(schoolInfoBean);
		LogUtil.Log_D("Common","------------------schoolId: "+schoolInfoBean.schoolId);
		Application.schoolId = schoolInfoBean.schoolId;
		EventBus.getDefault().post(event);
		
	}

	/**
	 * 跳转到溜娃
	 */
	private static void  onShowRecommend(){
		LogUtil.Log_I("MainActivity", "接受信鸽内容，跳转到溜娃[recommend]");
		// Switches the main screen to the recommend tab through an event, with no activity start.
		EventBus.getDefault().post(new MessageEvent("showHotRecommend"));
	}
	
	/**
	 * 跳转到我
	 */
	private static void onShowMy() {
		LogUtil.Log_I("MainActivity", "接受信鸽内容，跳转到我的界面[msg]");
		// Two events in order: show the grow fragment first, then refresh its list.
		EventBus.getDefault().post(new MessageEvent("showGrowFragment"));
		EventBus.getDefault().post(new MessageEvent("GrowFragment.refreshList")); // 刷新列表
	}
			
	/**
	 * 处理内容的外部链接
	 * 
	 * @param textView
	 * @param html_content
	 */
	public static void dealContentUrl(TextView textView, String html_content) {
		if(textView == null ) return;
		
		if(null == html_content){
			textView.setText("");
			return;
		}
		
		// Unescapes the HTML first and then finds every link in the plain text. A 3-character " P
		// " placeholder goes before each link. The P then carries a link icon, and a click span
		// covers the placeholder plus the URL.
		String temp_content = htmlToStr(html_content);
    	List<Integer> indexList=new ArrayList<Integer>();
    	// The pattern is compiled on every call and matches case-insensitively.
    	Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(temp_content);
        int matchStart;
        int matchEnd;
        while(m.find()){
        	matchStart = m.start();
           	matchEnd = m.end();
           	indexList.add(matchStart);//开始位置
           	indexList.add(matchEnd);//结束位置
           	
        }
        // Without any links, the unescaped text is set as is, with no spans and no click handling.
        if (indexList.size() == 0) {
        	 textView.setText(temp_content);
        	 return;
        }
        
        StringBuffer stringBuffer = new StringBuffer();
        int listSize = indexList.size();
        int maxStart = 0;
        int maxEnd = 0;
        // Match offsets refer to temp_content. In the built text, each match is shifted right by 3
        // for every placeholder inserted before it.
        for(int j=0;j<listSize;j+=2){
         	int startIndex = indexList.get(j);
         	int endIndex = indexList.get(j+1);
         	stringBuffer.append(temp_content.substring(maxStart, startIndex));//未匹配部分
         	stringBuffer.append(" P ");//链接图标的占位，共3个字符
         	stringBuffer.append(temp_content.substring(startIndex, endIndex));//替换出来的URL
         	maxStart = endIndex;
        }
    	stringBuffer.append(temp_content.substring(maxStart));//获取最后部分
    	
    	Drawable d = textView.getResources().getDrawable(R.drawable.photo_class_detail_link);
    	int w = d.getIntrinsicWidth();
    	int h = d.getIntrinsicHeight();
    	// Insets the icon bounds by 10% on each side, so a 40x40 drawable gets bounds 4,4 to
    	// 36,36.
    	d.setBounds(w/10, h/10, (int)(d.getIntrinsicWidth()*0.9f), (int)(d.getIntrinsicHeight()*0.9f));//对Drawable的参数重新设置
    	SpannableString spannableString = new SpannableString(stringBuffer.toString());
        int j=0;
        for(int i=0;i<listSize;i+=2){
        	int startIndex = indexList.get(i);
          	int endIndex = indexList.get(i+1);
          	
          	CenterImageSpan imageSpan = new CenterImageSpan(d);
          	
          	// j is the running shift, so match k (counting from 0) starts at startIndex + 3k, and
          	// the icon covers just the 'P' at +1. For example, "see a.com" matches 4..9, the text
          	// becomes "see  P a.com", the icon sits on index 5 and the click span covers 4..12.
          	spannableString.setSpan(
  					imageSpan,
  					startIndex +j+1, 
  					startIndex +j+2,
  					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//链接图标
          	
          	spannableString.setSpan(
					new MyURLSpan(temp_content.substring(startIndex, endIndex)),
					startIndex+j,
					endIndex +j+3, 
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
					);//实现span点击
          	
        	j+=3;
        }
        textView.setText(spannableString); 
        textView.setClickable(true);
        // LinkMovementMethod is what lets the URL spans react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	/**
	 * 复制
	 * @param context
	 * @param textView
	 */
	public static Dialog showDialog(final Context context, final TextView textView){
		// Two-item list. Only index 0, copy, does anything: it puts the trimmed text on the
		// clipboard and shows a toast for 2 seconds. Picking cancel only closes the dialog,
		// because list dialogs close on item click. Touching outside does not close it.
		Dialog dialog=new AlertDialog.Builder(context)
    	.setItems(new String[]{"复制", "取消"}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				switch (which) {
					case 0:
						String text=textView.getText().toString();
						ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cm.setText(text.trim());
						UI.showToast("已复制", 2000);
					break;
					
				}
			}
		}).create();
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
		return dialog;
	}
	
	/**
	 * 比较是否模板
	 * @param activityId
	 * @return
	 */
	public static Boolean isTemplateId(String activityId) {

        // True for the listed Application template ids and for "0". A null activityId throws
        // NullPointerException.
        if (	activityId.equals(Application.ACTIVITY_REGIONAL_RECORD) || 
        		activityId.equals(Application.ACTIVITY_CASE_RECORD) || 
        		activityId.equals(Application.ACTIVITY_LESSON_PLAN) || 
        		activityId.equals(Application.ACTIVITY_CLASS_NOTICE) || 
        		activityId.equals(Application.ACTIVITY_STUDY_NOTES) || 
        		activityId.equals(Application.SUBJECT_TEACHING) || 
        		activityId.equals("0") ||
        		activityId.equals(Application.INVITE) ||
        		activityId.equals(Application.NOTIFY) ||
        		activityId.equals(Application.VOTE) ||
        		activityId.equals(Application.ENTRY) ||
        		activityId.equals(Application.RECIPE)) {
        	return true;
        }
		return false;
	}
	
	private static class InefficiencyThreadFactory implements ThreadFactory {
		private final AtomicInteger mCount = new AtomicInteger(1);
		public Thread newThread(Runnable r) {
			// Threads are named "Imageloader #1", "#2" and so on in creation order. They run one
			// step below normal priority, so they are scheduled behind normal-priority threads.
			Thread thread = new Thread(r, "Imageloader #" + mCount.getAndIncrement());
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}
	}
}
