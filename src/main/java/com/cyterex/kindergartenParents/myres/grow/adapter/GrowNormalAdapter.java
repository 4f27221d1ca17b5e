/*
 * Renders a feed of MessageBean rows for a ListView in up to seven layouts: publish header, join
 * reminder, placeholder, single picture, picture grid, audio and video. getView asks
 * getItemViewType for the layout, reuses or inflates a holder, then runs the init helpers in a
 * fixed order for the title, text, media, like counts and comments. Clicks open other screens
 * through Common, or hand the row back to the host through OnItemClickListener. MessageCGI
 * requests answer through Callback objects that edit dataList and redraw, some through the
 * injected Handler. Shared mutable state includes the messageBean field set per row in getView and
 * read by several helpers, the playing-audio trio playingBean, playingView and playingGif, and
 * recordMsgBehaviorMap, which marks msgIds already reported as viewed; several paths cast context
 * to Activity or MainActivity, so the adapter must be built with that activity.
 */
package com.cyterex.kindergartenParents.myres.grow.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.Collection;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.common.AdvancedCountdownTimer;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.common.view.ActionItem;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewTwo;
import com.cyterex.kindergartenParents.myres.common.view.TitlePopup;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.grow.ZanDetailActivity;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.news.NewsMyMsgActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.TextViewUtils;
import com.cyterex.kindergartenParents.utils.ThreadPoolUtils;
import com.cyterex.kindergartenParents.utils.WorkTask;
import com.cyterex.kindergartenParents.view.AutoTitleTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getItem always returns null, so the host reads rows through getData(), and getItemId returns the
 * position unchanged, so row identity is only the position.
 */
public class GrowNormalAdapter extends BaseAdapter {
    //没有实际数据的条目
    private static final int ITEM_NO_DATA = -3;

    //0 发布条目
    private static final int ITEM_PUBLISH = 0;
    //1 单图
    private static final int ITEM_SINGLEPIC = 1;
    //2 多图
    private static final int ITME_MOREPIC = 2;
    //5 语音
    private static final int ITEM_AUDIO = 5;
    //6 视频
    private static final int ITEM_VIDEO = 6;
    //10 加入提醒
    private static final int ITEM_JOINREMIND = 10;

    private static final int ITEM_NEWMESSAGE = 3;

    /**
     * Cast to Activity for launches and transitions, and to MainActivity for the comment screen,
     * the image viewer and the subject routes, so at runtime it must be that activity.
     */
    private Context context;
    /**
     * Overwritten with the row's view type at the start of every getView call and read again
     * inside that call; it carries no meaning between calls.
     */
    private int type_layout = 0;
    private LayoutInflater mInflater;

    /**
     * setData clears this list and copies the given list's elements in, so later changes to the
     * caller's list show only after another setData. The MessageBean objects themselves are
     * shared, and the like, comment and view-count callbacks edit them in place.
     */
    private List<MessageBean> dataList = new ArrayList<>();
    /**
     * Replaced with a fresh list each time setCommentMaterial parses a comment response, then
     * handed to that MessageBean, so it only ever holds the most recently parsed list.
     */
    private List<MessageBean.CommentBean> commentList = null;
    /**
     * URL-like text pattern: an optional scheme, then a dotted host or a host ending in a common
     * top-level domain or a two-letter code, an optional port, a path, and trailing segments
     * joined by punctuation. Characters from 0x7F to 0xFF end a path segment.
     */
    protected static String regex = "((http://|www://|ftp://|https://)?[-a-zA-Z0-9]+(\\.[a-zA-Z0-9][-a-zA-Z0-9]*)+|(?i:[a-z0-9](?:[-a-z0-9]*[a-z0-9])?\\.)+(?-i:com\\b|edu\\b|biz\\b|gov\\b|in(?:t|fo)\\b|mil\\b|net\\b|org\\b|[a-z][a-z]\\b))(:\\d+)?(/[^.!,?;\\\"\'<>()\\[\\]{}\\s\\x7F-\\xFF]*)?((?:[.!,?]+[^.!,?;\"\'<>()\\[\\]{}\\s\\x7F-\\xFF]+)*)?";
    //公共评论
    private final int REQUEST_CODE_COMMENT_BUTTON = 101;
    //评论其他人
    private final int REQUEST_CODE_COMMENT_OTHER = 102;
    //分享成功
    private final int REQUEST_CODE_SHARE_SUCCESS = 103;
    //查看大图的返回状态
    private final int REQUEST_CODE_COLLECTED_SUCCESS = 110;

    /**
     * Row being bound. getView reassigns it for each position before the init helpers run, and
     * initAdapterCommentBox and initFlowlayoutForPic read this field instead of their parameter,
     * so they must be called within that same getView call. Handlers that read it at click time
     * see whichever row was bound last.
     */
    private MessageBean messageBean;

    private AdvancedCountdownTimer countDownTimer;

    private long audioSize;
    boolean isCount = false;
    private boolean isFinish = false;
    /**
     * Set through setOnItemClickListener. The delete handler, the hide handler and the non-owner
     * share handler in the more menu call it without a null check, so it must be set before any
     * row's menu can open.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Runs notifyDataSetChanged after the like and comment refresh callbacks, so it should be tied
     * to the main thread, where adapter updates must happen.
     */
    private Handler handler;
    /**
     * Row index of the comment being replied to or deleted; the comment tap handlers and the
     * delete success callback set it before the reply screen opens or the list is fetched again.
     */
    private int update_position = -1;
    //记录播放音频的条目
    private MessageBean.MaterialBean playingBean;
    /**
     * Icon and animation views of the audio cell currently marked playing. They are rebound
     * whenever a playing cell is redrawn, so the playback callbacks reach the view on screen
     * rather than one recycled to another row.
     */
    private ImageView playingGif;
    private ImageView playingView;
    private ImageView mAudioAnim;
    private AnimationDrawable anim;

    /**
     * List mode chosen through setData: 0 is the normal feed; 1 makes getCount and getItemViewType
     * build a fixed layout of publish header, optional join reminder and placeholder rows.
     */
    private int what = 0;

    //key为msgId
    private Map<String, Integer> recordMsgBehaviorMap = new HashMap<>();
    //记录正在播放视频的条目位置
    private int playingVideoPosition = -1;
    private int tv_lines;

    /**
     * The Handler should belong to the main thread, since the runnables posted to it call
     * notifyDataSetChanged. The inflater is built once here and reused for the cells added to the
     * grids and comment boxes.
     */
    public GrowNormalAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the list to normal feed mode, what 0, before copying the rows, so later getCount and
     * getItemViewType calls go through setLayoutByData.
     */
    public void setData(List<MessageBean> list) {
        what = 0;
        dataList.clear();
        dataList.addAll(list);
        LogUtil.Log_D("getItemViewType", "setData, 0");
        notifyDataSetChanged();

    }

    /**
     * Keeps the given mode. With mode 1 and an empty list, getCount still reports one row, so a
     * placeholder can show.
     */
    public void setData(List<MessageBean> list, int what) {
        this.what = what;
        dataList.clear();
        dataList.addAll(list);
        LogUtil.Log_D("getItemViewType", "setData, 0");
        notifyDataSetChanged();

    }

    /**
     * Returns the internal list itself, not a copy; edits made through it appear at the next
     * notifyDataSetChanged.
     */
    public List<MessageBean> getData() {
        return dataList;
    }

    /**
     * Only resets playingVideoPosition to -1, meaning no row is playing; it does not redraw, so
     * the video cells come back at the next notify or scroll.
     */
    public void refresh() {
        playingVideoPosition = -1;
    }

    @Override
    public int getCount() {
        // Example: mode 1 with no rows gives 1, mode 1 with five rows gives 5, and mode 0 with no
        // rows gives 0.
        if (what == 1 && dataList.size() == 0) {
            return 1;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type picks both the holder class to cast or build and the binding branch below, so
        // it must match what getItemViewType reported to the ListView for this position.
        type_layout = getItemViewType(position);

        int type = type_layout;
        //构建本地数据
        if (type_layout != ITEM_NO_DATA) {
            // If dataList shrank between getCount and this call, the view passed in is returned
            // unbound instead of reading past the end of the list.
            if (dataList.size() <= position) {
                //防止数据滞后
                return convertView;
            }
            //获取数据
            messageBean = dataList.get(position);
        }
        // Only the holder matching this row's type gets set below. The others stay null, so the
        // binding branches for other types are skipped.
        PublishViewHolder publishViewHolder = null;
        SingleViewHolder singleViewHolder = null;
        MorePicViewHolder morePicViewHolder = null;
        AudioViewHolder audioViewHolder = null;
        VideoViewHolder videoViewHolder = null;
        NoDataViewHolder noDataViewHolder = null;

        //获取holder
        if (convertView != null && (type = type_layout) != ITEM_NO_DATA) {

            if (type == ITEM_NO_DATA) {
                noDataViewHolder = (NoDataViewHolder) convertView.getTag();

            } else if (type == ITEM_JOINREMIND || type == ITEM_PUBLISH) {
                // Reused views: the tag is cast to the holder built for this type, which holds
                // because the ListView passes back a view of the same type.
                publishViewHolder = (PublishViewHolder) convertView.getTag();

            } else if (type == ITEM_SINGLEPIC) {
                singleViewHolder = (SingleViewHolder) convertView.getTag();
            } else if (type == ITME_MOREPIC) {
                morePicViewHolder = (MorePicViewHolder) convertView.getTag();
            } else if (type == ITEM_AUDIO) {
                audioViewHolder = (AudioViewHolder) convertView.getTag();
            } else if (type == ITEM_VIDEO) {
                videoViewHolder = (VideoViewHolder) convertView.getTag();
            }
        } else if ((type = type_layout) == ITEM_NO_DATA) {
            // Placeholder rows are inflated fresh on every call, because the reuse branch above
            // excludes them. No binding branch below handles them, so messageBean keeps the last
            // bound row's value.
            convertView = LayoutInflater.from(context).inflate(R.layout.grow_lv_item_no_data, parent, false);
            noDataViewHolder = new NoDataViewHolder();
            noDataViewHolder.rl_line = (RelativeLayout) convertView.findViewById(R.id.grow_nodata_rl_line);
            noDataViewHolder.v_line = convertView.findViewById(R.id.grow_nodata_view_line);
            convertView.setTag(noDataViewHolder);

        } else if (type == ITEM_JOINREMIND || type == ITEM_PUBLISH) {
            // Publish and join-reminder rows share one layout; the binding branches below choose
            // which section shows and hide the other.
            convertView = LayoutInflater.from(context).inflate(R.layout.grow_layout_publish, parent, false);
            publishViewHolder = new PublishViewHolder();
            publishViewHolder.iv_publish = (ImageView) convertView.findViewById(R.id.grow_publish_iv);
            publishViewHolder.ll_publish = (LinearLayout) convertView.findViewById(R.id.grow_publish_ll_publish);
            publishViewHolder.rl_line = (RelativeLayout) convertView.findViewById(R.id.grow_publish_line);
            publishViewHolder.rl_joinremind = (RelativeLayout) convertView.findViewById(R.id.grow_publish_rl_joinremind);
            publishViewHolder.tv_remind = (TextView) convertView.findViewById(R.id.grow_publish_tv_remind);
            publishViewHolder.tv_noreadcount = (TextView) convertView.findViewById(R.id.grow_common_publish_tv_noread);
            convertView.setTag(publishViewHolder);

        } else if (type == ITEM_SINGLEPIC) {

            convertView = LayoutInflater.from(context).inflate(R.layout.grow_layout_singleimg, parent, false);
            singleViewHolder = new SingleViewHolder();
            // initAdapterFindId fills the shared header, content, like and comment fields first;
            // the single-picture views are then looked up on the same row view.
            initAdapterFindId(singleViewHolder, convertView);
            singleViewHolder.ral_grow_singleImg_content = (RelativeLayout) convertView.findViewById(R.id.grow_singleImg_content);
            singleViewHolder.iv_singleImag_horizontal = (RoundImageViewTwo) convertView.findViewById(R.id.grow_singleImg_horizontal);
            singleViewHolder.iv_singleImag_vertical = (RoundImageViewTwo) convertView.findViewById(R.id.grow_singleImg_vertical);
            singleViewHolder.iv_grow_icon_location = (ImageView) convertView.findViewById(R.id.grow_tittle_iv_location);
            convertView.setTag(singleViewHolder);

        } else if (type == ITME_MOREPIC) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grow_layout_moreimg, parent, false);
            morePicViewHolder = new MorePicViewHolder();
            initAdapterFindId(morePicViewHolder, convertView);
            morePicViewHolder.grow_fl_item_morePic = (FlowLayout) convertView.findViewById(R.id.grow_fl_item_morePic);
            convertView.setTag(morePicViewHolder);

        } else if (type == ITEM_AUDIO) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grow_layout_audio, parent, false);
            audioViewHolder = new AudioViewHolder();
            initAdapterFindId(audioViewHolder, convertView);
            audioViewHolder.grow_fl_item_audio = (FlowLayout) convertView.findViewById(R.id.grow_fl_item_audio);
            convertView.setTag(audioViewHolder);

        } else if (type == ITEM_VIDEO) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grow_layout_video, parent, false);
            videoViewHolder = new VideoViewHolder();
            initAdapterFindId(videoViewHolder, convertView);
            videoViewHolder.grow_fl_item_video = (FlowLayout) convertView.findViewById(R.id.grow_fl_item_video);
            convertView.setTag(videoViewHolder);

        }

        // Publish header: the entry button shows, the reminder section and divider hide, and the
        // unread badge is bound from this row's noReadCount.
        if (type == ITEM_PUBLISH) {
            if (publishViewHolder != null) {
                publishViewHolder.ll_publish.setVisibility(View.VISIBLE);
                publishViewHolder.rl_joinremind.setVisibility(View.GONE);
                publishViewHolder.rl_line.setVisibility(View.GONE);
                publishViewHolder.iv_publish.setTag(position);
                //发布注册
                publishViewHolder.iv_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReportingUtils.report(context, ReportingUtils.GROW_CREATE_CLICK);
                        PublishBean publishBean = PublishBean.createGrow(true);

                        // Opens LocalDataActivity with a grow PublishBean and the caller tag
                        // GrowFragment; the cast needs context to be an Activity so the slide-up
                        // transition can be applied.
                        Intent intent = new Intent(context, LocalDataActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PublishBean", publishBean);
                        bundle.putString("fromAct", "GrowFragment");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_in_from_down,
                                R.anim.activity_out_to_up);
                    }
                });

                //显示有多少未读消息
                messageBean = dataList.get(position);
                LogUtil.Log_D("tv_noreadcount", "未读消息： " + messageBean.getNoReadCount());
                // Example: noReadCount 4 shows '4条新消息'. Tapping it zeroes the count in dataList,
                // redraws so the badge hides, then opens NewsMyMsgActivity. A count of 0 hides the
                // badge.
                if (messageBean.getNoReadCount() != 0) {
                    publishViewHolder.tv_noreadcount.setVisibility(View.VISIBLE);
                    publishViewHolder.tv_noreadcount.setText(messageBean.getNoReadCount() + "条新消息");

                    publishViewHolder.tv_noreadcount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //将未读消息数字重置为0
                            dataList.get(position).setNoReadCount(0);
                            //重新刷新
                            notifyDataSetChanged();
                            //跳转到消息界面
                            Common.locationActivity((Activity) context, NewsMyMsgActivity.class);

                        }
                    });
                } else {
                    publishViewHolder.tv_noreadcount.setVisibility(View.GONE);
                }
            }

        } else if (type == ITEM_JOINREMIND) {
            if (publishViewHolder != null) {
                publishViewHolder.ll_publish.setVisibility(View.GONE);
                publishViewHolder.rl_joinremind.setVisibility(View.VISIBLE);
                publishViewHolder.rl_line.setVisibility(View.VISIBLE);
                // The reminder text is this row's message content text, set without a null check
                // on the value.
                publishViewHolder.tv_remind.setText(dataList.get(position).getMsgContentText());
            }

        } else if (type == ITEM_SINGLEPIC) {
            messageBean = dataList.get(position);
            LogUtil.Log_D("MessagePic", "url: " + messageBean.getMessagePic() + " width: " +
                    messageBean.getMessagePicWidth() + " position  " + position);
            if (singleViewHolder != null) {
                String url = "";
                // A null or empty picture URL hides the whole picture area. The thumbnail loads by
                // material id through ImageLoaderUtils; the URL is kept only for the image viewer
                // page.
                if (messageBean.getMessagePic() != null && !messageBean.getMessagePic().isEmpty()) {
                    url = messageBean.getMessagePic();
                    singleViewHolder.ral_grow_singleImg_content.setVisibility(View.VISIBLE);
                    final String url_ = url;
                    if (messageBean.getMessagePicWidth() != 0) {
                        // Height over width picks the view. Example: 800 wide by 600 high gives
                        // 0.75 and uses the horizontal view; 600 wide by 800 high gives 1.33 and
                        // uses the vertical view. A width of 0 gives no ratio, so both views are
                        // hidden.
                        float wh = (float) messageBean.getMessagePicHeight() / (float) messageBean.getMessagePicWidth();
                        if (wh <= 1.0) {
                            //显示横
                            singleViewHolder.iv_singleImag_vertical.setVisibility(View.GONE);
                            singleViewHolder.iv_singleImag_horizontal.setVisibility(View.VISIBLE);
                            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(context, messageBean.getMaterialId(), singleViewHolder.iv_singleImag_horizontal);
                        } else {
                            //显示竖的
                            singleViewHolder.iv_singleImag_vertical.setVisibility(View.VISIBLE); //竖的
                            singleViewHolder.iv_singleImag_horizontal.setVisibility(View.GONE);
                            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(context, messageBean.getMaterialId(), singleViewHolder.iv_singleImag_vertical);
                        }
                    } else {
                        //都不显示
                        singleViewHolder.iv_singleImag_vertical.setVisibility(View.GONE);
                        singleViewHolder.iv_singleImag_horizontal.setVisibility(View.GONE);
                    }

                    // The position is read back from the tag at click time to fetch the row from
                    // dataList.
                    singleViewHolder.ral_grow_singleImg_content.setTag(position);
                    singleViewHolder.ral_grow_singleImg_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //统计业务： 动态单图被点击
                            ReportingUtils.report(context, ReportingUtils.GROW_CONTENT_CLICK);

                            int i = (int) v.getTag();
                            MessageBean messageBean = dataList.get(i);
                            // Posts with userType "2" open the image viewer with a single page
                            // built from this row; other posts open their detail screen through
                            // Common.clickToActivity when an activity is current.
                            if (messageBean.getUserType() != null && messageBean.getUserType().equals("2")) {
                                ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
                                ThemePagerBean pagerBean = new ThemePagerBean();
                                boolean hasSelf = "1".equals(messageBean.getZaned()) ? true : false;
                                if (messageBean.getContent() != null && !messageBean.getContent().isEmpty()) {
                                    pagerBean.setContent(messageBean.getContent() == null ? "" : messageBean.getContent());
                                } else if (messageBean.getMsgContentText() != null && !messageBean.getMsgContentText().isEmpty()) {
                                    pagerBean.setContent(messageBean.getMsgContentText() == null ? "" : messageBean.getMsgContentText());
                                }
                                // Missing ids become "0" and a missing user type becomes "2", so
                                // the viewer always receives strings.
                                pagerBean.setActivityId(messageBean.getActivityId() == null ? "0" : messageBean.getActivityId());
                                pagerBean.setMsgId(messageBean.getMsgId() == null ? "0" : messageBean.getMsgId());
                                pagerBean.setSubjectId(messageBean.getSubjectId() == null ? "0" : messageBean.getSubjectId());
                                pagerBean.setMaterialId(messageBean.getMaterialId() == null ? "0" : messageBean.getMaterialId());
                                pagerBean.setDetailId("");
                                pagerBean.setFromAct("GrowFragment");
                                pagerBean.setUrl(url_);
                                // The comment count is the size of the row's loaded comment list,
                                // not a server total; a null list gives "0".
                                pagerBean.setCommentNum(messageBean.getCommentList() == null ? "0" : "" + messageBean.getCommentList().size());
                                pagerBean.setHasSelf(hasSelf);
                                pagerBean.setIsHasClaim(String.valueOf(messageBean.getHasCollected()));
                                pagerBean.setUserType(messageBean.getUserType() == null ? "2" : messageBean.getUserType());
                                pagerBean.setUpdate_position(i);
                                pagerBeanList.add(pagerBean);
                                // While the msgId is not yet in recordMsgBehaviorMap, the
                                // three-argument overload also reports the view; otherwise the
                                // two-argument overload passes position 0 and skips reporting. A
                                // row at position 0 is never reported through this path.
                                if (messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                        !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                                    imageBrower(0, pagerBeanList, position);
                                } else {
                                    imageBrower(0, pagerBeanList);
                                }
                            } else {
                                //进行点击上报
                                if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                        messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                        !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                                    recordMsgBehavior(GrowNormalAdapter.this.messageBean.getMsgId(), position);
                                }
                                if (Application.getActivity() != null) {
                                    Common.clickToActivity(Application.getActivity(), messageBean);
                                }
                            }
                        }
                    });
                } else {
                    singleViewHolder.ral_grow_singleImg_content.setVisibility(View.GONE);
                }
                // Tapping the rest of the row opens the detail screen, then reports a first view
                // of a userType "2" post that has a msgId.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageBean messageBean = dataList.get(position);
                        Common.clickToActivity((Activity) context, messageBean);
                        //进行点击上报
                        if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                            recordMsgBehavior(messageBean.getMsgId(), position);
                        }
                    }
                });
                // Every content row runs the same helpers in this order: title, like and comment
                // popup, author and text, the type's media, like counts, the first comments, then
                // the expand control.
                initAdapterTittle(singleViewHolder, messageBean, position);
                initAdapterZanAndCommentPopup(singleViewHolder, position);
                initAdapterHeadAndContent(singleViewHolder, messageBean, position);

                //构建点赞列表或者更新数据，并设置监听
                initAdapterDZCountAndLLCount(singleViewHolder, messageBean, position);
                //初始化3条评论并且设置监听
                initAdapterCommentBox(singleViewHolder, messageBean, position);
                //初始化所有评论
                initAdapterShowAllComment(singleViewHolder, messageBean, position);
            }

        } else if (type == ITME_MOREPIC) {

            // Multi-picture, audio and video rows route a row tap the same way. msgType "1" with a
            // channel id opens ChannelDetailActivity with the channel, message and detail ids and
            // the caller tag; any other row opens through Common.clickToActivity.
            if (convertView != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageBean messageBean = dataList.get(position);
                        if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                            Bundle b = new Bundle();
                            b.putString("channelId", "" + messageBean.getChannelId());
                            b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                            b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                            b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                            b.putString("fromAct", "GrowFragment");
                            // The launch is skipped when Application has no current activity,
                            // although the launch itself runs on context.
                            if (Application.getActivity() != null) {
                                Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                            }
                        } else {
                            if (Application.getActivity() != null) {
                                Common.clickToActivity((Activity) context, messageBean);
                            }
                        }
                        //进行点击上报
                        if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                            recordMsgBehavior(messageBean.getMsgId(), position);
                        }

                    }
                });

            }

            if (morePicViewHolder != null) {
                // These calls also read messageBean, the field set at the top of getView for this
                // position.
                initAdapterTittle(morePicViewHolder, messageBean, position);

                initAdapterZanAndCommentPopup(morePicViewHolder, position);
                initAdapterHeadAndContent(morePicViewHolder, messageBean, position);
                initFlowlayoutForPic(morePicViewHolder.grow_fl_item_morePic, messageBean, position);

                //构建点赞列表或者更新数据，并设置监听
                initAdapterDZCountAndLLCount(morePicViewHolder, messageBean, position);
                //初始化3条评论并且设置监听
                initAdapterCommentBox(morePicViewHolder, messageBean, position);
                //初始化所有评论
                initAdapterShowAllComment(morePicViewHolder, messageBean, position);
            }

        } else if (type == ITEM_AUDIO) {
            if (audioViewHolder != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageBean messageBean = dataList.get(position);
                        if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                            Bundle b = new Bundle();
                            b.putString("channelId", "" + messageBean.getChannelId());
                            b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                            b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                            b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                            b.putString("fromAct", "GrowFragment");
                            if (Application.getActivity() != null) {
                                Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                            }
                        } else {
                            if (Application.getActivity() != null) {
                                Common.clickToActivity((Activity) context, messageBean);
                            }
                        }
                        //进行点击上报
                        if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                            recordMsgBehavior(messageBean.getMsgId(), position);
                        }

                    }
                });

                initAdapterTittle(audioViewHolder, messageBean, position);
                initAdapterZanAndCommentPopup(audioViewHolder, position);
                initAdapterHeadAndContent(audioViewHolder, messageBean, position);
                //加载音频
                initFlowlayoutForAudio(audioViewHolder.grow_fl_item_audio, messageBean, position);

                //构建点赞列表或者更新数据
                initAdapterDZCountAndLLCount(audioViewHolder, messageBean, position);
                //构建3条评论设置监听
                initAdapterCommentBox(audioViewHolder, messageBean, position);

                //所有评论处理
                initAdapterShowAllComment(audioViewHolder, messageBean, position);
            }
        } else if (type == ITEM_VIDEO) {

            if (videoViewHolder != null) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageBean messageBean = dataList.get(position);
                        if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                            Bundle b = new Bundle();
                            b.putString("channelId", "" + messageBean.getChannelId());
                            b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                            b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                            b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                            b.putString("fromAct", "GrowFragment");
                            if (Application.getActivity() != null) {
                                Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                            }
                        } else {
                            if (Application.getActivity() != null) {
                                Common.clickToActivity((Activity) context, messageBean);
                            }
                        }
                        //进行点击上报
                        if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                            recordMsgBehavior(messageBean.getMsgId(), position);
                        }

                    }
                });

                initAdapterTittle(videoViewHolder, messageBean, position);
                initAdapterZanAndCommentPopup(videoViewHolder, position);
                initAdapterHeadAndContent(videoViewHolder, messageBean, position);

                initFlowlayoutForVideo(videoViewHolder.grow_fl_item_video, messageBean, position);

                //构建点赞列表或者更新数据，并设置监听
                initAdapterDZCountAndLLCount(videoViewHolder, messageBean, position);
                //初始化3条评论并且设置监听
                initAdapterCommentBox(videoViewHolder, messageBean, position);
                //初始化所有评论
                initAdapterShowAllComment(videoViewHolder, messageBean, position);
            }

        }

        try {
            if (position == 0 && what == 0 && type_layout != ITEM_PUBLISH) {
                LogUtil.Log_I("growadapter", "position:" + position + "   type_layout:" + type_layout);
                if (convertView != null)
                    convertView.findViewById(R.id.v_left_white).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Log_I("growadapter", ":" + e);
        }

        return convertView;

    }

    /**
     * Routes a subject or activity message to a screen. module is checked first, then msgType
     * together with activityType. Example: msgType "52" with activityType "7" opens
     * DetailActivity, and with "4" the upgrade web page; msgType "56" with "13" opens the weekly
     * plan for result. Values matching nothing fall back to WebViewActivity.
     */
    private void clickSubjectLayout(MessageBean messageBean) {
        LogUtil.Log_D("clickSubjectLayout", "进入活动判断方法");
        //获取需要传递的参数
        String isDel = messageBean.getIsDel() == null ? "0" : messageBean.getIsDel();
        String layoutType = messageBean.getMsgType() == null ? "" : messageBean.getMsgType();
        String activityId = messageBean.getActivityId() == null ? "" : messageBean.getActivityId();
        String activityType = messageBean.getActivityType() == null ? "" : messageBean.getActivityType();
        String subjectId = messageBean.getSubjectId() == null ? "" : messageBean.getSubjectId();
        String msgId = messageBean.getMsgId() == null ? "" : messageBean.getMsgId();
        String module = messageBean.getModule() == null ? "" : messageBean.getModule();
        // isMe is "true" only for userType "2", and "false" otherwise, including a null type.
        String isMe = (messageBean.getUserType() != null && messageBean.getUserType().equals("2"))
                ? "true" : "false";

        Bundle b = new Bundle();
        // Every route gets this same base bundle. url and musicAlbumUrl carry the same value, the
        // title defaults to '新建相册', and missing values become empty strings.
        b.putString("musicAlbumUrl", messageBean.getMusicAlbumUrl() == null ? "" : messageBean.getMusicAlbumUrl());
        b.putString("musicAlbumTitle", messageBean.getActivityTitle() == null ? "新建相册" : messageBean.getActivityTitle());
        b.putString("musicAlbumPost", messageBean.getMessageMusicPic() == null ? "" : messageBean.getMessageMusicPic());
        b.putString("url", messageBean.getMusicAlbumUrl() == null ? "" : messageBean.getMusicAlbumUrl());
        b.putString("state", messageBean.getState() == null ? "" : messageBean.getState());
        b.putString("activityId", activityId);
        b.putString("isMe", isMe);
        b.putString("activityId", activityId);
        b.putString("msgId", msgId);
        b.putString("subjectId", subjectId);

        //判断是否为旧版本的活动类型
        if (module.equals("subjectDetail")) {
            // isDel defaults to "0". The value "2" stops with a toast only on the subject module,
            // the activity module and the music album route; other routes open even for deleted
            // items.
            if ("2".equals(isDel)) {
                UI.showToast("该活动已被删除");
                return;
            }
            // module wins over msgType, so a subjectDetail message goes to DetailActivity whatever
            // its msgType.
            LogUtil.Log_D("clickSubjectLayout", "旧版专题");
            b.putString("isFlag", "DetailAct");
            // DetailActivity is told which screen to show through isFlag: DetailAct here,
            // ActHasDataAct for the activity module.
            Common.locationActivity((MainActivity) context, DetailActivity.class, b);

        } else if (module.equals("subjectActivityDetail")) {
            LogUtil.Log_D("clickSubjectLayout", "旧版活动");
            if ("2".equals(isDel)) {
                UI.showToast("该活动已被删除");
                return;
            }
            b.putString("isFlag", "ActHasDataAct");
            Common.locationActivity((MainActivity) context, DetailActivity.class, b);
        } else if (layoutType.equals("52")) {
            // msgType "52" opens DetailActivity only for the listed activity types; any other type
            // opens the upgrade web page.
            if (activityType.equals("1") || activityType.equals("6") || activityType.equals("7")
                    || activityType.equals("8") || activityType.equals("9") || activityType.equals("10")
                    || activityType.equals("11") || activityType.equals("15") || activityType.equals("20")
                    || activityType.equals("21") || activityType.equals("22")) {
                LogUtil.Log_D("clickSubjectLayout", "52 + activityType: " + activityType);
                Common.locationActivity((MainActivity) context, DetailActivity.class, b);
            } else {
                LogUtil.Log_D("clickSubjectLayout", "5200跳转升级链接");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);
            }

        } else if (layoutType.equals("53")) {
            if (activityType.equals("2")) {
                LogUtil.Log_D("clickSubjectLayout", "音乐相册");

                if ("2".equals(isDel)) {
                    UI.showToast("该相册已被删除");
                    return;
                }
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            } else {
                LogUtil.Log_D("clickSubjectLayout", "5300跳转升级链接");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            }
        } else if (layoutType.equals("54")) {
            if (activityType.equals("3")) {
                LogUtil.Log_D("clickSubjectLayout", "悠课");
                b.putString("title", "悠课");
                b.putString("fromAct", "GrowFragment");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            } else {
                LogUtil.Log_D("clickSubjectLayout", "5400跳转升级链接");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            }
        } else if (layoutType.equals("55")) {
            if (activityType.equals("14")) {
                LogUtil.Log_D("clickSubjectLayout", "成长手册");
                b.putString("title", "成长手册");
                b.putString("fromAct", "GrowFragment");
                b.putString("url", messageBean.getMusicAlbumUrl() != null ? messageBean.getMusicAlbumUrl() : "");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);
            } else {

                LogUtil.Log_D("clickSubjectLayout", "5500跳转升级链接");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            }

        } else if (layoutType.equals("56")) {
            // The weekly plan opens for result with request code 120, so its result reaches
            // MainActivity's onActivityResult, not this adapter.
            if (activityType.equals("13")) {
                LogUtil.Log_D("clickSubjectLayout", "周计划表");
                b.putString("weeklyPlan", "detail");
                b.putString("fromActivity", "MyFragmentChild");
                Common.locationActivityForResult((MainActivity) context,
                        WeeklyPlanActivity.class, b, 120);
            } else {

                LogUtil.Log_D("clickSubjectLayout", "5600跳转升级链接");
                Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

            }
        } else {

            LogUtil.Log_D("clickSubjectLayout", "msgType判断范围外跳转升级链接");

            Common.locationActivity((MainActivity) context, WebViewActivity.class, b);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // In mode 1 the layout follows position alone. Row 0 is the publish header when its
        // typeVis is "0". Row 2 is the join reminder only when exactly three rows exist and its
        // typeVis is "10". Other rows are placeholders while there are fewer than four, and single
        // pictures otherwise. Example: three rows with typeVis "0", "1", "10" give publish,
        // placeholder, join reminder. Mode 0 defers to setLayoutByData.
        LogUtil.Log_D("getItemViewType", "getItemViewType， position: " + position + "  size: " + dataList.size() + "  what: " + what);

        if (what == 1 && position == 0 && dataList.size() > 0 && dataList.get(0).getTypeVis().equals("0")) {
            LogUtil.Log_D("getItemViewType", "publish条目 " + position);
            return ITEM_PUBLISH;
        }
        if (what == 1 && position == 2 && dataList.size() == 3 && dataList.get(2).getTypeVis().equals("10")) {
            LogUtil.Log_D("getItemViewType", "加入提醒条目 " + position);
            return ITEM_JOINREMIND;
        }

        if (what == 1 && dataList.size() < 4) {
            LogUtil.Log_D("getItemViewType", "ITEM_NO_DATA条目 ");
            return ITEM_NO_DATA;
        }

        if (what == 1) {
            //默认
            return ITEM_SINGLEPIC;
        }

        return setLayoutByData(position);
    }

    @Override
    public int getViewTypeCount() {
        // The ListView recycles views by type index, so the non-negative types returned here, 0 to
        // 10, must stay below this count.
        return 11;
    }

    /**
     * 加载图片
     *
     * @param grow_fl_item_morePic
     */
    private void initFlowlayoutForPic(FlowLayout grow_fl_item_morePic, MessageBean messageBean, final int item_position) {
        // The grid belongs to a recycled holder and still holds the previous row's cells, so it is
        // cleared before rebuilding.
        grow_fl_item_morePic.removeAllViews();
        if (messageBean.getMessageImgList() != null && messageBean.getMessageImgList().size() > 0) {
            List<MessageBean.MaterialBean> list = messageBean.getMessageImgList();
            // One viewer page is built for every image, even past the ninth thumbnail, so the
            // viewer can page through all of them from whichever cell opens it.
            final ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
            int thumbCount = list.size();
            String url = "";
            for (int i = 0; i < list.size(); i++) {
                MessageBean.MaterialBean materialBean = list.get(i);
                if (materialBean.getMaterialPic() != null && !materialBean.getMaterialPic().isEmpty()) {
                    // Every "small" in the URL becomes "big", so the page points at the full-size
                    // image. An image without a picture keeps the URL of the image before it.
                    url = materialBean.getMaterialPic().replace("small", "big");
                }
                ThemePagerBean pagerBean = new ThemePagerBean();
                boolean hasSelf = "1".equals(messageBean.getZaned()) ? true : false;
                if (messageBean.getContent() != null && !messageBean.getContent().isEmpty()) {
                    pagerBean.setContent(messageBean.getContent());
                } else if (messageBean.getMsgContentText() != null && !messageBean.getMsgContentText().isEmpty()) {
                    pagerBean.setContent(messageBean.getMsgContentText());
                }
                pagerBean.setActivityId(messageBean.getActivityId());
                pagerBean.setMsgId(messageBean.getMsgId());
                pagerBean.setSubjectId(messageBean.getSubjectId());
                pagerBean.setMaterialId(messageBean.getMaterialId());
                pagerBean.setDetailId("");
                pagerBean.setFromAct("GrowFragment");
                pagerBean.setUrl(url);
                // Comment count, collected flag and user type come from the messageBean field,
                // which getView has just set to this same row.
                pagerBean.setCommentNum(this.messageBean.getCommentList() == null ? "0" : "" + this.messageBean.getCommentList().size());
                pagerBean.setHasSelf(hasSelf);
                pagerBean.setIsHasClaim(String.valueOf(this.messageBean.getHasCollected()));
                pagerBean.setUserType(this.messageBean.getUserType() == null ? "2" : this.messageBean.getUserType());
                pagerBean.setUpdate_position(item_position);
                pagerBeanList.add(pagerBean);
            }
            // This caps the thumbnail count at nine. Example: 12 images give thumbCount = 9, and 5
            // images stay 5.
            if (thumbCount > 8) {
                thumbCount = 9;
            }
            for (int i = 0; i < thumbCount; i++) {
                MessageBean.MaterialBean materialBean = list.get(i);
                // Materials without a picture get no cell, so fewer cells than thumbCount can
                // appear; page indexes still follow list order, since pageIndex is the list index.
                if (materialBean.getMaterialPic() != null) {

                    RelativeLayout ral_item = (RelativeLayout) mInflater.inflate(R.layout.grow_fl_item_pic, null);
                    FlowLayout.LayoutParams lp_item = null;

                    int view_w_h = 0;
                    //重新调整宽高

                    if (thumbCount == 4 || thumbCount == 2) {
                        // Two or four images use two columns; any other count uses three. Example:
                        // screenWidth 1080 with dp2px(110) = 330 gives (1080 - 330) / 2 = 375 px
                        // cells, or 750 / 3 = 250 px for three columns.
                        view_w_h = (MainActivity.screenWidth - Common.dp2px(110.0f)) / 2;
                    } else {
                        view_w_h = (MainActivity.screenWidth - Common.dp2px(110.0f)) / 3;
                        LogUtil.Log_E("44", MainActivity.screenWidth + "|" + Common.dp2px(75.0f) + "|" + view_w_h);
                    }
                    lp_item = new FlowLayout.LayoutParams(view_w_h, view_w_h);
                    // Margins are raw pixels, not dp: 4 px on top and on the right.
                    lp_item.setMargins(0, 4, 4, 0);

                    ral_item.setLayoutParams(lp_item);

                    ImageView media_iv = (ImageView) ral_item.findViewById(R.id.grow_iv_item);
                    TextView tv_materialCount = (TextView) ral_item.findViewById(R.id.grow_tv_materialCount);
                    // Three-column cells also move the count label to a fixed 45dp by 65dp offset
                    // inside the smaller square; two-column cells keep the layout's label
                    // position.
                    if (thumbCount != 4 && thumbCount != 2) {
                        RelativeLayout.LayoutParams rll_iv = (RelativeLayout.LayoutParams) media_iv.getLayoutParams();
                        rll_iv.width = view_w_h;
                        rll_iv.height = view_w_h;
                        media_iv.setLayoutParams(rll_iv);


                        RelativeLayout.LayoutParams rll = (RelativeLayout.LayoutParams) tv_materialCount.getLayoutParams();
                        rll.addRule(RelativeLayout.ALIGN_RIGHT);
                        rll.setMargins(Common.dp2px(45f), Common.dp2px(65f), 0, 0);
                        rll.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        rll.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        tv_materialCount.setLayoutParams(rll);

                    } else {
                        RelativeLayout.LayoutParams rll_iv = (RelativeLayout.LayoutParams) media_iv.getLayoutParams();
                        rll_iv.width = view_w_h;
                        rll_iv.height = view_w_h;
                        media_iv.setLayoutParams(rll_iv);
                    }

                    // Only the ninth cell shows the total, and only beyond nine images. Example:
                    // 12 images show '12张' on the ninth cell; exactly 9 images show no label.
                    if (i == 8 && list.size() > 9) {
                        tv_materialCount.setText(String.valueOf(list.size() + "张"));

                    } else {
                        tv_materialCount.setVisibility(View.GONE);
                    }

                    LogUtil.Log_D("ImageLoaderUtils", "position: " + item_position + "  getMaterialId:  " + materialBean.getMaterialId());
                    // Thumbnails load by material id, not by the big URL computed above.
                    ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(context, materialBean.getMaterialId(), media_iv);

                    final int pageIndex = i;
                    media_iv.setTag(i);
                    media_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入查看大图前进行上报
                            ReportingUtils.report(context, ReportingUtils.GROW_CONTENT_CLICK);

                            MessageBean messageBean = dataList.get(item_position);
                            LogUtil.Log_D("JustTest", "TypeVis" + messageBean.getTypeVis() + "  i = " + pageIndex + " pagerBeanList.size(): " + pagerBeanList.size());
                            if ("2".equals(messageBean.getUserType())) {
                                // For userType "2" with an unreported msgId, the id goes into
                                // recordMsgBehaviorMap at once, so later taps skip reporting. The
                                // three-argument imageBrower then reports it unless item_position
                                // is 0; other user types open the detail screen instead.
                                if (messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                        !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                                    //进行上报
                                    recordMsgBehaviorMap.put(messageBean.getMsgId(), item_position);
                                    imageBrower(pageIndex, pagerBeanList, item_position);
                                } else {
                                    imageBrower(pageIndex, pagerBeanList);
                                }
                            } else {
                                Common.clickToActivity((Activity) context, messageBean);
                            }

                        }
                    });

                    grow_fl_item_morePic.addView(ral_item);
                }
            }
        }
    }

    /**
     * 加载音频
     *
     * @param grow_fl_item_audio
     */
    private void initFlowlayoutForAudio(FlowLayout grow_fl_item_audio, final MessageBean messageBean, final int position) {
        grow_fl_item_audio.removeAllViews(); //先移除所有的view
        // Each audio material gets one cell showing its duration and a play or stop icon. The icon
        // comes from the material's isPlaying flag, so redrawing keeps the playing cell animated.
        if (messageBean.getMessageAudioList() != null && messageBean.getMessageAudioList().size() > 0) {
            final List<MessageBean.MaterialBean> list = messageBean.getMessageAudioList();
            for (int i = 0; i < list.size(); i++) {
                final MessageBean.MaterialBean materialBean = list.get(i);
                RelativeLayout ral_item = (RelativeLayout) mInflater.inflate(R.layout.grow_fl_item_audio, null);
                TextView grow_item_audio_time = (TextView) ral_item.findViewById(R.id.grow_item_audio_time);
                final ImageView grow_audio_icon = (ImageView) ral_item.findViewById(R.id.grow_audio_icon);
                final ImageView grow_audio_animation = (ImageView) ral_item.findViewById(R.id.grow_audio_animation);

                // A null URL becomes an empty string and is still handed to WorkTask on tap.
                String url = materialBean.getUrl() == null ? "" : materialBean.getUrl();
                LogUtil.Log_D("Hope", "点击前itemHeight: " + ral_item.getHeight());
                if (materialBean.getDuration() != 0) {
                    // A zero duration leaves the layout's default label text. Example: 65000 ms
                    // shows 01'05" through getAudioTime.
                    grow_item_audio_time.setText(getAudioTime(materialBean.getDuration()));
                }
                if (materialBean.isPlaying()) {
                    // A playing cell redrawn here becomes the target of the playback callbacks
                    // below, replacing the views of its earlier copy.
                    playingGif = grow_audio_animation;
                    playingView = grow_audio_icon;
                    setVoiceStatus(grow_audio_icon, grow_audio_animation, true);
                } else {
                    setVoiceStatus(grow_audio_icon, grow_audio_animation, false);
                }
                final String finalUrl = url;
                ral_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //进行点击上报
                        if (messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                            // Unlike the other click handlers, audio taps report a first view for
                            // any user type, as long as a msgId exists.
                            recordMsgBehavior(messageBean.getMsgId(), position);
                        }


                        LogUtil.Log_D("Hope", "点击播放按钮时当前线程ID: " + Thread.currentThread().getId());
                        try {
                            // Tapping the playing cell stops it: the flag clears, a WorkTask with
                            // false is queued on the thread pool, and the icons reset at once.
                            if (materialBean.isPlaying()) {
                                materialBean.setPlaying(false);
                                ThreadPoolUtils.execute(new WorkTask(finalUrl, false));
                                setVoiceStatus(grow_audio_icon, grow_audio_animation, false);
                            } else {
                                //停止了上一条音乐
                                if (playingBean != null) {
                                    // The previous bean's flag clears, but its cell keeps the stop
                                    // icon until that row is redrawn.
                                    playingBean.setPlaying(false);
                                }

                                materialBean.setPlaying(true);
                                playingBean = materialBean;

                                setVoiceStatus(grow_audio_icon, grow_audio_animation, true);
                                playingView = grow_audio_icon;
                                playingGif = grow_audio_animation;
                                ThreadPoolUtils.execute(new WorkTask(finalUrl, true));
                                LogUtil.Log_D("Hope", "改变动画");
                                // The listener is replaced each time playback starts, so only the
                                // latest cell gets callbacks. Each stop path clears both beans'
                                // flags and resets the views held in playingView and playingGif.
                                MediaPlayerUtil.setOnPlayerCompletionListener(new MediaPlayerUtil.OnPlayerCompletionListener() {
                                    @Override
                                    public void onPlayerCompletion() {
                                        playingBean.setPlaying(false);
                                        materialBean.setPlaying(false);
                                        setVoiceStatus(playingView, playingGif, false);
                                    }

                                    @Override
                                    public void audioFocusChange(int focusChange) {
                                        // Loss, transient loss, gain and none all lead to a check;
                                        // the icons reset only when the player has really stopped.
                                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                                                focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_NONE) {
                                            LogUtil.Log_D("Hope", "音频焦点改变，isPlaying: " + MediaPlayerUtil.isPlaying() + " focusChange: " + focusChange);
                                            if (!MediaPlayerUtil.isPlaying()) {
                                                playingBean.setPlaying(false);
                                                materialBean.setPlaying(false);
                                                setVoiceStatus(playingView, playingGif, false);
                                            }
                                        }
                                    }

                                    @Override
                                    public void stop() {
                                        if (!MediaPlayerUtil.isPlaying()) {
                                            playingBean.setPlaying(false);
                                            materialBean.setPlaying(false);
                                            setVoiceStatus(playingView, playingGif, false);
                                        }
                                    }

                                    @Override
                                    public void play() {
                                        // When playback resumes the bean is marked playing again;
                                        // if another bean held playingBean, this cell's bean takes
                                        // it over.
                                        if (playingBean == materialBean) {
                                            playingBean.setPlaying(true);
                                        } else {
                                            materialBean.setPlaying(true);
                                            playingBean = materialBean;
                                        }
                                    }
                                });
                            }
                            LogUtil.Log_D("Hope", "点击后itemHeight: " + ral_item.getHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                grow_fl_item_audio.addView(ral_item);
            }
        }
    }

    /**
     * 加载视频
     *
     * @param grow_fl_item_video
     */
    private void initFlowlayoutForVideo(FlowLayout grow_fl_item_video, final MessageBean messageBean, final int position) {
        grow_fl_item_video.removeAllViews();

        // While this row is the recorded video position, its video area stays empty; refresh()
        // clears that position back to -1.
        if (playingVideoPosition == position) {
            return;
        }

        if (messageBean.getMessageVideoList() != null && messageBean.getMessageVideoList().size() > 0) {
            final List<MessageBean.MaterialBean> list = messageBean.getMessageVideoList();
            for (int i = 0; i < list.size(); i++) {
                final MessageBean.MaterialBean materialBean = list.get(i);

                // Only materials with a cover picture get a cell; the cover image loads by
                // material id.
                if (materialBean.getVideoMaterialPic() != null) {

                    RelativeLayout ral_item = (RelativeLayout) mInflater.inflate(R.layout.grow_fl_item_video, null);
                    ImageView video_iv = (ImageView) ral_item.findViewById(R.id.grow_video_item_videoImg);
                    ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(context, materialBean.getMaterialId(), video_iv);
                    video_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String videoMaterialJo = materialBean.getVideoMaterialJo() == null ? "" : materialBean.getVideoMaterialJo();
                            // The video material string reaches VideoUtil.playVideo as the clicked
                            // view's tag, with an empty string when missing. Any playing audio is
                            // stopped first.
                            v.setTag(videoMaterialJo);
                            LogUtil.Log_D("ShowUrl", "******************----" + videoMaterialJo);
                            stopAudio();
                            VideoUtil.getInstance().playVideo(v);

                            // The first play of a userType "2" post with a msgId is reported as a
                            // view; later plays are skipped through recordMsgBehaviorMap.
                            if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                                    messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                                    !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                                recordMsgBehavior(messageBean.getMsgId(), position);
                            }

                        }
                    });

                    grow_fl_item_video.addView(ral_item);
                }
            }
        }
    }

    /**
     * Sends a HEAD request with a 10 s connect and 5 s read timeout. Only status 200 returns true;
     * other codes, a bad URL, a timeout or any other exception return false. The call blocks on
     * the network, so it must not run on the main thread.
     */
    public boolean checkUrl(String URL) {
        HttpURLConnection connection = null;
        int code = 200;

        try {
            URL url = new URL(URL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(10000);
            code = connection.getResponseCode();
            LogUtil.Log_D("checkUrl", " 视频链接状态码： " + code);

            if (code == 200) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Builds a one-element list for the collection viewer. A collected flag of 0 becomes an empty
     * string and any other value its decimal text; missing ids and message text become empty
     * strings.
     */
    private ArrayList<Collection> setSingleImg(MessageBean messageBean) {
        String msgId = messageBean.getMsgId() == null ? "" : messageBean.getMsgId();
        String materialId = messageBean.getMaterialId() == null ? "" : messageBean.getMaterialId();
        String hasClaim = messageBean.getHasCollected() == 0 ? "" : String.valueOf(messageBean.getHasCollected());
        String message = messageBean.getMsgContentText() != null ? messageBean.getMsgContentText() : "";
        ArrayList<Collection> singleImg = new ArrayList<>();
        Collection collection = new Collection(hasClaim, msgId, materialId, message);
        singleImg.add(collection);
        return singleImg;
    }

    /**
     * Reads the duration metadata, milliseconds as text, through MediaMetadataRetriever with a
     * fixed User-Agent header. Any failure leaves null, and the retriever is released whether or
     * not reading worked.
     */
    public String getRingDuring(String mUri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String duration = null;
        try {
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }
            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ex) {
        } finally {
            try { mmr.release(); } catch (Exception e) { }
        }
        return duration;
    }


    /**
     * 获得条目布局类型
     *
     * @param position
     * @return
     */
    private int setLayoutByData(int position) {
        // Position 0 is always the publish header in feed mode. Example: typeVis "5" on row 3
        // gives audio; typeVis "3", not among the listed cases, falls to isSingleImage for single
        // or multi picture. Rows past the end of dataList also get the publish type.
        if (position == 0) {
            return ITEM_PUBLISH;
        }
        int type;
        String typeVis = "0";
        int parseInt = 0;
        if (dataList != null && dataList.size() > position) {
            MessageBean messageBean = dataList.get(position);
            LogUtil.Log_D("43994399", "---------，position； " + position);
            typeVis = messageBean.getTypeVis() == null ? "0" : messageBean.getTypeVis();
            LogUtil.Log_D("43994399", "typeVis----； " + typeVis);
            // A typeVis that yields 0 matches ITEM_PUBLISH in the switch and returns it.
            parseInt = Common.string2Int(typeVis, 0);

            switch (parseInt) {
                case ITEM_SINGLEPIC:
                case ITME_MOREPIC:
                case ITEM_AUDIO:
                case ITEM_VIDEO:
                case ITEM_JOINREMIND:
                case ITEM_PUBLISH:
                    return parseInt;
            }

            if (messageBean.isSingleImage()) {
                type = ITEM_SINGLEPIC;
            } else {
                type = ITME_MOREPIC;
            }

        } else {
            type = ITEM_PUBLISH;
        }
        LogUtil.Log_I("growadapter", "position：" + position + "------------type:" + type);
        return type;
    }

    /**
     * 查看所有评论
     */
    private void initAdapterShowAllComment(final BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position) {
        // Expanding hides the open bar, lets the box wrap its content and redraws every comment.
        // The expansion exists only in the views; the next getView runs initAdapterCommentBox,
        // which shows the last three again.
        baseViewHolderHead.ral_grow_icon_bot_arrow_open.setTag(position);
        //点击加载所有数据
        baseViewHolderHead.ral_grow_icon_bot_arrow_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后隐藏展开评论的按钮
                baseViewHolderHead.grow_commentbox_bot_ral.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolderHead.ll_grow_commentbox_ll_content.getLayoutParams();
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                baseViewHolderHead.ll_grow_commentbox_ll_content.setLayoutParams(layoutParams);

                showComment(baseViewHolderHead, messageBean, position, true);
            }
        });
    }

    /**
     * 点赞和评论弹窗
     *
     * @param baseViewHolderHead
     * @param position
     */
    private void initAdapterZanAndCommentPopup(final BaseViewHolderHead baseViewHolderHead, final int position) {

        // The position kept on the tag is checked against dataList at click time, since rows may
        // have been replaced after binding.
        baseViewHolderHead.ral_grow_comment.setTag(position);
        baseViewHolderHead.ral_grow_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index_position = (int) v.getTag();  //获得当前位置
                if (dataList == null || dataList.size() <= index_position) {
                    return;
                }
                MessageBean messageBean = dataList.get(index_position);
                try {
                    showTitlePop(messageBean, index_position, v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * 添加点赞头像
     */
    private void addZanHeadImgs(BaseViewHolderHead baseViewHolderHead, MessageBean messageBean) {
        // Avatars are right-aligned and pushed left by i times 11dp, so each overlaps the next.
        // Example: three likes get right margins of 0, 11 and 22 dp. The loop stops after the
        // fifth avatar.
        List<ThumbBean> thumbs = messageBean.getThumbs();

        //设置头像宽度，转化为像素
        int View_W_H = Common.dp2px(18.0f);
        int size = thumbs.size();
        int move_w = Common.dp2px(11.0f); //相邻头像之间的偏移
        baseViewHolderHead.rl_grow_zan_headImgs.removeAllViews();

        for (int i = 0; i < size; i++) {
            //获得图片的url
            String url = ImageUtil.getURL_small(thumbs.get(i).userImageId);

            RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(View_W_H, View_W_H);
            rll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rll.setMargins(0, Common.dp2px(6.0f), i == 0 ? 0 : i * move_w, 0);

            CircleImageView imageView = new CircleImageView(context);
            //设置白色边框线
            imageView.setBorderWidth(3);
            imageView.setBorderColor(context.getResources().getColor(R.color.grow_zan_headpic_bordercolor));
            ImageLoaderUtils.getInstance().loadImageFromUrl(context, url, imageView);
            imageView.setLayoutParams(rll);
            baseViewHolderHead.rl_grow_zan_headImgs.addView(imageView);

            if (i == 4) {
                //最多显示5个头像
                break;
            }
        }

        //动态设置总体的宽度
        ViewGroup.LayoutParams l = baseViewHolderHead.rl_grow_zan_headImgs.getLayoutParams();
        // Width is size times 18dp minus (size - 1) overlaps of 7dp. Example: 3 likes give 54 - 14
        // = 40dp, which is the leftmost avatar's 22dp margin plus its 18dp. The full like count is
        // used even when only five avatars are drawn.
        l.width = View_W_H * size - (size - 1) * (View_W_H - move_w);
    }

    /**
     * 点击评论条，弹出菜单
     */
    private void showTitlePop(final MessageBean messageBean, final int position, View anchorView) throws JSONException {
        // The like item's icon reflects the zaned flag, and posts whose creator is the current
        // user use showMine placement. Index 0 likes unless already liked; indexes 2 and 8 open
        // AddCommentActivity for result with REQUEST_CODE_COMMENT_BUTTON on MainActivity.
        final TitlePopup titlePopup = new TitlePopup(context,
                Common.dp2px(150.0f), Common.dp2px(40.0f));
        if ("1".equals(messageBean.getZaned())) {
            titlePopup.addAction(new ActionItem(context, " 赞", R.drawable.grow_praised));

        } else {
            titlePopup.addAction(new ActionItem(context, " 赞", R.drawable.grow_icon_dianzan));

        }
        titlePopup.addAction(new ActionItem(context, " 评论", R.drawable.icon_pinglun));
        if (User.userId.equals(messageBean.getCuserId())) {
            titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
            titlePopup.showMine(anchorView);
        } else {
            titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
            titlePopup.show(anchorView);
        }

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position_title) {
                switch (position_title) {
                    case 0:
                        //统计业务：动态中点赞按钮被点击
                        ReportingUtils.report(context, ReportingUtils.GROW_THUMB_UP_CLICK);
                        if ("1".equals(messageBean.getZaned())) {
                            // An already liked post gets a toast and no request.
                            UI.showToast("您已经点过赞了");
                        } else {
                            //处理点赞
                            String msgId = messageBean.getMsgId() == null ? "" : messageBean.getMsgId();
                            String activityId = messageBean.getActivityId() == null ? "" : messageBean.getActivityId();
                            String subjectId = messageBean.getSubjectId() == null ? "" : messageBean.getSubjectId();
                            String msgType = messageBean.getMsgType() == null ? "" : messageBean.getMsgType();
                            zan(msgId, activityId, subjectId, position, anchorView, msgType);
                        }

                        break;
                    case 8:
                    case 2:
                        //评论
                        Intent intent = new Intent(context, AddCommentActivity.class);
                        //统计业务：动态中评论按钮被点击
                        ReportingUtils.report(context, ReportingUtils.GROW_COMMENT_CLICK);
                        Bundle b = new Bundle();
                        b.putString("titleText", "评论");
                        b.putString("activityId", messageBean.getActivityId() == null ? "" : messageBean.getActivityId());
                        b.putString("subjectId", messageBean.getSubjectId() == null ? "" : messageBean.getSubjectId());
                        b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                        b.putString("commentOtherPosition", "" + position);
                        b.putString("type", "1");
                        b.putString("from", "GrowNormalAdapter");
                        intent.putExtras(b);
                        ((MainActivity) context).startActivityForResult(intent, REQUEST_CODE_COMMENT_BUTTON);
                        //设置动画为底部进入
                        ((MainActivity) context).overridePendingTransition(R.anim.activity_in_from_bottom, 0);
                        break;
                }

            }
        });


    }

    /**
     * 点赞
     */
    private void zan(String msgId, String activityId, String subjectId, final int position, final View v, String msgType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", "" + activityId);
        map.put("subjectId", "" + subjectId);
        map.put("msgId", "" + msgId);

        // The like request sends the ids as strings; on errCode 0, zanSuc chains into
        // refreshZanList, which fetches the like list again to update this row.
        MessageCGI.thumbsUp(map, zanSuc(msgId, subjectId, activityId, position, v, msgType), zanErr());

        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }

    private Callback zanSuc(final String msgId, final String subjectId, final String activityId, final int position, final View v, final String msgType) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    int errCode = json.getInt("errCode");
                    // Any nonzero errCode only shows a toast. A response without errCode throws,
                    // and the exception is printed.
                    if (errCode == 0) {
                        //进行点赞信息刷新
                        refreshZanList(msgId, subjectId, activityId, position, v, msgType);
                    } else {
                        UI.showToast("点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * 点赞刷新
     */
    private void refreshZanList(String msgId, String subjectId, String activityId, int position, View v, String msgType) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", "" + msgId);
        map.put("subjectId", "" + subjectId);
        map.put("activityId", "" + activityId);
        // Fetches the full like list, so the row's avatars, names and count can be replaced from
        // the server's data.
        MessageCGI.activityZanList(map, refreshZanListSuccessListener(v, position, msgType), refreshZanListErrorListener());
    }

    private Callback refreshZanListSuccessListener(final View v, final int position, final String msgType) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    // A missing data or list key leaves empty objects, so the row is still marked
                    // liked with an empty thumbs list; an explicit empty list returns early and
                    // changes nothing.
                    JSONObject data = new JSONObject();
                    if (json.has("data")) {
                        data = json.getJSONObject("data");
                    }
                    JSONArray list = new JSONArray();
                    if (data.has("list")) {
                        list = data.getJSONArray("list");
                        if (list == null || list.length() == 0) {
                            return;
                        }
                    }
                    List<ThumbBean> zanList = new ArrayList<ThumbBean>();
                    String zanNames = "";
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.getJSONObject(i);
                        ThumbBean thumbBean = new ThumbBean();
                        thumbBean.userImageId = obj.optString("userImageId");
                        thumbBean.createTime = obj.optLong("createTime");
                        thumbBean.realName = obj.optString("realName");
                        thumbBean.userId = obj.optString("userId");
                        thumbBean.userNick = obj.optString("userNick");
                        // getString, unlike the optString calls above, throws when realName is
                        // absent, and the catch then skips the whole row update.
                        zanNames += obj.getString("realName") + ",";
                        zanList.add(thumbBean);
                    }
                    if (dataList == null || dataList.size() <= position) {
                        return;
                    }

                    dataList.get(position).setThumbs(zanList);
                    //去掉末尾的字符,
                    if (zanNames.length() > 0) {
                        // Example: 'A,B,' becomes 'A,B'. An empty name string stays empty.
                        zanNames = zanNames.substring(0, zanNames.length() - 1);
                    }
                    dataList.get(position).setZanNames(zanNames);

                    dataList.get(position).setZaned("1");
                    //点赞数自增
                    int dzCount = Common.string2Int(dataList.get(position).getDzCount(), 0);
                    // The local like count rises by one, e.g. "7" becomes "8".
                    // initAdapterDZCountAndLLCount shows the thumbs list size instead whenever
                    // thumbs is set, as it now is.
                    dataList.get(position).setDzCount(String.valueOf(dzCount + 1));
                    UI.showToast("点赞成功");
                    // The user's contribution score rises by 3 locally; nothing reads it back from
                    // the server here.
                    User.contribution = User.contribution + 3;

                    // The redraw is posted to the Handler rather than run inline in the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        };
    }

    private Callback refreshZanListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Playing shows the stop icon and an animated GIF loaded by Glide with source caching; stopped
     * shows the play icon and a still image in the animation view.
     */
    private void setVoiceStatus(ImageView mAudio_icon, ImageView mAudioAnim, boolean isPlaying) {
        if (isPlaying) {
            mAudio_icon.setImageResource(R.drawable.grow_drawable_icon_stop);
            Glide.with(context).load(R.drawable.grow_drawable_audio_playing_gif).asGif().placeholder(R.drawable.grow_drawable_audio_playing_gif).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mAudioAnim);


        } else {
            mAudioAnim.setImageResource(R.drawable.grow_drawable_icon_audio);
            mAudio_icon.setImageResource(R.drawable.grow_drawable_icon_play);
        }
    }

    /**
     * 初始化单个item的点赞数和浏览量
     */
    private void initAdapterDZCountAndLLCount(BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position) {

        //rl_grow_zan_headImgs 显示点赞头像，ll_grow_comment_dzandllcount 显示点赞数和浏览量
        String llCount = messageBean.getLlCount();
        // The like count shown is the thumbs list size when a list is set, else dzCount. Blank
        // counts leave the TextView as it was.
        String dzCount = messageBean.getThumbs() != null ? String.valueOf(messageBean.getThumbs().size()) : messageBean.getDzCount();

        if (!Common.trim(llCount).equals("")) {
            baseViewHolderHead.tv_look_num.setText(llCount);
        }

        if (!Common.trim(dzCount).equals("")) {
            baseViewHolderHead.tv_zan_num.setText(dzCount);
        }

        //多人赞监听事件
        if (messageBean.getUserType().equals("2") && messageBean.getThumbs() != null && messageBean.getThumbs().size() > 0
                && (messageBean.getChannelId() == null || messageBean.getChannelId().equals("0") || messageBean.getChannelId().isEmpty())) {
            // Reached only for userType "2" posts that have likes and no channel, where the
            // channel id is null, empty or "0"; every other row shows the counters instead.
            baseViewHolderHead.rl_grow_zan_headImgs.setVisibility(View.VISIBLE);
            baseViewHolderHead.ll_grow_comment_dzandllcount.setVisibility(View.GONE);

            addZanHeadImgs(baseViewHolderHead, dataList.get(position));
            baseViewHolderHead.rl_grow_zan_headImgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到谁赞过页面
                    ReportingUtils.report(context, ReportingUtils.GROW_VISITORS_CLICK);
                    Bundle b = new Bundle();
                    b.putString("msgId", dataList.get(position).getMsgId());
                    b.putString("subjectId", dataList.get(position).getSubjectId());
                    // activityId is passed only when the row has no planId.
                    if (Common.isEmpty(dataList.get(position).getPlanId())) {
                        b.putString("activityId", dataList.get(position).getActivityId());
                    }
                    Common.locationActivity((Activity) context, ZanDetailActivity.class, b);
                }
            });

        } else {
            baseViewHolderHead.rl_grow_zan_headImgs.setVisibility(View.GONE);
            baseViewHolderHead.ll_grow_comment_dzandllcount.setVisibility(View.VISIBLE);

            baseViewHolderHead.ll_grow_comment_dzandllcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到谁赞过页面
                    ReportingUtils.report(context, ReportingUtils.GROW_VISITORS_CLICK);
                    Bundle b = new Bundle();
                    b.putString("msgId", dataList.get(position).getMsgId());
                    b.putString("subjectId", dataList.get(position).getSubjectId());
                    if (Common.isEmpty(dataList.get(position).getPlanId())) {
                        b.putString("activityId", dataList.get(position).getActivityId());
                    }
                    Common.locationActivity((Activity) context, ZanDetailActivity.class, b);
                }
            });

        }

    }

    /**
     * 评论
     */
    private void initAdapterCommentBox(BaseViewHolderHead baseViewHolderHead, MessageBean messageBean, int position) {
        //处理评论栏数据
        baseViewHolderHead.ll_grow_commentbox_ll_content.removeAllViews();
        // Comment entries come from the parameter, but visibility and the expand bar below follow
        // the messageBean field; getView sets both to the same row.
        if (messageBean.getCommentList() != null && messageBean.getCommentList().size() > 0) {
            showComment(baseViewHolderHead, messageBean, position, false);
        }

        // A null or empty list hides the box, its frame and the expand bar.
        if (this.messageBean.getCommentList() != null && this.messageBean.getCommentList().size() > 0) {
            baseViewHolderHead.ll_grow_commentbox_ll_content.setVisibility(View.VISIBLE);
            baseViewHolderHead.ll_grow_id_item_comment_layout.setVisibility(View.VISIBLE);
            baseViewHolderHead.grow_commentbox_bot_ral.setVisibility(View.VISIBLE);
        } else {
            baseViewHolderHead.ll_grow_commentbox_ll_content.setVisibility(View.GONE);
            baseViewHolderHead.ll_grow_id_item_comment_layout.setVisibility(View.GONE);
            baseViewHolderHead.grow_commentbox_bot_ral.setVisibility(View.GONE);
        }

        //查看全部监听
        if (this.messageBean.getCommentList() != null && this.messageBean.getCommentList().size() <= 3) {
            // Three or fewer comments hide the expand bar; more show it. Example: 5 comments show
            // '所有5条评论' with the last three listed. With a null list neither branch runs.
            baseViewHolderHead.grow_tv_commentbox_bot_open.setVisibility(View.GONE);
            baseViewHolderHead.ral_grow_icon_bot_arrow_open.setVisibility(View.GONE);
            baseViewHolderHead.grow_commentbox_bot_ral.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolderHead.ll_grow_commentbox_ll_content.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            baseViewHolderHead.ll_grow_commentbox_ll_content.setLayoutParams(layoutParams);


        } else if (this.messageBean.getCommentList() != null && this.messageBean.getCommentList().size() > 3) {
            baseViewHolderHead.grow_tv_commentbox_bot_open.setVisibility(View.VISIBLE);
            baseViewHolderHead.grow_tv_commentbox_bot_open.setText("所有" + this.messageBean.getCommentList().size() + "条评论");
            baseViewHolderHead.ral_grow_icon_bot_arrow_open.setVisibility(View.VISIBLE);
            baseViewHolderHead.grow_commentbox_bot_ral.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) baseViewHolderHead.ll_grow_commentbox_ll_content.getLayoutParams();
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            baseViewHolderHead.ll_grow_commentbox_ll_content.setLayoutParams(layoutParams);

        }
    }

    private void showComment(BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position, boolean isAll) {
        //初始化评论
        baseViewHolderHead.ll_grow_commentbox_ll_content.removeAllViews();
        List<MessageBean.CommentBean> commentBeanList = null;

        // Example: five comments, collapsed, take indexes 2, 3 and 4, the end of the list.
        if (isAll || messageBean.getCommentList().size() <= 3) {
            commentBeanList = messageBean.getCommentList();
        } else {
            //只显示最后3条
            commentBeanList = new ArrayList<>();
            for (int j = 3; j > 0; j--) {
                commentBeanList.add(messageBean.getCommentList().get(messageBean.getCommentList().size() - j));
            }
        }

        if (commentBeanList != null && commentBeanList.size() != 0) {
            for (int i = 0; i < commentBeanList.size(); i++) {
                final MessageBean.CommentBean commentBean = commentBeanList.get(i);
                // isDel 2 hides a comment from everyone; isDel 3 shows it only to its author.
                if (commentBean.getIsDel() == 2) {
                    continue;
                } else if (commentBean.getIsDel() == 3) {
                    // isDel为3时只显示自己的评论
                    if (!User.userId.equals(commentBean.getFromUserId())) {
                        continue;
                    }
                }

                // Inflated against the box without attaching it, so the layout params come from
                // the box before addView.
                RelativeLayout commentLayout = (RelativeLayout) mInflater.inflate(R.layout.grow_item_commentbox_pic, baseViewHolderHead.ll_grow_commentbox_ll_content, false);

                // The tag holds the row position, read back by the click and long-press handlers.
                commentLayout.setTag(position);
                final RelativeLayout finalCommentLayout = commentLayout;
                commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LogUtil.Log_D("itemclick", "longClick");
                        if (v.getTag() == null) {
                            return false;
                        }
                        final int index = (int) v.getTag();
                        CommentPop pop = new CommentPop(context, v);
                        try {
                            final String commentType = commentBean.getCommentType();

                            // Own comments, commentType "1", offer '删除'. On a userType "2" post,
                            // others' comments offer '屏蔽'. Only the delete choice is handled when
                            // picked.
                            if ("1".equals(commentType)) {
                                pop.setText("删除");
                            } else {
                                final String userType = messageBean.getUserType();
                                if ("2".equals(userType)) {
                                    pop.setText("屏蔽");
                                }
                            }
                            pop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                                @Override
                                public void onItemClick(int position_title) {
                                    if ("1".equals(commentType)) {
                                        deleteComment(commentBean, index, true);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning false leaves the long press unconsumed, so the row's click
                        // listener can also fire on release.
                        return false;
                    }
                });


                final String commentType = commentBean.getCommentType();
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.Log_D("itemclick", "Click");
                        if (v.getTag() == null) {
                            return;
                        }
                        int index = (int) v.getTag();
                        // Tapping someone else's comment opens a reply screen; tapping one's own
                        // does nothing.
                        if (!"1".equals(commentType)) {
                            update_position = index;
                            comment(commentBean, position);
                        }

                    }
                });

                TextView grow_id_item__commentText = (TextView) commentLayout.findViewById(R.id.grow_id_item__commentText);
                grow_id_item__commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalCommentLayout.getTag() == null) {
                            return;
                        }
                        int index = (int) finalCommentLayout.getTag();
                        if (!"1".equals(commentType)) {
                            update_position = index;
                            comment(commentBean, position);
                        }

                    }
                });
                grow_id_item__commentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long presses on others' comments return false at once and offer no menu.
                        if ("2".equals(commentType)) {
                            return false;

                        }
                        if (finalCommentLayout.getTag() == null) {
                            return false;
                        }
                        int index = (int) finalCommentLayout.getTag();
                        CommentPop pop = new CommentPop(context, v);
                        try {
                            final String commentType = commentBean.getCommentType();

                            if ("1".equals(commentType)) {
                                pop.setText("删除");
                            }
                            pop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                                @Override
                                public void onItemClick(int position_title) {
                                    if ("1".equals(commentType)) {
                                        deleteComment(commentBean, index, true);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }
                });

                //获取评论人的名称
                String from_name = commentBean.getFromUserNick() == null ? "" : commentBean.getFromUserNick();
                //获取被评论人的名称
                String toUserName = commentBean.getToUserNick() == null ? "" : commentBean.getToUserNick();

                String commentboxType = commentBean.getCommentboxType() == null ? "" : commentBean.getCommentboxType();

                String commentContentText = commentBean.getCommentContent() == null ? "" : commentBean.getCommentContent();

                String content = "";
                // Types 1 and 2 render 'name：text'; 3, 4 and 5 render 'from回复to：text'; other types
                // leave content empty. Example: from A to B with text hi, type 3, gives A回复B：hi,
                // with names dark and the text grey.
                if ("1".equals(commentboxType) || "2".equals(commentboxType)) {
                    TextViewUtils.identifyURLToWebView((Activity) context, grow_id_item__commentText, commentContentText);
                    if (commentContentText.isEmpty()) {
                        content = "<font color=\"#141414\">" + from_name + "：</font>";
                    } else {
                        content = "<font color=\"#141414\">" + from_name + "：</font><font color=\"#666666\">" + commentContentText + "</font>";

                    }
                } else if ("3".equals(commentboxType) || "4".equals(commentboxType) || "5".equals(commentboxType)) {
                    if (commentContentText.isEmpty()) {
                        content = "<font color=\"#141414\">" + from_name + "</font><font color=\"#666666\">回复</font><font color=\"#141414\">" + toUserName + "</font>" + "<font color=\"#666666\">：</font>";
                    } else {
                        content = "<font color=\"#141414\">" + from_name + "</font><font color=\"#666666\">回复</font><font color=\"#141414\">" + toUserName + "</font>" + "<font color=\"#666666\">：" + commentContentText + "</font>";
                    }
                }

                // The first attachment's type appends a grey label: 1 picture, 2 audio, 3 video.
                // Another type sets no text, leaving the layout's default.
                if (commentBean.getComment_materials() != null && commentBean.getComment_materials().size() > 0 && commentBean.getComment_materials().get(0).getMaterialType() != null) {
                    String materialType = commentBean.getComment_materials().get(0).getMaterialType();
                    switch (materialType) {
                        case "1": //图片
                            grow_id_item__commentText.setText(Html.fromHtml(content + "<font color=\"#666666\">[图片]</font>"));
                            break;
                        case "2": //音频
                            grow_id_item__commentText.setText(Html.fromHtml(content + "<font color=\"#666666\">[音频]</font>"));
                            break;
                        case "3": //视频
                            grow_id_item__commentText.setText(Html.fromHtml(content + "<font color=\"#666666\">[视频]</font>"));
                            break;
                    }
                } else {
                    grow_id_item__commentText.setText(Html.fromHtml(content));
                }

                baseViewHolderHead.ll_grow_commentbox_ll_content.addView(commentLayout);

                if (i == 2 && !isAll) {
                    break;
                }

            }
        }
    }


    /**
     * 评论
     */
    private void comment(MessageBean.CommentBean commentBean, int position) {
        // JSON errors while preparing the reply screen are printed, and the tap does nothing more.
        try {
            commentOther(commentBean, position);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除评论提示
     */
    private void deleteComment(final MessageBean.CommentBean commentBean, final int position, final boolean delete) {
        try {
            // delete true sends hidden "0" and false sends "1". The confirm closes once the
            // request is queued, and again in the success callback.
            UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.content = "确定删除自己的评论";
            options.btnYesClick = new Callback() {
                public void run() {
                    try {
                        if (delete) {
                            deleteComment(commentBean, position, "0");
                        } else {
                            deleteComment(commentBean, position, "1");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UI.closeConfirm();
                }
            };
            UI.showConfirm(options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The request uses the comment's own msgId, subjectId and activityId instead of reading them
     * from the row.
     */
    private void deleteComment(final MessageBean.CommentBean commentBean, final int position, String showOrHide) throws JSONException {
        String commentId = commentBean.getCommentId() == null ? "" : commentBean.getCommentId();
        String msgId = commentBean.getMsgId() == null ? "" : commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId() == null ? "" : commentBean.getSubjectId();
        String activityId = commentBean.getActivityId() == null ? "" : commentBean.getActivityId();

        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        map.put("subjectId", subjectId);
        map.put("activityId", activityId);
        map.put("commentId", commentId);
        map.put("hidden", showOrHide);
        MessageCGI.deleteComment(map, deleteCommentSucListener(position), deleteCommentErrListener());
    }

    private Callback deleteCommentSucListener(final int position) {

        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    int errCode = json.getInt("errCode");
                    // On success the row's comments are fetched again with ref_type 3, which adds
                    // the toast and decrements the comment count.
                    if (errCode == 0) {
                        UI.closeConfirm();
                        update_position = position;
                        refreshCommentList(update_position, 3);
                    } else {
                        UI.showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("服务器异常");
            }
        };
    }

    /**
     * 评论其他人
     */
    private void commentOther(MessageBean.CommentBean commentBean, int position) throws JSONException {
        String titlename = commentBean.getFromUserNick() == null ? "" : commentBean.getFromUserNick();
        String commenttype = commentBean.getType() == null ? "" : commentBean.getType();
        // A comment of type "2" is answered with type "10"; every other type passes through
        // unchanged.
        if ("2".equals(commenttype)) {
            commenttype = "10";
        }
        String acttoUser = commentBean.getFromUserId() == null ? "" : commentBean.getFromUserId();

        String msgId = commentBean.getMsgId() == null ? "" : commentBean.getMsgId();
        String activityId = commentBean.getActivityId() == null ? "" : commentBean.getActivityId();
        String activitySubjectId = commentBean.getSubjectId() == null ? "" : commentBean.getSubjectId();

        String titletext = "回复" + titlename;

        Bundle b = new Bundle();
        b.putString("titleText", "" + titletext);
        b.putString("activityId", "" + activityId);
        b.putString("subjectId", "" + activitySubjectId);
        b.putString("toUserId", "" + acttoUser);
        b.putString("toUserName", "" + titlename);
        b.putString("type", "" + commenttype);
        b.putString("msgId", "" + msgId);
        b.putString("activityId", "" + activityId);
        b.putString("subjectId", "" + activitySubjectId);
        b.putString("commentOtherPosition", "" + position);
        // The reply screen opens for result with REQUEST_CODE_COMMENT_OTHER, and
        // commentOtherPosition tells it which row to refresh.
        Common.locationActivityForResult((MainActivity) context, AddCommentActivity.class, b, REQUEST_CODE_COMMENT_OTHER);

    }

    /**
     * 刷新评论列表
     */
    private void refreshCommentList(int position, int ref_type) {

        // Ids are read from the row at position and sent as strings, empty when missing.
        String msgId = dataList.get(position).getMsgId() == null ? "" : dataList.get(position).getMsgId();
        String subjectId = dataList.get(position).getSubjectId() == null ? "" : dataList.get(position).getSubjectId();
        String activityId = dataList.get(position).getActivityId() == null ? "" : dataList.get(position).getActivityId();

        Map<String, String> map = new HashMap<String, String>();
        map.put("msgId", "" + msgId);
        map.put("subjectId", "" + subjectId);
        map.put("activityId", "" + activityId);
        MessageCGI.activityCommentList(map, refreshCommentListSuccessListener(msgId, position, ref_type), refreshCommentListErrorListener());
    }

    private Callback refreshCommentListSuccessListener(String msgId, final int position, final int ref_type) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    JSONObject jsonObject = null;
                    // errCode is compared as text, so a numeric 0 and a string "0" both pass.
                    if (json.getString("errCode").equals("0")) {

                        jsonObject = json.getJSONObject("data");
                        if (dataList == null || dataList.size() <= position) {
                            return;
                        }
                        MessageBean messageBean = dataList.get(position);
                        int totalCount = jsonObject.optInt("totalCount", 0);
                        //没有数据
                        if (totalCount == 0) {
                            // A zero total clears the local list only when it held exactly one
                            // comment; otherwise the old comments stay.
                            if (messageBean.getCommentList() != null && messageBean.getCommentList().size() == 1) {
                                dataList.get(position).getCommentList().clear();
                            }
                        } else {
                            if (jsonObject.has("list")) {
                                JSONArray list = jsonObject.optJSONArray("list");
                                if (list != null && list.length() > 0) {
                                    //处理数据
                                    setCommentMaterial(messageBean, list);
                                }
                            }
                        }

                        // ref_type 3 marks a delete: besides the toast, plCount drops by one, e.g.
                        // "4" to "3".
                        if (ref_type == 3) {
                            UI.showToast("删除成功");
                            LogUtil.Log_D("notifyDataSetChanged", "删除成功");
                            int plCount = Common.string2Int(dataList.get(position).getPlCount(), 0);
                            dataList.get(position).setPlCount(String.valueOf(plCount - 1));
                        }
                        // As with the like refresh, the redraw goes through the Handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.Log_D("notifyDataSetChanged", "notifyDataSetChanged被执行");
                                notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback refreshCommentListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Builds one CommentBean per JSON entry and replaces the row's comment list with them. Replies
     * of type 2 and 10 get itemVis "0" only when the current user sent or received them, else "8";
     * all other types get "0".
     */
    private void setCommentMaterial(MessageBean messageBean, JSONArray list) throws JSONException {
        commentList = new ArrayList<>();
        if (list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                //存在list的条件下，构建CommentBean
                JSONObject object = list.getJSONObject(i);
                if (object != null) {
                    MessageBean.CommentBean commentBean = new MessageBean.CommentBean();
                    String type = object.optString("type");

                    //处理回复item状况和非回复Item状况
                    if ("2".equals(type) || "10".equals(type)) {
                        //自己发出的信息和回复自己的信息显示，否则隐藏
                        if (object.optString("fromUserId").equals(User.userId) || object.optString("toUserId").equals(User.userId)) {
                            commentBean.setItemVis("0");
                        } else {
                            commentBean.setItemVis("8");
                        }

                    } else {
                        commentBean.setItemVis("0");
                    }

                    String fromRealName = object.optString("fromRealName");
                    String toRealName = object.optString("toRealName");
                    object.optString("toUserId");
                    String commentContent = object.optString("commentContent");
                    String commentId = object.optString("commentId");
                    String userImageId = object.optString("fromUserImageId");

                    // optString never returns null, so the switch always gets a string. Type 2
                    // maps to box type 2 and 10 to 5; other types become 1 without a recipient and
                    // 3 with one.
                    switch (type) {
                        case "2":
                            commentBean.setCommentboxType("2");
                            break;
                        case "10":
                            commentBean.setCommentboxType("5");
                            break;
                        default:
                            // optString turns a JSON null into the text "null", so that string
                            // also counts as no recipient.
                            if (toRealName == null || TextUtils.isEmpty(toRealName) || toRealName.equals("null")) {
                                commentBean.setCommentboxType("1");
                            } else {
                                commentBean.setCommentboxType("3");
                            }
                            break;
                    }
                    String fromUserId = object.optString("fromUserId");
                    int isDel = object.optInt("isDel");

                    String commentType = "2";
                    // commentType "1" marks the current user's own comments, which get the delete
                    // menu; everyone else's are "2".
                    if (fromUserId.equals(User.userId)) {
                        commentType = "1";
                    }
                    commentBean.setFromUserNick(object.optString("fromUserNick"));
                    commentBean.setToUserNick(object.optString("toUserNick"));
                    commentBean.setCommentContent(commentContent);
                    commentBean.setCommentfromRealName(fromRealName);
                    commentBean.setCommenttoRealName(toRealName);
                    commentBean.setFromUserId(fromUserId);
                    commentBean.setIsDel(isDel);
                    commentBean.setFromRealName(fromRealName);
                    commentBean.setActivityId(messageBean.getActivityId());
                    commentBean.setSubjectId(messageBean.getSubjectId());
                    commentBean.setMsgId(messageBean.getMsgId());
                    commentBean.setCommentId(commentId);
                    commentBean.setCommentType(commentType);
                    commentBean.setType(type);
                    commentBean.setFromUserImageId(userImageId);

                    commentList.add(commentBean);
                }

            }
            messageBean.setCommentList(commentList);
        }
    }

    /**
     * 设置标题
     *
     * @param baseViewHolderHead
     * @param messageBean
     * @param position
     */
    private void initAdapterTittle(BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position) {
        //设置标题
        baseViewHolderHead.tv_grow_title.setVisibility(View.VISIBLE);
        if (messageBean.getMsgTitle() != null && !messageBean.getMsgTitle().isEmpty()) {
            baseViewHolderHead.tv_grow_title.setTitle(messageBean.getMsgTitle());
        } else if (messageBean.getActivityTitle() != null && !messageBean.getActivityTitle().isEmpty()) {
            baseViewHolderHead.tv_grow_title.setTitle(messageBean.getActivityTitle());

        } else {
            baseViewHolderHead.tv_grow_title.setVisibility(View.GONE);
        }
        //设置时间
        if (messageBean.getLastUpdateTime() > 0) {
            long time = messageBean.getLastUpdateTime();
            long timerTime = System.currentTimeMillis() - time;       //当前时间和时间相差时间

            float s = timerTime / 1000.0f;         //距现在时间差多少秒
            float h = s / (60 * 60);              //距现在时间差多少小时
            float m = s / 60;                     //距现在时间差多少分钟

            // Example: 90 s gives m = 1.5 and '1分钟前'; 3 hours give '3小时前'; 50 hours give 2 and
            // '2天前'; beyond 96 hours the row's own datetime text shows. A lastUpdateTime of 0 or
            // less leaves the old text.
            if (m < 1) {
                baseViewHolderHead.tv_grow_title_date.setText("刚刚");
            } else if (m >= 1 && m <= 60) {
                // Minutes are whole, taken from milliseconds: 150000 ms gives 2.
                baseViewHolderHead.tv_grow_title_date.setText((int) (timerTime / 1000) / 60 + "分钟前");
            } else if (h > 1 && h <= 24) {
                baseViewHolderHead.tv_grow_title_date.setText((int) h + "小时前");
            } else if (h > 24 && h < 24 * 4) {
                baseViewHolderHead.tv_grow_title_date.setText((int) h / 24 + "天前");
            } else if (h > 24 * 4) {
                String datetime = messageBean.getDatetime() == null ? "" : messageBean.getDatetime();
                baseViewHolderHead.tv_grow_title_date.setText(datetime);
            }
        }
        //设置位置
        String location = messageBean.getLocation() == null ? "" : messageBean.getLocation();
        // A blank location hides both the text and its icon.
        if (!Common.trim(location).equals("")) {
            baseViewHolderHead.tv_grow_title_location.setText(location);
            baseViewHolderHead.tv_grow_title_location.setVisibility(View.VISIBLE);
            baseViewHolderHead.iv_grow_icon_location.setVisibility(View.VISIBLE);
        } else {
            baseViewHolderHead.tv_grow_title_location.setVisibility(View.GONE);
            baseViewHolderHead.iv_grow_icon_location.setVisibility(View.GONE);
        }

        baseViewHolderHead.tv_grow_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计业务： 动态标题被点击
                ReportingUtils.report(context, ReportingUtils.GROW_TITLE_CLICK);

                LogUtil.Log_D("Tittle", "标题被点击，TypeVis: " + messageBean.getTypeVis() + " msgId: " + messageBean.getMsgId()
                        + "  activityId: " + messageBean.getActivityId() + " position: " + position);

                // channelType 7 opens the class page. Its channel id is parsed with Long.valueOf,
                // so it must be numeric text.
                if (messageBean.getChannelType() == 7) {
                    Bundle b = new Bundle();
                    b.putLong("channelId", Long.valueOf(messageBean.getChannelId()));
                    b.putString("channelName", messageBean.getChannelName());
                    Common.locationActivity((Activity) context, ClassDetailActivity.class, b);
                    Application.getActivity().overridePendingTransition(R.anim.activity_in_from_right,
                            R.anim.activity_out_from_left);
                } else {
                    if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                        Bundle b = new Bundle();
                        b.putString("channelId", "" + messageBean.getChannelId());
                        b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                        b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                        b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                        b.putString("fromAct", "GrowFragment");
                        Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                    } else {
                        Common.clickToActivity((Activity) context, messageBean);
                    }
                }
                //进行点击上报
                if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                        messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                        !recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                    recordMsgBehavior(messageBean.getMsgId(), position);
                }

            }
        });

        baseViewHolderHead.rl_grow_title_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计业务： 动态更多功能被点击
                ReportingUtils.report(context, ReportingUtils.GROW_FUNCTION_CLICK);
                LogUtil.Log_D("JustTest", "showMorePopupWindow");
                showMorePopupWindow(baseViewHolderHead, messageBean, position);

            }
        });
    }

    private void showMorePopupWindow(final BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position) {
        //分享，编辑，删除
        View view = LayoutInflater.from(context).inflate(R.layout.grow_common_popupwindow, null);
        view.getBackground().setAlpha(255);

        // A focusable popup. The window dims to 0.5 while it shows and returns to 1.0 on dismiss.
        // Callback type codes: 3 share, 2 edit, 6 edit for typeVis "3" or "4", 1 delete or hide.
        final PopupWindow mPopWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(view);

        TextView tv_grow_share = (TextView) view.findViewById(R.id.tv_popup_share);
        TextView tv_grow_edit = (TextView) view.findViewById(R.id.tv_popup_edit);
        TextView tv_grow_delete = (TextView) view.findViewById(R.id.tv_popup_delete);
        View view_popup_line = view.findViewById(R.id.view_popup_line);
        TextView tv_popup_hide = (TextView) view.findViewById(R.id.tv_popup_hide);

        // Own posts, userType "2", get share, edit and delete; other posts get share and hide.
        if (messageBean.getUserType() != null && messageBean.getUserType().equals("2")) {
            //自己发布的动态，显示分享/编辑/删除
            tv_grow_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 分享被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_SHARE_CLICK,
                            messageBean.getMsgId(), messageBean.getActivityId(), messageBean.getChannelId());
                    if (onItemClickListener != null) {
                        mPopWindow.dismiss();
                        onItemClickListener.onNormalClick(messageBean, position, 3);
                    }
                }
            });

            tv_grow_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 编辑被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_EDIT_CLICK,
                            messageBean.getMsgId(), messageBean.getActivityId(), messageBean.getChannelId());
                    if (onItemClickListener != null) {
                        //编辑
                        if ("3".equals(messageBean.getTypeVis()) || "4".equals(messageBean.getTypeVis())) {
                            onItemClickListener.onNormalClick(messageBean, position, 6);
                        } else {
                            onItemClickListener.onNormalClick(messageBean, position, 2);
                        }
                        mPopWindow.dismiss();
                    }

                }
            });

            tv_grow_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 删除被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_DELETE_CLICK);
                    onItemClickListener.onNormalClick(messageBean, position, 1);
                    mPopWindow.dismiss();
                }
            });

        } else {
            //别人发布的，显示分享/隐藏
            tv_grow_edit.setVisibility(View.GONE);
            tv_grow_delete.setVisibility(View.GONE);
            tv_popup_hide.setVisibility(View.VISIBLE);

            tv_grow_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 分享被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_SHARE_CLICK);
                    mPopWindow.dismiss();
                    onItemClickListener.onNormalClick(messageBean, position, 3);
                }
            });

            tv_popup_hide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 隐藏被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_HIDE_CLICK);
                    //隐藏
                    onItemClickListener.onNormalClick(messageBean, position, 1);
                    mPopWindow.dismiss();
                }
            });

        }

        // 设置PopupWindow其他属性
        mPopWindow.setFocusable(true);         // 获取焦点
        // Outside touches dismiss the popup only because the background drawable is set next.
        mPopWindow.setOutsideTouchable(true);  // 可以点击外部消失

        // 设置一个全透明背景
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置消失监听
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) context, 1.0f); // 恢复不透明

            }
        });

        // 设置背景透明变化
        setBackgroundAlpha((Activity) context, 0.5f); // 0.5 为透明度
        // 设置弹出/隐藏动画
        mPopWindow.setAnimationStyle(R.style.popWindowAnimationTwo);

        // Measured unbounded to learn its width before it shows, then placed left by four fifths
        // of that width. Example: 200 px wide gives -200 / 5 * 4 = -160 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = view.getMeasuredWidth();

        //显示在更多按钮的左下方
        mPopWindow.showAsDropDown(baseViewHolderHead.iv_grow_title_more, -popupWidth / 5 * 4, 0);
    }

    /**
     * 设置页面透明度
     *
     * @param activity
     * @param alpha
     */
    public void setBackgroundAlpha(Activity activity, float alpha) {
        // Alpha 1 clears the dim-behind flag; any other value sets it. A null activity does
        // nothing.
        if (activity == null) {
            return;
        }

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        if (alpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        activity.getWindow().setAttributes(lp);

    }

    /**
     * 设置内容
     *
     * @param baseViewHolderHead
     * @param messageBean
     * @param position
     */
    private void initAdapterHeadAndContent(final BaseViewHolderHead baseViewHolderHead, final MessageBean messageBean, final int position) {
        String message = "";
        // Parent posts, userType "2", show msgContentText; otherwise, or when that is empty,
        // content shows.
        if (messageBean.getMsgContentText() != null && !messageBean.getMsgContentText().isEmpty() && messageBean.getUserType().equals("2")) {
            LogUtil.Log_D("ContentText", "content: " + messageBean.getMsgContentText() + "  position: " + position + "  家长");
            message = messageBean.getMsgContentText();
        } else if (messageBean.getContent() != null && !messageBean.getContent().isEmpty()) {
            message = messageBean.getContent();
            LogUtil.Log_D("ContentText", "content: " + messageBean.getContent() + "  position: " + position + "  老师");
        }
        // Text up to and including the first '(%*)' is cut off. Example: 'ab(%*)hello' becomes
        // 'hello'.
        if(message.contains("(%*)")){
            message = message.substring(message.indexOf("(%*)")+4,message.length());
        }
        String headPic = messageBean.getHeadPic();
        String cuserDuty = messageBean.getCuserDuty();


        //老师user 和 家长user的信息填充和 显示区分
        if (messageBean.getUserType() != null && messageBean.getUserType().equals("1")) {

            // Teacher posts, userType "1", show an author row. Without a teacher list it holds
            // only the first author's head picture, name and duty.
            baseViewHolderHead.ll_grow_content_teachers.removeAllViews();
            baseViewHolderHead.ll_grow_content_teachers.setVisibility(View.VISIBLE);
            baseViewHolderHead.rl_grow_content.setVisibility(View.GONE);

            if (messageBean.getTeachers() == null || messageBean.getTeachers().size() <= 0) {
                //只显示第一作者
                headPic = messageBean.getHeadPic();
                String crealName = messageBean.getCrealName();
                cuserDuty = messageBean.getCuserDuty();
                LogUtil.Log_D("9527", "添加老师作者:  " + crealName + "  msgId: " + messageBean.getMsgId() + " 内容： " +
                        messageBean.getMsgContentText() + "  position: " + position);
                View teacherView = LayoutInflater.from(context).inflate(R.layout.grow_common_content_teacher, null);
                CircleImageView civ_content_teacher_headpic = (CircleImageView) teacherView.findViewById(R.id.grow_teacher_headpic);
                TextView tv_content_teacher_name = (TextView) teacherView.findViewById(R.id.grow_teacher_name);
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(context, headPic, civ_content_teacher_headpic);
                tv_content_teacher_name.setText(crealName + cuserDuty);
                baseViewHolderHead.ll_grow_content_teachers.addView(teacherView);

            } else {

                List<MessageBean.TeacherBean> teachers = messageBean.getTeachers();
                baseViewHolderHead.ll_grow_content_teachers.setVisibility(View.VISIBLE);
                baseViewHolderHead.ll_grow_content_teachers.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计业务： 动态内容被点击
                        ReportingUtils.report(context, ReportingUtils.GROW_CONTENT_CLICK);
                        Common.clickToActivity((Activity) context, messageBean);
                    }
                });

                //正文显示在作者姓名之下
                RelativeLayout.LayoutParams rll_tv_grow_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rll_tv_grow_Content.addRule(RelativeLayout.BELOW, R.id.grow_author_teachers_ll);
                rll_tv_grow_Content.leftMargin = Common.dp2px(0.0f);
                rll_tv_grow_Content.topMargin = Common.dp2px(6.0f);   //正文与6dp的上间距
                baseViewHolderHead.tv_grow_Content.setLayoutParams(rll_tv_grow_Content);

                // At most three teachers are added, 10dp apart. Names are single-line and cut to 8
                // ems for two teachers and 5 for three or more.
                for (int j = 0; j < teachers.size(); j++) {
                    MessageBean.TeacherBean teacherBean = teachers.get(j);
                    String headImg = teacherBean.getHeadImagePic() == null ? "" : teacherBean.getHeadImagePic();
                    String teacherName = teacherBean.getTeacherName() == null ? "" : teacherBean.getTeacherName();
                    String duty = teacherBean.getDuty() == null ? "" : teacherBean.getDuty();
                    LogUtil.Log_D("9527", "添加老师作者:  " + teacherName + "  msgId: " + messageBean.getMsgId() + " 内容： " +
                            messageBean.getMsgContentText() + "  position: " + position + " headPic: " + headImg);
                    View teacherView = LayoutInflater.from(context).inflate(R.layout.grow_common_content_teacher, null);
                    CircleImageView civ_content_teacher_headpic = (CircleImageView) teacherView.findViewById(R.id.grow_teacher_headpic);
                    TextView tv_content_teacher_name = (TextView) teacherView.findViewById(R.id.grow_teacher_name);


                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(context, headImg, civ_content_teacher_headpic);
                    tv_content_teacher_name.setSingleLine();
                    if(teachers.size() == 2){
                        tv_content_teacher_name.setMaxEms(8);
                    }else if(teachers.size() >= 3){
                        tv_content_teacher_name.setMaxEms(5);
                    }
                    duty = teacherName + duty;
                    tv_content_teacher_name.setEllipsize(TextUtils.TruncateAt.END);
                    tv_content_teacher_name.setText(duty);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (j != 0) {
                        layoutParams.leftMargin = Common.dp2px(10.0f);
                    }
                    teacherView.setLayoutParams(layoutParams);

                    baseViewHolderHead.ll_grow_content_teachers.addView(teacherView);

                    if (j == 2) {
                        break;
                    }
                }
            }


            //设置监听跳转到活动详情
            baseViewHolderHead.ll_grow_content_teachers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 动态内容被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_CONTENT_CLICK);

                    LogUtil.Log_D("Tittle", "内容被点击，TypeVis: " + messageBean.getTypeVis());
                    if (messageBean.getChannelType() == 7) {
                        Bundle b = new Bundle();
                        b.putLong("channelId", Long.valueOf(messageBean.getChannelId()));
                        b.putString("channelName", messageBean.getChannelName());
                        Common.locationActivity((Activity) context, ClassDetailActivity.class, b);
                        Application.getActivity().overridePendingTransition(R.anim.activity_in_from_right,
                                R.anim.activity_out_from_left);
                    } else {
                        if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                            Bundle b = new Bundle();
                            b.putString("channelId", messageBean.getChannelId());
                            b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                            b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                            b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                            Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                        } else {
                            Common.clickToActivity((Activity) context, messageBean);
                        }
                    }

                    //进行点击上报
                    if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                            messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                            recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                        recordMsgBehavior(messageBean.getMsgId(), position);
                    }
                }
            });

            baseViewHolderHead.tv_grow_Content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计业务： 动态内容被点击
                    ReportingUtils.report(context, ReportingUtils.GROW_CONTENT_CLICK);

                    LogUtil.Log_D("Tittle", "内容被点击，TypeVis: " + messageBean.getTypeVis() + " msgId: " + messageBean.getMsgId()
                            + "  activityId: " + messageBean.getActivityId() +" position: " + position);
                    if (messageBean.getChannelType() == 7) {
                        Bundle b = new Bundle();
                        b.putLong("channelId", Long.valueOf(messageBean.getChannelId()));
                        b.putString("channelName", messageBean.getChannelName());
                        Common.locationActivity((Activity) context, ClassDetailActivity.class, b);
                        Application.getActivity().overridePendingTransition(R.anim.activity_in_from_right,
                                R.anim.activity_out_from_left);
                    } else {
                        if ("1".equals(messageBean.getMsgType()) && messageBean.getChannelId() != null && !messageBean.getChannelId().isEmpty()) {
                            Bundle b = new Bundle();
                            b.putString("channelId", messageBean.getChannelId());
                            b.putString("msgId", messageBean.getMsgId() == null ? "" : messageBean.getMsgId());
                            b.putString("msgType", messageBean.getMsgType() == null ? "" : messageBean.getMsgType());
                            b.putString("detailId", messageBean.getChannelDetailId() == null ? "" : messageBean.getChannelDetailId());
                            Common.locationActivity((Activity) context, ChannelDetailActivity.class, b);
                        } else {
                            Common.clickToActivity((Activity) context, messageBean);
                        }
                    }
                    //进行点击上报
                    if (messageBean.getUserType() != null && messageBean.getUserType().equals("2") &&
                            messageBean.getMsgId() != null && !messageBean.getMsgId().isEmpty() &&
                            recordMsgBehaviorMap.containsKey(messageBean.getMsgId())) {
                        recordMsgBehavior(messageBean.getMsgId(), position);
                    }
                }
            });

        } else {
            // Parent posts place the text right of the author block, 10dp in, with the default
            // head picture when none is given.
            baseViewHolderHead.rl_grow_content.setVisibility(View.VISIBLE);
            baseViewHolderHead.ll_grow_content_teachers.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rll_tv_grow_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rll_tv_grow_Content.addRule(RelativeLayout.RIGHT_OF, R.id.grow_author_info_rl);
            rll_tv_grow_Content.leftMargin = Common.dp2px(10.0f);
            rll_tv_grow_Content.topMargin = Common.dp2px(6.0f);   //正文与6dp的上间距

            baseViewHolderHead.tv_grow_Content.setLayoutParams(rll_tv_grow_Content);
            // Clears any text tap listener left from a teacher row on this recycled view.
            baseViewHolderHead.tv_grow_Content.setOnClickListener(null);
            if (headPic != null && !headPic.isEmpty()) {
                //正文上方头像加载
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(context, headPic, baseViewHolderHead.civ_grow_content_headpic);
            } else {
                //加载默认头像
                baseViewHolderHead.civ_grow_content_headpic.setImageResource(R.drawable.common_drawable_pictures_no_head);
            }
            if (cuserDuty != null && !cuserDuty.isEmpty()) {
                baseViewHolderHead.tv_grow_content_duty.setText(cuserDuty);
            } else {
                baseViewHolderHead.tv_grow_content_duty.setText("");
            }
        }

        if (!Common.trim(message).equals("")) {
            TextViewUtils.identifyURLToWebView((Activity) context, baseViewHolderHead.tv_grow_Content, message);
            baseViewHolderHead.tv_grow_Content.setVisibility(Common.isEmpty(message) ? View.GONE : View.VISIBLE);
            // Teacher posts with images cut the text to 2 lines and other teacher posts to 5, both
            // ending in an ellipsis, and the movement method is cleared.
            if (messageBean.getUserType() != null && messageBean.getUserType().equals("1") && messageBean.getMessageImgList() != null && messageBean.getMessageImgList().size() > 0) {
                LogUtil.Log_D("setMaxLines","setMaxLines(2)  " + message + "  msgId: " + messageBean.getMsgId() + " userType: " + messageBean.getUserType());
                baseViewHolderHead.tv_grow_Content.setMaxLines(2);
                baseViewHolderHead.tv_grow_Content.setEllipsize(TextUtils.TruncateAt.END);
                baseViewHolderHead.tv_grow_Content.setMovementMethod(null);
            } else if (messageBean.getUserType() != null && messageBean.getUserType().equals("1")) {
                baseViewHolderHead.tv_grow_Content.setMaxLines(5);
                baseViewHolderHead.tv_grow_Content.setEllipsize(TextUtils.TruncateAt.END);
                baseViewHolderHead.tv_grow_Content.setMovementMethod(null);
            }
            // The text stays selectable; a long press opens the copy dialog and is consumed.
            baseViewHolderHead.tv_grow_Content.setTextIsSelectable(true);
            //长按弹出复制对话框
            baseViewHolderHead.tv_grow_Content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDialog(baseViewHolderHead.tv_grow_Content);
                    return true;
                }
            });
        } else {
            baseViewHolderHead.tv_grow_Content.setVisibility(View.GONE);

            // Teacher posts with no text add 6dp below the author row; the new params carry no
            // other rules.
            if (messageBean.getUserType() != null && messageBean.getUserType().equals("1")) {
                RelativeLayout.LayoutParams rll_tv_grow_Content = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rll_tv_grow_Content.bottomMargin = Common.dp2px(6.0f);
                baseViewHolderHead.ll_grow_content_teachers.setLayoutParams(rll_tv_grow_Content);
            }
        }

        LogUtil.Log_D("95279527", "msgText: " + message + "  position: " + position);

    }

    private Dialog showDialog(final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context); //先得到构造器
        // Item 0 copies the whole text, trimmed, and toasts for 2000 ms; item 1 only closes the
        // dialog.
        String[] items = {"复制", "取消"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        String content = textView.getText().toString();
                        copy(content, context);
                        UI.showToast("已复制", 2000);
                        break;
                    case 1:
                        break;
                }
            }
        });


        AlertDialog dialog = builder.create();
        //点击对话框以外的区域不让对话框消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show(); //显示对话框
        return dialog;

    }

    private void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the plain-text ClipboardManager.setText, so the clip carries no label.
        cmb.setText(content.trim());
    }

    /**
     * 与R绑定
     *
     * @param baseViewHolderHead
     * @param convertView
     */
    private void initAdapterFindId(BaseViewHolderHead baseViewHolderHead, View convertView) {

        // Looks up the header, content, like and comment views shared by every content layout;
        // each layout must contain all these ids.
        baseViewHolderHead.v_left_white = convertView.findViewById(R.id.v_left_white);

        baseViewHolderHead.rl_grow_content = (RelativeLayout) convertView.findViewById(R.id.grow_author_info_rl);

        baseViewHolderHead.tv_grow_Content = (TextView) convertView.findViewById(R.id.grow_content);
        baseViewHolderHead.tv_grow_content_duty = (TextView) convertView.findViewById(R.id.grow_author_name);

        baseViewHolderHead.civ_grow_content_headpic = (CircleImageView) convertView.findViewById(R.id.grow_author_headpic);

        baseViewHolderHead.ll_grow_content_teachers = (LinearLayout) convertView.findViewById(R.id.grow_author_teachers_ll);

        baseViewHolderHead.iv_grow_icon_look = (ImageView) convertView.findViewById(R.id.iv_grow_icon_look);
        baseViewHolderHead.tv_look_num = (TextView) convertView.findViewById(R.id.tv_grow_look_num);
        baseViewHolderHead.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_grow_zan_num);

        baseViewHolderHead.ral_grow_comment = (RelativeLayout) convertView.findViewById(R.id.ral_grow_comment);  //背景图标
        baseViewHolderHead.rl_grow_zan_headImgs = (RelativeLayout) convertView.findViewById(R.id.rl_grow_zan_headImgs);

        baseViewHolderHead.ll_grow_comment_dzandllcount = (LinearLayout) convertView.findViewById(R.id.ll_grow_comment_dzandllcount);


        baseViewHolderHead.ll_grow_id_item_comment_layout = (LinearLayout) convertView.findViewById(R.id.grow_id_item_comment_layout);
        baseViewHolderHead.ll_grow_commentbox_ll_content = (LinearLayout) convertView.findViewById(R.id.grow_commentbox_ll_content);

        baseViewHolderHead.grow_commentbox_bot_ral = (RelativeLayout) convertView.findViewById(R.id.grow_commentbox_bot_ral);
        baseViewHolderHead.grow_tv_commentbox_bot_open = (TextView) convertView.findViewById(R.id.grow_tv_commentbox_bot_open);
        baseViewHolderHead.ral_grow_icon_bot_arrow_open = (RelativeLayout) convertView.findViewById(R.id.ral_grow_icon_bot_arrow_open);

        baseViewHolderHead.ral_about_content = (RelativeLayout) convertView.findViewById(R.id.ral_about_content);
        baseViewHolderHead.rl_grow_title_more = (RelativeLayout) convertView.findViewById(R.id.grow_tittle_rl_more);
        baseViewHolderHead.iv_grow_title_more = (ImageView) convertView.findViewById(R.id.grow_tittle_iv_more);
        baseViewHolderHead.tv_grow_title = (AutoTitleTextView) convertView.findViewById(R.id.grow_tittle_tv_tt);
        baseViewHolderHead.tv_grow_title_date = (TextView) convertView.findViewById(R.id.grow_tittle_tv_time);
        // SingleViewHolder declares its own iv_grow_icon_location, which getView sets to the same
        // view; this base field is the one initAdapterTittle uses.
        baseViewHolderHead.iv_grow_icon_location = (ImageView) convertView.findViewById(R.id.grow_tittle_iv_location);
        baseViewHolderHead.tv_grow_title_location = (TextView) convertView.findViewById(R.id.grow_tittle_tv_location);


    }

    /**
     * 显示多张图片
     *
     * @param pageIndex       现在在第几页
     * @param pagerBeanList
     */
    public void imageBrower(int pageIndex, ArrayList<ThemePagerBean> pagerBeanList) {
        // Passes position 0, which skips the view report.
        imageBrower(pageIndex, pagerBeanList, 0);
    }

    public void imageBrower(int pageIndex, ArrayList<ThemePagerBean> pagerBeanList, final int position) {
        Intent intent = new Intent(context, ThemePageActivity.class);
        intent.putExtra("image_pager", pagerBeanList);
        // Extras: all pages, the row position taken from the first page, and the page to open
        // first. The viewer opens for result on MainActivity with a fade.
        intent.putExtra("item_position", pagerBeanList.get(0).getUpdate_position());
        intent.putExtra("image_index", pageIndex);
        ((MainActivity) context).startActivityForResult(intent, REQUEST_CODE_COLLECTED_SUCCESS);
        //设置查看大图的淡入淡出动画
        Application.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Reporting below needs a nonzero position and a msgId on the first page, so the
        // two-argument overload never reports.
        LogUtil.Log_D("recordMsgBehavior", "msgId: " + pagerBeanList.get(0).getMsgId());
        //进行点击上报
        if (position != 0 && pagerBeanList.size() > 0 && pagerBeanList.get(0).getMsgId() != null && !pagerBeanList.get(0).getMsgId().isEmpty()) {
            recordMsgBehavior(pagerBeanList.get(0).getMsgId(), position);
        }

    }

    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                // Height is 14dp rounded, e.g. density 3 gives 42 px. Width keeps the drawable's
                // aspect, so 60 by 40 intrinsic gives 63 px, and 0 falls back to the intrinsic
                // width. A source that gives 0 yields no drawable.
                int height_pix = (int) (context.getResources().getDisplayMetrics().density * 14 + 0.5f);
                int resIndex = Common.string2Int(source, 0);
                if (resIndex == 0) return null;
                Drawable drawable = context.getResources().getDrawable(resIndex);
                int draw_w = (int) (((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()) * height_pix);

                drawable.setBounds(0, 0, draw_w == 0 ? drawable.getIntrinsicWidth() : draw_w, height_pix);//设置边界

                return drawable;
            }
        };
        return imgGetter;
    }

    public String htmltoStr(String htmlStr) {
        if (htmlStr == null) {
            return "";
        }

        // Entities are replaced in a fixed order. "&amp;" comes last, so "&amp;lt;" becomes "&lt;".
        // A double "&nbsp;" becomes a tab before single ones become spaces.
        String res_String = htmlStr.replace("&quot;", "\"");
        res_String = res_String.replace("&nbsp;&nbsp;", "\t");
        res_String = res_String.replace("&nbsp;", " ");
        res_String = res_String.replace("&lt;", "<");
        // replaceAll treats its pattern as a regex, but '&gt;' and '&amp;' contain no special
        // characters, so they match literally.
        res_String = res_String.replaceAll("&gt;", ">");
        res_String = res_String.replace("<!--", "");
        res_String = res_String.replace("-->", "");
        res_String = res_String.replaceAll("&amp;", "&");
        return res_String;
    }


    /**
     * 将long型的时间格式转化为MM-dd HH:mm
     *
     * @param time
     * @return
     */
    public String longToMM_dd_HHmm(long time) {
        // Formats as month-day hour:minute in the device's default time zone and locale.
        SimpleDateFormat simpleDate = new SimpleDateFormat(
                "MM-dd HH:mm");
        return simpleDate.format(new Date(time));
    }

    /**
     * 将毫秒数格式化为音频时长
     *
     * @param ringMillis
     * @return
     */
    private String getAudioTime(long ringMillis) {
        // Drops the hour part when it is 00, and marks minutes with ' and seconds with ". Example:
        // 65000 ms gives 00:01:05 and then 01'05"; 5000 ms gives 05"; 3700000 ms keeps 01:01:40.
        String timeStr = getTimerTime_(ringMillis);
        String[] split = timeStr.split(":");
        if (split.length > 0) {
            if ("00".equals(split[0])) {
                int m = Common.string2Int(split[1], 0);
                if (m == 0) {
                    split[1] = "";
                } else {
                    split[1] += "\'";
                }
                timeStr = "" + split[1] + split[2] + "\"";
            }
        }
        return timeStr;
    }

    private String getTimerTime_(long ms) {
        StringBuilder sb = new StringBuilder();
        // Hours do not wrap, e.g. 100 hours give 100:00:00.
        long second = (ms / 1000) % 60;
        long minute = (ms / (60 * 1000)) % 60;
        long hour = (ms / (60 * 60 * 1000));
        sb.append(hour < 10 ? "0" + hour : hour); //小时
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute); //分钟
        sb.append(":");
        sb.append(second < 10 ? "0" + second : second); //秒
        return sb.toString();
    }

    /**
     * 将String 字符串转化为表情图像，原理还是Html方法
     *
     * @param textView
     * @param html
     */
    private void setTextAndImageView(TextView textView, String html) {
        // Each image span is rebuilt with baseline alignment, so icons line up with the text;
        // icons come from the 12dp getter. Spans are rebuilt only when fromHtml returns a
        // SpannableStringBuilder.
        Spanned fromHtml = Html.fromHtml(html, getImageGetterInstanceForZan(), null);
        if (fromHtml instanceof SpannableStringBuilder) {
            int spanStart, spanEnd;
            int length = fromHtml.length();
            ImageSpan[] imgs = fromHtml.getSpans(0, length, ImageSpan.class);
            Drawable drawable;
            for (ImageSpan imgSpan : imgs) {
                spanStart = fromHtml.getSpanStart(imgSpan);
                spanEnd = fromHtml.getSpanEnd(imgSpan);
                drawable = imgSpan.getDrawable();
                ImageSpan imgSpanNew = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) fromHtml).setSpan(imgSpanNew, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) fromHtml).removeSpan(imgSpan);
            }
        }
        textView.setText(fromHtml);
    }

    private void setTextAndImageView(TextView textView, String html, Html.ImageGetter imageGetterInstance) {
        // Same rebuild as above, with an ImageGetter chosen by the caller.
        Spanned fromHtml = Html.fromHtml(html, imageGetterInstance, null);
        if (fromHtml instanceof SpannableStringBuilder) {
            int spanStart, spanEnd;
            int length = fromHtml.length();
            ImageSpan[] imgs = fromHtml.getSpans(0, length, ImageSpan.class);
            Drawable drawable;
            for (ImageSpan imgSpan : imgs) {
                spanStart = fromHtml.getSpanStart(imgSpan);
                spanEnd = fromHtml.getSpanEnd(imgSpan);
                drawable = imgSpan.getDrawable();
                ImageSpan imgSpanNew = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) fromHtml).setSpan(imgSpanNew, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) fromHtml).removeSpan(imgSpan);
            }
        }
        textView.setText(fromHtml);
    }

    /**
     * Html可以使用的imageGetter，图像高度为12dp
     *
     * @return
     */
    private Html.ImageGetter getImageGetterInstanceForZan() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // The source is parsed as a drawable resource id, and 0 gives no drawable. Height
                // is 12dp and width follows the aspect ratio; e.g. 36 px high with a 2:1 drawable
                // gives 72 px.
                int resIndex = Common.string2Int(source, 0);
                if (resIndex == 0) return null;
                int height = Common.dp2px(12);
                drawable = context.getResources().getDrawable(resIndex);

                //按原图宽高比计算宽度
                int draw_w = (int) (((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()) * height);
                drawable.setBounds(0, 0, draw_w == 0 ? drawable.getIntrinsicWidth() : draw_w, height);

                return drawable;
            }
        };
        return imgGetter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 停止正在播放的音频
     */
    public void stopAudio() {
        // Works on a local copy so the fields can be cleared; with nothing playing it does
        // nothing. Video playback calls it before starting.
        MessageBean.MaterialBean playingBean = this.playingBean;
        if (playingBean != null) {
            playingBean.setPlaying(false);
            setVoiceStatus(playingView, playingGif, false);
            this.playingBean = null;
            playingView = null;
            playingGif = null;
            MediaPlayerUtil.stopMediaPlayer();
        }
    }

    public void updateSingleRow(ListView listView, int position) {
        if (listView != null) {
            // getChildAt counts visible children, so the adapter position is shifted by the first
            // visible position.
            View childView = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
            LogUtil.Log_D("43994399", "position； " + position);
            // For a row off screen, getChildAt returns null, and getView then builds a detached
            // view that is discarded.
            getView(position, childView, listView);
        }
    }

    /**
     * 上报浏览量
     */
    private void recordMsgBehavior(String msgId, int position) {
        // The request carries only this msgId. The returned llCount is written back to the rows
        // that carry it.
        HashMap<String, String> map = new HashMap<>();
        MessageCGI.recordMsgBehavior(new String[]{msgId}, map, recordMsgBehaviorSuccessListenter(msgId, position),
                recordMsgBehaviorErrorListener());
    }

    private Callback recordMsgBehaviorSuccessListenter(final String msgId, final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                super.run(json);
                try {
                    if ("0".equals(json.optString("errCode", ""))) {
                        // The map entry is written only after a successful report, so after a
                        // failed report the next tap tries again.
                        recordMsgBehaviorMap.put(msgId, position);
                        // If msgLlCountList is missing, the null array throws inside the try and
                        // the exception is printed, after the map entry is already set.
                        JSONArray array = json.getJSONObject("data").optJSONArray("msgLlCountList");
                        LogUtil.Log_D("recordMsgBehavior", "jsonArray: " + array + " jsonArray.length: " + array.length());
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                String llCount = obj.optString("llCount", "0");
                                obj.optString("msgId", "0");
                                // Each returned entry writes its llCount into the rows that carry
                                // the reported msgId, whatever msgId the entry carries.
                                for (MessageBean bean : dataList) {
                                    if (msgId != null && msgId.equals(bean.getMsgId())) {
                                        bean.setLlCount(llCount);
                                    }
                                }
                                // The list redraws once for each returned entry.
                                notifyDataSetChanged();
                                LogUtil.Log_D("recordMsgBehavior", "上报浏览量成功回调,llCount: " + llCount);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback recordMsgBehaviorErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                super.run(error);
            }
        };
    }

    public int getPlayingVideoPosition() {
        return playingVideoPosition;
    }

    /**
     * onNormalClick type codes used in this class: 1 delete or hide, 2 edit, 3 share, 6 edit for
     * typeVis "3" or "4".
     */
    public interface OnItemClickListener {
        void onCallbackClick(MessageBean callback, int position, int type);

        void onNormalClick(MessageBean callback, int position, int type);
    }

    /**
     * Views shared by the single-picture, grid, audio and video layouts, filled by
     * initAdapterFindId.
     */
    private abstract static class BaseViewHolderHead {
        private View v_left_white;
        private RelativeLayout ral_about_content = null;
        private RelativeLayout rl_grow_content = null;
        private TextView tv_grow_Content = null;
        private TextView tv_grow_content_duty = null;
        private CircleImageView civ_grow_content_headpic = null;
        private LinearLayout ll_grow_content_teachers = null;

        private ImageView iv_grow_icon_look = null;
        private TextView tv_look_num = null;
        private TextView tv_zan_num = null;
        private RelativeLayout ral_grow_comment;
        private RelativeLayout rl_grow_zan_headImgs;

        private LinearLayout ll_grow_comment_dzandllcount;

        private LinearLayout ll_grow_id_item_comment_layout;
        private LinearLayout ll_grow_commentbox_ll_content;

        private RelativeLayout grow_commentbox_bot_ral;
        private TextView grow_tv_commentbox_bot_open;
        private RelativeLayout ral_grow_icon_bot_arrow_open;

        //标题布局
        private RelativeLayout rl_grow_title_more;
        private ImageView iv_grow_title_more;
        private AutoTitleTextView tv_grow_title;
        private TextView tv_grow_title_date;
        private ImageView iv_grow_icon_location;
        private TextView tv_grow_title_location;
    }

    /**
     * Its iv_grow_icon_location hides the base field of the same name; both point at the same
     * view.
     */
    private static class SingleViewHolder extends BaseViewHolderHead {
        private RelativeLayout ral_grow_singleImg_content;
        private RoundImageViewTwo iv_singleImag_horizontal;
        private RoundImageViewTwo iv_singleImag_vertical;
        private ImageView iv_grow_icon_location;
    }

    private static class MorePicViewHolder extends BaseViewHolderHead {
        private FlowLayout grow_fl_item_morePic;
    }

    private static class AudioViewHolder extends BaseViewHolderHead {
        private FlowLayout grow_fl_item_audio;
    }

    private static class VideoViewHolder extends BaseViewHolderHead {
        private FlowLayout grow_fl_item_video;
    }

    private static class NoDataViewHolder {
        private RelativeLayout rl_line;
        private View v_line;
    }

    /**
     * Used by both publish and join-reminder rows, which share one layout.
     */
    private static class PublishViewHolder {
        private ImageView iv_publish;
        private LinearLayout ll_publish;
        private RelativeLayout rl_line;
        private RelativeLayout rl_joinremind;
        private TextView tv_remind;
        private TextView tv_noreadcount;
    }

}
