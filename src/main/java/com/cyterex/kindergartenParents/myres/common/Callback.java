package com.cyterex.kindergartenParents.myres.common;

/**
 * 回调接口
 */
public class Callback<T> implements Runnable {

    /**
     * 需用到参数时请重写该方法
     */
    public void run(T t) {

    }

    /**
     * 需要重写以参数形式回调给其他方法使用时无需重写该方法
     */
    public void run() {

    }
}
