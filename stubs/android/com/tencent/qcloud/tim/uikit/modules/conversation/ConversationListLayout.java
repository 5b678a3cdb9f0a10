/* Stand-in for TUIKit's ConversationListLayout: the conversation list, title and last message per row. */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical RecyclerView whose code-built rows show a bold title and the last message's extra as
 * text, with pinned rows on grey. Clicks read the holder's current adapter position and skip
 * NO_POSITION, so listeners get the item now in that row; long clicks are always consumed.
 * setDataSource swaps the list reference and redraws every row.
 */
public class ConversationListLayout extends RecyclerView {
    private List<ConversationInfo> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                int pad = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                TextView title = new TextView(parent.getContext());
                title.setTextSize(16);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                TextView last = new TextView(parent.getContext());
                last.setTextColor(Color.GRAY);
                row.addView(title);
                row.addView(last);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
                ConversationInfo info = data.get(position);
                LinearLayout row = (LinearLayout) holder.itemView;
                row.setBackgroundColor(info.isTop() ? Color.parseColor("#F0F0F0") : Color.WHITE);
                ((TextView) row.getChildAt(0)).setText(info.getTitle());
                ((TextView) row.getChildAt(1)).setText(info.getLastMessage() == null ? "" : String.valueOf(info.getLastMessage().getExtra()));
                row.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos, data.get(pos));
                    }
                });
                row.setOnLongClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (onItemLongClickListener != null && pos != NO_POSITION) {
                        onItemLongClickListener.OnItemLongClick(v, pos, data.get(pos));
                    }
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    void setDataSource(List<ConversationInfo> conversations) {
        data = conversations;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
