/*
 * Shows one directory level in a RecyclerView, with person rows first and department rows after
 * them in one position range. Both row kinds use the same layout. onBindViewHolder shows one
 * section and hides the other on every bind, so recycled holders always get their visibility
 * reset. Person taps reach NewContactsOnClicklistener with the contact or its number. Department
 * taps pass getO() and the name to toNext. The click listener must be set before any tap, as the
 * helpers do not check it for null.
 */
package com.qualeren.android.adapter.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.zalnonia.mobileplatform.R;
import com.zalnonia.mobileplatform.dao.shared.MPShard;

import java.util.ArrayList;

public class NewContactsAdapter extends RecyclerView.Adapter<NewContactsAdapter.newContactsViewHolder> {
    private ArrayList<ContactsNewBean> users;
    private ArrayList<ContactsNewBean> organizations;
    private NewContactsOnClicklistener onClicklistener;
    private ContactsOnLongClicklistener onLongClickListener;
    public NewContactsAdapter(ArrayList<ContactsNewBean> organizations, ArrayList<ContactsNewBean> users){
        this.organizations = organizations;
        this.users = users;
    }

    public static class newContactsViewHolder extends RecyclerView.ViewHolder {
        //部门信息
        public RelativeLayout department_content;
        /**
         * 部门名称
         */
        public TextView d_tv_name;

        //人员信息
        public RelativeLayout person_content;
        public ImageView p_icon;
        public TextView p_tv_name;
        public TextView p_tv_phone;
        public RelativeLayout p_sms;
        public RelativeLayout p_call;

        public newContactsViewHolder(View itemView) {
            super(itemView);

            department_content = (RelativeLayout) itemView.findViewById(R.id.department_content);
            d_tv_name = (TextView) itemView.findViewById(R.id.d_tv_name);
            person_content = (RelativeLayout) itemView.findViewById(R.id.person_content);
            p_icon = (ImageView) itemView.findViewById(R.id.p_icon);
            p_tv_name = (TextView) itemView.findViewById(R.id.p_tv_name);
            p_tv_phone = (TextView) itemView.findViewById(R.id.p_tv_phone);
            p_sms = (RelativeLayout) itemView.findViewById(R.id.p_sms);
            p_call = (RelativeLayout) itemView.findViewById(R.id.p_call);
        }
    }

    @Override
    public int getItemCount(){
        // Both lists must be non-null; for example, 3 users and 2 departments give 5 rows.
        return organizations.size()+users.size();
    }

    private void onCallClick(ContactsNewBean contacts,View view){
        onClicklistener.call(contacts.getPreferredmobile());
    }

    private void onSmsClick(ContactsNewBean contacts,View view){
        onClicklistener.sendMsg(contacts.getPreferredmobile());
    }

    private void onItemClick(ContactsNewBean contacts,View view){
        onClicklistener.toDetail(contacts);
    }

    /**
     * getO() is sent as the department id and the display name as the title for the next level.
     */
    private void onDepartmentClick(ContactsNewBean contacts,View view){
        onClicklistener.toNext(contacts.getO(), contacts.getDisplayname());
    }

    public void setOnClicklistener(NewContactsOnClicklistener listener){
        onClicklistener = listener;
    }

    public void setOnLongClickListener(ContactsOnLongClicklistener listener){
        onLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final NewContactsAdapter.newContactsViewHolder holder,
                                 final int position){
        // With 3 users, positions 0 to 2 take this branch and positions 3 and 4 fall to the else
        // branch. The size test is already implied by position < users.size().
        if(users.size() > 0 && position < users.size()) {
            ContactsNewBean contactsNewBean = users.get(position);
            holder.department_content.setVisibility(View.GONE);
            holder.person_content.setVisibility(View.VISIBLE);
            // getIconUrl is parsed with Integer.valueOf and loaded by Glide as a resource id, so a
            // non-numeric value throws NumberFormatException while binding.
            Glide.with(holder.p_icon.getContext()).load(Integer.valueOf(users.get(position).getIconUrl())).into(holder.p_icon);
            holder.p_tv_name.setText(contactsNewBean.getDisplayname());
            holder.p_tv_phone.setText(contactsNewBean.getPreferredmobile());
            String userId = MPShard.getUserId();
            // The call and message buttons show only when the number has no '*' and the contact is
            // not the signed-in user. Both getPreferredmobile and getUid must be non-null.
            // INVISIBLE, unlike GONE, keeps their space.
            if ((!contactsNewBean.getPreferredmobile().contains("*")) && (!contactsNewBean.getUid().equals(userId))) {
                holder.p_call.setVisibility(View.VISIBLE);
                holder.p_sms.setVisibility(View.VISIBLE);
            } else {
                holder.p_call.setVisibility(View.INVISIBLE);
                holder.p_sms.setVisibility(View.INVISIBLE);
            }
            holder.p_call.setOnClickListener((view) -> {
                onCallClick(contactsNewBean, view);
            });

            holder.p_sms.setOnClickListener((view) -> {
                onSmsClick(contactsNewBean, view);
            });

            holder.person_content.setOnClickListener((view) -> {
                onItemClick(contactsNewBean, view);
            });
        }else{
            // Subtracting users.size() turns the adapter position into an organizations index; for
            // example, position 4 with 3 users reads organizations.get(1).
            ContactsNewBean departmentbean = organizations.get(position-users.size());
            holder.department_content.setVisibility(View.VISIBLE);
            holder.person_content.setVisibility(View.GONE);
            holder.d_tv_name.setText(departmentbean.getDisplayname());
            // Only the department section gets a listener here; person listeners from an earlier
            // bind stay attached to the section now hidden with GONE.
            holder.department_content.setOnClickListener((view) -> {
                onDepartmentClick(departmentbean,view);
            });


        }

        // Attached on every bind, but only a visible person section can be long-pressed, so
        // position is then an index into users.
        holder.person_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onLongClickListener != null){
                    onLongClickListener.onLongClick(position, holder.p_tv_phone);
                }
                return true;
            }
        });

    }

    /*
    每个viewHolder对象与每one条数据项对应
     */
    @Override
    public NewContactsAdapter.newContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_contacts_layout, parent,false);
        return new newContactsViewHolder(view);
    }
}
