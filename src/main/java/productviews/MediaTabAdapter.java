package productviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.oblatix.business.onetwothreetv.base.product.ProductVideo;
import de.oblatix.business.onetwothreetv.base.product.redesign.ProductMediaTabView;
import de.oblatix.business.onetwothreetv.base.utils.DimensionUtils;

import java.util.List;

/**
 * Thumbnails of a product's media in the media tab: the images first, then the videos (shown with
 * the first image). A click reports the position to the selection listener.
 */
public class MediaTabAdapter extends RecyclerView.Adapter<MediaTabAdapter.ViewHolder> {

    private final Context context;
    private final List<String> imageUrls;
    private final List<ProductVideo> videos;
    private int itemCount;
    private ProductMediaTabView.OnItemSelectedListener selectionChangedListener;

    public MediaTabAdapter(Context context, List<String> imageUrls, List<ProductVideo> videos) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.videos = videos;
        this.itemCount = imageUrls.size() + videos.size();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public void setSelectionChangedListener(ProductMediaTabView.OnItemSelectedListener listener) {
        this.selectionChangedListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = DimensionUtils.INSTANCE.dpToPx(context, 64);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = null;
        if (position < imageUrls.size()) {
            url = imageUrls.get(position);
        } else if (!imageUrls.isEmpty()) {
            url = imageUrls.get(0);
        }
        Glide.with(context).load(url).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionChangedListener != null) {
                    selectionChangedListener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Math.min(itemCount, imageUrls.size() + videos.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
