/*
 * Shows public channels matching a keyword as a drop-down below an anchor view. publicChannels
 * sends a single request for the first page of up to 30 matches. On success the parsed list goes
 * to PublicChannelAdapter, and the popup is then dismissed if the list is empty or shown
 * otherwise. The isShowTitlePopup flag, set through setShowEnable, gates both the request and the
 * showing, so nothing happens until it is enabled. The optional edit type goes both into the
 * request and to the adapter. Subclasses must supply hideKeyBoard.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.sharedynamic.adapter.PublicChannelAdapter;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublicChannelBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublicChannelResponseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class SearchChannelPopup extends PopupWindow implements View.OnTouchListener{

    private Context mContext ;

    private View mDropView ;

    private RecyclerView mRecyclerView ;

    private PublicChannelAdapter mAdapter ;

    /**
     * Zero means no edit type, and the editType parameter is then left out of the request.
     */
    private int mEditType = 0 ;

    private boolean isShowTitlePopup ;

    protected abstract void hideKeyBoard () ;

    public SearchChannelPopup(Context context, View dropView) {
        super(context);
        mContext = context ;
        mDropView = dropView ;
        initPopup();
    }

    private void initPopup () {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_search_channel, null);
        setContentView(rootView);
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.publish_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PublicChannelAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(true);
        mRecyclerView.setOnTouchListener(this);
    }

    public void publicChannels (final String keyword) {
        // While showing is disabled no request is sent, so no results can arrive and pop the list
        // up.
        if (!isShowTitlePopup) {
            return;
        }
        // Only the first page is fetched. For example, a keyword with 45 matches shows at most 30.
        String page = "1";
        int pageSize = 30 ;
        Map<String ,String> param = new HashMap<> () ;
        param.put("keyword" , keyword) ;
        param.put("pageNum" , page) ;
        param.put("pageSize" , String.valueOf(pageSize)) ;
        if (mEditType != 0) {
            param.put("editType" , String.valueOf(mEditType)) ;
        }

        ChannelCGI.publicChannels(param
                , publicChannelsSuccessListener(keyword)
                , publicChannelsErrorListener());
    }

    private Callback publicChannelsSuccessListener (final String keyword) {
        return new Callback<JSONObject> () {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson() ;
                    PublicChannelResponseBean responseBean = gson.fromJson(jsonObject.toString() , PublicChannelResponseBean.class) ;
                    // The adapter receives the keyword and edit type along with the list. A
                    // nonzero error code leaves the list and the popup's visibility unchanged.
                    if (responseBean.errCode == 0) {
                        List<PublicChannelBean> channels = responseBean.data.result ;
                        //设置值
                        mAdapter.setDataList(channels , keyword , mEditType) ;
                        // A null or empty result hides the popup. Otherwise show() still checks
                        // the adapter count and the enable flag before displaying.
                        if (channels == null || channels.size() == 0) {
                            dismiss();
                        } else {
                            show();
                        }
                    }
                } catch (Exception e) {}
            }
        } ;
    }

    private Callback publicChannelsErrorListener () {
        return new Callback<VolleyError> () {
            @Override
            public void run(VolleyError volleyError) {
            }
        } ;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves every touch to the RecyclerView's own handling, such as
        // scrolling.
        return false;
    }

    public void show () {
        if (mAdapter.getItemCount() == 0 || !isShowTitlePopup) {
            return ;
        }
        // Anchored under mDropView with a vertical offset of 8 dp, converted to pixels.
        this.showAsDropDown(mDropView, 0, Common.dp2px(8));
    }

    public void setPublicChannelListener (PublicChannelAdapter.PublicChannelListener channelListener) {
        mAdapter.setPublicChannelListener(channelListener);
    }

    public void setEditType (int editType) {
        mEditType = editType ;
    }

    public void setShowEnable (boolean enable) {
        isShowTitlePopup = enable ;
    }
}
