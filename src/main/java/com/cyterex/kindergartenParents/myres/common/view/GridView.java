/*
 * A grid that shows a JSONArray of items as views built by TemplateFactory, tracks whether it is
 * scrolling, and can measure itself to the full height of its content. The five-argument compile
 * creates the adapter on first use, then appends to or replaces the held array and hands that
 * array to the adapter for a refresh. Every item view is tagged with its grid, so getGridView can
 * find the grid from a view inside an item, with an ancestor search as fallback. The adapter
 * reuses a recycled view only when both items have the same "layout" value.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridView extends android.widget.GridView implements CustomView {

    private Object object;
    private int resid;
    /**
     * True in any scroll state other than idle, so it stays true through a touch scroll and a
     * fling.
     */
    private boolean scrolling = false;
    /**
     * Starts as an empty array so that an append on the first compile has a target.
     */
    private JSONArray data = new JSONArray();
    private boolean fillViewport;

    public GridView(Context context, AttributeSet set) {
        super(context, set);
        TypedArray array = context.obtainStyledAttributes(set, R.styleable.common_styleable_gridView);
        // Index 0 is the first attribute of the styleable array; the default is false.
        fillViewport = array.getBoolean(0, false);
        array.recycle();

        // A list view holds only one scroll listener, so setting another one elsewhere would stop
        // isScrolling from being updated.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
                System.out.println("GridView scrolling=" + scrolling);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The modes and sizes are read before the height spec may be replaced, so the logs show
        // what the parent asked for.
        int wSpeSize = MeasureSpec.getSize(widthMeasureSpec);
        int wSpeMode = MeasureSpec.getMode(widthMeasureSpec);
        int hSpeSize = MeasureSpec.getSize(heightMeasureSpec);
        int hSpeMode = MeasureSpec.getMode(heightMeasureSpec);

        if (fillViewport) {
            System.out.println("GridView fillViewport=" + fillViewport);
            // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two
            // bits. AT_MOST with so large a limit lets the grid measure every row, so inside a
            // scrolling parent it shows all items instead of scrolling itself.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        Log.d("GridView", "---wSpeSize = " + wSpeSize);
        Log.d("GridView", "---hSpeSize = " + hSpeSize);

        if (wSpeMode == MeasureSpec.AT_MOST) {
            Log.d("GridView wSpeMode", "---AT_MOST---");
        }
        if (wSpeMode == MeasureSpec.EXACTLY) {
            Log.d("GridView wSpeMode", "---EXACTLY---");
        }
        if (wSpeMode == MeasureSpec.UNSPECIFIED) {
            Log.d("GridView wSpeMode", "---UNSPECIFIED---");
        }
        if (hSpeMode == MeasureSpec.AT_MOST) {
            Log.d("GridView hSpeMode", "---AT_MOST---");
        }
        if (hSpeMode == MeasureSpec.EXACTLY) {
            Log.d("GridView hSpeMode", "---EXACTLY---");
        }
        if (hSpeMode == MeasureSpec.UNSPECIFIED) {
            Log.d("GridView hSpeMode", "---UNSPECIFIED---");
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean getFillViewport() {
        return fillViewport;
    }

    public void setFillViewport(boolean fillViewport) {
        this.fillViewport = fillViewport;
    }

    /**
     * Tags the view with its grid and registers it with an enclosing PullView found through
     * UI.findParent, if there is one. Returns the same view, or null for null.
     */
    public static View setGridView(View view, GridView gridView) {
        if(view == null) {
            return null;
        }
        PullView pullView = (PullView) UI.findParent(view, PullView.class);
        if (pullView != null) {
            PullView.setPullView(view, pullView);
        }
        view.setTag(R.id.common_gridView, gridView);
        return view;
    }

    /**
     * Looks the id up in the activity returned by Application.getActivity; returns null when there
     * is none.
     */
    public static GridView getGridView(int resid) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return null;
        }
        return getGridView(activity.findViewById(resid));
    }

    public static GridView getGridView(View view) {
        if (view == null) {
            return null;
        }
        // The tag is tried first because item views built by the adapter carry it; other views
        // fall back to the nearest GridView ancestor.
        GridView gridView = (GridView) view.getTag(R.id.common_gridView);
        if (gridView == null) {
            gridView = (GridView) UI.findParent(view, GridView.class);
        }
        return gridView;
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * An adapter must already be set, as by the five-argument compile; the adapter gets the same
     * array object this grid holds.
     */
    public void compile(JSONArray data) {
        this.data = data;
        GridAdapter gridAdapter = (GridAdapter) getAdapter();
        gridAdapter.setData(data);
        gridAdapter.notifyDataSetChanged();
    }

    public void compile(Object object, int resid, JSONArray data, boolean append) {
        compile(object, resid, data, append, null);
    }

    public void compile(Object object, int resid, JSONArray data, boolean append, Callback<View> callback) {
        this.object = object;
        this.resid = resid;
        // The object, resid and callback are used only when the adapter is first created, so later
        // calls do not change how items are built.
        GridAdapter gridAdapter = (GridAdapter) getAdapter();
        if (gridAdapter == null) {
            gridAdapter = new GridAdapter(object, resid, callback);
            setAdapter(gridAdapter);
        }

        // Appending 3 items to 10 gives 13. An element that is not an object throws and ends the
        // loop, so the items copied before it stay.
        if (append) {
            try {
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    this.data.put(data.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Keeps the caller's array itself, so later appends also change that array.
            this.data = data;
        }

        compile(this.data);
    }

    public class GridAdapter extends BaseAdapter {
        /**
         * After compile this is the same array object as the grid's data.
         */
        private JSONArray list = new JSONArray();

        public Object object;
        public int resid;
        public Callback<View> callback;

        public GridAdapter(Object object, int resid, Callback<View> callback) {
            this.object = object;
            this.resid = resid;
            this.callback = callback;
        }

        public GridAdapter(Object object, int resid) {
            this(object, resid, null);
        }

        public void setData(JSONArray data) {
            this.list = data;
        }

        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                return list.getJSONObject(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {

            Log.d(getClass().getSimpleName(), "list=" + list.length() + ", getView position TemplateFactory.compile=" + position + ", convertView=" + convertView);

            try {
                // A recycled view is reused only when it is a template and its data has the same
                // layout as the new item; compile then refills it with the new item.
                if (convertView instanceof TemplateFactory.Template && isSameLayout(((TemplateFactory.Template) convertView).getData(), list.getJSONObject(position))) {
                    ((TemplateFactory.Template) convertView).compile(list.getJSONObject(position));
                } else {

                    // A "layout" value on an item overrides the adapter's default layout. Items
                    // without one never reuse a recycled view, because isSameLayout needs the
                    // field on both items.
                    int resid = this.resid;
                    if (list.getJSONObject(position).has("layout")) {
                        resid = list.getJSONObject(position).getInt("layout");
                    }

                    // A new view is built and tagged with this grid, so getGridView works from
                    // inside it.
                    convertView = GridView.setGridView(TemplateFactory.compile(object, resid, list.getJSONObject(position)), GridView.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                convertView = null;
            }
            // An item that could not be built shows as an empty view, never as null or as the
            // recycled view of another item.
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            // Runs for every returned view, including the empty one of a failed item.
            if (callback != null) {
                callback.run(convertView);
            }
            return convertView;
        }

        // 判断布局是否相同：两条数据都含有layout字段且值相等时才为相同布局。
        private boolean isSameLayout(JSONObject data1, JSONObject data2) {
            if (data1 != null && data2 != null) {
                try {
                    // A non-numeric layout value throws, is caught, and counts as a different
                    // layout, so a new view is built.
                    if (data1.has("layout") && data2.has("layout")) {
                        if (data1.getInt("layout") == data2.getInt("layout")) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
}
