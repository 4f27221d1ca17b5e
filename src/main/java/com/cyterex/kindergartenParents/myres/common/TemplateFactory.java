/*
 * Builds view trees from layout resources and JSON records by reflection. compile maps a layout id
 * to a class name under the app's myres package and constructs that class with the caller object
 * and a JSONObject. It then adds the new view to a container, or hands the records to a PullView
 * or GridView. attrCommon applies one template attribute at a time, reading values from the record
 * by key, nesting further templates and loading images through ImageLoader. The Attr* listeners
 * bind view events to caller methods found by name, so those methods must be declared on the
 * caller's own class with the exact parameter types.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.view.GridView;
import com.cyterex.kindergartenParents.myres.common.view.PullView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/*
模版工厂。
模版交给模版工厂去编译，所以：
模版不可以用new去创建。
模版生成之后不可以用new去添加子View作为这个模版的子View去使用。
 */
@SuppressLint("NewApi")
public class TemplateFactory {
    /**
     * Contract for classes built by compile. Such a class must also be a View and declare a
     * constructor taking (Object, JSONObject), because compile invokes exactly that constructor
     * and casts the result to View.
     */
    public static interface Template {
        public void compile(JSONObject data);
        public JSONObject getData();
    }

    //根据布局文件获取其模版文件的类名
    public static String getClassName(Object object, int layout){
        // Maps a layout resource to its template class by file name. Example: in package
        // com.cyterex.kindergartenParents, the file res/layout/home_list_item.xml gives
        // com.cyterex.kindergartenParents.myres.home.HomeListItem. Returns null when object yields
        // no Activity or the path has no .xml file name.
        Activity activity = getActivity(object);
        String className = null;
        if(activity != null) {
            Resources resources = activity.getResources();
            // The package that owns the layout resource, plus .myres, is the root. The file name's
            // first segment is appended to it below as a subpackage.
            String pkg = resources.getResourcePackageName(layout) + ".myres";
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, TypedValue.string holds the resource's file path, and
            // its last path element is the layout file name.
            resources.getValue(layout, typedValue, true);
            String path = typedValue.string.toString();
            // Captures the text between the last slash and the .xml suffix, so a path ending in
            // /home_list_item.xml yields home_list_item.
            String regEx = "/([^/]+)\\.xml$";
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(path);
            if (matcher.find() && matcher.groupCount() == 1) {
                // Each underscore-separated segment becomes one capitalized word of the class
                // name; only the first segment also becomes a subpackage.
                String[] names = matcher.group(1).trim().split("_");
                int numName = names.length;
                String name = null;
                for(int i = 0; i < numName; i++){
                    String segment= names[i].trim();
                    if(i == 0) {
                        pkg += "." + segment;
                    }

                    // Upper-cases only the first character of the segment, so list becomes List
                    // and the rest of the segment keeps its case.
                    String first = segment.substring(0,1);
                    segment = segment.replaceFirst(first, first.toUpperCase());
                    if (name == null) {
                        name = "";
                    }
                    name += segment;
                }
                // An empty name yields an empty class name instead of a bare package path. compile
                // trims that and treats it as no class.
                if (name != null && name.equals("")) {
                    className = name;
                } else {
                    className = pkg + "." + name;
                }
            }
        }
        return className;
    }

    /**
     * Resolves the host Activity for the caller object given to compile and attrCommon. An
     * Activity is used directly and a support Fragment gives its current activity. Any other type
     * yields null, which makes the id-based compile overloads return without building anything.
     */
    public static Activity getActivity(Object object){
        Activity activity = null;
        try {
            if(object instanceof Activity){
                activity = (Activity)object;
            } else if(object instanceof Fragment){
                activity = ((Fragment)object).getActivity();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return activity;
    }

    //给指定View设置模版
    public static View setTemplate(View view, Template template){
        if(view == null){
            return null;
        }

        // The template is stored under a fixed tag key that getTemplate(View) reads back. The same
        // view is returned so the call can be chained.
        view.setTag(184549376, template);

        return view;
    }

    //根据View的ID获取View的模版
    public static Template getTemplate(int id){
        // The id is looked up only in the activity that Application.getActivity returns; if no
        // activity is returned, the result is null.
        Activity activity = Application.getActivity();
        if(activity == null){
            return null;
        }

        View view = activity.findViewById(id);
        return getTemplate(view);
    }

    //获取View的模版
    public static Template getTemplate(View view){
        if(view == null){
            return null;
        }

        // Prefers a template attached to this view itself by setTemplate before looking further up
        // the hierarchy.
        Template template = (Template) view.getTag(184549376);
        if(template == null){
            //向上查找所属的模版
            template = (Template) UI.findParent(view, Template.class);
        }

        return template;
    }

    //通过JSON属性编译模版
    public static View compile(Object object, int layout) {
        // Delegates with no data record, so the template constructor receives null as its
        // JSONObject.
        return compile(object, layout, null);
    }

    public static View compile(Object object, int layout, JSONObject data) {
        // A layout id of zero or below means the id is read from the record's layout field
        // instead. attrCommon relies on this when a template attribute names no layout, since it
        // then passes 0.
        if(layout <= 0 && data.has("layout")){
            try {
                layout = data.getInt("layout");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // If there is still no positive id after the fallback, nothing can be built, so null is
        // returned.
        if(layout <= 0){
            return null;
        }
        String className = TemplateFactory.getClassName(object, layout);
        // A missing or blank class name, for example because there was no Activity or no file
        // name, ends the build with null.
        if(className == null || (className = className.trim()).equals("")){
            return null;
        }
        View view = null;
        try {
            // The constructor with exactly (Object, JSONObject) is looked up on the template class
            // itself. setAccessible lets it be non-public. The caller object and the record are
            // passed through as given.
            Class parameterTypes[] = { Object.class, JSONObject.class };
            Class classTemplate = Class.forName(className);
            Constructor constructor = classTemplate.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            view = (View) constructor.newInstance(object, data);
        } catch (Exception e){
            // A failure to find the class, build it or cast it to View is printed here, and the
            // method returns null instead of throwing.
            e.printStackTrace();
        }
        return view;
    }
    public static void compile(Object object, int group, int layout, JSONObject data){
        compile(object, group, layout, data, null);
    }
    /**
     * Resolves the container by id inside the caller's Activity. Without an Activity, or without
     * such a view, nothing is built and the callback never runs.
     */
    public static void compile(Object object, int group, int layout, JSONObject data, Callback<View> back) {
        Activity activity = getActivity(object);
        if(activity == null){
            return;
        }
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(group);
        if(viewGroup == null){
            return;
        }
        compile(object, viewGroup, layout, data, back);
    }
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONObject data){
        compile(object, viewGroup, layout, data, null);
    }
    /**
     * Adds a single record to a container. PullView and GridView receive the record wrapped in a
     * one-element array with append set to false, and they do the building. Any other ViewGroup
     * gets the compiled view added at its end, and then the callback runs with that view.
     */
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONObject data, Callback<View> back){
        try {
            if(viewGroup instanceof PullView){
                PullView pullView = (PullView) viewGroup;
                JSONArray array = new JSONArray();
                array.put(data);
                pullView.compile(object, layout, array, false, back);
            } else if(viewGroup instanceof GridView){
                GridView gridView = (GridView) viewGroup;
                JSONArray array = new JSONArray();
                array.put(data);
                gridView.compile(object, layout, array, false, back);
            } else {
                // When compile returns null, addView throws; the exception is printed below and
                // the callback is not run.
                View view = compile(object, layout, data);
                viewGroup.addView(view);
                // The callback runs only after the view has been added, so inside the callback the
                // view already has the container as its parent.
                if(back != null){
                    back.run(view);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The array overloads default append to false, which replaces the container's current
     * children, and default the callback to null.
     */
    public static void compile(Object object, int group, int layout, JSONArray data){
        compile(object, group, layout, data, false, null);
    }
    public static void compile(Object object, int group, int layout, JSONArray data, boolean append){
        compile(object, group, layout, data, append, null);
    }
    public static void compile(Object object, int group, int layout, JSONArray data, Callback<View> back){
        compile(object, group, layout, data, false, back);
    }
    public static void compile(Object object, int group, int layout, JSONArray data, boolean append, Callback<View> back){
        Activity activity = getActivity(object);
        if(activity == null){
            return;
        }
        // Same id resolution as the single-record overload: no Activity or no view with that id
        // means nothing happens.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(group);
        if(viewGroup == null){
            return;
        }
        compile(object, viewGroup, layout, data, append, back);
    }
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONArray data){
        compile(object, viewGroup, layout, data, false, null);
    }
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONArray data, boolean append){
        compile(object, viewGroup, layout, data, append, null);
    }
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONArray data, Callback<View> back){
        compile(object, viewGroup, layout, data, false, back);
    }
    /**
     * Builds one view per array element. PullView and GridView receive the whole array and the
     * append flag. Other containers are cleared first unless appending, and each element then goes
     * through the single-record compile. The callback therefore runs once per added view, in array
     * order.
     */
    public static void compile(Object object, ViewGroup viewGroup, int layout, JSONArray array, boolean append, Callback<View> back) {
        try {
            if(viewGroup instanceof PullView){
                ((PullView)viewGroup).compile(object, layout, array, append, back);
            } else if(viewGroup instanceof GridView){
                ((GridView)viewGroup).compile(object, layout, array, append, back);
            } else {
                // Clearing before the loop is what makes a non-append call show only the new
                // records. For example, three old rows plus an array of two leaves two rows, while
                // append leaves five.
                if(!append){
                    viewGroup.removeAllViews();
                }

                int numData = array.length();
                for(int i = 0; i < numData; i++){
                    // getJSONObject throws for an element that is not an object. That stops the
                    // loop at that element, and the views added before it stay in place.
                    JSONObject data = array.getJSONObject(i);
                    compile(object, viewGroup, layout, data, back);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    //对通用属性进行设置
    public static void attrCommon(Object object, View view, JSONObject data, String key, String value){
        // Applies one layout attribute to a view from the record data. key names the attribute,
        // and value usually names a field in data. Blank keys and null values are ignored, and
        // only the first matching branch below runs. Any exception, such as a view of the wrong
        // type for the attribute, is printed and leaves the view as far as it got.
        if(key == null || (key = key.trim()).equals("")){
            return;
        }
        if(value == null){
            return;
        }
        // The value is trimmed, so spaces around it do not change which data field or config is
        // read.
        value = value.trim();

        try {
            //设置模版
            if(key.equals("android:template")){
                Object obj = null;
                Callback<View> back = null;
                int default_layout = 0;
                //适配器模式
                if(value.matches("^\\{[\\s\\S]+\\}$")){
                    JSONObject config = new JSONObject(value);
                    String layout = null;
                    if(config.has("layout")){
                        layout = config.getString("layout");
                    }
                    String data_key = null;
                    if(config.has("data")){
                        data_key = config.getString("data");
                    }
                    String callback = null;
                    if(config.has("callback")){
                        callback = config.getString("callback");
                    }

                    if(layout != null){
                        // An unknown layout name makes getResourceId return 0, so compile falls
                        // back to each child record's own layout field.
                        default_layout = getResourceId(layout, R.layout.class);
                    }
                    if(data_key != null && data.has(data_key)){
                        obj = data.get(data_key);
                    }
                    if(callback != null){
                        // The callback is read from a field declared on the caller's own class; no
                        // method is invoked here. A missing field throws, and the whole template
                        // attribute is skipped.
                        Field field = object.getClass().getDeclaredField(callback);
                        field.setAccessible(true);
                        back = (Callback<View>) field.get(object);
                    }
                }
                //非适配器模式，布局由数据中的layout字段决定
                else if(data.has(value)){
                    // With a plain value, the value names the record field that holds the child
                    // data, and the layout stays 0, so each child record must carry its own layout
                    // id.
                    obj = data.get(value);
                }

                // A JSONObject adds one child, and a JSONArray replaces the children with one view
                // per element. Anything else, including a missing field, builds once with null
                // data. For example, config {"layout":"home_list_item","data":"items"}, with items
                // holding two records, gives the ViewGroup two children.
                if(obj instanceof JSONObject){
                    TemplateFactory.compile(object, (ViewGroup) view, default_layout, (JSONObject)obj, back);
                } else if(obj instanceof JSONArray){
                    TemplateFactory.compile(object, (ViewGroup) view, default_layout, (JSONArray)obj, back);
                } else {
                    TemplateFactory.compile(object, (ViewGroup) view, default_layout, (JSONObject)null, back);
                }
            }

            //设置图片
            else if(key.equals("android:src")){
                // Views that are not ImageViews ignore android:src.
                if(view instanceof ImageView) {
                    ImageLoader.Options options = new ImageLoader.Options();
                    options.imageView = (ImageView) view;

                    //使用配置
                    if(value.matches("^\\{[\\s\\S]+\\}$")){
                        JSONObject img = new JSONObject(value);
                        String attr_url = null;
                        if(img.has("url")){
                            attr_url = img.getString("url");
                        }
                        String attr_preUrl = null;
                        if(img.has("preUrl")){
                            attr_preUrl = img.getString("preUrl");
                        }
                        String attr_waitImage = null;
                        if(img.has("waitImage")){
                            attr_waitImage = img.getString("waitImage");
                        }
                        String attr_failImage = null;
                        if(img.has("failImage")){
                            attr_failImage = img.getString("failImage");
                        }

                        if(img.has("autoWidth")){
                            options.autoWidth = img.getBoolean("autoWidth");
                        }
                        if(img.has("autoHeight")){
                            options.autoHeight = img.getBoolean("autoHeight");
                        }
                        if(img.has("radius")){
                            options.radius = img.getInt("radius");
                        }

                        // A drawable name takes precedence over a record field with the same name,
                        // and its id is passed as decimal text. For example, url "avatar" with no
                        // drawable of that name prints the lookup exception and then reads
                        // data.get("avatar"); a String or Integer found there becomes the url.
                        if(attr_url != null){
                            int drawableId = getResourceId(attr_url, R.drawable.class);
                            if(drawableId > 0){
                                options.url = drawableId + "";
                            } else if(data.has(attr_url)){
                                options.url = getUrl(data.get(attr_url));
                            }
                        }
                        if(attr_preUrl != null){
                            int drawableId = getResourceId(attr_preUrl, R.drawable.class);
                            if(drawableId > 0){
                                options.preUrl = drawableId + "";
                            } else if(data.has(attr_preUrl)){
                                options.preUrl = getUrl(data.get(attr_preUrl));
                            }
                        }
                        // The wait and fail images need an int resource id, so a record value is
                        // used only when it is an Integer, and other types are ignored.
                        if(attr_waitImage != null){
                            int drawableId = getResourceId(attr_waitImage, R.drawable.class);
                            if(drawableId > 0){
                                options.waitImage = drawableId;
                            } else if(data.has(attr_waitImage)){
                                if (data.get(attr_waitImage) instanceof Integer) {
                                    options.waitImage = (Integer) data.get(attr_waitImage);
                                }
                            }
                        }
                        if(attr_failImage != null){
                            int drawableId = getResourceId(attr_failImage, R.drawable.class);
                            if(drawableId > 0){
                                options.failImage = drawableId;
                            } else if(data.has(attr_failImage)){
                                if (data.get(attr_failImage) instanceof Integer) {
                                    options.failImage = (Integer) data.get(attr_failImage);
                                }
                            }
                        }
                    }

                    //使用值
                    else if(data.has(value)){
                        // With a plain value, the record field named by value supplies the url. A
                        // field that is neither a String nor an Integer gives a null url.
                        options.url = getUrl(data.get(value));
                    }

                    // The request is issued even when no url was resolved; ImageLoader receives
                    // whatever the options hold.
                    ImageLoader.get(options);
                }
            }

            //设置Tag
            else if(key.equals("android:tag") && value.equals("{}") && data != null){
                // The literal value {} stores the whole record as the tag. This check comes before
                // the field-name branch, so {} is never treated as a field name.
                view.setTag(data);
            }

            //设置Tag
            else if(key.equals("android:tag") && data.has(value)){
                // Otherwise the tag is the named field as a string. Blank text and the literal
                // text null are both stored as an empty string.
                String str = data.getString(value);
                if(str == null || (str = str.trim()).equals("") || str.equals("null")){
                    str = "";
                }
                view.setTag(str);
            }

            //设置文本
            else if(key.equals("android:text") && data.has(value)){
                // Spannable text is passed through unchanged so its spans survive. Other
                // CharSequences are set directly, with the string null shown as empty, and any
                // other value is set through its toString.
                Object obj = data.get(value);
                if (obj instanceof SpannableStringBuilder) {
                    SpannableStringBuilder strb = (SpannableStringBuilder) obj;
                    if(strb != null) {
                        ((TextView) view).setText(strb);
                    } else {
                        ((TextView) view).setText("");
                    }
                } else if (obj instanceof CharSequence){
                    CharSequence str = (CharSequence) obj;
                    if (str == null || str.equals("null")) {
                        str = "";
                    }
                    ((TextView) view).setText(str);
                } else {
                    String str = "";
                    if (obj != null) {
                        str = obj.toString();
                    }
                    ((TextView) view).setText(str);
                }
            }

            //设置Title
            else if(key.equals("android:title") && data.has(value)){
                // The view must implement MenuItem here; otherwise the cast fails and the
                // exception is printed.
                String str = data.getString(value);
                if(str == null || (str = str.trim()).equals("") || str.equals("null")){
                    str = "";
                }
                ((MenuItem)view).setTitle(str);
            }

            //设置提示
            else if(key.equals("android:hint") && data.has(value)){
                String str = data.getString(value);
                if(str == null || (str = str.trim()).equals("") || str.equals("null")){
                    str = "";
                }
                ((TextView) view).setHint(str);
            }

            //设置文本大小
            else if(key.equals("android:textSize") && data.has(value)){
                // TextView.setTextSize with a single argument takes the number in sp units.
                int textSize = data.getInt(value);
                ((TextView) view).setTextSize(textSize);
            }

            //设置字体颜色
            else if(key.equals("android:textColor") && data.has(value)){
                // The field must be a packed ARGB int; for example, 0xFFFF0000 is opaque red. A
                // color string such as #FF0000 makes getInt throw, so the color is left unchanged.
                int textColor = data.getInt(value);
                ((TextView) view).setTextColor(textColor);
            }

            //设置显示隐藏
            else if(key.equals("android:visibility") && data.has(value)){
                // Only the three View visibility constants are applied; any other number leaves
                // the visibility unchanged.
                int visibility = data.getInt(value);
                if(visibility == View.VISIBLE){
                    view.setVisibility(View.VISIBLE);
                } else if(visibility == View.INVISIBLE){
                    view.setVisibility(View.INVISIBLE);
                } else if(visibility == View.GONE){
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads a public static int by name from an R inner class such as R.layout or R.drawable. An
     * unknown name prints the exception and returns 0, which the callers treat as not found.
     */
    private static int getResourceId(String name, Class resourceClass){
        int id = 0;
        try {
            Field field = resourceClass.getField(name);
            id = field.getInt(resourceClass);
        } catch (Exception e){
            e.printStackTrace();
        }
        return id;
    }
    /**
     * A String passes through and an Integer becomes its decimal text; any other value yields
     * null.
     */
    private static String getUrl(Object object){
        String url = null;
        if(object instanceof String){
            url = (String) object;
        } else if(object instanceof Integer){
            url = object.toString();
        }
        return url;
    }
    /**
     * Base for the listener adapters below. It holds the caller object on which the named handler
     * methods are invoked.
     */
    public static class AttrEvent {
        private Object object;
        public AttrEvent(Object object){
            this.object = object;
        }
    }

    /**
     * Connects a PullView's pull-down and pull-up events to caller methods that take a PullView.
     * The listener is set only when at least one of the two methods was found.
     */
    public static class AttrOnPull extends AttrEvent implements PullView.OnPullListener {
        private Method mPullDown = null;
        private Method mPullUp = null;

        public AttrOnPull(Object object, PullView pullView, String pullDown, String pullUp) {
            super(object);
            try {
                // Each name is trimmed, and blank names are skipped. A name with no matching
                // declared method throws, so neither that handler nor any later one is set up and
                // the listener is not registered.
                if(pullDown != null && !(pullDown = pullDown.trim()).equals("")){
                    mPullDown = object.getClass().getDeclaredMethod(pullDown, PullView.class);
                    mPullDown.setAccessible(true);
                }
                if(pullUp != null && !(pullUp = pullUp.trim()).equals("")){
                    mPullUp = object.getClass().getDeclaredMethod(pullUp, PullView.class);
                    mPullUp.setAccessible(true);
                }
                if(mPullDown != null || mPullUp != null){
                    pullView.setOnPullListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reports true only when the constructor found a pull-down method; onPullDown checks it
         * before invoking.
         */
        @Override
        public boolean isPullDown() {
            return mPullDown != null;
        }

        @Override
        public boolean isPullUp() {
            return mPullUp != null;
        }

        @Override
        public void onPullDown(PullView pullView) {
            try {
                if(isPullDown()) {
                    // The bound method runs on the stored caller object. Exceptions it throws
                    // arrive wrapped by reflection and are printed.
                    mPullDown.invoke(super.object, pullView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPullUp(PullView pullView) {
            try {
                if(isPullUp()) {
                    mPullUp.invoke(super.object, pullView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds editor actions to a caller method with the parameters (TextView, int, KeyEvent), which
     * match the listener callback.
     */
    public static class AttrOnEditorAction extends AttrEvent implements TextView.OnEditorActionListener {
        private Method mEditorAction = null;

        public AttrOnEditorAction(Object object, TextView textView, String editorAction) {
            super(object);
            try {
                if(editorAction != null && !(editorAction = editorAction.trim()).equals("")){
                    mEditorAction = object.getClass().getDeclaredMethod(editorAction, TextView.class, int.class, KeyEvent.class);
                    mEditorAction.setAccessible(true);
                }
                if(mEditorAction != null){
                    textView.setOnEditorActionListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            Boolean isClick = false;
            try {
                // The handler's boolean result becomes the listener's result, so true marks the
                // action as handled; a failed invocation returns false.
                isClick = (Boolean) mEditorAction.invoke(super.object, textView, actionId, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isClick;
        }
    }

    /**
     * Routes the three text-change stages to up to three caller methods. The before and on-change
     * handlers take (CharSequence, int, int, int), and the after-change handler takes Editable.
     * One watcher is added if any of them was found.
     */
    public static class AttrTextWatcher extends AttrEvent implements TextWatcher {
        private Method mBeforeTextChanged = null;
        private Method mTextChanged = null;
        private Method mAfterTextChanged = null;

        public AttrTextWatcher(Object object, TextView textView, String beforeTextChanged, String textChanged, String afterTextChanged) {
            super(object);
            try {
                // Lookups run in the order before, on, after. A missing earlier method throws,
                // which leaves the later ones unbound and the watcher unregistered.
                if(beforeTextChanged != null && !(beforeTextChanged = beforeTextChanged.trim()).equals("")){
                    mBeforeTextChanged = object.getClass().getDeclaredMethod(beforeTextChanged, CharSequence.class, int.class, int.class, int.class);
                    mBeforeTextChanged.setAccessible(true);
                }
                if(textChanged != null && !(textChanged = textChanged.trim()).equals("")){
                    mTextChanged = object.getClass().getDeclaredMethod(textChanged, CharSequence.class, int.class, int.class, int.class);
                    mTextChanged.setAccessible(true);
                }
                if(afterTextChanged != null && !(afterTextChanged = afterTextChanged.trim()).equals("")){
                    mAfterTextChanged = object.getClass().getDeclaredMethod(afterTextChanged, Editable.class);
                    mAfterTextChanged.setAccessible(true);
                }
                if(mBeforeTextChanged != null || mTextChanged != null || mAfterTextChanged != null){
                    textView.addTextChangedListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each stage checks its own method, because any subset of the three may be bound.
         */
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            try {
                if(mBeforeTextChanged != null) {
                    mBeforeTextChanged.invoke(super.object, text, start, count, after);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            try {
                if(mTextChanged != null) {
                    mTextChanged.invoke(super.object, text, start, before, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable edit) {
            try {
                if(mAfterTextChanged != null) {
                    mAfterTextChanged.invoke(super.object, edit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards attach and detach events to caller methods that take a View. It registers with
     * addOnAttachStateChangeListener, so other listeners already on the view stay in place.
     */
    public static class AttrOnAttachStateChange extends AttrEvent implements View.OnAttachStateChangeListener {
        private Method mViewAttachedToWindow = null;
        private Method mViewDetachedFromWindow = null;

        public AttrOnAttachStateChange(Object object, View view, String attachedToWindow, String detachedFromWindow) {
            super(object);
            try {
                if(attachedToWindow != null && !(attachedToWindow = attachedToWindow.trim()).equals("")){
                    mViewAttachedToWindow = object.getClass().getDeclaredMethod(attachedToWindow, View.class);
                    mViewAttachedToWindow.setAccessible(true);
                }
                if(detachedFromWindow != null && !(detachedFromWindow = detachedFromWindow.trim()).equals("")){
                    mViewDetachedFromWindow = object.getClass().getDeclaredMethod(detachedFromWindow, View.class);
                    mViewDetachedFromWindow.setAccessible(true);
                }
                if(mViewAttachedToWindow != null || mViewDetachedFromWindow != null){
                    view.addOnAttachStateChangeListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            try {
                if(mViewAttachedToWindow != null) {
                    mViewAttachedToWindow.invoke(super.object, view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            try {
                if(mViewDetachedFromWindow != null) {
                    mViewDetachedFromWindow.invoke(super.object, view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards system UI visibility flags to a caller method that takes only an int, with no view
     * argument.
     */
    public static class AttrOnSystemUiVisibilityChange extends AttrEvent implements View.OnSystemUiVisibilityChangeListener {
        private Method mSystemUiVisibilityChange = null;

        public AttrOnSystemUiVisibilityChange(Object object, View view, String listener) {
            super(object);
            try {
                if(listener != null && !(listener = listener.trim()).equals("")){
                    mSystemUiVisibilityChange = object.getClass().getDeclaredMethod(listener, int.class);
                    mSystemUiVisibilityChange.setAccessible(true);
                }
                if(mSystemUiVisibilityChange != null){
                    view.setOnSystemUiVisibilityChangeListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            try {
                // The constructor sets the listener only after the method is found, so when
                // registered that way the method field is non-null whenever this runs.
                mSystemUiVisibilityChange.invoke(super.object, visibility);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards context-menu creation to a caller method taking (ContextMenu, View,
     * ContextMenuInfo), the same parameters as the listener callback.
     */
    public static class AttrOnCreateContextMenu extends AttrEvent implements View.OnCreateContextMenuListener {
        private Method mCreateContextMenu = null;

        public AttrOnCreateContextMenu(Object object, View view, String listener) {
            super(object);
            try {
                if(listener != null && !(listener = listener.trim()).equals("")){
                    mCreateContextMenu = object.getClass().getDeclaredMethod(listener, ContextMenu.class, View.class, ContextMenu.ContextMenuInfo.class);
                    mCreateContextMenu.setAccessible(true);
                }
                if(mCreateContextMenu != null){
                    view.setOnCreateContextMenuListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
            try {
                mCreateContextMenu.invoke(super.object, menu, view, menuInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards clicks to a caller method that takes the clicked View. This replaces any click
     * listener set earlier on the view.
     */
    public static class AttrOnClick extends AttrEvent implements View.OnClickListener {
        private Method mClick = null;

        public AttrOnClick(Object object, View view, String click) {
            super(object);
            try {
                if(click != null && !(click = click.trim()).equals("")){
                    mClick = object.getClass().getDeclaredMethod(click, View.class);
                    mClick.setAccessible(true);
                }
                if(mClick != null){
                    view.setOnClickListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // Reached only through the listener set in the constructor, which happens only
                // after the method was found.
                mClick.invoke(super.object, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards focus changes to a caller method taking (View, boolean), where the boolean is
     * whether the view now has focus.
     */
    public static class AttrOnFocusChange extends AttrEvent implements View.OnFocusChangeListener {
        private Method mFocusChange = null;

        public AttrOnFocusChange(Object object, View view, String focus) {
            super(object);
            try {
                if(focus != null && !(focus = focus.trim()).equals("")){
                    mFocusChange = object.getClass().getDeclaredMethod(focus, View.class, boolean.class);
                    mFocusChange.setAccessible(true);
                }
                if(mFocusChange != null){
                    view.setOnFocusChangeListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            try {
                mFocusChange.invoke(super.object, view, hasFocus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards drag events to a caller method taking (View, DragEvent) and returning a boolean.
     */
    public static class AttrOnDrag extends AttrEvent implements View.OnDragListener {
        private Method mDrag = null;

        public AttrOnDrag(Object object, View view, String drag) {
            super(object);
            try {
                if(drag != null && !(drag = drag.trim()).equals("")){
                    mDrag = object.getClass().getDeclaredMethod(drag, View.class, DragEvent.class);
                    mDrag.setAccessible(true);
                }
                if(mDrag != null){
                    view.setOnDragListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            Boolean bool = false;
            try {
                // The handler's return value is the drag result, with true meaning the event was
                // handled; a failed invocation returns false.
                bool = (Boolean) mDrag.invoke(super.object, view, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards long clicks to a caller method that takes the View and returns a boolean.
     */
    public static class AttrOnLongClick extends AttrEvent implements View.OnLongClickListener {
        private Method mLongClick = null;

        public AttrOnLongClick(Object object, View view, String longClick) {
            super(object);
            try {
                if(longClick != null && !(longClick = longClick.trim()).equals("")){
                    mLongClick = object.getClass().getDeclaredMethod(longClick, View.class);
                    mLongClick.setAccessible(true);
                }
                if(mLongClick != null){
                    view.setOnLongClickListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            Boolean bool = false;
            try {
                // True from the handler consumes the long click; a failed invocation returns
                // false.
                bool = (Boolean) mLongClick.invoke(super.object, view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards generic motion events to a caller method taking (View, MotionEvent) and returning
     * whether the event was consumed.
     */
    public static class AttrOnGenericMotion extends AttrEvent implements View.OnGenericMotionListener {
        private Method mGenericMotion = null;

        public AttrOnGenericMotion(Object object, View view, String motion) {
            super(object);
            try {
                if(motion != null && !(motion = motion.trim()).equals("")){
                    mGenericMotion = object.getClass().getDeclaredMethod(motion, View.class, MotionEvent.class);
                    mGenericMotion.setAccessible(true);
                }
                if(mGenericMotion != null){
                    view.setOnGenericMotionListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onGenericMotion(View view, MotionEvent event) {
            Boolean bool = false;
            try {
                bool = (Boolean) mGenericMotion.invoke(super.object, view, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards hover events to a caller method taking (View, MotionEvent); its boolean result is
     * returned to the view.
     */
    public static class AttrOnHover extends AttrEvent implements View.OnHoverListener {
        private Method mHover = null;

        public AttrOnHover(Object object, View view, String hover) {
            super(object);
            try {
                if(hover != null && !(hover = hover.trim()).equals("")){
                    mHover = object.getClass().getDeclaredMethod(hover, View.class, MotionEvent.class);
                    mHover.setAccessible(true);
                }
                if(mHover != null){
                    view.setOnHoverListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onHover(View view, MotionEvent event) {
            Boolean bool = false;
            try {
                bool = (Boolean) mHover.invoke(super.object, view, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards touch events to a caller method taking (View, MotionEvent). A false result, or a
     * failed invocation, leaves the event unconsumed.
     */
    public static class AttrOnTouch extends AttrEvent implements View.OnTouchListener {
        private Method mTouch = null;

        public AttrOnTouch(Object object, View view, String touch) {
            super(object);
            try {
                if(touch != null && !(touch = touch.trim()).equals("")){
                    mTouch = object.getClass().getDeclaredMethod(touch, View.class, MotionEvent.class);
                    mTouch.setAccessible(true);
                }
                if(mTouch != null){
                    view.setOnTouchListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Boolean bool = false;
            try {
                bool = (Boolean) mTouch.invoke(super.object, view, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards key events to a caller method taking (View, int, KeyEvent), where the int is the
     * key code. Its boolean result says whether the key was consumed.
     */
    public static class AttrOnKey extends AttrEvent implements View.OnKeyListener {
        private Method mKey = null;

        public AttrOnKey(Object object, View view, String key) {
            super(object);
            try {
                if(key != null && !(key = key.trim()).equals("")){
                    mKey = object.getClass().getDeclaredMethod(key, View.class, int.class, KeyEvent.class);
                    mKey.setAccessible(true);
                }
                if(mKey != null){
                    view.setOnKeyListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            Boolean bool = false;
            try {
                bool = (Boolean) mKey.invoke(super.object, view, keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bool;
        }
    }

    /**
     * Forwards layout changes to a caller method taking the view and eight ints, new bounds first
     * and then old bounds. It registers with addOnLayoutChangeListener, so other layout listeners
     * remain.
     */
    public static class AttrOnLayoutChange extends AttrEvent implements View.OnLayoutChangeListener {
        private Method mLayoutChange = null;

        public AttrOnLayoutChange(Object object, View view, String layout) {
            super(object);
            try {
                if(layout != null && !(layout = layout.trim()).equals("")){
                    mLayoutChange = object.getClass().getDeclaredMethod(layout, View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class);
                    mLayoutChange.setAccessible(true);
                }
                if(mLayoutChange != null){
                    view.addOnLayoutChangeListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                // The arguments are passed in the listener's order: left, top, right and bottom,
                // then the four old values.
                mLayoutChange.invoke(super.object, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
