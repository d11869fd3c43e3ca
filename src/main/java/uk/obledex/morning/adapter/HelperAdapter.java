/*
 * Shows a list of ImagesModel entries as images loaded by Glide, and opens a full-screen fragment
 * for whichever image is tapped. The list is held by reference, so getItemCount always reads its
 * current size, and the owner must notify the adapter after changing the list.
 */
package uk.obledex.morning.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import uk.obledex.morning.R;
import uk.obledex.morning.fragments.FullScreenFragment;

public class HelperAdapter extends RecyclerView.Adapter<HelperAdapter.MyViewHolder> {
    /**
     * Static, so a single listener is shared by every HelperAdapter instance and every holder;
     * setting it on any adapter replaces it for all of them.
     */
    private static OnItemClickListener mListener;
    private final Context mContext;
    private final ArrayList<ImagesModel> mImagesList;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }


    /**
     * The context must be an AppCompatActivity, because the image tap handler casts it to reach
     * the activity's fragment manager.
     */
    public HelperAdapter(Context context, ArrayList<ImagesModel> imagesList) {
        this.mContext = context;
        this.mImagesList = imagesList;

    }

    @NonNull
    @Override
    public HelperAdapter.MyViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.gallery_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HelperAdapter.MyViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {
        ImagesModel imagesModel = mImagesList.get(position);

        // Glide cancels any load still pending on a recycled ImageView before starting the new
        // one, so a reused holder does not end up showing the previous item's image.
        Glide.with(mContext).load(imagesModel.getImage_url()).into(holder.urlimage);
        holder.urlimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImagesModel clickeditem = mImagesList.get(position);
                // The tapped entry's id and url go to the full-screen fragment, which replaces the
                // activity's framelayout_id container and is added to the back stack so Back
                // returns to the image list.
                final Fragment fragment = FullScreenFragment.newInstance(clickeditem.getId(), clickeditem.getImage_url());
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) mContext)
                        .getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.framelayout_id, fragment, null)
                        .addToBackStack(null);

                fragmentTransaction.commit();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mImagesList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView urlimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            urlimage = itemView.findViewById(R.id.mediastoreImageView);
            // Taps on the image are taken by the image's own listener set in onBindViewHolder, so
            // this listener sees the rest of the item view. It forwards the current adapter
            // position and skips NO_POSITION, which occurs while the item is being removed or the
            // adapter is updating.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mListener.onItemClick(position);
                        }
                    }
                }
            });

        }

    }

}
