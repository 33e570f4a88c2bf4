/*
 * Picks, loads and orders day offers. find24hOffer and findMdOffer keep only the highlights whose
 * type matches "24h" or "md", ignoring case, then return the offer with id 2 or 7 from that
 * subset. loadOffers asks the FactFinder API for the discounted campaign; RecordsCallback then
 * turns the first count records into DayOffers that carry only a product id and highlight set to
 * false. sortOffers reorders a list in place with OfferTypeComparator. The static methods on the
 * outer class only forward to the single Companion instance.
 */
package de.oblatix.business.onetwothreetv.base.auction;

import de.oblatix.business.onetwothreetv.base.apis.FactFinderApi;
import de.oblatix.business.onetwothreetv.base.model.DayOffer;
import de.oblatix.business.onetwothreetv.base.model.DayOfferResponse;
import de.oblatix.business.onetwothreetv.base.model.factfinder.FactFinderRootNode;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Item;
import de.oblatix.business.onetwothreetv.base.model.factfinder.Record;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;

public final class DayOfferLogic {
    public static final Companion Companion = new Companion(null);

    public static final DayOffer find24hOffer(DayOfferResponse dayOfferResponse) {
        return Companion.find24hOffer(dayOfferResponse);
    }

    public static final DayOffer findMdOffer(DayOfferResponse dayOfferResponse) {
        return Companion.findMdOffer(dayOfferResponse);
    }

    public static final void loadOffers(FactFinderApi factFinderApi, int i, OfferListener offerListener) {
        Companion.loadOffers(factFinderApi, i, offerListener);
    }

    public static final void sortOffers(List<DayOffer> list) {
        Companion.sortOffers(list);
    }

    /**
     * Each value is a lowercase string, compared against offer types after they are lowercased.
     */
    public enum DayOfferType {
        Type24h("24h"),
        TypeFS("fs"),
        TypeMD("md");

        private final String type;

        DayOfferType(String type) {
            this.type = type;
        }

        public final String getValue() {
            return this.type;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Only the product id, the item id as decimal text (42 becomes "42"), and the highlight
         * flag are set; every other field keeps DayOffer's defaults.
         */
        private final DayOffer toDayOffer(Record record) {
            Item item = record.getItem();
            DayOffer dayOffer = new DayOffer();
            dayOffer.setProductId(String.valueOf(item.getId()));
            dayOffer.setHighlight(false);
            return dayOffer;
        }

        /**
         * Static entry point through which RecordsCallback reaches the private toDayOffer.
         */
        public static final DayOffer convertRecord(Companion companion, Record record) {
            return companion.toDayOffer(record);
        }

        private final DayOffer find2Offer(List<? extends DayOffer> list) {
            return findOfferById(2, list);
        }

        private final DayOffer find7Offer(List<? extends DayOffer> list) {
            return findOfferById(7, list);
        }

        /**
         * Linear scan that returns the first offer with the given id, so with duplicates the
         * earliest wins. Returns null for an empty list or when nothing matches.
         */
        private final DayOffer findOfferById(int i, List<? extends DayOffer> list) {
            if (list.isEmpty()) {
                return null;
            }

            for (DayOffer dayOffer : list) {
                if (dayOffer.getId() == i) {
                    return dayOffer;
                }
            }

            return null;
        }

        /**
         * Lowercasing with Locale.ROOT lets "24H" match. A null type fails the not-null check and
         * throws instead of returning false.
         */
        private final boolean is24hOffer(DayOffer dayOffer) {
            String value = DayOfferType.Type24h.getValue();
            String type = dayOffer.getType();
            Intrinsics.checkNotNullExpressionValue(type, "offer.type");
            String lowerCase = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            return Intrinsics.areEqual(value, lowerCase);
        }

        private final boolean isMdOffer(DayOffer dayOffer) {
            String value = DayOfferType.TypeMD.getValue();
            String type = dayOffer.getType();
            Intrinsics.checkNotNullExpressionValue(type, "offer.type");
            String lowerCase = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            return Intrinsics.areEqual(value, lowerCase);
        }

        /**
         * Searches only the highlights list and keeps its order, which decides which duplicate
         * findOfferById returns.
         */
        private final List<DayOffer> filter24hOffers(DayOfferResponse dayOfferResponse) {
            List<DayOffer> arrayList = new ArrayList<>();

            for (DayOffer dayOffer : dayOfferResponse.getHighlights()) {
                Intrinsics.checkNotNullExpressionValue(dayOffer, "offer");
                if (is24hOffer(dayOffer)) {
                    arrayList.add(dayOffer);
                }
            }

            return arrayList;
        }

        private final List<DayOffer> filterMdOffers(DayOfferResponse dayOfferResponse) {
            List<DayOffer> arrayList = new ArrayList<>();
            for (DayOffer dayOffer : dayOfferResponse.getHighlights()) {
                Intrinsics.checkNotNullExpressionValue(dayOffer, "offer");
                if (isMdOffer(dayOffer)) {
                    arrayList.add(dayOffer);
                }

            }

            return arrayList;
        }

        /**
         * Example: highlights [id 2 type "MD", id 2 type "24h"] filter down to the second, which
         * is returned. The result is null when no 24h offer has id 2.
         */
        public final DayOffer find24hOffer(DayOfferResponse dayOfferResponse) {
            Intrinsics.checkNotNullParameter(dayOfferResponse, "offerResponse");
            return find2Offer(filter24hOffers(dayOfferResponse));
        }

        /**
         * Same steps as find24hOffer, but for type md and id 7.
         */
        public final DayOffer findMdOffer(DayOfferResponse dayOfferResponse) {
            Intrinsics.checkNotNullParameter(dayOfferResponse, "offerResponse");
            return find7Offer(filterMdOffers(dayOfferResponse));
        }

        public final void loadOffers(FactFinderApi factFinderApi, int i, OfferListener offerListener) {
            Intrinsics.checkNotNullParameter(factFinderApi, "api");
            Intrinsics.checkNotNullParameter(offerListener, "listener");
            // Returns at once; the outcome reaches the listener later through RecordsCallback,
            // which also carries the requested count.
            factFinderApi.loadDiscountedCampaign(new Companion.RecordsCallback(offerListener, i, FactFinderRootNode.class));
        }

        public final void sortOffers(List<DayOffer> list) {
            Intrinsics.checkNotNullParameter(list, "dayOffers");
            // Sorts the caller's list in place; nothing is returned.
            CollectionsKt.sortWith(list, new Companion.OfferTypeComparator());
        }


        static final class RecordsCallback extends callbacks.FactFinderCallback<FactFinderRootNode> {
            final OfferListener listener;
            final int count;

            @Override
            public void onFailure(int statusCode, Headers headers, String response, Throwable throwable) {

                Intrinsics.checkNotNullParameter(headers, "headers");
                Intrinsics.checkNotNullParameter(response, "body");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                // The base class handles the failure before the listener is told.
                super.onFailure(statusCode, headers, response, throwable);
                listener.onFailure();

            }

            @Override
            public void onSuccess(FactFinderRootNode factFinderRootNode) {

                Intrinsics.checkNotNullParameter(factFinderRootNode, "result");
                List arrayList = new ArrayList();
                List<Record> records = factFinderRootNode.getSearchResult().getRecords();
                // Too few records counts as a failure and nothing is delivered: a count of 3 with
                // 2 records calls onFailure. A count of 0 always succeeds with an empty list.
                if (records.size() < count) {
                    listener.onFailure();
                    return;
                }

                int i = 0;
                // The loop visits every record but adds only the first count, so 5 records with a
                // count of 3 give 3 offers in record order.
                for (Record record : records) {

                    if (i < count) {
                        Companion companion = DayOfferLogic.Companion;
                        Intrinsics.checkNotNullExpressionValue(record, "record");
                        arrayList.add(Companion.convertRecord(companion, record));
                        i++;
                    }

                }

                listener.onSuccess(arrayList);

            }

            RecordsCallback(OfferListener listener, int count, Class<FactFinderRootNode> c) {
                super(c);
                this.listener = listener;
                this.count = count;
            }
        }

        // Offers of the same type are equal; otherwise fs offers come first, then 24h, then md.
        static final class OfferTypeComparator implements Comparator<DayOffer> {
            @Override
            public int compare(DayOffer dayOffer, DayOffer dayOffer2) {
                String str = null;
                // A null offer and an offer with a null type both map to null, so two such offers
                // compare as equal. Types are compared ignoring case.
                String lowerCase = (dayOffer == null || (lowerCase = dayOffer.getType()) == null) ? null : lowerCase.toLowerCase(Locale.ROOT);
                if (dayOffer2 != null) {
                    str = dayOffer2.getType();

                    str = (str != null) ? str.toLowerCase(Locale.ROOT) : null;
                }

                if (Intrinsics.areEqual(lowerCase, str)) {
                    return 0;
                }

                // The order of these checks sets the rank: the first offer is tested before the
                // second at each level.
                if (dayOffer != null && dayOffer.isFsType()) {
                    return -1;
                }

                if (dayOffer2 != null && dayOffer2.isFsType()) {
                    return 1;
                }

                if (dayOffer != null && dayOffer.is24hType()) {
                    return -1;
                }

                if (dayOffer2 != null && dayOffer2.is24hType()) {
                    return 1;
                }

                // At this point neither offer is fs or 24h. An md first offer sorts before the
                // second; anything else sorts after.
                return (dayOffer == null || !dayOffer.isMdType()) ? 1 : -1;
            }

            OfferTypeComparator() {
            }
        }
    }
}
