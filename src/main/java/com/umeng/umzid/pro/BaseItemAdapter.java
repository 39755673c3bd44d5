/*
 * Backs a RecyclerView with a list of items and a single item layout. onCreateViewHolder inflates
 * that layout, and onBindViewHolder passes the view and its item to convert, then wires the click
 * and the optional slide-in. The list is held by reference, not copied, so after changing it the
 * owner calls refreshData to redraw.
 */
package com.umeng.umzid.pro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter with one layout per item; subclasses fill an item's view in convert. Items can
 * slide in as they are shown, and a click reports the adapter, the item view and its position.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseItemAdapter.ViewHolder> {

    public enum AnimationType {
        SlideInRight
    }

    public interface OnItemClickListener {
        void onItemClick(BaseItemAdapter<?> adapter, View view, int position);
    }

    private final int layoutId;
    private final List<T> data;
    /**
     * null means no animation; SlideInRight is the only value.
     */
    private AnimationType animationType;
    private OnItemClickListener onItemClickListener;

    public BaseItemAdapter(int layoutId, List<T> data) {
        this.layoutId = layoutId;
        this.data = data;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the list again after its items changed.
     */
    public void refreshData() {
        // Rebinds the visible rows, so with SlideInRight set they slide in again.
        notifyDataSetChanged();
    }

    protected abstract void convert(View itemView, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        View itemView = holder.itemView;
        convert(itemView, data.get(position));
        // The listener is read at click time, so one set after binding still applies.
        // getAdapterPosition gives the row's current position, which is NO_POSITION (-1) once the
        // row is removed.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
        if (animationType == AnimationType.SlideInRight) {
            // Starts the row one screen width to the right, for example 1080 px on a display 1080
            // px wide, then animates it to 0 over 300 ms.
            itemView.setTranslationX(itemView.getResources().getDisplayMetrics().widthPixels);
            itemView.animate().translationX(0).setDuration(300).start();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
