/*
 * Backs an ExpandableListView with one group row per ProjectStage and one child row per
 * ExaminationContent of that stage. The caller keeps ownership of the stages list: updateStage
 * replaces entries in it and redraws. setLoading changes only a flag that the next child bind
 * reads, so it must be called before updateStage or another redraw to take effect. A stage with no
 * contents still reports one child; getChild returns null for that row, and getChildView draws the
 * placeholder text from it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The stages of a project home (groups) with their study contents (children). A stage whose
 * contents are not loaded yet shows one "加载中" row while loading is on, otherwise an empty row.
 */
public class StageExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * The constructor keeps the caller's list as is, so changes the caller makes to it, and the
     * replacements made by updateStage, are seen by both sides.
     */
    public ArrayList<ProjectStage> stages;
    public Context context;
    /**
     * Read only when a placeholder child is bound. It decides between the loading text and the
     * no-content text.
     */
    public boolean loading;

    public StageExpandableAdapter(ArrayList<ProjectStage> stages, Context context) {
        this.stages = stages;
        this.context = context;
    }

    public void setLoading(boolean loading) {
        // No redraw happens here; the new flag shows on the next bind.
        this.loading = loading;
    }

    /** Puts a freshly loaded stage at its place. */
    public void updateStage(ProjectStage stage, int groupPosition) {
        // An out-of-range position leaves the list unchanged, but notifyDataSetChanged still runs.
        if (groupPosition >= 0 && groupPosition < stages.size()) {
            stages.set(groupPosition, stage);
        }
        notifyDataSetChanged();
    }

    private List<ExaminationContent> contents(int groupPosition) {
        // Returns the stage's own list; null means the contents are not loaded.
        return stages.get(groupPosition).getExaminationContentList();
    }

    @Override
    public int getGroupCount() {
        return stages == null ? 0 : stages.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ExaminationContent> list = contents(groupPosition);
        // Null and empty both count as one child, so the group expands to the placeholder row. For
        // example, three contents give 3 and none give 1.
        return list == null || list.isEmpty() ? 1 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return stages.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ExaminationContent> list = contents(groupPosition);
        // Returns null for the placeholder row. getChildView checks for that null before reading
        // any content.
        return list == null || list.isEmpty() ? null : list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups. hasStableIds returns false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_stage_group, parent, false);
        ProjectStage stage = stages.get(groupPosition);
        ((TextView) view.findViewById(R.id.tv_stage_name)).setText(stage.getName());
        // A new formatter per bind, since SimpleDateFormat is not thread-safe and sharing one
        // would need care.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Times are epoch milliseconds. A start time of 0 or less shows no range at all; otherwise
        // both ends are formatted as yyyy-MM-dd and joined with " 至 ". The end time is not
        // checked, so an end of 0 still prints as the epoch day.
        String time = stage.getStartTime() > 0 ? format.format(new Date(stage.getStartTime())) + " 至 " + format.format(new Date(stage.getEndTime())) : "";
        ((TextView) view.findViewById(R.id.tv_stage_time)).setText(time);
        String state;
        // "1", "2" and "3" map to the no_start, out_of_date and not_unlocked strings. Every other
        // value, null included, shows going.
        if ("1".equals(stage.getProgressState())) {
            state = context.getString(R.string.no_start);
        } else if ("2".equals(stage.getProgressState())) {
            state = context.getString(R.string.out_of_date);
        } else if ("3".equals(stage.getProgressState())) {
            state = context.getString(R.string.not_unlocked);
        } else {
            state = context.getString(R.string.going);
        }
        ((TextView) view.findViewById(R.id.tv_stage_state)).setText(state);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_stage_child, parent, false);
        ImageView icon = view.findViewById(R.id.iv_content_icon);
        TextView title = view.findViewById(R.id.tv_content_title);
        TextView state = view.findViewById(R.id.tv_content_state);
        ExaminationContent content = (ExaminationContent) getChild(groupPosition, childPosition);
        // This is the placeholder row. It hides the icon, clears the state and returns early, so
        // none of the content binding below runs.
        if (content == null) {
            icon.setVisibility(View.GONE);
            title.setText(loading ? context.getString(R.string.loading) : context.getString(R.string.no_content_new));
            state.setText("");
            return view;
        }
        // Visibility is restored because a recycled view may last have been a placeholder with its
        // icon hidden.
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(content.getImageBackGroundResource());
        title.setText(content.getTitle());
        // The constant is on the left of equals, so a null study state falls through to the
        // percentage branch instead of throwing.
        if (ExaminationContent.studyState_finish.equals(content.getStudyState())) {
            state.setText(R.string.finish);
        } else if (ExaminationContent.studyState_no_study.equals(content.getStudyState())) {
            state.setText(R.string.no_start);
        } else {
            // Shows the raw value with a percent sign; for example, 45 shows as "45%".
            state.setText(content.getUserPercentage() + "%");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
