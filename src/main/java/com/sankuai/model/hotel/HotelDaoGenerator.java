/*
 * Builds the greenDAO schema for the hotel model, writes the entity, DAO and session classes with
 * greenDAO's generator, then edits the written entity sources to add Gson @SerializedName
 * annotations. Each create method adds one entity to the shared Schema. Each serializedName call
 * records a property and its JSON name in the static map and adds the annotation import to that
 * entity. All serializedName calls must run before generateAll so the import is written, and
 * writeSerializedNames must run after it because it rewrites the files generateAll produced.
 */
package com.sankuai.model.hotel;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class HotelDaoGenerator {

    /**
     * The JSON names of the properties that Gson reads under another name, by property.
     */
    private static final Map<Property, String> serializedNames = new LinkedHashMap<Property, String>();

    public static void main(String[] args) throws Exception {
        // The version is written into the generated DaoMaster. With greenDAO's DevOpenHelper, a
        // change of this number drops and recreates every table on upgrade, so stored rows are
        // lost.
        Schema schema = new Schema(8, "com.sankuai.model.hotel.dao");
        // Hand-written code between KEEP markers in the entity sources survives regeneration.
        schema.enableKeepSectionsByDefault();
        createAll(schema);

        // The output path is the first argument; without one it is relative to the working
        // directory, so run this from a directory next to hotelmodel.
        String outDir = args.length > 0 ? args[0] : "../hotelmodel/src/main/java";
        new DaoGenerator().generateAll(schema, outDir);
        writeSerializedNames(outDir);
    }

    /**
     * Marks the property to be read from and written to JSON under the given name.
     */
    private static Property.PropertyBuilder serializedName(Property.PropertyBuilder builder, String name) {
        // The builder's Property is both the map key and the way to reach the owning entity.
        // Returning the same builder lets a call be chained, as createGroupInfo does with
        // primaryKey().
        Property property = builder.getProperty();
        property.getEntity().getAdditionalImportsEntity().add("com.google.gson.annotations.SerializedName");
        serializedNames.put(property, name);
        return builder;
    }

    /**
     * Puts @SerializedName on the fields of the written entities, which greenDAO's templates do
     * not annotate.
     */
    private static void writeSerializedNames(String outDir) throws Exception {
        // For each marked property the entity source is loaded whole and the exact field line is
        // found, then the annotation line is put before it. For example, Comment's content maps to
        // outDir/com/sankuai/model/hotel/dao/Comment.java, where "    private String content;"
        // gains "    @SerializedName(\"comment\")" above it.
        for (Map.Entry<Property, String> entry : serializedNames.entrySet()) {
            Entity entity = entry.getKey().getEntity();
            File file = new File(outDir, entity.getJavaPackage().replace('.', '/') + "/" + entity.getClassName() + ".java");
            String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // The match is on exact text. If the template writes the field with other indentation
            // or another type spelling, replace finds nothing, the file is written back unchanged
            // and no error is raised.
            String field = "    private " + entry.getKey().getJavaType() + " " + entry.getKey().getPropertyName() + ";";
            source = source.replace(field, "    @SerializedName(\"" + entry.getValue() + "\")\n" + field);
            // Overwrites the file in place. An entity with several marked fields, such as
            // BookingOrder with three, is read and written once per field, and each pass keeps the
            // earlier edits.
            Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Each call adds one entity, and none of them declares a relation to another entity.
     */
    private static void createAll(Schema schema) {
        createHotelRequest(schema);
        createHotel(schema);
        createGroupInfo(schema);
        createHotelGroupRelation(schema);
        createAppointment(schema);
        createAppointmentSummary(schema);
        createCommentRequest(schema);
        createComment(schema);
        createHotelAlbum(schema);
        createBookingOrderRequest(schema);
        createBookingOrder(schema);

        createFavorites(schema);
    }

    private static void createHotelRequest(Schema schema) {
        Entity hotelRequest = schema.addEntity("HotelRequest");
        hotelRequest.setTableName("hotel_request");
        // The key is a string rather than a number. Hotel ids are kept together in one string
        // column beside a total count.
        hotelRequest.addStringProperty("uriKey").primaryKey();
        hotelRequest.addStringProperty("uri");
        hotelRequest.addStringProperty("hotelIds");
        hotelRequest.addLongProperty("total");
        hotelRequest.addStringProperty("stid");
        hotelRequest.addLongProperty("created");
        hotelRequest.addLongProperty("lastModified");
    }

    private static void createHotel(Schema schema) {
        Entity hotel = schema.addEntity("Hotel");
        hotel.setTableName("hotel");
        hotel.addLongProperty("id").primaryKey();
        hotel.addIntProperty("type");
        hotel.addIntProperty("cityId");
        hotel.addIntProperty("areaId");
        hotel.addLongProperty("brandId");
        hotel.addStringProperty("phone");
        hotel.addDoubleProperty("lng");
        hotel.addDoubleProperty("lat");
        hotel.addIntProperty("showPrice");
        hotel.addStringProperty("address");
        hotel.addIntProperty("price");
        hotel.addIntProperty("hourPrice");
        hotel.addIntProperty("showHourPrice");
        hotel.addIntProperty("commentScore");
        hotel.addIntProperty("commentCount");
        hotel.addStringProperty("name");
        // A string column: HotelDeserializer stores the raw JSON text of the groupInfo array here.
        hotel.addStringProperty("groupInfo");
        hotel.addStringProperty("images");
        hotel.addIntProperty("hasNobooking");
        hotel.addIntProperty("wifi");
        hotel.addIntProperty("broadband");
        hotel.addIntProperty("bath");
        hotel.addIntProperty("toiletries");
        hotel.addIntProperty("breakfast");
        // 今住or爱日游
        serializedName(hotel.addIntProperty("partner"), "zlSourceType");
        // 装修时间
        serializedName(hotel.addStringProperty("range"), "rangeName");
        hotel.addLongProperty("lastModified");

        //酒店业务flag,8:airport,4:bookable,2:rebooking,1:finance
        hotel.addIntProperty("flag");
    }

    private static void createHotelGroupRelation(Schema schema) {
        // With no setTableName, greenDAO names the table from the entity name.
        Entity relation = schema.addEntity("HotelGroupRelation");
        // The Java property hotelId is stored in a column named id and is the key, so each hotel
        // has one row holding its deal ids as a single string.
        relation.addLongProperty("hotelId").columnName("id").primaryKey();
        relation.addStringProperty("dealIds").columnName("deal_ids");
        relation.addLongProperty("lastModify").columnName("last_modified");
    }

    private static void createGroupInfo(Schema schema) {
        // GroupInfoDeserializer fills the unavailableDate string column with the text of a JSON
        // object.
        Entity groupInfo = schema.addEntity("GroupInfo");
        // The key is read from the JSON key did. Because serializedName returns the builder,
        // primaryKey() still applies.
        serializedName(groupInfo.addLongProperty("id"), "did").primaryKey();
        groupInfo.addStringProperty("title");
        groupInfo.addStringProperty("title2");
        groupInfo.addLongProperty("value");
        groupInfo.addLongProperty("price");
        groupInfo.addStringProperty("imgUrl");
        groupInfo.addStringProperty("timeType");
        //用于存储团购日历
        groupInfo.addStringProperty("unavailableDate");

    }


    private static void createAppointmentSummary(Schema schema) {
        Entity appointment = schema.addEntity("AppointmentSummary");
        appointment.setTableName("appointment_summary");
        // aptId is the key here as in Appointment, but the two tables are separate and no relation
        // links them.
        appointment.addLongProperty("aptId").primaryKey();
        appointment.addLongProperty("orderId");
        appointment.addIntProperty("status");
        appointment.addIntProperty("roomNights");
        appointment.addLongProperty("lastModified");
    }


    private static void createAppointment(Schema schema) {
        Entity appointment = schema.addEntity("Appointment");
        appointment.setTableName("appointment");
        appointment.addLongProperty("aptId").primaryKey();
        appointment.addStringProperty("userName");
        appointment.addIntProperty("days");
        appointment.addLongProperty("hotelId");
        appointment.addStringProperty("roomType");
        appointment.addIntProperty("status");
        appointment.addIntProperty("roomCount");
        appointment.addLongProperty("checkinTime");
        appointment.addLongProperty("checkoutTime");
        appointment.addStringProperty("sourceId");
        // orderId is a string column here but a long in AppointmentSummary, so the two columns
        // hold different types.
        appointment.addStringProperty("orderId");
        appointment.addStringProperty("phone");
    }

    private static void createCommentRequest(Schema schema) {
        Entity request = schema.addEntity("CommentRequest");
        request.setTableName("comment_request");
        // Keyed by a string. Only lastModified is given an explicit column name, last_modified.
        request.addStringProperty("key").primaryKey();
        request.addStringProperty("level");
        request.addStringProperty("type");
        request.addStringProperty("ids");
        request.addLongProperty("total");
        request.addStringProperty("extras");
        request.addLongProperty("lastModified").columnName("last_modified");
    }

    private static void createComment(Schema schema) {
        Entity comment = schema.addEntity("Comment");
        comment.setTableName("comment");
        comment.addLongProperty("id").primaryKey();
        comment.addLongProperty("hotelId");
        comment.addStringProperty("userName");
        comment.addIntProperty("score");
        comment.addStringProperty("scoreText");
        // The Java names content and dateLine are read from the JSON keys comment and
        // feedbackTime.
        serializedName(comment.addStringProperty("content"), "comment");
        serializedName(comment.addLongProperty("dateLine"), "feedbackTime");
    }

    private static void createHotelAlbum(Schema schema) {
        Entity album = schema.addEntity("HotelAlbum");
        album.setTableName("hotel_album");
        album.addLongProperty("id").primaryKey();
        album.addLongProperty("hotelId");
        album.addLongProperty("imageIndex");
        album.addStringProperty("imgUrl");
        album.addStringProperty("desc");
    }

    private static void createBookingOrderRequest(Schema schema) {
        Entity orderRequest = schema.addEntity("BookingOrderRequest");
        // With no setTableName, greenDAO names the table from the entity name. Like
        // CommentRequest, this entity is keyed by a string.
        orderRequest.addStringProperty("key").primaryKey();
        orderRequest.addStringProperty("type");
        orderRequest.addStringProperty("ids");
        orderRequest.addLongProperty("lastModified");
    }

    private static void createBookingOrder(Schema schema) {
        Entity bookingOrder = schema.addEntity("BookingOrder");
        bookingOrder.setTableName("booking_order");
        bookingOrder.addLongProperty("id").primaryKey();
        // createTime, count and amount are read from gmtCreate, roomCount and totalMoney. These
        // are the three entries BookingOrder adds to serializedNames.
        serializedName(bookingOrder.addLongProperty("createTime"), "gmtCreate");
        bookingOrder.addLongProperty("poiId");
        bookingOrder.addStringProperty("roomType");
        bookingOrder.addStringProperty("roomName");
        serializedName(bookingOrder.addIntProperty("count"), "roomCount");
        bookingOrder.addLongProperty("checkinTime");
        bookingOrder.addLongProperty("checkoutTime");
        serializedName(bookingOrder.addIntProperty("amount"), "totalMoney");
        bookingOrder.addIntProperty("mtUserId");
        bookingOrder.addStringProperty("name");
        bookingOrder.addStringProperty("phone");
        bookingOrder.addStringProperty("comment");
        bookingOrder.addIntProperty("status");
        bookingOrder.addIntProperty("payStatus");
        bookingOrder.addLongProperty("payTime");
        bookingOrder.addLongProperty("payDeadline");
        bookingOrder.addIntProperty("refundStatus");
        bookingOrder.addLongProperty("refundTime");
        bookingOrder.addIntProperty("checkinStatus");
        bookingOrder.addStringProperty("details");
        bookingOrder.addStringProperty("guests");
        bookingOrder.addBooleanProperty("canRefund");
        bookingOrder.addStringProperty("hotelInfo");
        bookingOrder.addLongProperty("lastModified");
        bookingOrder.addStringProperty("refundDeadline");
    }

    private static void createFavorites(Schema schema) {
        // addIdProperty gives a Long id key, and hotelId is stored in the column hid.
        Entity favorites = schema.addEntity("Favorite");
        favorites.setTableName("favorite");
        favorites.addIdProperty();
        favorites.addLongProperty("hotelId").columnName("hid");
    }


}
