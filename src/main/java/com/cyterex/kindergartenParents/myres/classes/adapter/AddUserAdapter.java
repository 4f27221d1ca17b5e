/*
 * Binds a list of MyFamilyBean entries to rows that show a head image, a name made of realName
 * followed by duty, and an icon marking whether the person has joined. Clicking a row's icon
 * reports that row's position, read from the icon's tag, to the AddUserListener given through
 * setAddUserListener. The adapter itself never changes the row data.
 */
package com.cyterex.kindergartenParents.myres.classes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.listener.AddUserListener;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AddUserAdapter extends RecyclerView.Adapter<AddUserAdapter.MyViewHolder>{

    private Context context;

    private List<MyFamilyBean> parentList;
    public void setAddUserListener(AddUserListener addUserListener) {
        this.addUserListener = addUserListener;
    }

    private AddUserListener addUserListener;
    public AddUserAdapter(Context context,List<MyFamilyBean> parentList){
        this.context = context;
        this.parentList = parentList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_class_item_user,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener is created per holder, not per bind. It reads the tag that onBindViewHolder
        // sets, so a recycled row reports its current position.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener has been set.
                if(addUserListener!=null){
                    addUserListener.addUser((int) v.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyFamilyBean parentBean = parentList.get(position);
        ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(context, parentBean.imageId, holder.iv_head);
        holder.tv_name.setText(parentBean.realName+parentBean.duty);
        // hasJoin equal to 1 shows the added icon; any other value shows the add icon.
        holder.iv_icon.setImageResource(parentBean.hasJoin == 1? R.drawable.class_adduser_added : R.drawable.class_adduser_add);
        holder.iv_icon.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The size is read from the list reference stored by the constructor, so changes to that
        // list appear after the caller notifies the adapter.
        return parentList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView iv_head;
        private TextView tv_name;
        private ImageView iv_icon;
        public MyViewHolder(View itemView) {
            super(itemView);
            iv_head = (CircleImageView) itemView.findViewById(R.id.item_adduser_iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.item_adduser_tv_name);
            iv_icon = (ImageView) itemView.findViewById(R.id.item_adduser_iv_icon);
        }
    }
}
