/*
 * Shows a vehicle's command history in a RecyclerView, one row per HistoryBean. setItems swaps in
 * the list and redraws everything. onCreateViewHolder inflates lay_history rows, and
 * HistoryViewHolder finds their views. onBindViewHolder turns each bean's command, status and
 * remark text into icons and localized labels. The stored Context is used to inflate rows, load
 * drawables and read string resources.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.models.HistoryBean;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>
{
    private ArrayList<HistoryBean> items = new ArrayList<>();
    private Context context;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<HistoryBean> items)
    {
        // The caller's list is stored, not copied, so the adapter reads whatever that list holds
        // when it next counts or binds rows.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull HistoryAdapter.HistoryViewHolder holder, int i)
    {
        HistoryBean historyBean = items.get(i);

        // Matching ignores case, and any command other than on gets the unlock icon. getCommand,
        // getStatus and getRemark must not return null, since equalsIgnoreCase is called on their
        // results.
        if (historyBean.getCommand().equalsIgnoreCase("on")) {
            holder.ivEngineStatus.setImageDrawable(ResourcesCompat.getDrawable
                    (context.getResources(), R.drawable.ic_lock, null));
        }
        else
        {
            holder.ivEngineStatus.setImageDrawable(ResourcesCompat.getDrawable
                    (context.getResources(), R.drawable.ic_unlock, null));
        }


        holder.tvDateTime.setText(historyBean.getTime());
        holder.tvActionBy.setText(context.getResources().
                getString(R.string.by).concat(" : ").concat(historyBean.getUserName()));

        String status ;

        // SUCCESS and FAIL, in any case, each pick their own label; every other status, including
        // an empty one, is shown with the send label.
        if (historyBean.getStatus().equalsIgnoreCase("SUCCESS")) {
            status = context.getResources().getString(R.string.success);
        }
        else if (historyBean.getStatus().equalsIgnoreCase("FAIL"))
        {
            status = context.getResources().getString(R.string.fail);
        }
        else
        {
            status = context.getResources().getString(R.string.send);
        }

        holder.tvStatus.setText(context.getResources().
                getString(R.string.result).concat(" : ").concat(status));

        // Reset to visible first because rows are recycled: a row hidden below for an unknown
        // remark would otherwise stay hidden when reused for a row with a known source.
        holder.imgFrom.setVisibility(View.VISIBLE);

        // M and From Mobile App both mean the mobile icon, and W means the web icon. INVISIBLE
        // rather than GONE keeps the icon's space, so the row layout does not shift.
        if (historyBean.getRemark().equalsIgnoreCase("M") ||
                historyBean.getRemark().equalsIgnoreCase("From Mobile App"))
        {
            holder.imgFrom.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.mobile_phone, null));
        } else  if (historyBean.getRemark().equalsIgnoreCase("W"))
        {
            holder.imgFrom.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.web, null));
        }
        else
        {
            holder.imgFrom.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(context).
                inflate(R.layout.lay_history, viewGroup, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder
    {

        @BindView (R.id.ivEngineStatus)
        AppCompatImageView ivEngineStatus;

        @BindView (R.id.imgFrom)
        AppCompatImageView imgFrom;

        @BindView (R.id.tvStatus)
        AppCompatTextView tvStatus;

        @BindView (R.id.tvDateTime)
        AppCompatTextView tvDateTime;

        @BindView(R.id.tvActionBy)
        AppCompatTextView tvActionBy;

        HistoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
