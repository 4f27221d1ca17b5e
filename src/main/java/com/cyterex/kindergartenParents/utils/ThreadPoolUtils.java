/*
 * Runs Task objects on a fixed three-thread pool while throttling them with a counter and a FIFO
 * wait queue. execute starts a task at once while the counter allows and queues it otherwise. Each
 * finished task posts to the application handler, which lowers the counter and feeds the next
 * queued task back through execute.
 */
package com.cyterex.kindergartenParents.utils;

import android.text.TextUtils;
import android.util.Log;

import com.cyterex.kindergartenParents.myres.common.Application;

import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

//需要一个线程池来管理线程的创建和销毁
public class ThreadPoolUtils {
    private static final int POOLNUM = 3;
    /**
     * Starts at 1, so with POOLNUM 3 the check in execute admits two tasks (count 1 to 2, then 2
     * to 3) before queuing the third.
     */
    private volatile static int count = 1;//当前线程池总数

    private  static ThreadPoolExecutor THREADPOOL = (ThreadPoolExecutor) Executors.newFixedThreadPool(POOLNUM);    //线程池工具
    private  static LinkedList<Task> TASKQUEUE = new LinkedList<Task>();  //创建任务列表

    ///////////////////////线程池中的任务///////////////////////////////////////////


    //执行播放任务，如果线程池已满，加入等待队列
    public  static boolean execute(Task task){
        boolean executed;
        // A true return means the task was handed to the pool; false means it waits in TASKQUEUE.
        if(count<POOLNUM){ //小余最大线程池 就执行
            count++;
            Log.d("Hope","线程直接执行 ");
            THREADPOOL.execute(task);
            executed=true;
        }else{
            Log.d("Hope","线程进入队列等待 ");
            executed=false;

            TASKQUEUE.addLast(task);
        }
        return executed;
    }
    //尝试取消队列中的等待的播放任务,success：取消成功  failed：取消失败
    public static  boolean cancelWaitTask(String url){
        boolean isCancel=false;
        Task target=null;
        for (Task task : TASKQUEUE) {
            if(TextUtils.equals(task.url, url)){
                target=task;
                break;
            }
        }
        if (target!=null) {
            TASKQUEUE.remove(target);
            isCancel=true;
        }
        return  isCancel;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 工作任务抽象类
    ///////////////////////////////////////////////////////////////////////////

    public static abstract class Task implements Runnable {
        public String  url;
        public boolean play;

        @Override
        public void run() {
            Log.d("Hope","线程开始执行 "+play);

            work();

            Log.d("Hope","线程执行完毕 "+play);
            // The counter and queue are updated on the handler's thread, so completions from
            // different pool threads are applied one after another.
            Application.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    //有任务完成 减去一个 线程计数 ，从等待队列中执行新任务
                    count--;
                    // The dequeued task goes back through execute, which raises the counter again,
                    // so the slot just freed is taken over.
                    Task task=TASKQUEUE.pollFirst();
                    if (task!=null){
                        ThreadPoolUtils.execute(task);
                    }
                }
            });
        }

        protected abstract void work();
    }
}
