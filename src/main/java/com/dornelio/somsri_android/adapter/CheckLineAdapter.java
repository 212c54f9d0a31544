/*
 * Binds a copied list of CheckLine items into rows that show the item's number, name and status
 * text. Each status string is compared with CheckLineStatus ordinals to choose the icons and the
 * color of the status bar. Tapping the check icon changes the item's status in place and rebinds
 * the row. A tap on the whole row goes to the listener's onItemClick, and a tap on the missing
 * icon goes to onMissingLineClick with the bound position.
 */
package com.dornelio.somsri_android.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.somsri_android.AppController;
import com.dornelio.somsri_android.R;
import com.dornelio.somsri_android.models.CheckLine;
import com.dornelio.somsri_android.models.Constants;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CheckLine> items;
    private Activity activity;
    public interface OnItemClickListener {
        void onItemClick(CheckLine item);
        void onMissingLineClick(CheckLine item, int position);
    }
    private final CheckLineAdapter.OnItemClickListener listener;

    public CheckLineAdapter(List<CheckLine> items, Activity activity, CheckLineAdapter.OnItemClickListener listener) {
        // Only the list is copied. The CheckLine objects are shared with the caller, so status
        // changes made by the check icon are visible through the caller's references too.
        this.items = new ArrayList<>(items);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_line_item,parent,false);
        return new CheckLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CheckLine checkLine = this.items.get(position);
        CheckLineViewHolder holder = (CheckLineViewHolder)viewHolder;
        // The number is converted to a String so that setText(int) does not treat it as a resource
        // id.
        holder.txtIndex.setText(String.valueOf(checkLine.getNumber()));
        // The tag lets the click handler look up the item for this row.
        holder.imgCheck.setTag(position);
        holder.txtFirstName.setText(checkLine.getPrefix() + " " + checkLine.getFirstName());
        holder.txtLastName.setText(checkLine.getLastName());
        holder.txtStatus.setText(checkLine.getStatus_description());

        String status = checkLine.getStatus();
        // Both icons are reset to their defaults first, because recycled holders would otherwise
        // keep a filled icon from the item they showed before.
        holder.imgCheck.setImageResource(R.drawable.check);
        holder.imgMissing.setImageResource(R.drawable.missing);

        // The status must not be null. The ordinals are compared as strings: for example, MISSING
        // becomes "0".
        if (status.equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.MISSING.ordinal()))) {
            holder.imgMissing.setImageResource(R.drawable.missing_fill_1x);
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorMissing));
        } else if (status.equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.LEAVE.ordinal()))) {
            holder.imgMissing.setImageResource(R.drawable.leave_date_fill);
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorSick));
        } else if (status.equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()))) {
            holder.imgCheck.setImageResource(R.drawable.check_fill);
            holder.imgMissing.setImageResource(R.drawable.missing);
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorButton));
        } else {
            // An empty status, or any status not listed above, keeps the default icons and a gray
            // bar.
            holder.vStatus.setBackgroundColor(AppController.getInstance().getResources().getColor(R.color.colorLightGray));
        }
        holder.bind(this.items.get(position), listener, position);

        holder.imgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckLine student = items.get((int)v.getTag());

                // Toggle rules: a CHECK_FILL status becomes empty, and any other value becomes
                // CHECK_FILL, including empty, "0" (missing) and "1" (leave). One tap therefore
                // turns a missing student into a checked one.
                if (!student.getStatus().equalsIgnoreCase("")) {
                    if (student.getStatus().equalsIgnoreCase(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()))){
                        student.setStatus("");
                    }
                    else{
                        student.setStatus(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()));
                    }
                }
                else {
                    student.setStatus(String.valueOf(Constants.CheckLineStatus.CHECK_FILL.ordinal()));
                }

                // Rebinding the row redraws the icon and bar color to match the new status.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class CheckLineViewHolder extends RecyclerView.ViewHolder {
        private final CircularImageView mImageStudent;
        private final TextView txtFirstName;
        private final TextView txtLastName;
        private final TextView txtIndex;
        private final TextView txtStatus;
        private final View vStatus;
        private final ImageView imgCheck;
        private final ImageView imgMissing;

        public CheckLineViewHolder(View itemView) {
            super(itemView);
            mImageStudent = itemView.findViewById(R.id.img_student);

            txtFirstName = itemView.findViewById(R.id.first_name);
            txtLastName = itemView.findViewById(R.id.last_name);
            txtIndex = itemView.findViewById(R.id.index);
            txtStatus = itemView.findViewById(R.id.txt_status);
            imgCheck = itemView.findViewById(R.id.img_check);
            imgMissing = itemView.findViewById(R.id.img_missing);
            vStatus = itemView.findViewById(R.id.v_status);
        }

        /**
         * item and position are captured when the row is bound, and each bind replaces the earlier
         * listeners on the recycled views.
         */
        public void bind(final CheckLine item, final CheckLineAdapter.OnItemClickListener listener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            // Only the missing icon reports the position, so the listener can find and update that
            // row.
            imgMissing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMissingLineClick(item, position);
                }
            });
        }
    }
}
