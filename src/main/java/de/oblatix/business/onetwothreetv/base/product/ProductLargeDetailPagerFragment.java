/*
 * Shows a product's images and videos at full size in a swipeable pager with a circle page
 * indicator, opening at a chosen page. The static factories flatten the video list into three
 * parallel arrays (URLs, type names and packshot flags). They store these in the fragment
 * arguments together with the image URLs and flags. onCreate rebuilds the ProductVideo list from
 * those arrays, and onCreateView hands images and videos to a ProductDetailPagerAdapter and jumps
 * to the stored position. Index i in every video array must describe the same video, so the three
 * arrays have to keep list order and equal length.
 */
package de.oblatix.business.onetwothreetv.base.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import de.oblatix.business.onetwothreetv.base.TVFragment;

import java.util.LinkedList;
import java.util.List;

public class ProductLargeDetailPagerFragment extends TVFragment {

    private static final String CLASS_TAG = ProductLargeDetailPagerFragment.class.getName();
    private String[] imageUrls;

    private List<ProductVideo> videos;
    private int positionIndex = 0;
    boolean isAutomatedAuction = false;
    private ProductDetailPagerAdapter pagerAdapter;
    int automatedAuctionIndex = -1;
    boolean videosLast = false;

    /**
     * Collects each video's packshot flag in list order, so index i lines up with the same index
     * in getVideoUrls and getVideoTypeNames.
     */
    private static boolean[] getPackshotFlags(final List<ProductVideo> videos) {
        final boolean[] isPackshots = new boolean[videos.size()];
        int i = 0;
        for (final ProductVideo video : videos) {
            isPackshots[i] = video.isPackshot();
            ++i;
        }
        return isPackshots;
    }

    /**
     * Stores enum constant names because the Bundle holds strings; createVideos turns them back
     * with VideoType.valueOf, so each stored name must match an existing constant.
     */
    private static String[] getVideoTypeNames(final List<ProductVideo> videos) {
        final String[] videoTypeNames = new String[videos.size()];
        int i = 0;
        for (final ProductVideo video : videos) {
            videoTypeNames[i] = video.getType().name();
            ++i;
        }
        return videoTypeNames;
    }

    private static String[] getVideoUrls(final List<ProductVideo> videos) {
        final String[] videoUrls = new String[videos.size()];
        int i = 0;
        for (final ProductVideo video : videos) {
            videoUrls[i] = video.getUrl();
            ++i;
        }
        return videoUrls;
    }

    /**
     * Null images or videos become empty collections, so the counts below never fail.
     * positionIndex counts over images and videos together, and any value outside 0 to total minus
     * one becomes 0. For example, 3 images and 2 videos give 5 pages, so 5 or -1 both open page 0.
     */
    public static TVFragment newInstanceWithVideos(String[] imageUrls, List<ProductVideo> videos,
                    final int positionIndex, final boolean isAutomatedAuction, final int automatedAuctionIndex, boolean videosLast) {
        if (imageUrls == null) {
            imageUrls = new String[0];
        }

        if (videos == null) {
            videos = new LinkedList<>();
        }

        // Ungültige Positionen werden auf 0 gesetzt
        final int pIndex = positionIndex >= imageUrls.length + videos.size() || positionIndex < 0 ? 0 : positionIndex;

        // All data goes into the arguments Bundle rather than fields, so a fragment recreated by
        // the system can rebuild its state in onCreate.
        final ProductLargeDetailPagerFragment f = new ProductLargeDetailPagerFragment();
        final Bundle args = new Bundle();
        args.putStringArray("imageUrls", imageUrls);
        args.putStringArray("videoUrls", getVideoUrls(videos));
        args.putStringArray("videoTypes", getVideoTypeNames(videos));
        args.putBooleanArray("isPackshots", getPackshotFlags(videos));
        args.putInt("positionIndex", pIndex);
        args.putBoolean("isAutomatedAuction", isAutomatedAuction);
        args.putInt("automatedAuctionIndex", automatedAuctionIndex);
        args.putBoolean("videosLast", videosLast);


        f.setArguments(args);
        return f;
    }

    /**
     * Same as newInstanceWithVideos with videosLast set to false.
     */
    public static TVFragment newInstance(final String[] imageUrls, final List<ProductVideo> videos, final int positionIndex, final boolean isAutomatedAuction, final int automatedAuctionIndex) {
        return newInstanceWithVideos(imageUrls, videos, positionIndex, isAutomatedAuction, automatedAuctionIndex, false);
    }

    /**
     * Walks the URL array and reads the type and packshot flag at the same index, so a shorter
     * types or packshots array would throw ArrayIndexOutOfBoundsException. The factories always
     * store all three arrays from one list, which keeps them aligned.
     */
    private List<ProductVideo> createVideos(final String[] urls, final String[] types, final boolean[] packshots) {
        final List<ProductVideo> videos = new LinkedList<>();
        for (int i = 0; i < urls.length; ++i) {
            videos.add(new ProductVideo(urls[i], VideoType.valueOf(types[i]), packshots[i]));
        }
        return videos;
    }

    /**
     * Reads all state from the arguments, so the fragment has to be built through a factory;
     * without arguments getArguments() returns null and this method throws. The defaults on the
     * last three reads apply only when a key is absent.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        imageUrls = arguments.getStringArray("imageUrls");
        videos = createVideos(arguments.getStringArray("videoUrls"), arguments.getStringArray("videoTypes"), arguments.getBooleanArray("isPackshots"));
        positionIndex = arguments.getInt("positionIndex");
        isAutomatedAuction = getArguments().getBoolean("isAutomatedAuction", false);
        automatedAuctionIndex = getArguments().getInt("automatedAuctionIndex", -1);
        videosLast = getArguments().getBoolean("videosLast", false);
        setTitleRes(StringIds.productMediaTitle);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutIds.productLargeDetailPager, container, false);

        final ViewPager pager = v.findViewById(ViewIds.pager);

        // Init ViewPager

        pagerAdapter = new ProductDetailPagerAdapter(getChildFragmentManager(), true, videosLast);
        pagerAdapter.setData(imageUrls, videos);
        pagerAdapter.setAutomatedAuction(isAutomatedAuction);
        pagerAdapter.setAutomatedAuctionIndex(automatedAuctionIndex);

        pager.setAdapter(pagerAdapter);
        final CirclePageIndicator indicator = v.findViewById(ViewIds.pagerIndicator);
        indicator.setViewPager(pager);
        indicator.setSnap(true);
        indicator.setFillColor(getResources().getColor(ColorIds.indicatorFill));
        indicator.setPageColor(getResources().getColor(ColorIds.indicatorPage));
        // setViewPager makes the indicator the pager's listener, so page events reach this
        // listener through the indicator. Every scroll state change (dragging, settling, idle)
        // refreshes the adapter, and the other two callbacks do nothing.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                pagerAdapter.refresh();
            }
        });

        // Runs only after the adapter is attached, so the page exists. False jumps to the page
        // without a scroll animation, and positionIndex was already clamped by the factory.
        pager.setCurrentItem(positionIndex, false);

        return v;
    }
}
