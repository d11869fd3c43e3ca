/*
 * Shows one titled row per entry of a string array and forwards each tap's position to the
 * OnTitleListener supplied at construction. The first three rows use a different background from
 * the others.
 */
package uk.obledex.morning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import uk.obledex.morning.R;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ImageViewHolder> {
    Context context;
    private final String[] item_title;
    private final OnTitleListener mOnTitleListener;


    public HomeAdapter(String[] item_title, OnTitleListener listener) {
        this.item_title = item_title;
        mOnTitleListener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_menu, parent, false);
        return new ImageViewHolder(view, mOnTitleListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        holder.textView.setText(item_title[position]);
        // The first three positions get one background and all others get the second. Both
        // branches must set it because holders are recycled; for example, a holder moving from
        // position 0 to position 5 has to lose the first background.
        if (position == 0 || position == 1 || position == 2) {
            holder.view.setBackgroundResource(R.drawable.ic_menu_item);

        } else {
            holder.view.setBackgroundResource(R.drawable.ic_menuitem);

        }
    }

    @Override
    public int getItemCount() {
        return item_title.length;
    }

    /**
     * Each holder keeps the listener handed in by onCreateViewHolder and registers itself as its
     * item view's click handler.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imagesideg;
        View view;
         OnTitleListener onTitleListener;

        public ImageViewHolder(View itemView, OnTitleListener onTitle) {
            super(itemView);
             textView = itemView.findViewById(R.id.text_title);

            view = itemView;
             this.onTitleListener = onTitle;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the listener receives the item's current
            // position rather than the position it was bound at.
            onTitleListener.onItemClicked(getAdapterPosition());
        }

    }

    public interface OnTitleListener {
        void onItemClicked(int position);
    }

}
