/*
 * Landing screen for new viewers that shows a horizontal slider of shows and three shortcuts. Each
 * onResume fetches show formats, then visible shows, and ShowsResponseCallback fills the slider
 * using the formats and this fragment's bus. Each shortcut is a button-and-image pair that shares
 * one click handler: auction and guide post a NavigationSectionSelectedEvent, and missed first
 * runs a FactFinderApi search and then posts the categories section with the result. The injected
 * fields and the chat button are read through getters that throw while the field is still unset.
 */
package de.oblatix.business.onetwothreetv.base.newHere;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import analytics.Analytics;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.TVFragment;
import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.apis.OneTwoThreeApi;
import de.oblatix.business.onetwothreetv.base.events.NavigationSectionSelectedEvent;
import de.oblatix.business.onetwothreetv.base.livechat.LiveChatFragment;
import de.oblatix.business.onetwothreetv.base.main.NavigationSection;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.Show;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormatsResponse;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowsResponse;
import de.oblatix.business.onetwothreetv.base.moderator.ShowSliderAdapter;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Headers;

import events.LoadingEvent;
import events.ShowFragmentEvent;

import callbacks.ApiCallback;
import callbacks.FactFinderCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AreYouNewFragment extends TVFragment implements View.OnClickListener {
   @Inject
   public OneTwoThreeApi api;
   @Inject
   public Bus bus;
   @Inject
   public FactFinderApi factFinderApi;
   public FloatingActionButton chatButton;
   private RecyclerView showsRecyclerView;
   private Button missedButton;
   private Button auctionButton;
   private Button guideButton;
   private ImageView auctionImage;
   private ImageView missedImage;
   private ImageView guideImage;
   /**
    * Gives callers newInstance() as the way to create the fragment.
    */
   public static final AreYouNewFragment.Companion Companion = new AreYouNewFragment.Companion((DefaultConstructorMarker)null);

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Throws if the inflater is null.
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      View view = inflater.inflate(LayoutIds.are_you_new_fragment, container, false);
      this.showsRecyclerView = view.findViewById(ViewIds.shows_list);
      this.missedButton = view.findViewById(ViewIds.missed_button);
      this.auctionButton = view.findViewById(ViewIds.auction_button);
      this.guideButton = view.findViewById(ViewIds.guide_button);
      this.auctionImage = view.findViewById(ViewIds.auction_image);
      this.missedImage = view.findViewById(ViewIds.missed_image);
      this.guideImage = view.findViewById(ViewIds.guide_image);
      FloatingActionButton chatButton = view.findViewById(ViewIds.chat_button);
      // Throws here if the layout has no chat button, rather than failing later inside
      // setupChatButton.
      Intrinsics.checkNotNullExpressionValue(chatButton, "view.findViewById(R.id.chat_button)");
      // The button must be stored before setupChatButton runs, because getChatButton throws while
      // the field is unset.
      this.setChatButton(chatButton);
      this.setupChatButton();
      // Each button shares its action with its image, so tapping either one has the same effect.
      this.setClickListeners(this.missedButton, this.missedImage);
      this.setClickListeners(this.auctionButton, this.auctionImage);
      this.setClickListeners(this.guideButton, this.guideImage);
      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The title is set in onCreate, which runs before onCreateView.
      this.setTitleText(this.getString(StringIds.are_you_new_title));
   }

   @Override
   public void onResume() {
      super.onResume();
      Analytics.tracker.trackPage("page_neuhier");
      // Runs on every resume, so the slider is fetched again each time the screen returns.
      this.loadShowFormats();
   }

   @Override
   public void onClick(View v) {
      this.handleClick(v);
   }

   private final void setClickListeners(Button button, View view) {
      // Null checks let layouts without one of these views still work; the missing view simply
      // gets no listener.
      if (button != null) {
         button.setOnClickListener(this);
      }

      if (view != null) {
         view.setOnClickListener(this);
      }

   }

   private final void setupChatButton() {
      // GONE, so the chat button is set up but hidden.
      this.getChatButton().setVisibility(View.GONE);
      FloatingActionButton button = this.getChatButton();
      AreYouNewFragment fragment = this;
      button.setOnClickListener(view -> openChat(fragment, view));
   }

   /**
    * Static so the click lambda can call it with the fragment passed in explicitly. The chat
    * screen is shown by posting it on the bus.
    */
   private static final void openChat(AreYouNewFragment owner, View it) {
      Intrinsics.checkNotNullParameter(owner, "this$0");
      Analytics.tracker.trackEvent("sobietensiemit_chat");
      LiveChatFragment fragment = LiveChatFragment.FACTORY.create();
      owner.getBus().post(new ShowFragmentEvent(fragment, true, true));
   }

   private final void handleClick(View it) {
      boolean auctionClicked;
      // Intrinsics.areEqual also accepts null fields; a click from a view that is in none of the
      // three pairs matches nothing and does nothing.
      if (Intrinsics.areEqual(it, this.auctionButton)) {
         auctionClicked = true;
      } else {
         auctionClicked = Intrinsics.areEqual(it, this.auctionImage);
      }

      boolean matched;
      if (auctionClicked) {
         this.getBus().post(new NavigationSectionSelectedEvent(NavigationSection.STARTPAGE));
         // Unlike the other two shortcuts, the missed branch posts its navigation event only once
         // loadCategories gets a result.
         this.trackPage("page_neuhier_auction");
      } else {
         if (Intrinsics.areEqual(it, this.missedButton)) {
            matched = true;
         } else {
            matched = Intrinsics.areEqual(it, this.missedImage);
         }

         if (matched) {
            this.loadCategories();
            this.trackPage("page_neuhier_verpasst");
         } else {
            if (Intrinsics.areEqual(it, this.guideButton)) {
               matched = true;
            } else {
               matched = Intrinsics.areEqual(it, this.guideImage);
            }

            if (matched) {
               this.getBus().post(new NavigationSectionSelectedEvent(NavigationSection.GUIDE));
               this.trackPage("page_neuhier_tvprogramm");
            }
         }
      }

   }

   /**
    * The given key is recorded as an analytics event through trackEvent.
    */
   private final void trackPage(String page) {
      Analytics.tracker.trackEvent(page);
   }

   private final void loadShowFormats() {
      OneTwoThreeApi oneTwoThreeApi = this.getApi();
      // The first of two chained requests: the formats returned here are passed into the
      // visible-shows request.
      oneTwoThreeApi.fetchShowFormats(new ApiCallback<ShowFormatsResponse>(ShowFormatsResponse.class) {
         @Override
         public void onSuccess(ShowFormatsResponse result) {
            Intrinsics.checkNotNullParameter(result, "result");
            if (!AreYouNewFragment.this.isAdded()) {
               return;
            }

            final List<ShowFormat> formats = result.getShowFormats();
            final Context context = AreYouNewFragment.this.getContext();
            // Without a context the slider cannot be built, so the shows request is skipped and
            // the slider stays as it is.
            if (context != null) {
               AreYouNewFragment.this.getApi().fetchVisibleShows(false, new ShowsResponseCallback(AreYouNewFragment.this, context, formats, ShowsResponse.class));
            }

         }
      });
   }

   private final void loadCategories() {
      try {
         if (false) {
            throw (UnsupportedEncodingException) null;
         }
         // The loading indicator is switched on before the search. Each outcome below, whether a
         // detached success, a normal success or a failure, posts LoadingEvent(false) to switch it
         // off again.
         this.getBus().post(new LoadingEvent(true));
         FactFinderApi finderApi = this.getFactFinderApi();
         finderApi.searchWithHost(this.getFactFinderApi().getMissedProductsUrl(), new FactFinderCallback<FactFinderRootNode>(FactFinderRootNode.class) {
            @Override
            public void onSuccess(FactFinderRootNode result) {
               Intrinsics.checkNotNullParameter(result, "result");
               if (!AreYouNewFragment.this.isAdded()) {
                  AreYouNewFragment.this.getBus().post(new LoadingEvent(false));
                  return;
               }
               // The search result and the missed-shows title go with the CATEGORIES section; the
               // two true flags are passed through to the event unchanged.
               AreYouNewFragment.this.getBus().post(new NavigationSectionSelectedEvent(NavigationSection.CATEGORIES, result.getSearchResult(), AreYouNewFragment.this.getString(StringIds.missed_shows_title), true, true));
               AreYouNewFragment.this.getBus().post(new LoadingEvent(false));
            }

            @Override
            public void onFailure(int status, Headers headers, String body, Throwable throwable) {
               Intrinsics.checkNotNullParameter(headers, "headers");
               Intrinsics.checkNotNullParameter(body, "body");
               Intrinsics.checkNotNullParameter(throwable, "throwable");
               AreYouNewFragment.this.getBus().post(new LoadingEvent(false));
            }
         });
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

   }

   /**
    * The getters throw UninitializedPropertyAccessException if they are called before injection
    * has set the field.
    */
   public final OneTwoThreeApi getApi() {
      OneTwoThreeApi api = this.api;
      if (api == null) {
         Intrinsics.throwUninitializedPropertyAccessException("api");
      }

      return api;
   }

   public final Bus getBus() {
      Bus bus = this.bus;
      if (bus == null) {
         Intrinsics.throwUninitializedPropertyAccessException("bus");
      }

      return bus;
   }

   public final FloatingActionButton getChatButton() {
      FloatingActionButton button = this.chatButton;
      if (button == null) {
         Intrinsics.throwUninitializedPropertyAccessException("chatButton");
      }

      return button;
   }

   public final void setChatButton(FloatingActionButton chatButton) {
      Intrinsics.checkNotNullParameter(chatButton, "<set-?>");
      this.chatButton = chatButton;
   }

   public final FactFinderApi getFactFinderApi() {
      FactFinderApi factFinderApi = this.factFinderApi;
      if (factFinderApi == null) {
         Intrinsics.throwUninitializedPropertyAccessException("factFinderApi");
      }

      return factFinderApi;
   }

   /**
    * Static bridge that lets ShowsResponseCallback build the adapter through the private
    * createSliderAdapter.
    */
   public static final ShowSliderAdapter createSliderAdapterFor(AreYouNewFragment fragment, Context context, List formats, List shows) {
      return fragment.createSliderAdapter(context, formats, shows);
   }

   private final ShowSliderAdapter createSliderAdapter(Context context, List<ShowFormat> formats, List<? extends Show> shows) {
      // The slider uses this fragment's bus and "page_neuhier_slider_show" as its tracking key.
      return new ShowSliderAdapter(context, this.getBus(), formats, shows, "page_neuhier_slider_show", true, 0);
   }

   /**
    * Exposes the private list to ShowsResponseCallback; the value is null before onCreateView has
    * run.
    */
   public static final RecyclerView getShowsRecyclerView(AreYouNewFragment fragment) {
      return fragment.showsRecyclerView;
   }

   public static final class Companion {
      public final AreYouNewFragment newInstance() {
         return new AreYouNewFragment();
      }

      private Companion() {
      }

      /**
       * Overload that takes a marker argument, used only for the static Companion field.
       */
      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
