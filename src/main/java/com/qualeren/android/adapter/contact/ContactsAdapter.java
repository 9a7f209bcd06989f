/*
 * Shows a flat list of contacts in a RecyclerView, one row per entry, using the shared contact row
 * layout. The department section of that layout is hidden when the adapter's context is the search
 * screen. onBindViewHolder fills the name and mobile number and sends call, message and row taps
 * through private helpers to the registered ContactsOnClicklistener. Long presses go to the
 * optional long-click listener. The click listener must be set before any tap, since the helpers
 * call it without a null check.
 */
package com.qualeren.android.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualeren.android.model.bean.ContactsNewBean;
import com.qualeren.android.ui.contact.ContactsSearchActivity;
import com.zalnonia.mobileplatform.R;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {
    private ContactsOnClicklistener onClicklistener;
    private ContactsOnLongClicklistener onLongClickListener;
    /**
     * The empty list is replaced by the constructor argument, so the adapter holds the caller's
     * own list and shows its changes once the caller notifies the adapter.
     */
    private ArrayList<ContactsNewBean> contacts = new ArrayList<>();
    private Context mContext;
    public ContactsAdapter(ArrayList<ContactsNewBean> contacts, Context context){
        this.contacts = contacts;
        this.mContext = context;
    }

    public static class ContactsViewHolder extends RecyclerView.ViewHolder {
        //人员信息
        public RelativeLayout person_content;
        public ImageView p_icon;
        public TextView p_tv_name;
        public TextView p_tv_phone;
        public RelativeLayout p_sms;
        public RelativeLayout p_call;

        //部门信息
        public RelativeLayout department_content;

        public ContactsViewHolder(View itemView) {
            super(itemView);

            person_content = (RelativeLayout) itemView.findViewById(R.id.person_content);
            p_icon = itemView.findViewById(R.id.p_icon);
            p_tv_name = (TextView) itemView.findViewById(R.id.p_tv_name);
            p_tv_phone = (TextView) itemView.findViewById(R.id.p_tv_phone);
            p_sms = (RelativeLayout) itemView.findViewById(R.id.p_sms);
            p_call = (RelativeLayout) itemView.findViewById(R.id.p_call);

            department_content = (RelativeLayout) itemView.findViewById(R.id.department_content);
        }
    }

    @Override
    public int getItemCount(){
        return contacts.size();
    }

    /**
     * Forwards the contact's preferred mobile number to call, not the contact itself; onSmsClick
     * does the same for sendMsg.
     */
    private void onCallClick(ContactsNewBean contacts,View view){
        onClicklistener.call(contacts.getPreferredmobile());
    }

    private void onSmsClick(ContactsNewBean contacts,View view){
        onClicklistener.sendMsg(contacts.getPreferredmobile());
    }

    /**
     * Reports the adapter position rather than the contact, so the listener must index into the
     * same list it gave the constructor.
     */
    private void onItemClick(int position,View view){
        onClicklistener.toDetail(position);
    }

    public void setOnClicklistener(ContactsOnClicklistener listener){
        onClicklistener = listener;
    }

    public void setOnLongClickListener(ContactsOnLongClicklistener listener){
        onLongClickListener = listener;
    }

    /*
    每个viewHolder对象与每one条数据项对应
     */
    @Override
    public void onBindViewHolder(final ContactsAdapter.ContactsViewHolder holder,
                                 final int position){
        // The lambdas below capture this bean and position at bind time, and rebinding a recycled
        // holder replaces all four listeners.
        ContactsNewBean contactsNewBean = contacts.get(position);
        holder.p_tv_name.setText(contactsNewBean.getDisplayname());
        holder.p_tv_phone.setText(contactsNewBean.getPreferredmobile());

        holder.p_call.setOnClickListener((view) -> {
            onCallClick(contactsNewBean,view);
        });

        holder.p_sms.setOnClickListener((view) -> {
            onSmsClick(contactsNewBean,view);
        });

        holder.person_content.setOnClickListener((view) -> {
            onItemClick(position,view);
        });

        // Passes the row's phone TextView, not the whole row, as the view. Returning true consumes
        // the press, so no ordinary click follows it.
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

    @Override
    public ContactsAdapter.ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_contacts_layout, parent,false);
        ContactsAdapter.ContactsViewHolder holder = new ContactsAdapter.ContactsViewHolder(view);
        // Tests the constructor's context, not the parent's, so any other context leaves the
        // layout's default visibility untouched.
        if(mContext instanceof ContactsSearchActivity){
            holder.department_content.setVisibility(View.GONE);
            holder.person_content.setVisibility(View.VISIBLE);
        }
        return  holder;
    }
}
