/*
 * Shows media items in a RecyclerView and keeps a selection list capped at maxCount.
 * onBindViewHolder loads the thumbnail, writes the name with a minutes:seconds length when there
 * is one, and sets the check icon. A tap toggles the item in selected and rebinds that row.
 * setList swaps the data and clears the selection, and getSelectedMedia hands out a copy.
 */
package com.obreto.factory.two.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obreto.factory.two.R;
import com.obreto.factory.two.entity.MediaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of media items; a tap selects or unselects an item, up to maxCount selected.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {
    private List<MediaModel> list;
    private final int maxCount;
    /**
     * The order of this list is the pick order; contains and remove compare items with
     * MediaModel's equals.
     */
    private final ArrayList<MediaModel> selected = new ArrayList<>();

    public MediaAdapter(List<MediaModel> list, int maxCount) {
        this.list = list;
        this.maxCount = maxCount;
    }

    public void setList(List<MediaModel> list) {
        this.list = list;
        selected.clear();
        notifyDataSetChanged();
    }

    /** The selected items, in the order they were picked. */
    public ArrayList<MediaModel> getSelectedMedia() {
        return new ArrayList<>(selected);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaModel item = list.get(position);
        Glide.with(holder.thumb).load(item.getPath()).into(holder.thumb);
        // Worked case: 125000 ms gives 125 s, shown as "name 2:05". A duration of 0, as for
        // images, shows just the name.
        long seconds = item.getDuration() / 1000;
        holder.name.setText(item.getDuration() > 0
                ? String.format(Locale.US, "%s %d:%02d", item.getName(), seconds / 60, seconds % 60) : item.getName());
        holder.check.setImageResource(selected.contains(item) ? R.mipmap.jx_s : R.mipmap.jx_u);
        holder.itemView.setOnClickListener(v -> {
            // remove returns true when the item was selected, which unselects it. Otherwise the
            // item is added only while fewer than maxCount are chosen, so a tap at the cap does
            // nothing and no row is rebound.
            if (!selected.remove(item)) {
                if (selected.size() >= maxCount) {
                    return;
                }
                selected.add(item);
            }
            notifyItemChanged(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView check;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            check = itemView.findViewById(R.id.iv_check);
            name = itemView.findViewById(R.id.tv_media_name);
        }
    }
}
