/*
 * Shows a centred dialog with a transparent background that the back key cannot close. Its text
 * has one green range that opens AgreementActivity when tapped. Both buttons only dismiss the
 * dialog. onCreate sets up the window, then finds the views and builds the link, then attaches the
 * listeners.
 */
package com.cyterex.kindergartenParents.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;

public class UserContractDialog extends Dialog implements View.OnClickListener{

    private TextView content;

    private RelativeLayout agreeBtn;
    private RelativeLayout disagreeBtn;

    public UserContractDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_contract);
        initDialog();
        initView();
        // This must run after initView, because agreeBtn and disagreeBtn are only assigned there
        // and would still be null.
        initListner();
    }

    private void initListner() {
        agreeBtn.setOnClickListener(this);
        disagreeBtn.setOnClickListener(this);
    }

    private void initView() {
        content = (TextView) findViewById(R.id.contract_content);
        agreeBtn = (RelativeLayout) findViewById(R.id.contract_agree);
        disagreeBtn = (RelativeLayout) findViewById(R.id.contract_disagree);
        //change the textview color
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content.getText());
        // Characters 33 up to 46, end excluded, of the layout's text are coloured. The text must
        // be at least 46 characters long or setSpan throws IndexOutOfBoundsException.
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#00CD87"));
        builder.setSpan(styleSpan, 33, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //clickable text opens the agreement
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(getContext(), AgreementActivity.class);
                getContext().startActivity(i);
            }
        }, 33, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(builder);
    }

    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With this off, the back key and outside touches do not close the dialog, so the buttons
        // are the only way out.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        // Agree and disagree behave the same: both only dismiss, and nothing records which one was
        // pressed.
        switch (view.getId()) {
            case R.id.contract_agree:
                dismiss();
                break;
            case R.id.contract_disagree:
                dismiss();
                break;
        }
    }
}
