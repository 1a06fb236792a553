/*
 * Exercises the shop models with JSON shaped like the server's. Products parsed from PIZZA and MUG
 * go through per-currency prices, discounts and dimension choice. They are then added to
 * MyCartManager, whose stock checks and one-line-per-dimension rule are tested. Next,
 * PurchaseRequestBuilder turns a Java-serialized copy of the cart into the request JSON. The last
 * test builds a week of overnight opening hours around the current GMT hour and checks
 * ShopScheduleHelper.isShopOpenNow on both sides of a day off.
 */
package com.ralvevex.app1019.models.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ralvevex.app1019.Configuration;
import com.ralvevex.app1019.models.about.ShopSchedule;
import com.ralvevex.app1019.models.account.AccountAddress;
import com.ralvevex.app1019.models.tools.MyCartManager;
import com.ralvevex.app1019.models.tools.ShopScheduleHelper;
import com.ralvevex.app1019.models.tools.ShopPriceExtractor;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The cart, price and opening-hours rules the shop rests on, with data read as the server sends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShopCartTest {

    // Same settings as RestModule.provideGson.
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    /**
     * The product's own stock is 0 and its 10% discount applies to the base prices 20 and 80. The
     * two dimensions carry their own stock (1 and 5), discounts (0 and 20) and prices (30 and 25),
     * and one sub-product costs 1.5 in currency 1.
     */
    private static final String PIZZA = "{\"id\":7,\"name\":\"Pizza\",\"description\":\"Thin crust\",\"quantity\":0,"
            + "\"discount\":10,\"prices\":[{\"value\":20,\"currencyId\":1},{\"value\":80,\"currencyId\":2}],"
            + "\"files\":[{\"imageName\":\"pizza.jpg\",\"mediaSize\":{\"width\":4,\"height\":3}}],"
            + "\"dimensions\":["
            + "{\"id\":71,\"name\":\"L\",\"quantity\":1,\"discount\":0,\"prices\":[{\"value\":30,\"currencyId\":1}]},"
            + "{\"id\":72,\"name\":\"M\",\"quantity\":5,\"discount\":20,\"prices\":[{\"value\":25,\"currencyId\":1}]}],"
            + "\"subProducts\":[{\"id\":9,\"name\":\"Cheese\",\"prices\":[{\"value\":1.5,\"currencyId\":1}],\"files\":[]}],"
            + "\"isWished\":true}";

    /**
     * A product with no dimensions and no sub-products, stock 2, no discount and a single price of
     * 5.
     */
    private static final String MUG = "{\"id\":8,\"name\":\"Mug\",\"quantity\":2,\"discount\":0,"
            + "\"prices\":[{\"value\":5,\"currencyId\":1}],\"files\":[]}";

    /**
     * Parses with GSON, so every model field must map to the camelCase keys used in the strings
     * above.
     */
    private static ShopProductModel product(String json) {
        return GSON.fromJson(json, ShopProductModel.class);
    }

    @Test
    public void productPricesPerCurrencyWithDiscount() {
        ShopProductModel pizza = product(PIZZA);

        // price(currencyId) returns the price listed for that currency. As the next lines show, -1
        // takes the first entry, an unknown id yields 0, and an empty list passed to
        // ShopPriceExtractor.extract also yields 0.
        assertEquals(20, pizza.price(1), 0);
        assertEquals(80, pizza.price(2), 0);
        assertEquals("-1 takes the first price", 20, pizza.price(-1), 0);
        assertEquals("unknown currency", 0, pizza.price(3), 0);
        assertEquals(0, ShopPriceExtractor.extract(Collections.<com.ralvevex.app1019.models.Price>emptyList(), 1), 0);
        assertTrue(pizza.isDiscount());
        // 10% off 20 is 18 and 10% off 80 is 72; the 1e-9 tolerance absorbs floating-point
        // rounding in the percentage.
        assertEquals(18, pizza.discountedPrice(1), 1e-9);
        assertEquals(72, pizza.discountedPrice(2), 1e-9);
        assertFalse(product(MUG).isDiscount());
        // Without a discount, discountedPrice returns the plain price.
        assertEquals(5, product(MUG).discountedPrice(1), 0);

        assertEquals("pizza.jpg", pizza.productPicture());
        assertTrue(pizza.isWished());
        assertTrue(pizza.hasExtraShopItems());
        assertFalse(product(MUG).hasExtraShopItems());
        assertFalse("stock is in the dimensions", pizza.isOutOfStock());
    }

    @Test
    public void dimensionPricesAndLineTotal() {
        ShopProductModel pizza = product(PIZZA);

        // M costs 25 - 20% = 20 and beats L at 30.
        assertEquals(1, pizza.lowestDimensionPriceIndex(1));
        assertEquals("M", pizza.lowestPriceDimension(1).name());
        assertEquals(20, pizza.lowestPriceDimension(1).discountedPrice(1), 1e-9);
        // The cheapest dimension is chosen by discounted price (M at 20), but lowestPrice reports
        // M's undiscounted 25.
        assertEquals("full price of the cheapest dimension", 25, pizza.lowestPrice(1), 0);

        pizza.setPickedDimension(pizza.dimensions().get(0));
        pizza.subProducts().get(0).setQuantityInCart(2);
        // Called after setting the cheese quantity, so the picked sub-products used by totalPrice
        // include 2 cheese.
        pizza.fillPickedSubProducts();
        pizza.setQuantityInCart(2);
        // Only the picked dimension counts here: L at 30 times quantity 2 is 60, with no
        // sub-products added.
        assertEquals(60, pizza.totalDimensionPrice(1), 1e-9);
        // Per unit: L at 30 (the product's own discount does not apply) plus 2 cheese at 1.5.
        assertEquals(66, pizza.totalPrice(1), 1e-9);
    }

    @Test
    public void cartKeepsToTheStock() {
        MyCartManager cart = new MyCartManager();
        ShopProductModel mug = product(MUG);
        // Three attempts against a stock of 2: the third canAddOneMoreProduct call refuses, and
        // the two accepted adds merge into one line of quantity 2.
        for (int i = 0; i < 3; i++) {
            // As MenuActivity.onProductAddedToCart does.
            if (cart.canAddOneMoreProduct(mug)) {
                cart.add(mug);
            }
        }
        assertEquals(1, cart.cart().size());
        assertEquals(2, cart.totalQuantity());
        // Once the cart holds a product's whole stock, canProductBeAdded returns false for a
        // product without dimensions.
        assertFalse(cart.canProductBeAdded(mug));

        ShopProductModel pizza = product(PIZZA);
        ShopDimensionModel large = pizza.dimensions().get(0);
        pizza.setPickedDimension(large);
        cart.add(pizza);
        // Stock is counted per dimension: L has quantity 1, so one L in the cart uses it up, while
        // M's stock of 5 keeps the product addable.
        assertFalse("the one L is in the cart", cart.canAddOneMoreDimension(large));
        assertTrue("M is left", cart.canProductBeAdded(pizza));

        pizza.setPickedDimension(pizza.dimensions().get(1));
        cart.add(pizza);
        cart.add(pizza);
        // The lines are mug, pizza L and pizza M; the two M adds merge into the third line, giving
        // 2 + 1 + 2 = 5 in total.
        assertEquals("one line per dimension", 3, cart.cart().size());
        assertEquals(2, cart.cart().get(2).quantityInCart());
        assertEquals(5, cart.totalQuantity());
        // The cart line is a different object from the pizza passed to add.
        assertNotSame(pizza, cart.cart().get(2));
    }

    @Test
    public void requestFromCartWithDimensionAndSubProducts() throws Exception {
        MyCartManager cart = new MyCartManager();
        ShopProductModel pizza = product(PIZZA);
        pizza.setPickedDimension(pizza.dimensions().get(0));
        pizza.subProducts().get(0).setQuantityInCart(2);
        pizza.fillPickedSubProducts();
        cart.add(pizza);
        cart.add(product(MUG));
        // The line is a copy: later changes on screen leave it alone.
        pizza.subProducts().get(0).setQuantityInCart(5);
        pizza.fillPickedSubProducts();

        PurchaseDelivery delivery = new PurchaseDelivery();
        delivery.setDeliveryType(0);
        delivery.setShipmentProviderId(3);
        AccountAddress address = new AccountAddress();
        address.setCity("Haifa");
        address.setZipCode("31000");
        delivery.setAddress(address);

        PurchaseRequestBuilder builder = new PurchaseRequestBuilder();
        // The cart travels by Java serialization when the activity is recreated.
        builder.setProducts(serializedCopy(cart.cart()));
        builder.setDelivery(delivery);
        builder.setCouponCode("SPRING");
        builder.setPaymentType(1);
        builder.setComment("ring twice");

        // Converted to a JsonObject tree so that each field can be checked by the name it is
        // serialized under.
        JsonObject request = GSON.toJsonTree(builder.build()).getAsJsonObject();
        JsonObject line = request.getAsJsonArray("products").get(0).getAsJsonObject();
        assertEquals(7, line.get("productId").getAsInt());
        assertEquals(71, line.get("dimensionId").getAsInt());
        assertEquals(1, line.get("quantity").getAsInt());
        // Each sub-product goes out as just its id and quantity, and the quantity is the 2 chosen
        // before adding, not the 5 set afterwards.
        assertEquals("[{\"id\":9,\"quantity\":2}]", line.get("subProducts").toString());
        JsonObject mugLine = request.getAsJsonArray("products").get(1).getAsJsonObject();
        // The mug has no picked dimension, and Gson leaves null fields out by default, so the line
        // has no dimensionId key; its subProducts is an empty array.
        assertFalse(mugLine.has("dimensionId"));
        assertEquals(0, mugLine.getAsJsonArray("subProducts").size());
        // Only the address fields that were set appear, and the zip code is serialized under
        // "zip".
        assertEquals("{\"deliveryType\":0,\"address\":{\"city\":\"Haifa\",\"zip\":\"31000\"},\"shipmentProviderId\":3}",
                request.get("delivery").toString());
        assertEquals("SPRING", request.get("couponCode").getAsString());
        assertEquals(1, request.get("paymentType").getAsInt());
        assertEquals("ring twice", request.get("comment").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static List<ShopProductModel> serializedCopy(List<ShopProductModel> products) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // Wrapping the list in an ArrayList makes the written object a serializable list whatever
        // list type cart() returns. Every object reachable from a cart line must still be
        // Serializable, or writeObject throws.
        out.writeObject(new ArrayList<>(products));
        out.close();
        return (List<ShopProductModel>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void anOvernightShopIsOpenAfterMidnightOnlyWhenTheNightBeganOnAWorkingDay() {
        // The offset puts the shop's clock at 01:xx; every working day runs 22:00 to 02:00.
        Calendar now = Calendar.getInstance(Configuration.GMT_TIME_ZONE);
        // offset = 1 − the current GMT hour, so adding it moves now to 01:xx on the same date. For
        // example, at 15:20 the offset is −14, and at 00:20 it is +1. The same offset is given to
        // the schedule as timeOffsetInHours.
        int offset = 1 - now.get(Calendar.HOUR_OF_DAY);
        now.add(Calendar.HOUR_OF_DAY, offset);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; subtracting 1 gives the schedule's 0–6 numbering,
        // and adding 6 modulo 7 steps back one day. For example, Sunday's 1 becomes 6 and Monday's
        // 2 becomes 0.
        int yesterday = (now.get(Calendar.DAY_OF_WEEK) - 1 + 6) % 7;
        // With dayOff -1 no day is marked off, so the shift that began yesterday at 22:00 still
        // covers 01:xx.
        assertTrue(ShopScheduleHelper.isShopOpenNow(nightlySchedule(offset, -1)));
        // Marking yesterday as a day off removes the shift that began last night, so 01:xx is
        // closed even though today is a working day.
        assertFalse(ShopScheduleHelper.isShopOpenNow(nightlySchedule(offset, yesterday)));
    }

    /**
     * Builds JSON for days 0 to 6, each with the same overnight work time and isLunchTimeOff set.
     * isDayOff is true only for the day equal to dayOff, so -1 marks none.
     */
    private static ShopSchedule nightlySchedule(int offset, int dayOff) {
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            days.append(day == 0 ? "" : ",").append("{\"dayOfWeek\":").append(day).append(",\"isDayOff\":").append(day == dayOff)
                    .append(",\"isLunchTimeOff\":true,\"workTime\":{\"start\":79200000,\"end\":7200000},")
                    .append("\"lunchTime\":{\"start\":0,\"end\":0}}");
        }
        return GSON.fromJson("{\"timeOffsetInHours\":" + offset + ",\"dailySchedules\":[" + days + "]}", ShopSchedule.class);
    }
}
