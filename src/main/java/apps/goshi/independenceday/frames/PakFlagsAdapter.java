/*
 * Shows an array of drawable resource ids as flag images in a RecyclerView, one row per entry.
 * Each row is inflated from pakflags_items. loadFlag has Glide load that entry's resource into the
 * row's image and hides the row's progress bar once the load either succeeds or fails.
 */
package apps.goshi.independenceday.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PakFlagsAdapter extends RecyclerView.Adapter {

    /**
     * Drawable resource ids, stored as the caller passed them. Its length is the item count, and
     * each position indexes it directly.
     */
    private int[] flagIds;
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFlagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is built by createFlagViewHolder.
        loadFlag((FlagViewHolder) holder, position);
    }

    public PakFlagsAdapter(Context c, int[] flagIds) {
        this.flagIds = flagIds;
        this.context = c;
    }

    public FlagViewHolder createFlagViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the row root are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pakflags_items, null);
        return new FlagViewHolder(v, context);
    }

    public static class FlagViewHolder extends RecyclerView.ViewHolder {

        public ImageView flagImage;
        public Context context;
        public ProgressBar progressBar;


        public FlagViewHolder(View v, Context context) {
            super(v);
            this.context = context;
            flagImage = (ImageView) v.findViewById(R.id.country_photo);
            progressBar = (ProgressBar) v.findViewById(R.id.pb);

        }
    }

    public void loadFlag(final FlagViewHolder holder, int position) {
        // Uses the Context given to the adapter's constructor, not the holder's copy, to bind the
        // Glide request.
        Glide.with(context)
                .load(flagIds[position])
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its default handling of the
                        // failure or the ready image; the listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.flagImage);

    }

    @Override
    public int getItemCount() {
        // The row count always equals the number of ids passed in.
        return flagIds.length;
    }
}
