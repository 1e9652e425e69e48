/*
 * Binds song titles into RecyclerView rows and forwards taps to a listener. Type 0 maps each row
 * position straight to an index into Utils.names, while type 1 maps it through the favourites list
 * read from SQLiteData. That list is read again on each count and bind, so removals show once the
 * adapter is refreshed. The listener must be set with setOnClickListener before any row is tapped.
 * update marks the playing row, which is drawn highlighted on its next bind.
 */
package com.minetia.aghanifleen.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minetia.aghanifleen.R;

/**
 * Song rows: type 0 lists every song, type 1 the favourites as the database holds them now.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    public interface onClickListener {
        void onClick(int position);

        void onClickSettings(int position, View v);
    }

    private final Context context;
    private final int type;
    private final SQLiteData data;
    private onClickListener listener;
    /**
     * -1 matches no row, so nothing is highlighted until update is called.
     */
    private int selected = -1;

    public RecyclerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.data = new SQLiteData(context);
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row that is playing.
     */
    public void update(int position) {
        selected = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For favourites the row position indexes the stored list; with favourites [2, 0], row 0
        // shows names[2] and row 1 shows names[0].
        int song = type == 0 ? position : data.getAllFavorties().get(position);
        holder.name.setText(Utils.names[song]);
        holder.itemView.setBackgroundColor(position == selected ? Color.rgb(0xBB, 0xDE, 0xFB) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return type == 0 ? Utils.names.length : data.getAllFavorties().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.text_view_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at tap time, so it follows rows that moved after
                    // they were bound.
                    listener.onClick(getAdapterPosition());
                }
            });
            itemView.findViewById(R.id.image_view_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickSettings(getAdapterPosition(), v);
                }
            });
        }
    }
}
