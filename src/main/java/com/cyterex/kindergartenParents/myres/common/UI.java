/*
 * Static helpers for the app's shared dialogs and toasts, plus a login redirect, view lookup and
 * status-bar styling. Each dialog kind (follow, loading, confirm, private, prompt) keeps its
 * current instance in a static field: show first dismisses the previous one, inflates a layout,
 * fills or hides views by the trimmed option strings, then shows it, and the matching close method
 * dismisses whatever the field holds. Overloads without an Activity use Application.getActivity
 * and show nothing when it returns null. A button with a callback only runs it and leaves its
 * dialog open; without one it closes the dialog.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

public class UI {

    /**
     * One slot per dialog kind; the fields are never reset to null, so a close method dismisses
     * the last dialog created even if it is already gone.
     */
    private static Dialog loadingDialog;
    private static Dialog confirmDialog;
    private static Dialog promptDialog;
    private static Dialog classSelection;
    private static Dialog followDialog;
    private static Dialog privateDialog;

    /**
     * Pending auto-close task of the current loading dialog, kept so closeLoading can cancel it
     * with removeCallbacks.
     */
    private static Runnable loadingRunnable;

//  ****************************************** 点赞对话框选择 Open ******************************************
    // 点赞对话框
    public static class ConfirmFollow {
        /**
         * Options for the follow dialog; a title or button text that is empty after trimming hides
         * that view.
         */
        public String title = ""; //标题
        public String btnYesText = "";
        public Callback<String> btnYesClick;
    }

    /**
     * 点赞对话框
     *
     * @param options {title, btnYesText, btnYesClick}
     */
    public static void showFollow(ConfirmFollow options) {
        // Shows nothing when Application.getActivity returns null; each show overload without an
        // Activity has this same guard.
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showFollow(activity, options);
    }


    /**
     * Back cancels this dialog but an outside touch does not; its width is the screen width in
     * pixels minus 120.
     */
    public static void showFollow(final Activity activity, final ConfirmFollow options) {
        closeFollow();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        followDialog = new Dialog(activity, R.style.common_style_dialog_confirm_flower);
        View dialogView = View.inflate(activity, R.layout.common_layout_follow, null);
        followDialog.setContentView(dialogView);

        WindowManager.LayoutParams params = followDialog.getWindow().getAttributes();
        params.width = dm.widthPixels - 120;
        followDialog.getWindow().setAttributes(params);
        followDialog.setCancelable(true);
        followDialog.setCanceledOnTouchOutside(false);

        TextView txt_Title = (TextView) followDialog.findViewById(R.id.common_id_follow_content);

        // The trimmed text is written back into options, so the caller's object is changed; the
        // other dialogs do the same with their options.
        options.title = Common.trim(options.title);
        if (!options.title.equals("")) {
            txt_Title.setText(options.title);
            txt_Title.setVisibility(View.VISIBLE);
        } else {
            txt_Title.setVisibility(View.GONE);
        }
        // The delete view dismisses this dialog directly, whatever callback is set.
        followDialog.findViewById(R.id.common_id_follow_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followDialog.dismiss();
            }
        });
        Button btnYes = (Button) followDialog.findViewById(R.id.common_id_follow_button);

        options.btnYesText = Common.trim(options.btnYesText);
        if (!options.btnYesText.equals("")) {
            btnYes.setText(options.btnYesText);
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a callback set the dialog stays open; the callback must call
                    // closeFollow itself if it should close.
                    if (options.btnYesClick != null) {
                        options.btnYesClick.run();
                    } else {
                        UI.closeFollow();
                    }
                }
            });
        } else {
            btnYes.setVisibility(View.GONE);
        }
        followDialog.show();
    }

    /**
     * 点赞对话框
     */
    public static void closeFollow() {
        if (followDialog != null) {
            followDialog.dismiss();
        }
    }
    //  ****************************************** 点赞对话框选择 Close ******************************************

    public static void clear() {
        // Closes the loading, confirm, prompt and follow dialogs; the private dialog and
        // classSelection are left as they are.
        closeLoading();
        closeConfirm();
        closePrompt();
        closeFollow();
    }

    /**
     * Default auto-close timeout is 10000 ms.
     */
    public static void showLoading() {
        showLoading(10000);
    }

    public static void showLoading(Activity activity) {
        showLoading(activity, 10000);
    }

    public static void showLoading(int timeout) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showLoading(activity, timeout);
    }

    public static void showLoading(Activity activity, int timeout) {
        showLoading(activity, timeout, false);
    }


    /**
     * cancel drives both back-key and outside-touch cancelling. closeLoading runs first so the
     * previous dialog and its pending timer are cleared before new ones are stored; the timeout
     * counts from this call.
     */
    public static void showLoading(Activity activity, int timeout, boolean cancel) {
        closeLoading();

        loadingDialog = new Dialog(activity, R.style.common_style_dialog_loading);
        View dialogView = View.inflate(activity, R.layout.common_layout_loading, null);
        loadingDialog.setContentView(dialogView);

        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);

        loadingDialog.show();

        loadingRunnable = new Runnable() {
            @Override
            public void run() {
                closeLoading();
            }
        };
        // The dialog closes itself after timeout milliseconds on the Application handler unless
        // closeLoading runs earlier.
        Application.getHandler().postDelayed(loadingRunnable, timeout);
    }

    public static void closeLoading() {
        if (loadingRunnable != null) {
            // Cancels the pending auto-close so a timer from an earlier show cannot fire after
            // this close.
            Application.getHandler().removeCallbacks(loadingRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int time) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showToast(activity, msg, time);
    }

    public static void showToast(Context activity, String msg) {
        showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Any Context works here despite the parameter name; time is a Toast duration such as
     * LENGTH_SHORT.
     */
    public static void showToast(Context activity, String msg, int time) {
        Toast.makeText(activity, msg, time).show();
    }

    /**
     * Options for the confirm dialog; title and both button texts are trimmed and hidden when
     * empty, while content is shown as given.
     */
    public static class ConfirmOptions  {
        public String title = "";
        public String content = "";
        public String btnYesText = "确定";
        public String btnNoText = "取消";

        public Callback btnYesClick;
        public Callback btnNoClick;
    }

    public static void showConfirm(ConfirmOptions options) {
        showConfirm(options, false);
    }

    /**
     * When swapButtonStyles is true, the button styles swap: No gets the confirm background with
     * white text, and Yes gets the cancel background.
     */
    public static void showConfirm(ConfirmOptions options, boolean swapButtonStyles) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showConfirm(activity, options, swapButtonStyles);
    }

    public static void showConfirm(final Activity activity, final ConfirmOptions options) {
        showConfirm(activity, options, false);
    }

    /**
     * Neither back nor an outside touch closes this dialog, so a button, closeConfirm or clear
     * must; if both button texts trim to empty no button is shown. The width is the screen width
     * in pixels minus 60.
     */
    public static void showConfirm(final Activity activity, final ConfirmOptions options, boolean swapButtonStyles) {
        closeConfirm();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        confirmDialog = new Dialog(activity, R.style.common_style_dialog_confirm);
        View dialogView = View.inflate(activity, R.layout.common_layout_confirm, null);
        // Styles are changed on the inflated view before setContentView, so the later findViewById
        // calls on the dialog return these same buttons.
        if (swapButtonStyles) {
            Button noButton = (Button) dialogView.findViewById(R.id.common_id_confirmNo);
            noButton.setBackgroundResource(R.drawable.common_drawable_btn_confirm);
            noButton.setTextColor(Color.WHITE);
            Button yesButton = (Button) dialogView.findViewById(R.id.common_id_confirmYes);
            yesButton.setBackgroundResource(R.drawable.common_drawable_btn_cancel);
            yesButton.setTextColor(activity.getResources().getColor(R.color.version_9_color_icon_text));
        }
        confirmDialog.setContentView(dialogView);
        WindowManager.LayoutParams params = confirmDialog.getWindow().getAttributes();
        params.width = dm.widthPixels - 60;
        confirmDialog.getWindow().setAttributes(params);

        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);

        TextView txtTitle = (TextView) confirmDialog.findViewById(R.id.common_id_confirmTitle);

        options.title = Common.trim(options.title);
        if (!options.title.equals("")) {
            txtTitle.setText(options.title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        TextView txtContent = (TextView) confirmDialog.findViewById(R.id.common_id_confirmContent);

        // Only content exactly equal to Contents.SUREDELETE gets a 16sp text size; other content
        // keeps the layout's size.
        if (options.content.equals(Contents.SUREDELETE)) {
            txtContent.setTextSize(16);
        }
        txtContent.setText(options.content);

        Button btnYes = (Button) confirmDialog.findViewById(R.id.common_id_confirmYes);

        options.btnYesText = Common.trim(options.btnYesText);
        if (!options.btnYesText.equals("")) {
            btnYes.setText(options.btnYesText);
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A set btnYesClick replaces the default close, so the callback decides
                    // whether to call closeConfirm; btnNo below follows the same rule.
                    if (options.btnYesClick != null) {
                        options.btnYesClick.run();
                    } else {
                        UI.closeConfirm();
                    }
                }
            });
        } else {
            btnYes.setVisibility(View.GONE);
        }

        Button btnNo = (Button) confirmDialog.findViewById(R.id.common_id_confirmNo);

        options.btnNoText = Common.trim(options.btnNoText);
        if (!options.btnNoText.equals("")) {
            btnNo.setText(options.btnNoText);
            btnNo.setVisibility(View.VISIBLE);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.btnNoClick != null) {
                        options.btnNoClick.run();
                    } else {
                        UI.closeConfirm();
                    }
                }
            });
        } else {
            btnNo.setVisibility(View.GONE);
        }

        confirmDialog.show();
    }

    public static void closeConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }

//  ****************************************** 公开、隐私选择 Open ******************************************
    // 隐私公开参数
    public static class privateOptions {
        // 为1时默认选中公开；btnYesClick 回调 0为公开，1为隐私
        public int privaty = 1;
        public Callback<Integer> btnYesClick;
    }

    //公开-隐私选择对话框
    public static void showPrivate(privateOptions options) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showPrivate(activity, options);
    }

    //公开-隐私选择对话框
    public static void showPrivate(final Activity activity, final privateOptions options) {
        // Closable by back or an outside touch; the width comes from MainActivity.screenWidth
        // minus 140, not from the display metrics the other dialogs use.
        closePrivate();

        privateDialog = new Dialog(activity, R.style.common_style_dialog_confirm);
        View dialogView = View.inflate(activity, R.layout.common_layout_private, null);
        privateDialog.setContentView(dialogView);

        WindowManager.LayoutParams params = privateDialog.getWindow().getAttributes();
        params.width = MainActivity.screenWidth - 140;
        privateDialog.getWindow().setAttributes(params);

        privateDialog.setCancelable(true);
        privateDialog.setCanceledOnTouchOutside(true);

        final RadioButton public_radioButton = (RadioButton) privateDialog.findViewById(R.id.common_id_public);
        final RadioButton private_radioButton = (RadioButton) privateDialog.findViewById(R.id.common_id_private);
        // Only privaty == 1 preselects public; 0 or any other value preselects private.
        if (options.privaty == 1) {
            public_radioButton.setChecked(true);
            private_radioButton.setChecked(false);
        } else {
            public_radioButton.setChecked(false);
            private_radioButton.setChecked(true);
        }

        // Each check listener unchecks the other button, so a tap on a button or on its row leaves
        // exactly one of the two checked.
        public_radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    private_radioButton.setChecked(false);
                }
            }
        });
        private_radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    public_radioButton.setChecked(false);
                }
            }
        });
        // 关闭
        ImageView public_delete = (ImageView) privateDialog.findViewById(R.id.common_id_public_delete);
        public_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.closePrivate();
            }
        });
        // The rows make the whole line tappable and set the same state as tapping its radio
        // button.
        RelativeLayout public_rela = (RelativeLayout) privateDialog.findViewById(R.id.common_id_public_rela);
        public_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                public_radioButton.setChecked(true);
                private_radioButton.setChecked(false);
            }
        });
        RelativeLayout private_rela = (RelativeLayout) privateDialog.findViewById(R.id.common_id_private_rela);
        private_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                public_radioButton.setChecked(false);
                private_radioButton.setChecked(true);
            }
        });
        Button btnOk = (Button) privateDialog.findViewById(R.id.common_id_privateOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback, a checked private sends 1 and a checked public sends 0, and the
                // dialog stays open; with neither checked nothing runs.
                if (options.btnYesClick != null) {
                    if (private_radioButton.isChecked()) {
                        options.btnYesClick.run(1);
                    } else if (public_radioButton.isChecked()) {
                        options.btnYesClick.run(0);
                    }
                } else {
                    UI.closePrivate();
                }
            }
        });
        privateDialog.show();
    }

    public static void closePrivate() {
        if (privateDialog != null) {
            privateDialog.dismiss();
        }
    }
//  ****************************************** 公开、隐私选择 Close ******************************************

//  ****************************************** 输入对话框 Open ******************************************
    // 输入对话框参数
    public static class PromptOptions {
        /**
         * Options for the input dialog; editHint and editText are applied untrimmed, and both
         * callbacks receive the field's trimmed text.
         */
        public String title = "";
        public String editHint = "请输入...";
        public String editText = "";
        public String btnYesText = "确定";
        public String btnNoText = "取消";

        public Callback<String> btnYesClick;
        public Callback<String> btnNoClick;
    }

    public static void showPrompt(PromptOptions options) {
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        showPrompt(activity, options);
    }

    /**
     * Like the confirm dialog, only a button, closePrompt or clear can close it; the width is the
     * screen width minus 60 pixels.
     */
    public static void showPrompt(final Activity activity, final PromptOptions options) {
        closePrompt();
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        promptDialog = new Dialog(activity, R.style.common_style_dialog_prompt);
        View dialogView = View.inflate(activity, R.layout.common_layout_prompt, null);
        promptDialog.setContentView(dialogView);

        WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        params.width = dm.widthPixels - 60;
        promptDialog.getWindow().setAttributes(params);

        promptDialog.setCancelable(false);
        promptDialog.setCanceledOnTouchOutside(false);

        TextView txtTitle = (TextView) promptDialog.findViewById(R.id.common_id_promptTitle);

        options.title = Common.trim(options.title);
        if (!options.title.equals("")) {
            txtTitle.setText(options.title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        EditText editText = (EditText) promptDialog.findViewById(R.id.common_id_promptEdit);
        editText.setHint(options.editHint);
        editText.setText(options.editText);

        Button btnYes = (Button) promptDialog.findViewById(R.id.common_id_promptYes);

        options.btnYesText = Common.trim(options.btnYesText);
        if (!options.btnYesText.equals("")) {
            btnYes.setText(options.btnYesText);
            btnYes.setVisibility(View.VISIBLE);
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.btnYesClick != null) {
                        // The text is read at click time from the dialog held in promptDialog, so
                        // it holds what the user typed, then trimmed.
                        String text = Common.trim(((EditText) promptDialog.findViewById(R.id.common_id_promptEdit))
                                .getText().toString());
                        options.btnYesClick.run(text);
                    } else {
                        UI.closePrompt();
                    }
                }
            });
        } else {
            btnYes.setVisibility(View.GONE);
        }

        Button btnNo = (Button) promptDialog.findViewById(R.id.common_id_promptNo);

        options.btnNoText = Common.trim(options.btnNoText);
        if (!options.btnNoText.equals("")) {
            btnNo.setText(options.btnNoText);
            btnNo.setVisibility(View.VISIBLE);
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.btnNoClick != null) {
                        String text = Common.trim(((EditText) promptDialog.findViewById(R.id.common_id_promptEdit))
                                .getText().toString());
                        options.btnNoClick.run(text);
                    } else {
                        UI.closePrompt();
                    }
                }
            });
        } else {
            btnNo.setVisibility(View.GONE);
        }

        promptDialog.show();
    }

    public static void closePrompt() {
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
    }
//  ****************************************** 输入对话框 Close ******************************************


    public static void showNotice() {

    }

    //  ****************************************** 班级选择 Open ******************************************


    public static void closeClassSelection() {
        if (classSelection != null) {
            classSelection.dismiss();
        }
    }

//  ****************************************** 班级选择 Close ******************************************

    public static class ClassSelection {
        public String title = "";
        public Callback<Integer> btnComplateClick;
    }

//  ####################################### 登录 Open #######################################

    public static void showLogin() {
        // Logs out and clears the dialogs before checking for an activity, so both happen even
        // when none is current; navigation is skipped when already on LoginActivity.
        Common.unlogin();
        clear();
        Activity activity = Application.getActivity();
        if (activity == null) {
            return;
        }
        if (!(activity instanceof LoginActivity)) {
            Common.locationActivity(activity, LoginActivity.class);
        }
    }
//  ####################################### 登录 Close #######################################


    public static View findParent(View target, Class tclass) {
        // Walks up the parent chain and returns the first ancestor whose class equals tclass
        // exactly, so subclasses do not match; returns null for a null target or no match. Each
        // step prints to standard output.
        if (target == null) {
            return null;
        }
        ViewParent parent = target.getParent();
        while (parent != null) {
            System.out.println("findParent");
            if (parent.getClass() == tclass) {
                return (View) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    public static View findViewById(Object viewRid) {
        return findViewById(viewRid, Application.getActivity());
    }

    public static View findViewById(Object viewRid, Object parent) {
        // viewRid is either an Integer id or a string naming an R.id field; parent is an Activity
        // or a View, and any other parent, id type or failed lookup returns null.
        int rid = -1;
        View view = null;
        if (viewRid instanceof Integer) {
            rid = (Integer) viewRid;
            if (parent instanceof Activity) {
                view = ((Activity) parent).findViewById(rid);
            } else if (parent instanceof View) {
                view = ((View) parent).findViewById(rid);
            }
        } else if (viewRid instanceof String) {
            Class rClass = R.id.class;
            // The greedy pattern removes everything up to the last "R.id.", so "pkg.R.id.btn_ok"
            // becomes "btn_ok", and a bare "btn_ok" passes unchanged.
            String idName = ((String) viewRid).replaceAll("[\\s\\S]*R\\.id\\.", "");
            try {
                // R.id fields are static, so the object passed to getInt is ignored; an unknown
                // name throws NoSuchFieldException, which is printed and leaves view null.
                rid = rClass.getField(idName).getInt(R.id.class);
                if (parent instanceof Activity) {
                    view = ((Activity) parent).findViewById(rid);
                } else if (parent instanceof View) {
                    view = ((View) parent).findViewById(rid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    public static void setStatusBarBackgroundColor(Activity activity, Drawable drawable) {
        // From KitKat on, makes the status bar translucent and either tints it with drawable, plus
        // the navigation bar with drawable_primary, or turns the status tint off when drawable is
        // null; older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();

            WindowManager.LayoutParams winParams = w.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            w.setAttributes(winParams);
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);

            if (drawable != null) {
                /// 激活状态栏
                systemBarTintManager.setStatusBarTintEnabled(true);
                systemBarTintManager.setTintDrawable(drawable);
                systemBarTintManager.setNavigationBarTintEnabled(true);
                systemBarTintManager.setNavigationBarTintResource(R.drawable.drawable_primary);
            } else {
                systemBarTintManager.setStatusBarTintEnabled(false);
                systemBarTintManager.setTintDrawable(null);
            }
        }
    }

    public static void setStatusBarBackgroundColor2(Activity activity, int id, int type, int backgroundid) {
        // Returns before touching the window while MainActivity.screenHeight is not positive,
        // since that value becomes the bar view's height below.
        if(MainActivity.screenHeight<=0){
            return;
        }
        // On Lollipop and later the content is laid out under a transparent status bar; on KitKat
        // a full-width view MainActivity.screenHeight tall is added to the content view instead.
        // Below KitKat nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw behind the status bar without
            // the layout shifting when system bars change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

            setStateBar(activity, id, type, backgroundid);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //判断是否是4.4系统
            ViewGroup mContentView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight);
            mContentView.addView(mChildView, lp);

            setStateBar(activity, id, type, backgroundid);
        }
    }

    /**
     * The view with the given id must exist. type picks the LayoutParams class, which must match
     * the view's parent: 1 for a RelativeLayout, 2 for a LinearLayout; any other type keeps the
     * current params and only sets background and visibility.
     */
    @NonNull
    private static void setStateBar(Activity activity, int id, int type, int backgroundid) {
        final View view = activity.findViewById(id);
        if (type == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight);
            view.setLayoutParams(lp);
        } else if (type == 2) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MainActivity.screenHeight);
            view.setLayoutParams(lp);
        }
        // 设置view背景
        view.setBackgroundResource(backgroundid);
        // 显示
        view.setVisibility(View.VISIBLE);
    }


}
