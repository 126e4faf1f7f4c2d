/*
 * Specialises the inherited grid adapter by overriding hooks that supply the per-cell layout
 * resource and a view holder naming the image view id inside that layout. The constructor only
 * forwards context, selection callback, column count and spacing to the superclass.
 */
package expression;

import android.content.Context;
import android.view.View;

import com.gensee.adapter.AbsGridViewAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;
import com.live.genseelib.R;

public class ExpressionGridAdapter extends AbsGridViewAvatarAdapter {
    public ExpressionGridAdapter(Context mCxt, SelectAvatarInterface mInterface, int column, int space) {
        super(mCxt, mInterface, column, space);
    }

    @Override
    public AbsGridViewAvatarAdapter.AbsGridViewHolder getGridViewHolder(View view) {
        return new ExpressionViewHolder(view);
    }

    @Override
    public int getChatGvItemLyId() {
        return R.layout.single_expression_layout;
    }

    public class ExpressionViewHolder extends AbsGridViewAvatarAdapter.AbsGridViewHolder {
        public ExpressionViewHolder(View view) {
            super(view);
        }

        @Override
        public int getChatExpressionIvId() {
            return R.id.image;
        }
    }
}
