/*
 * Lists daily attendance summaries. Each row shows a time label and the numbers who came, were
 * missing and were sick, plus three bars. Each bar's width is that count's share of the day's
 * total, scaled to the screen width. A tap on the row goes to onItemClick, and a tap on the
 * description area goes to onClickDetail with the bound position.
 */
package com.dornelio.somsri_android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.models.ReportCheckLineByDay;

import java.util.ArrayList;
import java.util.List;

public class ReportDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReportCheckLineByDay> items;
    private Activity activity;
    public interface OnItemClickListener {
        void onItemClick(ReportCheckLineByDay item);
        void onClickDetail(ReportCheckLineByDay item, int position);
    }
    private final OnItemClickListener listener;

    public ReportDayAdapter(List<ReportCheckLineByDay> items, Activity activity, OnItemClickListener listener) {
        this.items = new ArrayList<>(items);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_day_item,parent,false);
        return new ReportDayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ReportCheckLineByDay checkLineByDay = this.items.get(position);
        ReportDayViewHolder holder = (ReportDayViewHolder)viewHolder;
        holder.txt_time_day.setText(checkLineByDay.getTimeDay());
        // Counts are converted to strings so that setText(int) does not read them as resource ids.
        holder.txt_come.setText(String.valueOf(checkLineByDay.getCome()));
        holder.txt_absent.setText(String.valueOf(checkLineByDay.getMissing()));
        holder.txt_get_sick.setText(String.valueOf(checkLineByDay.getSick()));


        // The screen width is read from the application's window manager each time a row is bound.
        // It is the full display width, not the width of the row.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppController.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The widths are written straight into the existing layout params. For example, with total
        // 40, come 30 and a screen width of 1080, bar one gets (30/40)*1080 = 810 pixels.
        holder.view_1.getLayoutParams().width = getWidhtStatus(checkLineByDay.getTotal(), checkLineByDay.getCome(), screenWidth);
        holder.view_2.getLayoutParams().width = getWidhtStatus(checkLineByDay.getTotal(), checkLineByDay.getMissing(), screenWidth);
        holder.view_3.getLayoutParams().width = getWidhtStatus(checkLineByDay.getTotal(), checkLineByDay.getSick(), screenWidth);

        holder.bind(this.items.get(position), listener, position);
    }

    /**
     * Uses float division so that shares below one are kept before the result is truncated to
     * pixels. When total is 0, a count of 0 gives NaN, which casts to 0, and any other count gives
     * Infinity, which casts to Integer.MAX_VALUE.
     */
    private int getWidhtStatus(int total, int number, int width){
        return (int)(((float)number/(float)total) * width);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ReportDayViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_time_day;
        private final TextView txt_come;
        private final TextView txt_absent;
        private final TextView txt_get_sick;
        private final View view_1;
        private final View view_2;
        private final View view_3;
        /**
         * The clickable area that opens the detail view; its id is lv_dec.
         */
        private final LinearLayout view_description;

        public ReportDayViewHolder(View itemView) {
            super(itemView);
            txt_time_day = itemView.findViewById(R.id.txt_time_day);
            txt_come = itemView.findViewById(R.id.txt_come);
            txt_absent = itemView.findViewById(R.id.txt_absent);
            txt_get_sick = itemView.findViewById(R.id.txt_get_sick);

            view_1 = itemView.findViewById(R.id.view_1);
            view_2 = itemView.findViewById(R.id.view_2);
            view_3 = itemView.findViewById(R.id.view_3);

            view_description = itemView.findViewById(R.id.lv_dec);
        }

        /**
         * Binds the row tap to onItemClick and the description tap to onClickDetail. Each bind
         * replaces the listeners left by a recycled row.
         */
        public void bind(final ReportCheckLineByDay item, final OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            view_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickDetail(item, position);
                }
            });
        }
    }
}
