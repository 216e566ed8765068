/*
 * Holds one result record as plain fields with getters and setters, and formats its start and end
 * times, stored as whole epoch seconds, as text. Because it implements Serializable, Java
 * serialization writes and reads all its instance fields. No serialVersionUID is declared, so the
 * computed one changes when fields are added or removed, and copies serialized before such a
 * change then fail to load.
 */
package core.sdk;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ResultInfo implements Serializable {
    private String detail;
    private String message;
    private int code;
    private double score;
    private String appId;
    private String channel;
    /**
     * Seconds since the epoch held in an int, so the largest value it can hold is 2147483647.
     */
    private int startTime;
    private int endTime;
    private float rating;
    private String orderId;
    private String productId;
    private String buyerId;
    private String tradeNo;
    private int status;
    private double amount;
    private double price;
    private int quantity;
    private double taxAmount;
    private String result;
    private String currency;
    private String productName;
    private String productType;
    private String source;
    private String purchaseToken;
    private String signature;
    private String transactionId;
    private String store;
    private String country;
    private String type;

    /**
     * Multiplying by 1000L does the product in long arithmetic: 2,000,000,000 seconds becomes
     * 2,000,000,000,000 ms, which would overflow int. A new SimpleDateFormat on each call means no
     * formatter is shared, since SimpleDateFormat is not thread-safe. It uses the device's default
     * time zone and a 24-hour clock, so the same value prints differently on devices set to
     * different zones.
     */
    public String formatEpochSeconds(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date(seconds * 1000L));
    }

    /**
     * The int field widens to long first; an unset field is 0, which formats as the epoch instant
     * rather than as an empty string.
     */
    public String getFormattedStartTime() {
        return formatEpochSeconds(startTime);
    }

    /**
     * Same conversion as the start time, so an unset end time of 0 also prints the epoch instant.
     */
    public String getFormattedEndTime() {
        return formatEpochSeconds(endTime);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAmount() {
        return amount;
    }


    public double getPrice() {
        return price;
    }


    public int getQuantity() {
        return quantity;
    }


    public double getTaxAmount() {
        return taxAmount;
    }


    public String getResult() {
        return result;
    }


    public String getCurrency() {
        return currency;
    }


    public String getProductName() {
        return productName;
    }


    public String getProductType() {
        return productType;
    }


    public String getSource() {
        return source;
    }


    public String getPurchaseToken() {
        return purchaseToken;
    }


    public String getSignature() {
        return signature;
    }


    public String getTransactionId() {
        return transactionId;
    }


    public String getStore() {
        return store;
    }


    public String getCountry() {
        return country;
    }


    public String getType() {
        return type;
    }

}
