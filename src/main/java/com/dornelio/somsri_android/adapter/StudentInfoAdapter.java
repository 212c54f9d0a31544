/*
 * Shows per-day attendance rows for a student. Each row has a time label and the numbers who came,
 * were missing and were sick, all taken from ReportCheckLineByDay. A tap on a row is forwarded to
 * the listener's onItemClick with that row's item. Unlike the day report, no bars are sized here.
 */
package com.dornelio.somsri_android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.models.ReportCheckLineByDay;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<ReportCheckLineByDay> items;
    private Activity activity;
    public interface OnItemClickListener {
        void onItemClick(ReportCheckLineByDay item);
        void onClickDetail(ReportCheckLineByDay item, int position);
    }
    private final StudentInfoAdapter.OnItemClickListener listener;

    public StudentInfoAdapter(List<ReportCheckLineByDay> items, Activity activity, StudentInfoAdapter.OnItemClickListener listener) {
        // The list is copied, so later changes to the caller's list do not reach this adapter.
        this.items = new ArrayList<>(items);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_info_item,parent,false);
        // The layout must contain the four text ids that the holder looks up.
        return new StudentInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ReportCheckLineByDay checkLineByDay = this.items.get(position);
        StudentInfoViewHolder holder = (StudentInfoViewHolder)viewHolder;
        // The counts are wrapped in String.valueOf so that setText(int) does not look them up as
        // resource ids.
        holder.txt_time_day.setText(checkLineByDay.getTimeDay());
        holder.txt_come.setText(String.valueOf(checkLineByDay.getCome()));
        holder.txt_absent.setText(String.valueOf(checkLineByDay.getMissing()));
        holder.txt_get_sick.setText(String.valueOf(checkLineByDay.getSick()));

        // The item passed to bind is the same one read above for this position.
        holder.bind(this.items.get(position), listener, position);
    }

    private int getWidhtStatus(int total, int number, int width){
        return (int)(((float)number/(float)total) * width);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class StudentInfoViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_time_day;
        private final TextView txt_come;
        private final TextView txt_absent;
        private final TextView txt_get_sick;

        public StudentInfoViewHolder(View itemView) {
            super(itemView);
            txt_time_day = itemView.findViewById(R.id.txt_time_day);
            txt_come = itemView.findViewById(R.id.txt_come);
            txt_absent = itemView.findViewById(R.id.txt_absent);
            txt_get_sick = itemView.findViewById(R.id.txt_get_sick);
        }

        /**
         * Each bind replaces the row's click listener, so a recycled holder reports the item it
         * currently shows.
         */
        public void bind(final ReportCheckLineByDay item, final StudentInfoAdapter.OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
