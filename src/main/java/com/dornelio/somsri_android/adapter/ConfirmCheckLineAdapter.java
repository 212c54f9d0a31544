/*
 * Shows a read-only confirmation list of CheckLine items. Each row shows the full name, a Thai
 * line with the student's count of missed line-ups, and a status bar colored from the status
 * ordinal. Row taps go to the listener's onItemClick. This adapter calls only onItemClick and
 * never onMissingLineClick. Items are not changed here.
 */
package com.dornelio.somsri_android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.Constants;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class ConfirmCheckLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<CheckLine> items;
    private Activity activity;
    public interface OnItemClickListener {
        void onItemClick(CheckLine item);
        void onMissingLineClick(CheckLine item, int position);
    }
    private final OnItemClickListener listener;

    public ConfirmCheckLineAdapter(List<CheckLine> items, Activity activity, OnItemClickListener listener) {
        // The list is copied, so later changes to the caller's list are not shown until a new
        // adapter is created.
        this.items = new ArrayList<>(items);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_check_line_item,parent,false);
        return new ConfirmCheckLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CheckLine checkLine = this.items.get(position);
        ConfirmCheckLineViewHolder holder = (ConfirmCheckLineViewHolder)viewHolder;
        holder.txtFullName.setText(checkLine.getFullName());
        // The text reads roughly "missed line-up N times" in Thai, with N taken from getMissing.
        holder.txtStatus.setText("ขาดเข้าแถวแล้ว "+ checkLine.getMissing() + " ครั้ง");

        // Statuses are CheckLineStatus ordinals, compared as exact strings, and must be non-null.
        // MISSING ("0") shows the missing color, LEAVE ("1") and PRIVATE ("2") share the sick
        // color, and any other value, including empty, is gray.
        if(checkLine.getStatus().equals(String.valueOf(Constants.CheckLineStatus.MISSING.ordinal()))){
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorMissing));
        }
        else if(checkLine.getStatus().equals(String.valueOf(Constants.CheckLineStatus.LEAVE.ordinal()))){
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorSick));
        }
        else if (checkLine.getStatus().equals(String.valueOf(Constants.CheckLineStatus.PRIVATE.ordinal()))){
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorSick));
        }
        else{
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorLightGray));
        }


        // Each bind replaces the click listener on the recycled row, so a tap always reports the
        // item currently shown.
        holder.bind(this.items.get(position), listener, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ConfirmCheckLineViewHolder extends RecyclerView.ViewHolder {
        private final CircularImageView mImageStudent;
        private final TextView txtFullName;
        private final TextView txtStatus;
        private final View vStatus;

        public ConfirmCheckLineViewHolder(View itemView) {
            super(itemView);
            mImageStudent = itemView.findViewById(R.id.img_student);

            txtFullName = itemView.findViewById(R.id.full_name);
            txtStatus = itemView.findViewById(R.id.txt_status);
            vStatus = itemView.findViewById(R.id.v_status);
        }

        /**
         * position is accepted but not needed by this holder, which only forwards the item.
         */
        public void bind(final CheckLine item, final OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
