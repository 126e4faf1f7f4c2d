// Stand-in for the Gensee live SDK (com.gensee.adapter.AbsGridViewAvatarAdapter): a grid adapter of the chat's
// expressions. The SDK's expression pictures are not here: each expression of the stand-in's small table shows as a
// plain coloured square, and a click hands its code to the SelectAvatarInterface.
package com.gensee.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public abstract class AbsGridViewAvatarAdapter extends BaseAdapter {
    private static final String[] CODES = {"【微笑】", "【鼓掌】", "【赞同】", "【鲜花】"};
    private static final int[] COLORS = {0xFFFFC107, 0xFF4CAF50, 0xFF2196F3, 0xFFE91E63};

    protected final Context mContext;
    private final SelectAvatarInterface mInterface;

    public AbsGridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatarInterface, int column, int space) {
        mContext = context;
        mInterface = selectAvatarInterface;
    }

    public abstract AbsGridViewHolder getGridViewHolder(View view);

    public abstract int getChatGvItemLyId();

    @Override
    public int getCount() {
        return CODES.length;
    }

    @Override
    public Object getItem(int position) {
        return CODES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getChatGvItemLyId(), parent, false);
            holder = getGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbsGridViewHolder) convertView.getTag();
        }
        Drawable drawable = new ColorDrawable(COLORS[position]);
        holder.imageView.setImageDrawable(drawable);
        holder.imageView.setContentDescription(CODES[position]);
        convertView.setOnClickListener(v -> mInterface.selectAvatar(CODES[position], drawable));
        return convertView;
    }

    public abstract class AbsGridViewHolder {
        final ImageView imageView;

        public AbsGridViewHolder(View view) {
            imageView = view.findViewById(getChatExpressionIvId());
        }

        public abstract int getChatExpressionIvId();
    }
}
