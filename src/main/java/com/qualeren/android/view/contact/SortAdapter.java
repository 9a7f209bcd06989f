/*
 * A ListView adapter over a list it keeps without copying, which should already be sorted (for
 * example by PinyinComparator) so that each letter's contacts are contiguous. Sections are the
 * letter characters themselves, so section numbers are char codes ('A' is 65) rather than counts
 * from zero. getPositionForSection finds a letter's first row, and getView shows the letter header
 * only on that row. Row views are reused through the binding stored in the root view's tag.
 */
package com.qualeren.android.view.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.qualeren.android.adapter.contact.NewContactsOnClicklistener;
import com.qualeren.android.model.bean.ContactsNewBean;
import com.zalnonia.mobileplatform.databinding.ItemContactBinding;

import java.util.List;

/**
 * The contacts of the letter-indexed list (item_contact rows). The first row of each letter shows
 * the letter above it; the letters are the sections the side bar jumps to.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private final List<ContactsNewBean> list;
    private NewContactsOnClicklistener onClicklistener;

    public SortAdapter(Context context, List<ContactsNewBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /** The contact's index letter A-Z, or "#" when it has none. */
    static String letterOf(ContactsNewBean bean) {
        String s = bean.getSortLetters();
        // Anything but a single upper-case A–Z becomes "#": null, lower case, digits or longer
        // strings.
        return s != null && s.matches("[A-Z]") ? s : "#";
    }

    public void setOnClicklistener(NewContactsOnClicklistener listener) {
        onClicklistener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its binding in its tag, so no inflation or view lookup is
        // repeated for it.
        ItemContactBinding row = convertView == null
                ? ItemContactBinding.inflate(LayoutInflater.from(mContext), parent, false)
                : (ItemContactBinding) convertView.getTag();
        // Stores the binding so the recycled branch above can read it back on a later call.
        row.getRoot().setTag(row);
        ContactsNewBean bean = list.get(position);
        // A row is the first of its letter when its letter's first position is the row itself.
        // With rows "A", "A", "B", row 2 maps to section 66, whose first position is 2, so that
        // row shows the "B" header.
        boolean first = position == getPositionForSection(getSectionForPosition(position));
        row.tvCatagory.setVisibility(first ? View.VISIBLE : View.GONE);
        row.tvCatagory.setText(letterOf(bean));
        row.tvCityName.setText(bean.getDisplayname());
        row.pTvPhone.setText(bean.getPreferredmobile());
        // A value of 0 stands for no icon resource, so setImageResource is skipped.
        if (bean.getIconUrl() != 0) {
            row.pIcon.setImageResource(bean.getIconUrl());
        }
        // Listeners are bound again on every call so that a recycled row acts on its current
        // contact.
        row.pCall.setOnClickListener(v -> onClicklistener.call(bean.getPreferredmobile()));
        row.pSms.setOnClickListener(v -> onClicklistener.sendMsg(bean.getPreferredmobile()));
        row.personContent.setOnClickListener(v -> onClicklistener.toDetail(bean));
        return row.getRoot();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first position whose letter is the given one, or -1. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, which runs once per row through getView.
        for (int i = 0; i < list.size(); i++) {
            // section is matched against the letter's char code, the same values
            // getSectionForPosition returns.
            if (letterOf(list.get(i)).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the row's letter: 'A' gives 65 and '#' gives 35.
        return letterOf(list.get(position)).charAt(0);
    }
}
