/*
 * Builds the login screen view by inflating login_template_main into itself. It binds the WeChat
 * button, the QQ button and the agreement link to activity actions named "wxLogin", "qqLogin" and
 * "locationAgreement", the same names as LoginActivity's handler methods. The constructor inflates
 * before calling compile, because compile looks views up among the inflated children. Each view is
 * found once through TemplateFactory.setTemplate, cached in viewHolder by id, and reused on later
 * compile calls. A view absent from the layout is skipped without a binding.
 */
package com.cyterex.kindergartenParents.myres.login;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class LoginTemplateMain extends LinearLayout implements TemplateFactory.Template {

    JSONObject data;
    Object activity;
    Map<Integer, View> viewHolder;


    public LoginTemplateMain(Object activity , JSONObject data) {
        super(TemplateFactory.getActivity(activity));
        this.activity = activity;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater inflater = LayoutInflater.from(TemplateFactory.getActivity(activity));
        inflater.inflate(R.layout.login_template_main, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {
        this.data = data;
        View login_id_wxBtn = this.viewHolder.get(R.id.login_id_wxBtn);
        // This lookup-cache-bind pattern repeats for all three controls. A cached view skips
        // findViewById but still gets a new AttrOnClick binding on every compile.
        if (login_id_wxBtn == null) {
            login_id_wxBtn = TemplateFactory.setTemplate(this.findViewById(R.id.login_id_wxBtn), this);
        }
        if (login_id_wxBtn != null) {
            this.viewHolder.put(R.id.login_id_wxBtn, login_id_wxBtn);
            new TemplateFactory.AttrOnClick(this.activity, login_id_wxBtn, "wxLogin");
        }
        View login_id_qqBtn = this.viewHolder.get(R.id.login_id_qqBtn);
        if (login_id_qqBtn == null) {
            login_id_qqBtn = TemplateFactory.setTemplate(this.findViewById(R.id.login_id_qqBtn), this);
        }
        if (login_id_qqBtn != null) {
            this.viewHolder.put(R.id.login_id_qqBtn, login_id_qqBtn);
            new TemplateFactory.AttrOnClick(this.activity, login_id_qqBtn, "qqLogin");
        }
        // Cast to TextView, so login_id_linktext in the layout must be a TextView or a subclass of
        // it.
        TextView login_id_linktext = (TextView) this.viewHolder.get(R.id.login_id_linktext);
        if (login_id_linktext == null) {
            login_id_linktext = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.login_id_linktext), this);
        }
        if (login_id_linktext != null) {
            this.viewHolder.put(R.id.login_id_linktext, login_id_linktext);
            new TemplateFactory.AttrOnClick(this.activity, login_id_linktext, "locationAgreement");
        }
    }

}
