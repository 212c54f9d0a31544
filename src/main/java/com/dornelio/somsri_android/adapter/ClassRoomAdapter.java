/*
 * List adapter over a ClassRoom list that the caller owns. Count and items are read straight from
 * that list, so changes to it show once the caller notifies the adapter. Row ids are the classroom
 * ids, so the id argument a click listener receives is the room id.
 */
package com.dornelio.somsri_android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.models.ClassRoom;

import java.util.ArrayList;

/**
 * One cell a classroom, showing its name.
 */
public class ClassRoomAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ClassRoom> items;

    public ClassRoomAdapter(Activity activity, ArrayList<ClassRoom> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The root of the classroom_item layout must be a
        // TextView, or the cast fails.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) activity.getLayoutInflater().inflate(R.layout.classroom_item, parent, false);
        }
        view.setText(items.get(position).getName());
        return view;
    }
}
