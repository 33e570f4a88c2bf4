/*
 * Shows reminders grouped by category as one flat list, in the key order of the sorted map. Each
 * category contributes a header row followed by one row per reminder. Positions are not stored:
 * getItemPair walks the map on every call to find the header title or reminder at a position, and
 * getItemViewType and onBindViewHolder rely on that same layout, which getItemCount counts. Entry
 * rows are bound to the ShowFormat whose id matches the reminder, searched across every list in
 * availableShows, together with the remove listener.
 */
package de.oblatix.business.onetwothreetv.base.setting.newsletter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import res.LayoutIds;

import com.squareup.otto.Bus;

import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowFormat;
import de.oblatix.business.onetwothreetv.base.model.onetwothree.ShowReminder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import kotlin.Pair;

import reminders.RemindersSelectionListener;

import viewholders.BaseViewHolder;
import viewholders.EntryViewHolder;
import viewholders.HeaderViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class ShowReminderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
   private final Context context;
   private final Bus bus;
   private final SortedMap<String, List<ShowReminder>> data;
   private final Map<String, List<ShowFormat>> availableShows;
   private RemindersSelectionListener removeListener;

   // Walks categories and their reminders in order; each category takes one header position.
   private Pair<ShowReminderListAdapter.ViewHolderType, Object> getItemPair(int position) {
      Iterable<String> categories = this.data.keySet();
      Intrinsics.checkNotNullExpressionValue(categories, "data.keys");
      // Starts at -1 so the first pre-increment lands on position 0. With {"A": [r1, r2], "B":
      // [r3]}, positions 0 to 4 are header A, r1, r2, header B, r3.
      int counter = -1;

      for (String category : categories) {
         if (++counter == position) {
            return new Pair<>(ShowReminderListAdapter.ViewHolderType.Header, category);
         }

         List<ShowReminder> entries = this.data.get(category);
         if (entries == null) {
            continue;
         }

         for (ShowReminder entry : entries) {
            if (++counter == position) {
               return new Pair<>(ShowReminderListAdapter.ViewHolderType.Entry, entry);
            }
         }
      }

      // Returned when the position is past the last row.
      return null;
   }

   private final ShowFormat findShowFormat(int idToLookup) {
      ShowFormat found = null;
      // Scans every list without stopping early, so when two formats share the id the last one
      // found wins; no match yields null.
      Iterator<List<ShowFormat>> lists = this.availableShows.values().iterator();

      while(lists.hasNext()) {
         List<ShowFormat> categoryFormats = lists.next();
         Iterator<ShowFormat> formats = categoryFormats.iterator();

         while(formats.hasNext()) {
            ShowFormat format = formats.next();
            if (format.getId() == idToLookup) {
               found = format;
            }
         }
      }

      return found;
   }

   public int getItemCount() {
      int count = 0;
      Iterator<Map.Entry<String, List<ShowReminder>>> entries = this.data.entrySet().iterator();

      while(entries.hasNext()) {
         // One header row plus one row per reminder; for {"A": [r1, r2], "B": [r3]} this is 3 + 2
         // = 5.
         count += entries.next().getValue().size() + 1;
      }

      return count;
   }

   public int getItemViewType(int position) {
      Pair<ShowReminderListAdapter.ViewHolderType, Object> itemPair = this.getItemPair(position);
      Integer type = itemPair != null ? itemPair.getFirst().ordinal() : null;
      // A position with no item falls back to the header type.
      return type != null ? type.intValue() : ShowReminderListAdapter.ViewHolderType.Header.ordinal();
   }

   public void onBindViewHolder(BaseViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      Pair<ShowReminderListAdapter.ViewHolderType, Object> itemPair = this.getItemPair(position);
      if (itemPair != null) {
         // The holder class matches the item kind because onCreateViewHolder chose it from the
         // view type that getItemPair gave for the same position.
         if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bindTitle((String)itemPair.getSecond());
         } else if (holder instanceof EntryViewHolder) {
            ShowFormat show = this.findShowFormat(((ShowReminder)itemPair.getSecond()).getId());
            // When no format matches the reminder's id, the entry holder is left unbound.
            if (show != null) {
               EntryViewHolder entryHolder = (EntryViewHolder)holder;
               entryHolder.bind(show, this.removeListener);
            }
         }
      }

   }

   public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      // View types are enum ordinals, Header 0 and Entry 1; any type other than Header's gets an
      // entry holder.
      return ShowReminderListAdapter.ViewHolderType.Header.ordinal() == viewType ? new HeaderViewHolder(this.context, LayoutInflater.from(this.context).inflate(LayoutIds.item_show_reminder_header, parent, false)) : new EntryViewHolder(this.context, this.bus, LayoutInflater.from(this.context).inflate(LayoutIds.item_show_reminder_entry, parent, false));
   }

   public ShowReminderListAdapter(Context context, Bus bus,

       SortedMap<String, List<ShowReminder>> data, Map<String, ? extends List<ShowFormat>> availableShows, RemindersSelectionListener removeListener) {
      super();

      this.context = context;
      this.bus = bus;
      this.data = data;
      // The wildcard map is viewed as a plain map of lists; the adapter only reads from it.
      this.availableShows = (Map<String, List<ShowFormat>>) (Map) availableShows;
      this.removeListener = removeListener;
   }


   public enum ViewHolderType {
     Header(0),
     Entry(1);

     ViewHolderType(int value) {
     }
   }
}
