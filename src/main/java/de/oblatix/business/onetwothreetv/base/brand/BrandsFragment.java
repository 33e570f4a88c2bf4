/*
 * Shows brands in a grid and opens a search for the brand the user taps. The bus and both APIs are
 * filled in by injection before any callback uses them. onCreateView builds the grid and sizes its
 * columns from the full display width. Each onResume makes a fresh adapter, hands it the API and
 * fills it with the brands that fetchBrands returns later. A tap posts a loading event, searches
 * FactFinder for the brand's name, and on success posts a navigation event for the categories
 * section carrying the search result. The loading indicator is hidden on both success and failure.
 * onResume relies on gridView, so onCreateView must run first.
 */
package de.oblatix.business.onetwothreetv.base.brand;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import res.BoolIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Brand;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.BrandsRoot;

import analytics.Analytics;
import events.LoadingEvent;
import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import javax.inject.Inject;

import layout.MarginHelper;

import okhttp3.Headers;

public class BrandsFragment extends TVFragment implements AdapterView.OnItemClickListener {

  static final String TAG = BrandsFragment.class.getName();
  private View rootView;
  private GridView gridView;
  private BrandsAdapter adapter;
  private boolean isTablet = false;

  @Inject
  Bus bus;
  @Inject
  OneTwoThreeApi oneTwoThreeApi;
  @Inject
  FactFinderApi factFinderApi;

  public BrandsFragment() {
  }

  public static TVFragment newInstance() {
    TVFragment fragment = new BrandsFragment();

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    rootView = inflater.inflate(LayoutIds.brands_grid, container, false);
    gridView = rootView.findViewById(ViewIds.gridView);
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
    // Only the side margins come from MarginHelper; the top and bottom margins are forced to zero
    // below.
    int rtlL = MarginHelper.getLeftMargin(params);
    int rtlR = MarginHelper.getRightMargin(params);
    params.setMargins(rtlL, 0, rtlR, 0);
    gridView.setLayoutParams(params);

    isTablet = getResources().getBoolean(BoolIds.isTablet);

    Display display = getActivity().getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    // These metrics sizes are only a fallback. The reflective calls below overwrite them when they
    // succeed, and any exception they throw is swallowed, so the metrics values stay.
    int width = outMetrics.widthPixels;
    int height = outMetrics.heightPixels;
    if( Build.VERSION.SDK_INT < 17 ){
      try {

        // Below API 17 the raw size comes from getRawWidth and getRawHeight, which are looked up
        // by reflection.
        Method mGetRawW = Display.class.getMethod("getRawWidth");
        width = (Integer) mGetRawW.invoke(display);
        Method mGetRawH = Display.class.getMethod("getRawHeight");
        height = (Integer) mGetRawH.invoke(display);
      } catch (Exception e) {
      }
    }
    if(Build.VERSION.SDK_INT >= 17) {
      try {

        // From API 17 on, getRealSize fills the Point with the full display size.
        Point realSize = new Point();
        Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
        width = realSize.x;
        height = realSize.y;
      }
      catch (Exception e)  {}
    }

    Log.d("pixel", "widtpixel: "+width);
    Log.d("pixel", "heighpixel: "+height);

    int gridViewColumns;

    // Tablets get 5 columns in landscape and 3 otherwise. Every other device gets 2, whatever the
    // orientation.
    if(isTablet) {

      if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        gridViewColumns = 5;
      } else {

        gridViewColumns = 3;
      }
    }
    else
    {
      gridViewColumns = 2;
    }
    gridView.setNumColumns(gridViewColumns);
    float scaledPix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
    // Example: width 1080 px, 2 columns and density 3 give scaledPix = 15, so columnWidth = 540 -
    // 15 = 525 px.
    final int columnWidth = (width / gridViewColumns) - (int) scaledPix;
    gridView.setColumnWidth(columnWidth);

    gridView.setOnItemClickListener(this);

    setTitleRes(StringIds.brandsTitle);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Drops the view references once the view is gone. isTablet is worked out again in the next
    // onCreateView.
    rootView = null;
    isTablet = false;
    gridView = null;
    super.onDestroyView();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // adapter is the instance created in the latest onResume.
    final Brand brand = adapter.getItem(position);

    try {
      // show loading


      bus.post(new LoadingEvent(true));

      // The brand name is form-encoded as UTF-8 and appended to the API's query prefix, so "A B"
      // becomes "A+B".
      factFinderApi.searchWithPath(factFinderApi.getQueryPrefixUrl() + URLEncoder.encode(brand.getName(),"UTF-8"), new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {

        @Override
        public void onSuccess(FactFinderRootNode factFinderRootNode) {

          //hide loading

          BrandsFragment.this.bus.post(new NavigationSectionSelectedEvent(NavigationSection.CATEGORIES, factFinderRootNode.getSearchResult(), brand.getName(), true, true));

          BrandsFragment.this.bus.post(new LoadingEvent(false));
        }

        @Override
        public void onFailure(int statusCode, Headers headers, String responseBody, Throwable throwable) {
          // The callback's own failure handling runs first. The loading event is then cleared so
          // the indicator does not stay on screen.
          super.onFailure(statusCode, headers, responseBody, throwable);
          //hide loading
          BrandsFragment.this.bus.post(new LoadingEvent(false));
        }
      });
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    bus.unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The screen is tracked on every resume, not only on the first display.
    Analytics.tracker.trackScreen("page_marken");

    // A new adapter is set on each resume. The grid stays empty until fetchBrands succeeds.
    adapter = new BrandsAdapter();
    gridView.setAdapter(adapter);
    adapter.setApi(oneTwoThreeApi);
    oneTwoThreeApi.fetchBrands(new ApiCallback<BrandsRoot>(BrandsRoot.class) {
      @Override
      public void onSuccess(BrandsRoot brandsRoot) {
        // Hands the adapter the brands from the response, which arrives asynchronously after
        // onResume has returned.
        adapter.setBrands(brandsRoot.getBrands());
      }

      @Override
      public void onFailure(int statusCode, Headers headers, String responseBody, Throwable throwable) {

      }
    });
  }
}
