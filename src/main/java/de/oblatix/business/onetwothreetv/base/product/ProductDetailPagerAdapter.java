/*
 * Builds one page fragment per media entry from an image URL array and a video list, laid out as
 * one run of each. setData swaps both lists and notifies, while refresh only notifies. The
 * automated auction values are read only when full-screen image pages are built.
 */
package de.oblatix.business.onetwothreetv.base.product;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductImageFragment;
import de.oblatix.business.onetwothreetv.base.auction.viewpager.ProductVideoFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * Pages of a product's media: the videos before the images, or after them with videosLast.
 * Full screen images are shown zoomable, others as plain images.
 */
public class ProductDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final boolean isFullScreen;
    private final boolean videosLast;
    private String[] imageUrls = new String[0];
    private List<ProductVideo> videos = new LinkedList<>();
    /**
     * Passed only to full-screen image pages.
     */
    private boolean automatedAuction = false;
    private int automatedAuctionIndex = -1;

    public ProductDetailPagerAdapter(FragmentManager fm, boolean isFullScreen, boolean videosLast) {
        // Only the current page's fragment is resumed; neighbouring pages are kept but not
        // resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.isFullScreen = isFullScreen;
        this.videosLast = videosLast;
    }

    public void setData(String[] imageUrls, List<ProductVideo> videos) {
        // Null inputs become empty, so getCount and getItem never see null.
        this.imageUrls = imageUrls != null ? imageUrls : new String[0];
        this.videos = videos != null ? videos : new LinkedList<ProductVideo>();
        notifyDataSetChanged();
    }

    public void setAutomatedAuction(boolean automatedAuction) {
        this.automatedAuction = automatedAuction;
    }

    public void setAutomatedAuctionIndex(int automatedAuctionIndex) {
        this.automatedAuctionIndex = automatedAuctionIndex;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Example with 2 videos and 3 images: videos first puts the videos at 0 to 1 and the
        // images at 2 to 4; videosLast puts the images at 0 to 2 and the videos at 3 to 4.
        int videoStart = videosLast ? imageUrls.length : 0;
        int imageStart = videosLast ? 0 : videos.size();
        if (position >= videoStart && position < videoStart + videos.size()) {
            // Videos use the first image as their thumbnail, or none when there are no images.
            String thumbnail = imageUrls.length > 0 ? imageUrls[0] : null;
            return ProductVideoFragment.newInstance(videos.get(position - videoStart), thumbnail, isFullScreen, position);
        }
        String url = imageUrls[position - imageStart];
        if (isFullScreen) {
            return ProductLargeDetailFragment.newInstance(url, false, false, automatedAuction, automatedAuctionIndex);
        }
        return ProductImageFragment.newInstance(url, position);
    }

    @Override
    public int getCount() {
        return imageUrls.length + videos.size();
    }
}
