/*
 * Maps CONTACT_HISTORY_TABLE objects to and from an eight-column SQLite table, using greenDAO's
 * AbstractDao with the contact number as Long key. createTable and dropTable issue the schema
 * statements. bindValues writes an entity into a statement, readKey and both readEntity forms read
 * a cursor row back, and updateKeyAfterInsert copies the new row id into the entity. Column
 * positions are fixed: Property ordinal n is cursor offset n and statement parameter n + 1, and
 * every method here relies on that order.
 */
package spieler.org.callernotifier.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT__HISTORY__TABLE".
*/
public class CONTACT_HISTORY_TABLEDao extends AbstractDao<CONTACT_HISTORY_TABLE, Long> {

    /**
     * Each underscore of the entity name is doubled in the table and column names, e.g.
     * STATE_RINGING becomes STATE__RINGING. CALLTYPE and TIMESTAMP have no underscore and stay as
     * they are.
     */
    public static final String TABLENAME = "CONTACT__HISTORY__TABLE";

    /**
     * Properties of entity CONTACT_HISTORY_TABLE.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key; only CONTACT_NO sets it.
         */
        public final static Property CONTACT_NO = new Property(0, Long.class, "CONTACT_NO", true, "CONTACT__NO");
        public final static Property STATE_RINGING = new Property(1, int.class, "STATE_RINGING", false, "STATE__RINGING");
        public final static Property STATE_OFFHOOK = new Property(2, int.class, "STATE_OFFHOOK", false, "STATE__OFFHOOK");
        public final static Property STATE_IDLE = new Property(3, int.class, "STATE_IDLE", false, "STATE__IDLE");
        public final static Property SMS_SENT = new Property(4, int.class, "SMS_SENT", false, "SMS__SENT");
        public final static Property IS_ONLINE = new Property(5, int.class, "IS_ONLINE", false, "IS__ONLINE");
        public final static Property CALLTYPE = new Property(6, int.class, "CALLTYPE", false, "CALLTYPE");
        public final static Property TIMESTAMP = new Property(7, Long.class, "TIMESTAMP", false, "TIMESTAMP");
    }


    public CONTACT_HISTORY_TABLEDao(DaoConfig config) {
        super(config);
    }
    
    public CONTACT_HISTORY_TABLEDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the row id, so inserting with a NULL key
        // makes SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT__HISTORY__TABLE\" (" +
                "\"CONTACT__NO\" INTEGER PRIMARY KEY ," + // 0: CONTACT_NO
                "\"STATE__RINGING\" INTEGER NOT NULL ," + // 1: STATE_RINGING
                "\"STATE__OFFHOOK\" INTEGER NOT NULL ," + // 2: STATE_OFFHOOK
                "\"STATE__IDLE\" INTEGER NOT NULL ," + // 3: STATE_IDLE
                "\"SMS__SENT\" INTEGER NOT NULL ," + // 4: SMS_SENT
                "\"IS__ONLINE\" INTEGER NOT NULL ," + // 5: IS_ONLINE
                "\"CALLTYPE\" INTEGER NOT NULL ," + // 6: CALLTYPE
                "\"TIMESTAMP\" INTEGER);"); // 7: TIMESTAMP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT__HISTORY__TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CONTACT_HISTORY_TABLE entity) {
        // Clearing first matters because a null key or timestamp is skipped rather than bound.
        // Without it, a value left from the previous entity on a reused statement would be written
        // instead of NULL.
        stmt.clearBindings();
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            stmt.bindLong(1, CONTACT_NO);
        }
        // Parameter indices start at 1, one above the Property ordinals.
        stmt.bindLong(2, entity.getSTATE_RINGING());
        stmt.bindLong(3, entity.getSTATE_OFFHOOK());
        stmt.bindLong(4, entity.getSTATE_IDLE());
        stmt.bindLong(5, entity.getSMS_SENT());
        stmt.bindLong(6, entity.getIS_ONLINE());
        stmt.bindLong(7, entity.getCALLTYPE());
 
        Long TIMESTAMP = entity.getTIMESTAMP();
        if (TIMESTAMP != null) {
            stmt.bindLong(8, TIMESTAMP);
        }
    }

    /**
     * Same bindings for the platform statement type; any column change must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CONTACT_HISTORY_TABLE entity) {
        stmt.clearBindings();
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            stmt.bindLong(1, CONTACT_NO);
        }
        stmt.bindLong(2, entity.getSTATE_RINGING());
        stmt.bindLong(3, entity.getSTATE_OFFHOOK());
        stmt.bindLong(4, entity.getSTATE_IDLE());
        stmt.bindLong(5, entity.getSMS_SENT());
        stmt.bindLong(6, entity.getIS_ONLINE());
        stmt.bindLong(7, entity.getCALLTYPE());
 
        Long TIMESTAMP = entity.getTIMESTAMP();
        if (TIMESTAMP != null) {
            stmt.bindLong(8, TIMESTAMP);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor; the key sits at offset
        // + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CONTACT_HISTORY_TABLE readEntity(Cursor cursor, int offset) {
        CONTACT_HISTORY_TABLE entity = new CONTACT_HISTORY_TABLE(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // CONTACT_NO
            cursor.getInt(offset + 1), // STATE_RINGING
            cursor.getInt(offset + 2), // STATE_OFFHOOK
            cursor.getInt(offset + 3), // STATE_IDLE
            cursor.getInt(offset + 4), // SMS_SENT
            cursor.getInt(offset + 5), // IS_ONLINE
            cursor.getInt(offset + 6), // CALLTYPE
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // TIMESTAMP
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CONTACT_HISTORY_TABLE entity, int offset) {
        // Refreshes an existing instance in place instead of creating a new one, reading the same
        // offsets as the constructor form.
        entity.setCONTACT_NO(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSTATE_RINGING(cursor.getInt(offset + 1));
        entity.setSTATE_OFFHOOK(cursor.getInt(offset + 2));
        entity.setSTATE_IDLE(cursor.getInt(offset + 3));
        entity.setSMS_SENT(cursor.getInt(offset + 4));
        entity.setIS_ONLINE(cursor.getInt(offset + 5));
        entity.setCALLTYPE(cursor.getInt(offset + 6));
        entity.setTIMESTAMP(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CONTACT_HISTORY_TABLE entity, long rowId) {
        // Writes the row id from the insert back into the entity, so a key that was null before
        // the insert is set afterwards.
        entity.setCONTACT_NO(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CONTACT_HISTORY_TABLE entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCONTACT_NO();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
