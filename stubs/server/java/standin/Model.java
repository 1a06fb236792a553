// Stand-in for the business's server: the records it keeps in memory. Fields without "transient" are read by Gson
// from stubs/server/resources/standin/seed.json; the transient ones are filled at run time.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Model {

    private Model() {
    }

    static final int ROLE_ADMIN = 0;
    static final int ROLE_CLIENT = 1;

    /** Participant key of the business side (all admins) in a conversation. */
    static final int ADMIN_SIDE = 0;

    static final class Price {
        double value;
        int currencyId;

        Price() {
        }

        Price(double value, int currencyId) {
            this.value = value;
            this.currencyId = currencyId;
        }
    }

    static final class Settings {
        boolean showNotifications = true;
        int notificationInterval;
        int language;
        int currencyId;
    }

    static final class Address {
        String country;
        String city;
        String address;
        String zip;
    }

    static final class User {
        int id;
        String email;
        /** Only in the seed; replaced by salt and hash when loaded. */
        String password;
        String firstName;
        String lastName;
        String phoneNumber;
        String imageName;
        long birthday;
        int gender;
        int role = ROLE_CLIENT;
        Settings settings;
        Address address;

        transient byte[] salt;
        transient byte[] passwordHash;
        transient String pendingEmail;
        transient String emailCode;

        boolean isAdmin() {
            return role == ROLE_ADMIN;
        }

        String fullName() {
            StringBuilder b = new StringBuilder();
            if (firstName != null && !firstName.isEmpty()) {
                b.append(firstName);
            }
            if (lastName != null && !lastName.isEmpty()) {
                if (b.length() > 0) {
                    b.append(' ');
                }
                b.append(lastName);
            }
            return b.length() > 0 ? b.toString() : (email != null ? email : "");
        }
    }

    /** An account of a social network that the sign-in page offers. */
    static final class SocialAccount {
        String network;
        String externalId;
        String firstName;
        String lastName;
        String email;
        String imageName;

        transient Integer userId;
    }

    static final class PasswordReset {
        String email;
        int userId;
        String code;
        long time;
    }

    static final class Like {
        int id;
        long time;

        Like(int id, long time) {
            this.id = id;
            this.time = time;
        }
    }

    static final class Comment {
        int id;
        int ownerId;
        String text;
        long createdOn;
    }

    static final class Report {
        int userId;
        int reason;
        long time;
    }

    static final class Post {
        int id;
        int ownerId;
        String text;
        String imageName;
        String videoName;
        Integer productId;
        boolean pinned;
        /** Seed only: the post's age. */
        double createdHoursAgo;

        transient int ownerType;
        transient int width;
        transient int height;
        transient long createdOn;
        transient Map<Integer, Like> likes = new LinkedHashMap<>();
        transient List<Comment> comments = new ArrayList<>();
        transient List<Report> reports = new ArrayList<>();
    }

    /** One weekday of a schedule; times are milliseconds of the day in the business's local time. */
    static final class DaySchedule {
        boolean dayOff;
        boolean lunchOff;
        long workStart;
        long workEnd;
        long lunchStart;
        long lunchEnd;
    }

    static final class Staff {
        int id;
        String name;
        String profession;
        String imageName;
        /** Weekdays (0 = Sunday) this person does not work, on top of the business's days off. */
        List<Integer> daysOff = new ArrayList<>();

        transient DaySchedule[] schedule;
    }

    static final class BookingCategory {
        int id;
        String name;
        String imageName;
    }

    static final class Session {
        int dayOfWeek;
        String start;
        String end;

        transient long startMs;
        transient long endMs;
    }

    static final class Service {
        int id;
        int categoryId;
        String name;
        int type;
        List<Price> prices = new ArrayList<>();
        int duration;
        int waitingTime = -1;
        List<Integer> suggestionIds = new ArrayList<>();
        int numberOfPeople;
        List<Session> sessions = new ArrayList<>();
        List<Integer> staffIds = new ArrayList<>();
    }

    static final class Booking {
        int id;
        int userId;
        int staffId;
        int type;
        List<Integer> serviceIds = new ArrayList<>();
        List<Integer> suggestionIds = new ArrayList<>();
        long start;
        long end;
        double price;
        int currencyId;
        int status;
        long createdOn;
    }

    static final class Conversation {
        String id;
        int type;
        Set<Integer> participants = new LinkedHashSet<>();
        long createdOn;
    }

    static final class Message {
        int id;
        String conversationId;
        int ownerId;
        int ownerKey;
        String body;
        long createdOn;
        Set<Integer> readBy = new HashSet<>();
    }

    static final class ShopCategory {
        int id;
        Integer parentId;
        String name;
        String imageName;
    }

    static final class Dimension {
        int id;
        String name;
        int quantity;
        List<Price> prices = new ArrayList<>();
        int discount;
    }

    static final class SubProduct {
        int id;
        String name;
        String description;
        List<Price> prices = new ArrayList<>();
        List<String> images = new ArrayList<>();
    }

    static final class SubProductCategory {
        int id;
        String name;
        List<SubProduct> subProducts = new ArrayList<>();
    }

    static final class ProductFile {
        String imageName;
        String videoName;
    }

    static final class Product {
        int id;
        List<Integer> categoryIds = new ArrayList<>();
        String name;
        String description;
        int quantity;
        List<Price> prices = new ArrayList<>();
        int discount;
        List<ProductFile> files = new ArrayList<>();
        List<Dimension> dimensions;
        List<SubProduct> subProducts;
        List<SubProductCategory> subProductCategories;

        Dimension dimension(int dimensionId) {
            if (dimensions != null) {
                for (Dimension d : dimensions) {
                    if (d.id == dimensionId) {
                        return d;
                    }
                }
            }
            return null;
        }

        SubProduct subProduct(int subProductId) {
            if (subProducts != null) {
                for (SubProduct s : subProducts) {
                    if (s.id == subProductId) {
                        return s;
                    }
                }
            }
            if (subProductCategories != null) {
                for (SubProductCategory c : subProductCategories) {
                    for (SubProduct s : c.subProducts) {
                        if (s.id == subProductId) {
                            return s;
                        }
                    }
                }
            }
            return null;
        }
    }

    static final class Coupon {
        String code;
        int discount;
    }

    static final class PurchaseSubLine {
        int subProductId;
        int quantity;
        double unitPrice;
    }

    static final class PurchaseLine {
        int productId;
        Integer dimensionId;
        String dimensionName;
        int quantity;
        double unitPrice;
        List<PurchaseSubLine> subLines = new ArrayList<>();
    }

    static final class Purchase {
        int id;
        int userId;
        List<PurchaseLine> lines = new ArrayList<>();
        int deliveryType;
        int shipmentProviderId;
        Address address;
        int paymentType;
        String comment;
        String couponCode;
        int couponDiscount;
        int currencyId;
        double productsTotal;
        double shipping;
        double price;
        int status;
        long orderedTime;
        long deliveredTime;
        boolean paid;
    }

    static final class AlbumItem {
        int id;
        String imageName;

        transient Set<Integer> likes = new LinkedHashSet<>();
        transient int shares;
    }

    static final class Album {
        int id;
        String name;
        String imageName;
        List<AlbumItem> items = new ArrayList<>();
    }

    static final class Device {
        int appId;
        String deviceId;
        String gcmToken;
        Integer userId;
        int applicationType;
        Double longitude;
        Double latitude;
        long locationTime;
    }

    static final class Upload {
        String name;
        boolean video;
        String contentType;
        byte[] bytes;
        int width;
        int height;
        String thumbnail;
    }

    /** A placeholder picture the seed names; the server draws it at start. */
    static final class SeedImage {
        String name;
        int width;
        int height;
        String color;
    }
}
