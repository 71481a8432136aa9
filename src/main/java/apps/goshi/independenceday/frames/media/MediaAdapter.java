/*
 * Shows a list of MediaItem images as cards in a RecyclerView. Each bind shortens the name, sets a
 * placeholder, loads the file path with Glide and plays a one-second scale-in animation. Tapping a
 * card builds a ShareDeleteFragment whose arguments hold that item's path and adapter position,
 * and passes it to the hosting FlagsPhotosCreations screen.
 */
package apps.goshi.independenceday.frames.media;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import apps.goshi.independenceday.frames.Activities.FlagsPhotosCreations;
import apps.goshi.independenceday.frames.R;
import apps.goshi.independenceday.frames.utilities.AppUtils;
import apps.goshi.independenceday.frames.utilities.ShareDeleteFragment;

import com.bumptech.glide.Glide;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String currentTitle;
    Bundle extras = new Bundle();
    Context context;
    private List<MediaItem> items;

    /**
     * The list is stored by reference, not copied, so outside changes to it appear after a notify
     * call. The two spacing flags are accepted but not stored.
     */
    public MediaAdapter(List<MediaItem> items, Context context, boolean spaceTop, boolean spaceBottom) {
        this.items = items;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flags_creations_items, parent, false);
        RecyclerView.ViewHolder h = new MediaHolder(v);

        // The holder is also stored as the item view's tag.
        v.setTag(h);
        return h;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MediaItem item = getItem(position);

        currentTitle = item.getDisplayName();
        int length = currentTitle.length();
        // Names longer than 25 characters are cut. For example, a 30-character name shows its
        // first 25 characters plus "..", which is 27 characters in total.
        if (length > 25) {
            ((MediaHolder) holder).name.setText(currentTitle.substring(0, 25) + "..");
        } else {
            ((MediaHolder) holder).name.setText(currentTitle);
        }
        ((MediaHolder) holder).image.setImageResource(R.color.cardview_dark_background);

        ((MediaHolder) holder).path = item.getPath();
        ((MediaHolder) holder).context = context;
        ((MediaHolder) holder).extras = extras;
        ((MediaHolder) holder).position = position;

        // The placeholder colour set just above replaces a recycled holder's old image while Glide
        // loads the file at this path.
        Glide.with(context).load(item.getPath()).into(((MediaHolder) holder).image);

        // The animation restarts on every bind, so cards scrolled back into view grow in again.
        startScaleAnimation(((MediaHolder) holder).image);

    }

    private void startScaleAnimation(View view) {

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0,       //Start X
                1,       //End X
                0,       //Start Y
                1,      //End Y
                Animation.RELATIVE_TO_SELF, //pivot X Type
                0.5f,                    //pivot X Value
                Animation.RELATIVE_TO_SELF, //pivot Y Type
                0.5f);                 //pivot Y value
        // The card grows from nothing to full size around its centre over 1000 ms.
        scaleAnimation.setDuration(1000);
        view.startAnimation(scaleAnimation);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    protected MediaItem getItem(int position) {
        return items.get(position);
    }

    public class MediaHolder extends RecyclerView.ViewHolder {
        protected TextView name;
        protected ImageView image;
        protected TextView details;
        protected String path;
        protected int position;
        protected Context context;
        protected Bundle extras;


        public MediaHolder(final View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.media_name);
            image = (ImageView) itemView.findViewById(R.id.media_img_bck);
            details = (TextView) itemView.findViewById(R.id.media_details);


            //set onClick

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The holder uses getAdapterPosition at click time rather than the stored
                    // position field, so the item it gets reflects moves since the bind.
                    MediaItem image = getItem(getAdapterPosition());
                    String selectedItem = image.getPath();
                    ShareDeleteFragment shareFragment = new ShareDeleteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(AppUtils.extraImagePath, selectedItem);
                    bundle.putInt(AppUtils.extraImagePosition, getAdapterPosition());

                    // The context must be a FlagsPhotosCreations; with any other context the cast
                    // fails when a card is clicked.
                    shareFragment.setArguments(bundle);
                    ((FlagsPhotosCreations) context).showFragment(shareFragment);
                }
            });

        }

    }
}
