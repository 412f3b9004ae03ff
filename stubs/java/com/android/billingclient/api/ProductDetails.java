// Stand-in for Google Play Billing's details of a product (see BillingClient): a subscription with one
// offer of one recurring price. StandInBilling holds the stand-in's own products.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String name;
    private final String description;
    private final SubscriptionOfferDetails offer;

    ProductDetails(String productId, String name, String description, String billingPeriod, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.offer = new SubscriptionOfferDetails(productId + "-base", new PricingPhase(billingPeriod, priceMicros, currencyCode));
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return Collections.singletonList(offer);
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(List<PricingPhase> phases) {
            this.phases = phases;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    /** A price per billing period (ISO 8601, "P1W", "P1M", "P1Y"), in micros of its currency. */
    public static final class PricingPhase {
        private final String billingPeriod;
        private final long priceMicros;
        private final String currencyCode;

        PricingPhase(String billingPeriod, long priceMicros, String currencyCode) {
            this.billingPeriod = billingPeriod;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        /** The price as the store shows it, in the device's locale, for example "$4.99". */
        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currencyCode));
            return format.format(priceMicros / 1_000_000.0);
        }

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
