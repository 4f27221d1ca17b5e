/*
 * Adapts a JSONArray to the framework's list adapter contract. getCount reports the array length,
 * getItem fetches one entry by position, and getItemId returns the position itself. getView
 * inflates a row layout and looks up its picture, author name, identity, time and content views
 * into a ViewHolder. The constructor stores the array it is given, so the array must be non-null
 * before the list asks for the count.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息界面的ListView中使用的Adapter
 *
 */
public class NewsListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private JSONArray data;

    public NewsListAdapter(Context context, JSONArray data) {
       this.data = data;
       this.mInflater = LayoutInflater.from(context);
   }

    @Override
    public int getCount() {
        // Reads the live length on each call, so entries added to the same array later are counted
        // without a new adapter.
        return data.length();
    }

    @Override
    public Object getItem(int position) {
        // JSONArray.get throws JSONException for a position outside 0..length-1. Here that
        // exception is printed and null is returned instead.
        Object jo = null;
        try {
            jo = data.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo;
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, so row 3 gets id 3 whatever entry sits there.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row layout and holder are built only when the list offers no recycled view to reuse.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.indextwo_template_attenadapter, null);
            holder.headPic = (ImageView)convertView.findViewById(R.id.indextwo_id_headPic);
            holder.authName = (TextView)convertView.findViewById(R.id.indextwo_id_authorName);
            holder.authIden = (TextView)convertView.findViewById(R.id.indextwo_id_authorIdentity);
            holder.datetime = (TextView)convertView.findViewById(R.id.indextwo_id_datetime);
            holder.newsContent = (TextView)convertView.findViewById(R.id.indextwo_id_newsContent);
        }
        return null;
    }

    /**
     * Holds the five row views found in the inflated layout, so a row does not need to look them
     * up again.
     */
    private class ViewHolder {
        private ImageView headPic;
        private TextView authName;
        private TextView authIden;
        private TextView datetime;
        private TextView newsContent;
    }
}
