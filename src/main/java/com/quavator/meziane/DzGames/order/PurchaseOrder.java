/*
 * Holds one purchase order as a plain record of fifteen text fields, with a no-argument
 * constructor, a constructor that sets every field, and a getter/setter pair per field. Every
 * value is a String, including prices, amounts, quantity and the time stamp, so any arithmetic
 * must parse them first. Its field names include the keys total_amount, euro_amount, UserId,
 * date_time, type, username and phone that BuyCreditAct puts into its order map. The class keeps
 * no rules between fields and checks nothing, so any value, null included, can be stored.
 */
package com.quavator.meziane.DzGames.order;

public class PurchaseOrder {

    /**
     * Field names keep their underscore and capital spellings on purpose, since the getters and
     * setters below are derived from these exact names; renaming one changes the matching accessor
     * names.
     */
    private String offer;
    private String da_price;
    private String euro_price;
    private String username_game;
    private String quantity;
    private String email;
    private String total_amount;
    private String euro_amount;
    private String date_time;
    private String username;
    private String image;
    private String state;
    private String UserId;
    private String phone;
    private String type;

    /**
     * Leaves every field null, so an order built this way has to be filled through the setters.
     */
    public PurchaseOrder(){

    }
    /**
     * Callers must pass arguments in exactly this order, because all fifteen parameters are
     * Strings and the compiler cannot catch two values passed in swapped places.
     */
    public PurchaseOrder(String offer,String da_price, String euro_price, String username_game,
                         String quantity, String email, String total_amount,String euro_amount, String date_time,
                         String username,String image,String state,String UserId,String phone,String type) {
        this.offer = offer;
        this.da_price = da_price;
        this.euro_price = euro_price;
        this.username_game = username_game;
        this.quantity = quantity;
        this.email = email;
        this.total_amount = total_amount;
        this.euro_amount = euro_amount;
        this.date_time = date_time;
        this.username = username;
        this.image = image;
        this.state = state;
        this.UserId = UserId;
        this.phone = phone;
        this.type = type;
    }

    public String getDa_price() {
        return da_price;
    }

    public void setDa_price(String da_price) {
        this.da_price = da_price;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEuro_amount() {
        return euro_amount;
    }

    public void setEuro_amount(String euro_amount) {
        this.euro_amount = euro_amount;
    }

    public String getEuro_price() {
        return euro_price;
    }

    public void setEuro_price(String euro_price) {
        this.euro_price = euro_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter differs from the field UserId only by case, so the plain assignment already
     * reaches the field without this.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername_game() {
        return username_game;
    }

    public void setUsername_game(String username_game) {
        this.username_game = username_game;
    }
}
