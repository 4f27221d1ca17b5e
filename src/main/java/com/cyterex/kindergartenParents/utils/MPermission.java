/*
 * Wraps Android runtime permission requests for an Activity, a framework Fragment or a support
 * Fragment, and reports through PermissionListener. requestPermission checks what is already held,
 * then either grants at once or asks the system. The host must forward onRequestPermissionsResult
 * to onRequetPermissionResult, which turns the result arrays into a grant or deny callback. Both
 * static methods synchronize on the class.
 */
package com.cyterex.kindergartenParents.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MPermission {

	@TargetApi(Build.VERSION_CODES.M)
	public synchronized static void requestPermission(Object object, PermissionListener permissionListener, int requestCode, String... permission) {
		// Before Android 6, permissions are granted at install. The listener is therefore told at
		// once, synchronously, with every requested name.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			permissionListener.onPermissionGrant(requestCode, Arrays.asList(permission));
			return;
		}

		List<String> deniedPermission = new ArrayList<>();
		Context context = null;
		if (object instanceof Activity) {
			context = (Context) object;
		} else if (object instanceof Fragment) {
			context = ((Fragment) object).getActivity();
		}else if(object instanceof android.support.v4.app.Fragment){
			context=((android.support.v4.app.Fragment)object).getActivity();
		}else{
			// Thrown outside the try below, so a wrong host type reaches the caller instead of
			// being printed.
			throw new RuntimeException("requestPermission object only Activity or Fragment");
		}
		context = context.getApplicationContext();
		try {
			Class object_class = object.getClass();
			// 通过反射调用 shouldShowRequestPermissionRationale，兼容 Activity 与各类 Fragment
			Method activityCompatMethod = object_class.getMethod("shouldShowRequestPermissionRationale", String.class);
			int count = 0;

			for (int x = 0, len = permission.length; x < len; x++) {
				String permissionStr = permission[x];

				if (hasPermission(context, permissionStr)) {
					count++;
				} else {
				// Only missing permissions for which the host says a rationale should be shown are
				// collected for onPermissionExplain.
				if((Boolean)activityCompatMethod.invoke(object, permissionStr)){
					deniedPermission.add(permissionStr);

				}
				}
			}

			// Example: two requested names, both already held, give count 2, so the listener hears
			// grant and no dialog appears.
			if (count == permission.length) {
				if (permissionListener != null) {
					permissionListener.onPermissionGrant(requestCode, Arrays.asList(permission));
				}
				return;
			}

			if (!deniedPermission.isEmpty() && permissionListener != null) {
				permissionListener.onPermissionExplain(requestCode, deniedPermission);
			}


			Method method=object_class.getMethod("requestPermissions",String[].class,int.class);
			// The whole array is requested, including names already held.
			method.invoke(object,permission,requestCode);

		} catch (Exception e) {
			// Any reflection failure is printed and swallowed, and no listener callback follows.
			e.printStackTrace();
		}
	}


	@TargetApi(Build.VERSION_CODES.M)
	public synchronized static void onRequetPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionListener permissionListener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//小于23 直接返回 不用回调界面
			return;
		}

		List<String> granted=new ArrayList<String>();
		List<String> denied=new ArrayList<>();
		for(int i=0;i<grantResults.length;i++){
			if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
				granted.add(permissions[i]);
			}else{
				denied.add(permissions[i]);
			}
		}

		// All granted with a non-empty result calls onPermissionGrant. One or more denials call
		// onPermissionDenied with both lists. An empty result gives no callback.
		if (denied.isEmpty()) {
			if (!granted.isEmpty()) {
				if (permissionListener != null) {
					permissionListener.onPermissionGrant(requestCode, granted);
				}
			}
		} else {
			if (permissionListener != null) {
				permissionListener.onPermissionDenied(requestCode, granted, denied);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context,permission) ==PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public interface PermissionListener {


		/**
		 * 用户允许授予权限
		 */
		void onPermissionGrant(int requestCode, List<String> permitArrs);

		/**
		 * 第一次拒绝之后，用户再次点击使用这个权限
		 *
		 * @param permissionsDenied 允许继续请求的权限
		 */
		void onPermissionExplain(int requestCode, List<String> permissionsDenied);

		/**
		 * 用户禁止授权
		 *
		 * @param permissionsGranted 已授予的权限
		 * @param permissionsDenied 被拒绝的权限
		 */
		void onPermissionDenied(int requestCode, List<String> permissionsGranted, List<String> permissionsDenied);

	}
}
