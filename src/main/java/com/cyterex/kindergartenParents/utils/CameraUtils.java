/*
 * Holds at most one open android.hardware.Camera in a static field, guarded by mLock. Opening a
 * camera first releases the one already held. closeCamera(Camera) only acts when the caller still
 * holds the current instance.
 */
package com.cyterex.kindergartenParents.utils;

import android.hardware.Camera;

import com.cyterex.kindergartenParents.myres.common.UI;

public class CameraUtils {

    /**
     * A shared public lock. The open methods re-enter it through closeCamera, which Java monitors
     * allow.
     */
    public static Object mLock = new Object();
    private static Camera mCamera;

    public static Camera getNewInstanceCamera() {
        synchronized (mLock) {
            if (mCamera != null) {
                closeCamera();
            }
            try {
                mCamera = android.hardware.Camera.open();
            } catch (Exception exception){
                UI.showToast("相机开启失败，请重试");
                // On failure the field holds no camera, because any earlier one was already
                // released and cleared, so callers must handle null.
                return null;
            }
            return mCamera;
        }
    }


    public static Camera getNewInstanceCamera(int number) {
        synchronized (mLock) {
            if (mCamera != null) {
                closeCamera();
            }
            try {
                mCamera = android.hardware.Camera.open(number);
            } catch (Exception e) {
                // Unlike the no-argument form, a failure here shows no toast.
                return null;
            }
            return mCamera;
        }
    }

    private static void closeCamera() {
        synchronized (mLock) {
            if (mCamera == null) {
                return;
            }
            try {
                // Order: callback, preview, surface, release. If a step before release throws, the
                // exception is swallowed and the camera is still released.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.setPreviewDisplay(null);
            } catch (Exception e) {
            } finally {
                try {
                    mCamera.release();
                } catch (Exception e) {
                }
                mCamera = null;
            }
        }
    }

    public static void closeCamera(Camera camera) {
        synchronized (mLock) {
            // A stale reference from an earlier open cannot release the camera opened after it.
            if (mCamera == camera) {
                closeCamera();
            }
        }
    }
}
