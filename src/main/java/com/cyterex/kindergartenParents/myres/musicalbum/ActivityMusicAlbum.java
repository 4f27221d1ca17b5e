/*
 * Lets the user pick JPEG and PNG photos from the device gallery and hands them on to album
 * editing. After the storage permission check, the gallery is read on a worker thread. Results
 * come back through mHandler, which also receives the outcome of each network call. On confirm,
 * the images picked in the adapter's static mSelectedImage are passed to UploadMaterialService to
 * get material ids. With position -1, the code makes sure an activity id exists (creating an empty
 * album if needed), records the materials under it and opens AlbumEditActivity. Otherwise it
 * replaces the one photo at position in AlbumEditActivity.mArray and opens MusicPhotoActivity.
 */
package com.cyterex.kindergartenParents.myres.musicalbum;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.SingletonRequestQueue;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicedit.DataHelper;
import com.cyterex.kindergartenParents.myres.musicphoto.MusicPhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the header back area and the confirm area share a single onClick.
 */
public class ActivityMusicAlbum extends Activity implements View.OnClickListener
{
    private GridView mGridView;

    /**
     * Header back area (musicalbum_id_headerleft); onClick finishes the activity.
     */
    private RelativeLayout mImageView;
    /**
     * Confirm area. It is made unclickable while saving and made clickable again by handler
     * messages 0 and GET_ACTIVITYID_NO, so a failed attempt can be retried.
     */
    private RelativeLayout mComplate;
    /**
     * Confirm label, greyed out on confirm.
     */
    private TextView mTextView;

    private ActivityMusicAlbumAdapter adapter;
    private Activity activity;

    // 扫描手机相册完毕
    private final int SCAN_OK = 2;
    // 相册不存在
    private final int NO_STORAGE = 3;

    // 上传活动图片信息
    private String[] materialIds;
    /**
     * heights and widths run in parallel with materialIds: index i belongs to the i-th selected
     * image.
     */
    private String[] heights;
    private String[] widths;
    /**
     * Overwritten by the "fromActivity" intent extra and passed to AlbumEditActivity as a string.
     */
    private String fromActivity = "0";
    /**
     * Null means no album exists yet, so confirm first calls getActivityID to create one.
     */
    private String activityId = null;
    /**
     * Any value other than -1 makes onClick replace the single photo at this index of
     * AlbumEditActivity.mArray instead of building a new album.
     */
    private int position = -1;// 普通音乐相册得到的-1
    // 整体音乐相册得到的所在位置
    // 创建相册ID
    private final int GET_ACTIVITYID_OK = 4;
    /**
     * Handler messages 0 and 1 are also used, as plain literals, for a failed and a successful
     * save of the records.
     */
    private final int GET_ACTIVITYID_NO = 5;

    // 存储权限请求码
    private final int GET_SYSTEM_PHOTO = 6;
    /**
     * Rebuilt on each getmarId call and cleared at its end.
     */
    private ArrayList<ActivityMaterialBean> uploadMaterialList;
    private UploadMaterialService uploadMaterialService;
    /**
     * Assigned by the worker thread in getImages and getCurrent; read on SCAN_OK to build the grid
     * adapter.
     */
    private List<AlbumBean> list = new ArrayList<AlbumBean>();

    // 整体相册修改图片
    private DataHelper helper = new DataHelper(this);

    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread even when worker threads or network callbacks send the message. Cases check activity
     * because onDestroy sets it to null and messages can still arrive afterwards.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

            // The adapter is built only here because list is filled on the worker thread.
            case SCAN_OK:
                // 关闭进度条
                UI.closeLoading();
                if (activity != null)
                {
                    adapter = new ActivityMusicAlbumAdapter(activity, list, R.layout.musicalbum_layout_item_view);
                    mGridView.setAdapter(adapter);
                }
                break;
            case NO_STORAGE:

                UI.closeLoading();
                if (activity != null)
                {
                    Toast.makeText(activity, "暂无照片存储...", Toast.LENGTH_SHORT).show();
                }
                break;
            // Saving the records failed (saveError, or a non-zero or unreadable errCode).
            case 0:
                UI.closeLoading();
                mComplate.setClickable(true);
                if (activity != null)
                {
                    UI.showToast(activity, "相册创建失败");
                }
                break;
            // Records saved: passes activityId, fromActivity and the selected images with their
            // sizes to AlbumEditActivity.
            case 1:
                UI.closeLoading();
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId + "");
                bundle.putString("fromActivity", fromActivity + "");
                try
                {
                    // getArrayList reads widths, heights and materialIds, so clearing them below
                    // must stay after this call.
                    bundle.putParcelableArrayList("materialList", getArrayList(ActivityMusicAlbumAdapter.mSelectedImage));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (activity != null)
                {
                    Common.locationActivity(activity, AlbumEditActivity.class, bundle);
                    activity.finish();
                }
                // Cleared so the next confirm rebuilds them from the current selection.
                materialIds = null;
                heights = null;
                widths = null;
                break;
            // The response listener set activityId before sending this message, so setImage can
            // send the records.
            case GET_ACTIVITYID_OK:
                if (activity != null)
                {
                    setImage();
                }
                break;
            case GET_ACTIVITYID_NO:
                UI.closeLoading();
                mComplate.setClickable(true);
                if (activity != null)
                {
                    Toast.makeText(activity, "添加音乐相册失败", Toast.LENGTH_SHORT).show();
                }
            }

        };
    };

    /**
     * Sends the selected material ids and sizes to addActivityDetailRecord under activityId; the
     * reply arrives as message 1 or 0 through saveSuccess and saveError. If materialIds or
     * activityId is null, it only closes the loading view.
     */
    private void setImage()
    {
        UI.showLoading(activity);
        if (materialIds != null && activityId != null)
        {
            Map<String, String> args = new HashMap<>();
            args.put("activityId", activityId + "");
            MusicCGI.addActivityDetailRecord(args, materialIds, heights, widths, saveSuccess(), saveError());
        }
        else
        {
            UI.closeLoading();
        }

    }

    /**
     * Any network error becomes message 0.
     */
    private Callback<VolleyError> saveError()
    {
        return new Callback<VolleyError>()
        {
            @Override
            public void run(VolleyError arg)
            {
                mHandler.sendEmptyMessage(0);
            }
        };
    }

    private Callback<JSONObject> saveSuccess()
    {
        return new Callback<JSONObject>()
        {
            @Override
            public void run(JSONObject arg)
            {
                try
                {
                    // Success needs errCode present and equal to 0. For example, {"errCode":3} or
                    // a body without errCode both send message 0.
                    if (arg.has("errCode") && arg.getInt("errCode") == 0)
                    {
                        mHandler.sendEmptyMessage(1);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(0);
                    }

                }
                catch (JSONException e)
                {
                    mHandler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_musicalbum_layout_mian);
        Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);
        // Kept in a field so the handler and callbacks can tell, by its being null, that onDestroy
        // has run.
        activity = this;
        initView();
    }

    private void initView()
    {
        // 初始化view的各控件
        mGridView = (GridView) findViewById(R.id.musicalbum_id_gridview);
        mImageView = (RelativeLayout) findViewById(R.id.musicalbum_id_headerleft);
        mComplate = (RelativeLayout) findViewById(R.id.musicalbum_id_headerright_re);
        mTextView = (TextView) findViewById(R.id.musicalbum_id_headerright);

        // The selection is static and outlives earlier instances; without this, photos picked in
        // an earlier visit would count as selected.
        ActivityMusicAlbumAdapter.mSelectedImage.clear();

        mImageView.setOnClickListener(this);

        mComplate.setOnClickListener(this);

        Intent intent = getIntent();
        // There are two entry modes. A "fromActivity" extra brings an existing album id, and
        // "fromFragment" equal to "MusicPhotoFragment" brings a position to replace. With neither
        // extra, position stays -1 and activityId stays null.
        if (intent.hasExtra("fromActivity"))
        {
            fromActivity = intent.getStringExtra("fromActivity");
            activityId = intent.getStringExtra("activityId");
        }
        else if (intent.hasExtra("fromFragment") && intent.getStringExtra("fromFragment").equals("MusicPhotoFragment"))
        {
            position = intent.getIntExtra("position", -1);
        }
        getPhoto();
    }

    /**
     * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant is requested first, and scanning
     * resumes in onRequestPermissionsResult with GET_SYSTEM_PHOTO. Older versions grant it at
     * install, so scanning starts at once.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        GET_SYSTEM_PHOTO);
            }
            else
            {
                getImages();
            }
        }
        else
        {
            getImages();
        }
    }

    /**
     * If storage is not mounted, it shows a toast and returns before the loading view appears. The
     * query runs off the UI thread, and getCurrent posts SCAN_OK or NO_STORAGE itself.
     */
    private void getImages()
    {
        // 判断是否有SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText(activity, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        UI.showLoading(activity);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                list = getCurrent();
            }
        }).start();
    }

    /**
     * Queries path, width, height and size for jpeg, png and jpg images, sorted by DATE_MODIFIED
     * ascending, then reads the rows backwards so the newest comes first. For example, modified
     * times 1, 2, 3 give a list ordered 3, 2, 1.
     */
    private List getCurrent()
    {
        Cursor mCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE }, "mime_type=\"image/jpeg\" or mime_type=\"image/png\" or mime_type=\"image/jpg\" ",
                null, MediaStore.Images.Media.DATE_MODIFIED);
        // moveToNext from before the first row confirms there is at least one row.
        if (mCursor != null && mCursor.moveToNext())
        {
            List<AlbumBean> images = new ArrayList<AlbumBean>();
            // The do-while reads this last row before the first moveToPrevious, so no row is
            // skipped.
            mCursor.moveToLast();

            do
            {
                AlbumBean imageBean = new AlbumBean();
                imageBean.setType(1);
                // 设置路径
                imageBean.setPhotoPath(mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA)));
                // Width and height are kept as strings. When they are empty or null, getmarId
                // later decodes the file to find them.
                imageBean.setPhotoWidth(mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.WIDTH)));
                imageBean.setPhotoHeight(mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.HEIGHT)));
                images.add(imageBean);
            }
            while (mCursor.moveToPrevious());

            mCursor.close();
            // Assigned here as well, so list is already set when the handler receives SCAN_OK.
            list = images;

            // 通知Handler扫描图片完成
            if (images.size() > 0)
            {
                mHandler.sendEmptyMessage(SCAN_OK);
            }
            else
            {
                mHandler.sendEmptyMessage(NO_STORAGE);
            }

            return images;

        }
        else
        {
            // A null cursor or one with no rows reports NO_STORAGE and returns an empty list.
            if (mCursor != null)
            {
                mCursor.close();
            }
            mHandler.sendEmptyMessage(NO_STORAGE);
            return new ArrayList<AlbumBean>();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GET_SYSTEM_PHOTO)
        {
            // Counts as granted only when the first result is for WRITE_EXTERNAL_STORAGE and
            // equals PERMISSION_GRANTED (0). Otherwise a confirm dialog appears, and its yes
            // button closes the page.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == 0)
            {
                getImages();

            }
            else
            {
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "该相册需要赋予访问存储的权限，不开启将无法访问！";
                options.btnNoText = "";
                options.btnYesClick = new Callback()
                {
                    @Override
                    public void run()
                    {
                        UI.closeConfirm();
                        finish();
                    }
                };
                UI.showConfirm(options);
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Nulling activity makes late handler messages skip their UI work. The static selection and
     * Cache are cleared so nothing carries over to the next visit.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        fromActivity = null;
        list = null;
        activityId = null;
        activity = null;
        ActivityMusicAlbumAdapter.mSelectedImage.clear();
        Cache.clearCache();
    }

    /**
     * Only the first press finishes the page (repeat count 0); held-key repeats go to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 这里重写返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.musicalbum_id_headerleft:
            // 调用Android的返回键功能
            activity.finish();
            break;
        case R.id.musicalbum_id_headerright_re:
            if (ActivityMusicAlbumAdapter.mSelectedImage == null)
            {
                return;
            }
            // 相册选择图片处理逻辑
            if (ActivityMusicAlbumAdapter.mSelectedImage.size() > 0)
            {
                // New-album mode: any number of selected images.
                if (position == -1)
                {
                    // 获得图片的MaterialIDList
                    getmarId();
                    // Blocks a second submit while the request is in flight.
                    mComplate.setClickable(false);
                    mTextView.setTextColor(getResources().getColor(
                            R.color.g_light_dark_light));
                    // 取得活动id，判断是否已经创建
                    if (activityId != null)
                    {
                        setImage();
                    }
                    else
                    {
                        // No album yet: create an empty one, and GET_ACTIVITYID_OK then calls
                        // setImage.
                        getActivityID();
                    }
                }
                else
                {
                    // Replace mode accepts exactly one image.
                    if (ActivityMusicAlbumAdapter.mSelectedImage.size() > 1)
                    {
                        UI.showToast(this.activity, "你只能选择一张图片");
                    }
                    else
                    {
                        // 获得图片的MaterialIDList
                        getmarId();
                        mTextView.setClickable(false);
                        mTextView.setTextColor(getResources().getColor(
                                R.color.g_light_dark_light));
                        // 完成选择
                        if (materialIds.length > 0)
                        {
                            UI.closeLoading();
                            // Points the entry at position to the new material id, its size and
                            // the local file. For example, position 2 updates mArray.get(2).
                            AlbumEditActivity.mArray.get(position)
                                    .setPhotoPath(materialIds[0]);
                            AlbumEditActivity.mArray.get(position)
                                    .setPhotoHeight(heights[0]);
                            AlbumEditActivity.mArray.get(position).setPhotoWidth(widths[0]);
                            AlbumEditActivity.mArray.get(position).setLocalPath(
                                    ActivityMusicAlbumAdapter.mSelectedImage.get(0).getPhotoPath());

                            // Records the mapping from the material's URL to the local file.
                            helper.insert(ImageUtil.getURL(materialIds[0]), ActivityMusicAlbumAdapter.mSelectedImage
                                    .get(0).getPhotoPath());
                            Intent intent = new Intent(activity, MusicPhotoActivity.class);
                            // 传递选中值得position跳转
                            intent.putExtra("position", position);
                            intent.putExtra("materialIds", materialIds[0]);
                            intent.putExtra("fromActivity", "ActivityMusicAlbum");
                            activity.startActivity(intent);
                            // Reset before finishing so no state is left behind for a later click.
                            position = -1;
                            materialIds = null;
                            heights = null;
                            widths = null;
                            activity.finish();
                        }
                    }
                }
            }
            else
            {
                UI.showToast(this.activity, "请选择上传的文件");
            }
            break;

        }
    }

    /**
     * Builds arrays sized to the selection count and one ActivityMaterialBean per image. When the
     * gallery gave no width or height, the file is decoded to read them. If decoding fails or runs
     * out of memory, the values stay as they were. addNewBeanList returns ids that are copied in
     * order into materialIds.
     */
    private void getmarId()
    {
        materialIds = new String[ActivityMusicAlbumAdapter.mSelectedImage.size()];
        heights = new String[ActivityMusicAlbumAdapter.mSelectedImage.size()];
        widths = new String[ActivityMusicAlbumAdapter.mSelectedImage.size()];
        uploadMaterialList = new ArrayList<ActivityMaterialBean>();
        for (int i = 0; i < ActivityMusicAlbumAdapter.mSelectedImage.size(); i++)
        {
            AlbumBean imageBean = ActivityMusicAlbumAdapter.mSelectedImage.get(i);
            ActivityMaterialBean materialBean = new ActivityMaterialBean();
            materialBean.setFilePath(imageBean.getPhotoPath());
            materialBean.setFromType(2);
            materialBean.setType(2);
            uploadMaterialList.add(materialBean);
            if (imageBean.getPhotoWidth() == null || imageBean.getPhotoWidth().isEmpty()
                    || imageBean.getPhotoWidth().equals("") || imageBean.getPhotoHeight() == null
                    || imageBean.getPhotoHeight().isEmpty() || imageBean.getPhotoHeight().equals(""))
            {
                try
                {
                    // decodeFile returns null for an unreadable file; getWidth then throws, and
                    // the catch below leaves the sizes unset.
                    Bitmap bitmap = BitmapFactory.decodeFile(imageBean.getPhotoPath());
                    imageBean.setPhotoWidth(bitmap.getWidth() + "");
                    imageBean.setPhotoHeight(bitmap.getHeight() + "");
                    if (bitmap != null && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                    }

                }
                catch (OutOfMemoryError e)
                {
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            heights[i] = imageBean.getPhotoHeight();
            widths[i] = imageBean.getPhotoWidth();
        }

        uploadMaterialService = new UploadMaterialService(activity, uploadMaterialList);
        List<String> materId = new ArrayList<String>();
        if (uploadMaterialList.size() > 0)
        {
            materId = uploadMaterialService.addNewBeanList(uploadMaterialList);
        }
        if (position != -1)
        {
            // In replace mode the target entry is flagged as modified.
            AlbumEditActivity.mArray.get(position).setModify(true);
        }
        // toArray fills the given array in order when the list fits in it.
        materId.toArray(materialIds);
        uploadMaterialList.clear();
        uploadMaterialService = null;
    }

    /**
     * Asks the server to create an empty album with a GET to activity/addEmptyAlbum, sending the
     * user's name, token and app version as query parameters. The request goes through the shared
     * Volley queue, and the listeners below turn the reply into handler messages.
     */
    private void getActivityID()
    {
        RequestQueue mQueue = SingletonRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        String url = Application.DOMAIN + Application.PROXY + "activity/addEmptyAlbum?userName=" + User.userName
                + "&utoken=" + User.utoken + "&appVersion=aj" + Application.VERSION_CODE;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, reqOKSuccessListener(), reqOKErrorListener());
        mQueue.add(stringRequest);
    }

    /**
     * Any network error reports GET_ACTIVITYID_NO.
     */
    private Response.ErrorListener reqOKErrorListener()
    {
        return new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                mHandler.sendEmptyMessage(GET_ACTIVITYID_NO);
            }
        };
    }

    /**
     * Success needs "errCode" in the body and errCode "0". activityId is read from
     * data.activityId, and GET_ACTIVITYID_OK then calls setImage. A body that fails to parse is
     * reported as GET_ACTIVITYID_NO.
     */
    private Response.Listener<String> reqOKSuccessListener()
    {
        return new Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                // A cheap substring test before parsing: a body without "errCode" fails at once.
                if (response.contains("errCode"))
                {
                    try
                    {
                        JSONObject object = new JSONObject(response);
                        // getString also turns a numeric 0 into "0", so both forms count as
                        // success.
                        if (object.getString("errCode").equals("0"))
                        {
                            activityId = object.getJSONObject("data").getString("activityId");
                            mHandler.sendEmptyMessage(GET_ACTIVITYID_OK);

                        }
                        else
                        {
                            mHandler.sendEmptyMessage(GET_ACTIVITYID_NO);
                        }
                    }
                    catch (JSONException e)
                    {
                        mHandler.sendEmptyMessage(GET_ACTIVITYID_NO);
                        e.printStackTrace();
                    }
                }
                else
                {
                    mHandler.sendEmptyMessage(GET_ACTIVITYID_NO);
                }

            }
        };
    }

    /**
     * Copies each selected image into a new AlbumBean with the same path and the size at the same
     * index of widths and heights, and records its URL-to-path mapping. The arrays must be at
     * least as long as the list; an exception stops the loop and returns the entries built so far.
     * A null list gives an empty one.
     */
    private ArrayList<AlbumBean> getArrayList(List<AlbumBean> mSelectedImage)
    {
        if (mSelectedImage == null)
        {
            return new ArrayList<>();
        }
        else
        {
            ArrayList<AlbumBean> images = new ArrayList<AlbumBean>();
            try
            {
                for (int i = 0; i < mSelectedImage.size(); i++)
                {

                    images.add(new AlbumBean(1, mSelectedImage.get(i).getPhotoPath(), widths[i], heights[i]));
                    helper.insert(ImageUtil.getURL(materialIds[i]), mSelectedImage.get(i).getPhotoPath());

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return images;
        }
    }
}
