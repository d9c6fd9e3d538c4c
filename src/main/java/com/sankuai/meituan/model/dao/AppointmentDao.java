/*
 * Maps Appointment objects to rows of the appointment table through greenDAO's AbstractDao, keyed
 * by the Long aptId. createTable and dropTable issue the DDL; on writes bindValues fills a
 * prepared statement and updateKeyAfterInsert copies the new row id into the entity; on reads
 * readKey and the two readEntity methods take the offset of this entity's first column. All of
 * them depend on one column order, 0 aptId through 11 phone, which the Properties ordinals follow
 * as well.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class AppointmentDao extends AbstractDao<Appointment, Long> {
	/**
	 * createTable and dropTable spell the table name out again instead of using this constant, so
	 * a rename has to change all three.
	 */
	public static final String TABLENAME = "appointment";

	public AppointmentDao(DaoConfig config) {
		super(config);
	}

	public AppointmentDao(DaoConfig config,
			DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase database,
			boolean ifNotExists) {
		// With ifNotExists, calling this on a database that already has the table does nothing
		// instead of failing.
		String constraint;
		if (ifNotExists)
			constraint = "IF NOT EXISTS ";
		else
			constraint = "";
		// APT_ID is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert with aptId
		// left NULL receives a fresh id.
		database.execSQL("CREATE TABLE " + constraint
				+ "'appointment' ("
				+ "'APT_ID' INTEGER PRIMARY KEY ," + // 0: aptId
				"'USER_NAME' TEXT," + // 1: userName
				"'DAYS' INTEGER," + // 2: days
				"'HOTEL_ID' INTEGER," + // 3: hotelId
				"'ROOM_TYPE' TEXT," + // 4: roomType
				"'STATUS' INTEGER," + // 5: status
				"'ROOM_COUNT' INTEGER," + // 6: roomCount
				"'CHECKIN_TIME' INTEGER," + // 7: checkinTime
				"'CHECKOUT_TIME' INTEGER," + // 8: checkoutTime
				"'SOURCE_ID' TEXT," + // 9: sourceId
				"'ORDER_ID' TEXT," + // 10: orderId
				"'PHONE' TEXT);");
	}

	public static void dropTable(SQLiteDatabase database,
			boolean ifExists) {
		// Without ifExists, dropping a table that is not there makes execSQL throw.
		String constraint;
		if (ifExists)
			constraint = "IF EXISTS ";
		else
			constraint = "";
		database.execSQL("DROP TABLE " + constraint + "'appointment'");
	}

	@Override
	protected void bindValues(SQLiteStatement statement,
			Appointment appointment) {
		// The statement is reused across entities, so clearing first resets every parameter to
		// NULL; a null field is then just left unbound and stored as NULL instead of keeping the
		// previous entity's value.
		statement.clearBindings();
		Long aptId = appointment.getAptId();
		if (aptId != null){
			// Bind indexes are 1-based, one above the 0-based column positions used on read: aptId
			// binds at 1 but is read at offset + 0.
			statement.bindLong(1, aptId.longValue());
		}
			String userName = appointment.getUserName();
			if (userName != null){
				statement.bindString(2, userName);
			}
				Integer days = appointment.getDays();
				if (days != null){
					// The int value is widened to long; SQLite stores it as INTEGER either way.
					statement.bindLong(3, days.intValue());
				}
					Long hotelId = appointment.getHotelId();
					if (hotelId != null){
						statement.bindLong(4, hotelId.longValue());
					}
						String roomType = appointment.getRoomType();
						if (roomType != null){
							statement.bindString(5, roomType);
						}
							Integer status = appointment.getStatus();
							if (status != null){
								statement
										.bindLong(6, status.intValue());
							}
								Integer roomCount = appointment
										.getRoomCount();
								if (roomCount != null){
									statement.bindLong(7,
											roomCount.intValue());
								}
									Long checkinTime = appointment
											.getCheckinTime();
									if (checkinTime != null){
										statement.bindLong(8,
												checkinTime.longValue());
									}
										Long checkoutTime = appointment
												.getCheckoutTime();
										if (checkoutTime != null){
											statement.bindLong(9,
													checkoutTime.longValue());
										}
											String sourceId = appointment
													.getSourceId();
											if (sourceId != null){
												statement
														.bindString(10, sourceId);
											}
												String orderId = appointment
														.getOrderId();
												if (orderId != null){
													statement
															.bindString(11,
																	orderId);
												}
													String phone = appointment
															.getPhone();
													if (phone != null){
														statement
																.bindString(12,
																		phone);
													}
	}

	@Override
	protected Long updateKeyAfterInsert(Appointment object, long rowId) {
		// Because APT_ID is the rowid, the insert's rowId is the key: inserting into an empty
		// table with aptId null gives rowId 1, and aptId becomes 1.
		object.setAptId(Long.valueOf(rowId));
		return Long.valueOf(rowId);
	}

	@Override
	public Long getKey(Appointment appointment) {
		Long aptId;
		// A null entity yields a null key instead of an exception.
		if (appointment != null)
			aptId = appointment.getAptId();
		else
			aptId = null;
		return aptId;
	}

	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets AbstractDao refill an existing Appointment in place through the
		// three-argument readEntity.
		return true;
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is the position of this entity's first column in the cursor row, so the key is at
		// offset + 0; a NULL key reads as null.
		return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
	}

	@Override
	public Appointment readEntity(Cursor cursor, int offset) {
		// isNull is checked before each read because getLong, getInt and their kin return
		// primitives, so without the check a NULL column could not come back as a null field.
		Long aptId;
		if (cursor.isNull(offset + 0))
			aptId = null;
		else
			aptId = Long.valueOf(cursor.getLong(offset + 0));

		String userName;
		if (cursor.isNull(offset + 1))
			userName = null;
		else
			userName = cursor.getString(offset + 1);

		Integer days;
		if (cursor.isNull(offset + 2))
			days = null;
		else
			days = Integer.valueOf(cursor.getInt(offset + 2));

		Long hotelId;
		if (cursor.isNull(offset + 3))
			hotelId = null;
		else
			hotelId = Long.valueOf(cursor.getLong(offset + 3));

		String roomType;
		if (cursor.isNull(offset + 4))
			roomType = null;
		else
			roomType = cursor.getString(offset + 4);

		Integer status;
		if (cursor.isNull(offset + 5))
			status = null;
		else
			status = Integer.valueOf(cursor.getInt(offset + 5));

		Integer roomCount;
		if (cursor.isNull(offset + 6))
			roomCount = null;
		else
			roomCount = Integer.valueOf(cursor.getInt(offset + 6));

		Long checkinTime;
		if (cursor.isNull(offset + 7))
			checkinTime = null;
		else
			checkinTime = Long.valueOf(cursor.getLong(offset + 7));

		Long checkoutTime;
		if (cursor.isNull(offset + 8))
			checkoutTime = null;
		else
			checkoutTime = Long.valueOf(cursor.getLong(offset + 8));

		String sourceId;
		if (cursor.isNull(offset + 9))
			sourceId = null;
		else
			sourceId = cursor.getString(offset + 9);

		String orderId;
		if (cursor.isNull(offset + 10))
			orderId = null;
		else
			orderId = cursor.getString(offset + 10);

		String phone;
		if (cursor.isNull(offset + 11))
			phone = null;
		else
			phone = cursor.getString(offset + 11);

		// roomName is not part of the row and stays null on the new instance.
		return new Appointment(aptId, userName, days, hotelId,
				roomType, status, roomCount, checkinTime, checkoutTime,
				sourceId, orderId, phone);
	}

	@Override
	public void readEntity(Cursor cursor, Appointment appointment,
			int offset) {
		// Overwrites every persisted field of the given instance, setting a field to null where
		// its column is NULL; roomName keeps whatever it held.
		Long aptId;
		if (cursor.isNull(offset + 0))
			aptId = null;
		else
			aptId = Long.valueOf(cursor.getLong(offset + 0));
		appointment.setAptId(aptId);

		String userName;
		if (cursor.isNull(offset + 1))
			userName = null;
		else
			userName = cursor.getString(offset + 1);
		appointment.setUserName(userName);

		Integer days;
		if (cursor.isNull(offset + 2))
			days = null;
		else
			days = Integer.valueOf(cursor.getInt(offset + 2));
		appointment.setDays(days);

		Long hotelId;
		if (cursor.isNull(offset + 3))
			hotelId = null;
		else
			hotelId = Long.valueOf(cursor.getLong(offset + 3));
		appointment.setHotelId(hotelId);

		String roomType;
		if (cursor.isNull(offset + 4))
			roomType = null;
		else
			roomType = cursor.getString(offset + 4);
		appointment.setRoomType(roomType);

		Integer status;
		if (cursor.isNull(offset + 5))
			status = null;
		else
			status = Integer.valueOf(cursor.getInt(offset + 5));
		appointment.setStatus(status);

		Integer roomCount;
		if (cursor.isNull(offset + 6))
			roomCount = null;
		else
			roomCount = Integer.valueOf(cursor.getInt(offset + 6));
		appointment.setRoomCount(roomCount);

		Long checkinTime;
		if (cursor.isNull(offset + 7))
			checkinTime = null;
		else
			checkinTime = Long.valueOf(cursor.getLong(offset + 7));
		appointment.setCheckinTime(checkinTime);

		Long checkoutTime;
		if (cursor.isNull(offset + 8))
			checkoutTime = null;
		else
			checkoutTime = Long.valueOf(cursor.getLong(offset + 8));
		appointment.setCheckoutTime(checkoutTime);

		String sourceId;
		if (cursor.isNull(offset + 9))
			sourceId = null;
		else
			sourceId = cursor.getString(offset + 9);
		appointment.setSourceId(sourceId);

		String orderId;
		if (cursor.isNull(offset + 10))
			orderId = null;
		else
			orderId = cursor.getString(offset + 10);
		appointment.setOrderId(orderId);

		String phone;
		if (cursor.isNull(offset + 11))
			phone = null;
		else
			phone = cursor.getString(offset + 11);
		appointment.setPhone(phone);
	}
	
	
	/**
	 * Column metadata for queries: the first argument is the 0-based column position, the flag
	 * marks the primary key, and the last string is the column name, which has to match
	 * createTable; declaration order does not matter because each position is explicit.
	 */
	public static class Properties {
		public static final Property AptId = new Property(0, Long.class,
				"aptId", true, "APT_ID");
		public static final Property CheckinTime = new Property(7, Long.class,
				"checkinTime", false, "CHECKIN_TIME");
		public static final Property CheckoutTime = new Property(8, Long.class,
				"checkoutTime", false, "CHECKOUT_TIME");
		public static final Property Days = new Property(2, Integer.class,
				"days", false, "DAYS");
		public static final Property HotelId = new Property(3, Long.class,
				"hotelId", false, "HOTEL_ID");
		public static final Property OrderId = new Property(10, String.class,
				"orderId", false, "ORDER_ID");
		public static final Property Phone = new Property(11, String.class,
				"phone", false, "PHONE");
		public static final Property RoomCount = new Property(6, Integer.class,
				"roomCount", false, "ROOM_COUNT");
		public static final Property RoomType = new Property(4, String.class,
				"roomType", false, "ROOM_TYPE");
		public static final Property SourceId = new Property(9, String.class,
				"sourceId", false, "SOURCE_ID");
		public static final Property Status = new Property(5, Integer.class,
				"status", false, "STATUS");
		public static final Property UserName = new Property(1, String.class,
				"userName", false, "USER_NAME");
	}
}
