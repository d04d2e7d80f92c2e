/*
 * Shows projects as radio buttons and keeps a single selected project id, first read from
 * AppPreferences, which decides which row is checked on each bind. A user check stores that
 * project's id, tells the listener the row's position and rebinds all rows, so the previously
 * checked row is unchecked.
 */
package com.taltator.flitrack.vts.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.models.ProjectFilterItem;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class ProjectFilterAdapter extends RecyclerView.Adapter<ProjectFilterAdapter.ProjectViewHolder> {

    ArrayList<ProjectFilterItem> projects;
    private ProjectSelectListener listener;
    AppPreferences  preferences;
    /**
     * Compared with each project's id on bind; a user check changes it only in memory here and
     * does not write it back to preferences.
     */
    String selectedProjectId;


    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        AppCompatRadioButton projectRadio;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            projectRadio =  itemView.findViewById(R.id.rb);
        }
    }

    public ProjectFilterAdapter(ProjectSelectListener listener,Context context) {
        projects = new ArrayList<>();
        this.listener = listener;
        preferences=new AppPreferences(context);
        selectedProjectId=preferences.getProjectId();
    }

    public void addProjects(ArrayList<ProjectFilterItem> projectList) {
        // Appends to the current list, so calling this twice with the same projects shows them
        // twice.
        projects.addAll(projectList);
        notifyDataSetChanged();
    }

    public ProjectFilterItem getProject(int position) {
        return projects.get(position);
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, int position) {
        final ProjectFilterItem item = projects.get(position);
        holder.projectRadio.setText(item.getProjectName());
        // The old listener is removed before setChecked, so checking a recycled row in code does
        // not fire onProjectChecked for the project that row showed before.
        holder.projectRadio.setOnCheckedChangeListener(null);
        holder.projectRadio.setChecked(item.getProjectId().equals(selectedProjectId));
        holder.projectRadio.setOnCheckedChangeListener((compoundButton, checked) -> onProjectChecked(item, holder, compoundButton, checked));
    }

    private void onProjectChecked(ProjectFilterItem filterItem, ProjectFilterAdapter.ProjectViewHolder holder,
                                  CompoundButton button, boolean b) {
        // The checked flag is not read: any change reported by the button records this project,
        // and the full rebind below then checks only the row whose id matches.
        selectedProjectId = filterItem.getProjectId();
        listener.onProjectSelected(holder.getAdapterPosition());
        notifyDataSetChanged();
    }

    @Override
    public ProjectFilterAdapter.ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.lay_filter_project, parent, false);

        return new ProjectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    public interface ProjectSelectListener {
        void onProjectSelected(int position);
    }

}
