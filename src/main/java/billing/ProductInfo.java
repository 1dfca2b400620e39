/*
 * Holds one store product's id and its price three ways: as a number, as a currency code and as
 * display text. All four values are fixed when the object is built.
 */
package billing;

/**
 * A product as the store describes it: id and price.
 */
public final class ProductInfo {
    private final String productId;
    /**
     * A boxed Double, so it can be null where no numeric price is at hand.
     */
    private final Double priceAmount;
    private final String priceCurrencyCode;
    private final String formattedPrice;

    public ProductInfo(String productId, Double priceAmount, String priceCurrencyCode, String formattedPrice) {
        this.productId = productId;
        this.priceAmount = priceAmount;
        this.priceCurrencyCode = priceCurrencyCode;
        this.formattedPrice = formattedPrice;
    }

    public final String getProductId() {
        return productId;
    }

    public final Double getPriceAmount() {
        return priceAmount;
    }

    public final String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public final String getFormattedPrice() {
        return formattedPrice;
    }
}
