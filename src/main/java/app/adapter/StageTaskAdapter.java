/*
 * Lists the study contents of one stage card, one row per ExaminationContent. Rows use the same
 * item_stage_child layout and the same finish / no-start / percentage rule as the children in
 * StageExpandableAdapter. Rows change only through setData, which redraws at once.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;

import java.util.ArrayList;
import java.util.List;

/** The study contents of one stage card: icon, title and study state per row. */
public class StageTaskAdapter extends BaseAdapter {
    private final Activity activity;
    private ProjectStage stage;
    /**
     * Starts empty, so the list can be attached before any data arrives.
     */
    private List<ExaminationContent> data = new ArrayList<>();

    public StageTaskAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setStage(ProjectStage stage) {
        this.stage = stage;
    }

    public void setData(List<ExaminationContent> data) {
        // A null list becomes empty, so the card shows no rows instead of throwing.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExaminationContent getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every field below is set again. This layout has no
        // placeholder state, so nothing needs to be reset.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_stage_child, parent, false);
        ExaminationContent content = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_content_icon)).setImageResource(content.getImageBackGroundResource());
        ((TextView) view.findViewById(R.id.tv_content_title)).setText(content.getTitle());
        TextView state = view.findViewById(R.id.tv_content_state);
        // The constant is compared first, so a null study state falls through to the percentage.
        if (ExaminationContent.studyState_finish.equals(content.getStudyState())) {
            state.setText(R.string.finish);
        } else if (ExaminationContent.studyState_no_study.equals(content.getStudyState())) {
            state.setText(R.string.no_start);
        } else {
            // For example, a user percentage of 80 shows as "80%".
            state.setText(content.getUserPercentage() + "%");
        }
        return view;
    }
}
