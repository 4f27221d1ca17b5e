/*
 * Three checkboxes act as a single-choice privacy setting for the channel with values 1, 2 and 3,
 * and the static getPrivacy exposes the choice. onCreateView binds the static box fields and
 * checks the box matching the static privacy string. It then installs click handlers that uncheck
 * the other two and refuse to leave all three unchecked. onDestroyView saves the choice into
 * lastPrivacy before releasing the boxes, so getPrivacy has a value to fall back on.
 */
package com.cyterex.kindergartenParents.myres.theme.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cyterex.kindergartenParents.R;

/**
 * Desc:设置-群权限
 */

public class ThemePermissionFragment extends Fragment {
    /**
     * The checkboxes and privacy are static so getPrivacy can be read without an instance. They
     * point at the current view until that view is destroyed.
     */
    private Activity mActivity;
    private LayoutInflater inflater;
    private View view;
    public static CheckBox mCbPublic;
    public static CheckBox mCbNeedConfirm;
    public static CheckBox mCbClose;
    /**
     * Preset read when the view is built: "1", "2" or "3" checks the matching box; any other value
     * leaves the layout's own checked states.
     */
    public static String privacy = "";
    /**
     * getPrivacy's fallback while no view is bound; it starts at 1 and changes only in
     * onDestroyView.
     */
    private static int lastPrivacy = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        inflater = LayoutInflater.from(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.theme_setting_permission_layout, container, false);
        initView();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The identity check skips the save when a newer view has already rebound the static
        // boxes, so destroying an old view leaves the live ones in place.
        if (view != null && mCbPublic == view.findViewById(R.id.theme_cb_public)) {
            // Read before the fields are cleared, because afterwards getPrivacy can only return
            // lastPrivacy.
            lastPrivacy = getPrivacy();
            mCbPublic = null;
            mCbNeedConfirm = null;
            mCbClose = null;
        }
        super.onDestroyView();
    }

    private void initView(){
        mCbPublic = (CheckBox) view.findViewById(R.id.theme_cb_public);
        mCbNeedConfirm = (CheckBox) view.findViewById(R.id.theme_cb_needconfirm);
        mCbClose = (CheckBox) view.findViewById(R.id.theme_cb_close);

        // setChecked does not fire OnClickListener, so each branch sets all three boxes itself
        // instead of relying on the handlers.
        if (!privacy.isEmpty()) {
            if (privacy.equals("1")) {
                mCbPublic.setChecked(true);
                mCbNeedConfirm.setChecked(false);
                mCbClose.setChecked(false);
            } else if (privacy.equals("2")) {
                mCbPublic.setChecked(false);
                mCbNeedConfirm.setChecked(true);
                mCbClose.setChecked(false);
            } else if (privacy.equals("3")) {
                mCbPublic.setChecked(false);
                mCbNeedConfirm.setChecked(false);
                mCbClose.setChecked(true);
            }
        }
    }

    private void initListener(){
        // The click arrives after the box has toggled, so isChecked is already the new state.
        mCbPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbPublic.isChecked()) {
                    mCbNeedConfirm.setChecked(false);
                    mCbClose.setChecked(false);
                }else{
                    // Unchecking the only checked box would leave none selected, so it is set
                    // back: with public checked, tapping public unchecks it and this line
                    // re-checks it.
                    if (!(mCbNeedConfirm.isChecked()) && !(mCbClose.isChecked())) {
                        mCbPublic.setChecked(true);
                    }
                }
            }
        });

        mCbNeedConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbNeedConfirm.isChecked()) {
                    mCbPublic.setChecked(false);
                    mCbClose.setChecked(false);
                } else {
                    if (!mCbPublic.isChecked() && !mCbClose.isChecked()) {
                        mCbNeedConfirm.setChecked(true);
                    }
                }
            }
        });

        mCbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbClose.isChecked()) {
                    mCbPublic.setChecked(false);
                    mCbNeedConfirm.setChecked(false);
                } else {
                    if (!mCbPublic.isChecked() && !mCbNeedConfirm.isChecked()) {
                        mCbClose.setChecked(true);
                    }
                }
            }
        });
    }

    /**
     * Public wins over need-confirm, which wins over close. The result is 1 when no box is checked
     * or the view has not been created yet, and the last read state after the view is destroyed.
     */
    public static int getPrivacy(){
        // All three fields must be bound; if any is null, the saved value is returned instead.
        if(mCbPublic != null && mCbNeedConfirm != null && mCbClose != null){
            if (mCbPublic.isChecked()) {
                return 1;
            } else if (mCbNeedConfirm.isChecked()) {
                return 2;
            } else if (mCbClose.isChecked()) {
                return 3;
            } else {
                return 1;
            }
        }else {
            return lastPrivacy;
        }
    }
}
