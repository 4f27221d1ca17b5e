/*
 * Shows a grid of upload items and tracks each one's progress as the upload service reports it.
 * initActivity copies the static selection from MyAdapter, then starts and binds UploadService. On
 * connection the activity passes mHandler to the binder, queues the new tasks unless in show-only
 * mode, and rebuilds the grid from the service's history list before unbinding. From then on every
 * state change arrives as a Message on mHandler. The handler writes a status into the row at
 * uploadingIndex, updates the counters and, in normal mode, moves to the next row, posting the
 * finished message after the last one.
 */
package com.cyterex.kindergartenParents.myres.localdata.activity;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.ExceptionCode;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.UploadItemAdapter;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 文件上传Activity
 */
public class CollectDataFileUploadGridActivity extends BaseActivity implements
        View.OnClickListener {
    private GridView gridView;//girdView

    /**
     * Taken only around the status write and row refresh in handleMessage, so one row update
     * completes before the lock is released.
     */
    private ReentrantLock lock = new ReentrantLock();//可重入锁

    private TextView uploadingCancel;//取消

    private Button uploadingCancelAll;//取消

    private TextView uploadingBack;//返回

    private UploadItemAdapter adapter;//上传文件显示适配器

    /**
     * Starts as the beans taken from MyAdapter's selection. Once the service connects, its
     * contents are replaced in place by the binder's history list, so row positions follow that
     * list and the adapter is given this same list object.
     */
    List<UploadBean> mSelectedItem = new ArrayList<UploadBean>();//上传文件UploadBean

    /**
     * Filled from failIndex when the retry-all message arrives.
     */
    List<Integer> retryIndex = null;//重新上传的文件Index

    List<Integer> failIndex = new ArrayList<>();//失败的文件Index

    private UploadService.UploadBinder binder;//服务

    /**
     * Read from the "justShow" intent extra. When true, no tasks are added, each message's arg1
     * supplies the row index, and the index is never advanced here.
     */
    private boolean justShow = false;//仅显示上传状态，不添加新任务


    private ServiceConnection serConn = new ServiceConnection() {//服务连接

        // Runs once the bind from initActivity succeeds. Because the service was also started, the
        // unbind at the end does not stop it, and the binder reference stays in the field for
        // later cancel and retryOne calls.
        @Override

        public void onServiceConnected(ComponentName name, IBinder service) {//服务成功后初始化数据

            binder = (UploadService.UploadBinder) service;

            binder.connectService(mHandler);

            // Seeds the local counter with the service's count, so later successes add onto it.
            successCount = binder.getSuccessCount();

            if (!justShow) {

                // Queued before the history is read, so the grid is rebuilt from the service's
                // list rather than from the local selection alone.
                binder.addTasks(mSelectedItem);//添加数据

                List<UploadBean> historybean = binder.getHistorybean();//获取历史数据

                mSelectedItem.clear();

                mSelectedItem.addAll(historybean);

                adapter = new UploadItemAdapter(CollectDataFileUploadGridActivity.this, mSelectedItem, mHandler);//适配器

                gridView.setAdapter(adapter);

                if (mHandler != null && offset == 0) {

                    mHandler.sendEmptyMessage(4);

                }

            } else {

                mSelectedItem.clear();

                mSelectedItem.addAll(binder.getHistorybean());//获取历史数据

                adapter = new UploadItemAdapter(CollectDataFileUploadGridActivity.this, mSelectedItem, mHandler);

                gridView.setAdapter(adapter);

                // In show-only mode initActivity already posted message 4, but the handler drops
                // it while the list is empty. If offset is still 0, that message was dropped, so
                // it is sent again now that the list holds the history.
                if (mHandler != null && offset == 0) {

                    mHandler.sendEmptyMessage(4);

                }

                // No pending tasks in the service means everything has already ended. The finished
                // message is therefore built here, with the service's success count in arg2, which
                // is where the finish case reads it.
                adapter.isUploadFinish = binder.getTaskList().size() == 0;

                if (adapter.isUploadFinish) {

                    Message message = new Message();

                    message.what = UploadService.UPLOAD_FINISH;

                    message.arg2 = binder.getSuccessCount();

                    mHandler.sendMessage(message);

                }

            }

            unbindService(serConn);//解绑服务

        }


        @Override

        public void onServiceDisconnected(ComponentName name) {


        }

    };

    /**
     * Created without a Looper, so it runs on the thread that builds the activity (the main
     * thread), and all view updates in UploadHander happen there.
     */
    private Handler mHandler = new Handler(new UploadHander());


    /**
     * Turns service and button messages into row and summary updates. what selects the action,
     * arg1 carries a row index for retry and show-only messages, and arg2 carries a success count
     * for the finish message.
     */
    public class UploadHander implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {

            // Only visible rows have child views. Subtracting the first visible position gives the
            // child slot, and the result is null when the row is scrolled off.
            // In show-only mode the row index comes from the message; otherwise it is advanced
            // here after each finished item.
            if (justShow) uploadingIndex = msg.arg1;

            View uploadingProgressView = gridView.getChildAt(uploadingIndex - gridView.getFirstVisiblePosition());

            // Row messages are ignored while uploadingIndex is outside mSelectedItem; back (0),
            // finish (3) and retry (8) come after the last row and are always handled.
            if (mSelectedItem != null && (msg.what == 0 || msg.what == UploadService.UPLOAD_FINISH || msg.what == UploadService.UPLOAD_USER_RETRY
                    || (uploadingIndex >= 0 && mSelectedItem.size() > 0 && uploadingIndex < mSelectedItem.size()))) {

                // 0 means no row change. 1 (waiting), 2 (success) and 3 (failure) are written to
                // the current row below, while 4 (set on cancel) blocks further writes to that
                // row.
                Integer state = 0;

                // Set for each outcome that ends the current row, so the index moves on after the
                // switch.
                boolean next = false;

                switch (msg.what) {
                    case 4://显示底部结果栏

                        DisplayMetrics dm = getResources().getDisplayMetrics();

                        float density = dm.density;

                        // 50 dp converted to pixels and rounded: at density 2.0 this is (int)(100
                        // + 0.5) = 100 px. Storing it also marks message 4 as handled for the
                        // checks in onServiceConnected.
                        offset = (int) ((50 * density) + 0.5f);

                        // In show-only mode the bar is shifted at once, and the early return skips
                        // the status and index logic below.
                        if (justShow) {

                            View resultView = findViewById(R.id.upload_result_view);

                            gridView.setY(gridView.getY() + offset);

                            resultView.setY(resultView.getY() + offset);

                            return true;

                        }

                        final View resultView = findViewById(R.id.upload_result_view);

                        final int end = offset;

                        final float gridViewY = gridView.getY();

                        // Start values are captured once, so each frame offsets from the same base
                        // instead of accumulating.
                        final int gridViewHei = gridView.getMeasuredHeight();

                        final float resultViewY = resultView.getY();

                        ValueAnimator animatr = ValueAnimator.ofInt(0, 100);

                        animatr.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {//平移动画显示底部栏

                                // The animation runs 0..100 over 800 ms. At value 50 with end 100,
                                // offsetVal is 50, so the grid moves down 50 px and loses 50 px of
                                // height while the result bar moves down with it.
                                float fraction = (Integer) animation.getAnimatedValue() / 100f;

                                View resultView = findViewById(R.id.upload_result_view);

                                int offsetVal = evaluate(fraction, 0, end);

                                gridView.setY(gridViewY + offsetVal);

                                gridView.getLayoutParams().height = gridViewHei - offsetVal;

                                resultView.setY(resultViewY + offsetVal);

                            }


                            // Linear interpolation between the two integers, truncated toward
                            // zero.
                            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {

                                int startInt = startValue;

                                return (int) (startInt + fraction * (endValue - startInt));

                            }

                        });

                        animatr.setDuration(800).start();

                        break;

                    case 0://返回

                        // Closes the activity registered under that name as well as this one, then
                        // detaches from the service and resets the counters.
                        SysApplication.getInstance().finishActivity("LocalDataActivity");

                        binder.unconnectService();//解除服务

                        mSelectedItem.clear();

                        successCount = 0;

                        failCount = 0;

                        finish();

                        break;

                    case UploadService.UPLOAD_WAIT:

                        state = 1;

                        break;

                    case UploadService.UPLOAD_SUCESS://上传成功

                        // Counts one success and reports "success" through recordBack before the
                        // row is marked 2.
                        setError();

                        next = true;

                        state = 2;

                        successCount += 1;

                        WebViewActivity.recordBack(getApplicationContext(), "success");

                        break;

                    // All four failure codes are handled the same way: each counts one failure,
                    // reports "error" and marks the row 3.
                    case ExceptionCode.EXCEPTION:

                        setError();

                        next = true;

                        state = 3;

                        failCount += 1;

                        WebViewActivity.recordBack(getApplicationContext(), "error");

                        break;

                    case ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION:

                        setError();

                        next = true;

                        state = 3;

                        failCount += 1;

                        WebViewActivity.recordBack(getApplicationContext(), "error");

                        break;

                    case ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION:

                        setError();

                        next = true;

                        state = 3;

                        failCount += 1;

                        WebViewActivity.recordBack(getApplicationContext(), "error");

                        break;

                    case ExceptionCode.SOCKET_TIMEOUT_EXCEPTION:

                        setError();

                        next = true;

                        state = 3;

                        failCount += 1;

                        WebViewActivity.recordBack(getApplicationContext(), "error");

                        break;

                    case UploadService.UPLOAD_FINISH://上传完成

                        // arg2 replaces the running count, and failures are derived as the
                        // remainder. With 5 rows and arg2 = 3, failCount is 2 and the text reads
                        // 上传完成!成功3个,失败2个!; with no failures the second part is left off.
                        successCount = msg.arg2;

                        failCount = mSelectedItem.size() - successCount;

                        uploadingCancel.setText("完成");//完成

                        uploadingCancel.setVisibility(View.VISIBLE);//显示完成

                        uploadingCancelAll.setVisibility(View.INVISIBLE);//取消隐藏

                        TextView uploadResultView = (TextView) findViewById(R.id.upload_result_text);

                        String message = "上传完成!成功" + successCount + "个";

                        if (failCount > 0) message += ",失败" + failCount + "个!";

                        LogUtil.Log_I("collectdata", "UPLOAD_FINISH ---mSelectedItem.size():" + mSelectedItem.size() + "successCount:" + successCount + "failCount:" + failCount);


                        uploadResultView.setText(message);

                        // Lets clickCancel skip the confirmation dialog once everything is done.
                        adapter.isUploadFinish = true;

                        break;

                    case UploadService.UPLOAD_USER_RETRY://重试单个任务

                        adapter.isUploadFinish = true;

                        binder.retryOne(msg.arg1);

                        // Pointing the index at the retried row makes the next status messages
                        // land on that row.
                        uploadingIndex = msg.arg1;

                        break;
                    case UploadService.UPLOAD_RETRY://重试全部失败任务

                        // The failed indexes move to retryIndex, failIndex starts empty again, and
                        // the index is advanced like any finished row.
                        retryIndex = new ArrayList<>();

                        retryIndex.addAll(failIndex);

                        failIndex.clear();

                        next = true;


                        break;

                    default:

                        // Any other code that passes the range check advances to the next row
                        // without changing its status.
                        next = true;

                        break;

                }

                lock.lock();

                // Rows already at 4 (cancelled) are skipped, so later service messages do not
                // overwrite a cancel.
                if (state > 0 && mSelectedItem.get(uploadingIndex).getStatus() < 4) {

                    try {
                        mSelectedItem.get(uploadingIndex).setStatus(state);

                    } catch (Exception e) {

                        uploadingIndex--;

                        mSelectedItem.get(uploadingIndex).setStatus(state);

                    }

                    // Off-screen rows have no view here, so only their bean is updated.
                    if (uploadingProgressView != null) {

                        UploadItemAdapter.ViewHolder holder = (UploadItemAdapter.ViewHolder) uploadingProgressView.getTag();

                        holder.changeStatus(state);

                        UploadItemAdapter adapter = (UploadItemAdapter) gridView.getAdapter();

                        adapter.notifyDataSetChanged();

                    }

                }


                lock.unlock();

                // Show-only mode never advances, since its row index arrives with each message.
                if (next && !justShow) {

                    uploadingIndex += 1;

                    // Once past the last item, the finished message is posted with the successes
                    // counted here in arg2, which message 3 reads.
                    if (uploadingIndex >= mSelectedItem.size()) {

                        mHandler.obtainMessage(3, 0, successCount).sendToTarget();

                    }

                }
            }

            return true;

        }
    }


    public static boolean hasOpen = false;// 上传页面是否已打开
    /**
     * Row that the next status message applies to. In normal mode it starts at 0 and reaches
     * mSelectedItem.size() after the last row.
     */
    public int uploadingIndex = 0;//正在上传Index


    /**
     * Pixels by which the grid and result bar are moved down. It stays 0 until message 4 is
     * handled, which onServiceConnected checks before posting that message.
     */
    int offset;//底部结果栏的偏移量



    // 成功上传文件个数
    private int successCount = 0;
    // 上传失败文件个数
    private int failCount = 0;


    private void setError() {

        if (uploadingIndex >= mSelectedItem.size()) {

        }

    }

    /**
     * The selection must be copied into mSelectedItem before the service connects, because
     * onServiceConnected hands that list to addTasks.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {

        UI.closeLoading();//关闭加载中

        SysApplication.getInstance().addActivity(this);//添加活动

        justShow = getIntent().getBooleanExtra("justShow", false);

        gridView = (GridView) findViewById(R.id.uploadListView);


        uploadingCancel = (TextView) findViewById(R.id.uploading_cancel1);

        uploadingCancel.setVisibility(View.INVISIBLE);


        uploadingCancelAll = (Button) findViewById(R.id.upload_cancel_all_btn);

        uploadingBack = (TextView) findViewById(R.id.fileuploading_back1);//返回按钮

        addNewBeanList(MyAdapter.mSelectedItem);//添加选择的数据


        // The shared static selection is emptied right after copying, so the same beans are not
        // queued twice.
        MyAdapter.mSelectedItem.clear();

        uploadingCancelAll.setOnClickListener(this);

        uploadingCancel.setOnClickListener(this);

        uploadingBack.setOnClickListener(this);

        if (!justShow) {//添加新的上传任务

            Intent intent = new Intent(getApplicationContext(), UploadService.class);

            // Started as well as bound, so the unbindService call in onServiceConnected does not
            // end the service.
            startService(intent);

            bindService(intent, serConn, BIND_AUTO_CREATE);

        } else {


            // Posted before binding. It only takes effect if the copied selection is non-empty;
            // otherwise onServiceConnected sends it again.
            mHandler.sendEmptyMessage(4);

            Intent intent = new Intent(getApplicationContext(), UploadService.class);

            startService(intent);

            bindService(intent, serConn, BIND_AUTO_CREATE);


        }

    }


    @Override

    protected void onStop() {

        super.onStop();

    }

    @Override

    protected void onDestroy() {

        super.onDestroy();

        hasOpen = false;

        // binder is null if the service never connected.
        if (binder != null) binder.unconnectService();//断开与上传服务的连接

        SysApplication.getInstance().removeActivity(this);

    }

    /**
     * Stamps each bean with the current time before adding it; an empty list adds nothing.
     */
    private void addNewBeanList(List<UploadBean> taskList) {
        for (UploadBean bean : taskList) {
            bean.setUpdateTime(System.currentTimeMillis());
            mSelectedItem.add(bean);
        }

    }

    private List<UploadBean> getOldBeanList() {
        List<UploadBean> toPreviousBeanList = new ArrayList<>();
        SharedPreferences uploadHistorySharedPreferences = getSharedPreferences("cloud_sign", Context.MODE_PRIVATE);
        // Null when nothing has been stored under this key, which the check below skips.
        Set<String> oldBeansSet = uploadHistorySharedPreferences.getStringSet("uploadHistory", null);
        if (oldBeansSet != null) {
            Iterator<String> iterator = oldBeansSet.iterator();
            while (iterator.hasNext()) {
                String beanString = iterator.next();
                UploadBean bean = UploadBean.fromJsonString(beanString);
                int status = bean.getStatus();
                long timeOut;
                if (status != 1) {
                    timeOut = System.currentTimeMillis() - bean.getUpdateTime();
                    if (timeOut > 36000000L) {
                        //超过10小时
                        status = bean.getStatus();
                    }
                }

            }
        }
        return toPreviousBeanList;
    }


    @Override

    public void onClick(View v) {

        // The back arrow and the cancel/done text both go through back(); only the cancel-all
        // button cancels uploads.
        switch (v.getId()) {

            case R.id.fileuploading_back1:

                back();

                break;

            case R.id.upload_cancel_all_btn:

                clickCancel();

                break;

            case R.id.uploading_cancel1:

                back();

                break;

            default:

                break;

        }

    }


    /**
     * Relies on adapter, which is created in onServiceConnected. While uploads run, the user is
     * asked to confirm, and the count shown is every row in the list, finished or not. Once
     * everything is finished, the binder is told to cancel without asking.
     */
    public void clickCancel() {

        if (!adapter.isUploadFinish) {

            UI.ConfirmOptions options = new UI.ConfirmOptions();

            options.title = "警告";

            options.content = "有" + mSelectedItem.size() + "个任务正在上传,是否取消.";

            options.btnYesText = "确定";

            options.btnYesClick = new Callback() {

                @Override

                public void run() {

                    binder.cancel();//取消服务

                    UI.closeConfirm();

                    // The finished message may arrive while the dialog is open; in that case the
                    // rows keep their final states.
                    if (adapter.isUploadFinish) return;

                    uploadingCancelAll.setVisibility(View.INVISIBLE);//取消按钮

                    TextView uploadResultView = (TextView) findViewById(R.id.upload_result_text);

                    uploadResultView.setText("上传取消");

                    // 将未成功的任务都标记为取消

                    for (int i = 0; i < mSelectedItem.size(); i++) {

                        // Every row not at 2 (success) becomes 4, including failed and waiting
                        // ones. State 4 also stops the handler from overwriting these rows later.
                        if (mSelectedItem.get(i).getStatus() != 2) {

                            int state = 4;

                            mSelectedItem.get(i).setStatus(state);

                            View uploadingProgressView = gridView.getChildAt(i - gridView.getFirstVisiblePosition());

                            if (uploadingProgressView != null) {

                                UploadItemAdapter.ViewHolder holder = (UploadItemAdapter.ViewHolder) uploadingProgressView.getTag();

                                holder.changeStatus(state);

                            }

                        }

                    }

                    UploadItemAdapter adapter = (UploadItemAdapter) gridView.getAdapter();

                    adapter.notifyDataSetChanged();


                }

            };

            UI.showConfirm(options);

        } else {

            binder.cancel();//取消服务

        }

    }

    /*
    返回事件
     */
    public void back() {

        // Posted so it runs through the handler; message 0 passes the range check at any index.
        mHandler.sendEmptyMessage(0);

    }


    @Override

    protected int getRootViewResourceId() {

        return R.layout.activity_fileuploading2;

    }

    public Context getContext() {

        return this;

    }


}
