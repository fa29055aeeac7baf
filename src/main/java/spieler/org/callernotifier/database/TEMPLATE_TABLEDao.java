/*
 * Maps TEMPLATE_TABLE entities to and from a six-column SQLite table keyed by an integer USER__ID,
 * holding a contact number, two text messages and two integer columns. greenDAO's AbstractDao
 * calls these methods. createTable and dropTable manage the schema, the two bindValues overloads
 * copy entity fields into statement parameters, and readKey and readEntity rebuild keys and
 * objects from cursor rows. After an insert, updateKeyAfterInsert writes the new rowid back into
 * the entity. Column order must stay the same across Properties, the CREATE TABLE text, the bind
 * indexes (starting at 1) and the cursor offsets (starting at 0).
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
 * DAO for table "TEMPLATE__TABLE".
*/
public class TEMPLATE_TABLEDao extends AbstractDao<TEMPLATE_TABLE, Long> {

    /**
     * Table name as written in the SQL; column names use the same doubled underscores.
     */
    public static final String TABLENAME = "TEMPLATE__TABLE";

    /**
     * Properties of entity TEMPLATE_TABLE.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are the ordinal, Java type, field name, primary-key flag and SQL column;
         * USER_ID is the only key, and each ordinal is the cursor offset for that column.
         */
        public final static Property USER_ID = new Property(0, Long.class, "USER_ID", true, "USER__ID");
        public final static Property CONTACT_NO = new Property(1, Long.class, "CONTACT_NO", false, "CONTACT__NO");
        public final static Property MESSAGE_PICK = new Property(2, String.class, "MESSAGE_PICK", false, "MESSAGE__PICK");
        public final static Property MESSAGE_MISS = new Property(3, String.class, "MESSAGE_MISS", false, "MESSAGE__MISS");
        public final static Property LANGUAGE = new Property(4, Integer.class, "LANGUAGE", false, "LANGUAGE");
        public final static Property IS_SERVICE = new Property(5, Integer.class, "IS_SERVICE", false, "IS__SERVICE");
    }


    public TEMPLATE_TABLEDao(DaoConfig config) {
        super(config);
    }
    
    public TEMPLATE_TABLEDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true turns creating an already existing table into a no-op instead of an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER__ID as INTEGER PRIMARY KEY aliases the rowid, so inserting a null id lets SQLite
        // choose it; CONTACT__NO here is an ordinary column.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE__TABLE\" (" +
                "\"USER__ID\" INTEGER PRIMARY KEY ," + // 0: USER_ID
                "\"CONTACT__NO\" INTEGER," + // 1: CONTACT_NO
                "\"MESSAGE__PICK\" TEXT," + // 2: MESSAGE_PICK
                "\"MESSAGE__MISS\" TEXT," + // 3: MESSAGE_MISS
                "\"LANGUAGE\" INTEGER," + // 4: LANGUAGE
                "\"IS__SERVICE\" INTEGER);"); // 5: IS_SERVICE
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE__TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TEMPLATE_TABLE entity) {
        // Resets all six parameters to NULL, so a value bound earlier on this statement cannot
        // survive into a column whose field is now null.
        stmt.clearBindings();
 
        Long USER_ID = entity.getUSER_ID();
        if (USER_ID != null) {
            stmt.bindLong(1, USER_ID);
        }
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            // Bind indexes start at 1, so each is one more than that column's Property ordinal,
            // e.g. CONTACT_NO ordinal 1 binds at 2.
            stmt.bindLong(2, CONTACT_NO);
        }
 
        String MESSAGE_PICK = entity.getMESSAGE_PICK();
        if (MESSAGE_PICK != null) {
            stmt.bindString(3, MESSAGE_PICK);
        }
 
        String MESSAGE_MISS = entity.getMESSAGE_MISS();
        if (MESSAGE_MISS != null) {
            stmt.bindString(4, MESSAGE_MISS);
        }
 
        Integer LANGUAGE = entity.getLANGUAGE();
        if (LANGUAGE != null) {
            // Integer values widen to long for binding; a null LANGUAGE or IS_SERVICE stays
            // unbound and is written as NULL.
            stmt.bindLong(5, LANGUAGE);
        }
 
        Integer IS_SERVICE = entity.getIS_SERVICE();
        if (IS_SERVICE != null) {
            stmt.bindLong(6, IS_SERVICE);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TEMPLATE_TABLE entity) {
        stmt.clearBindings();
 
        Long USER_ID = entity.getUSER_ID();
        if (USER_ID != null) {
            stmt.bindLong(1, USER_ID);
        }
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            stmt.bindLong(2, CONTACT_NO);
        }
 
        String MESSAGE_PICK = entity.getMESSAGE_PICK();
        if (MESSAGE_PICK != null) {
            stmt.bindString(3, MESSAGE_PICK);
        }
 
        String MESSAGE_MISS = entity.getMESSAGE_MISS();
        if (MESSAGE_MISS != null) {
            stmt.bindString(4, MESSAGE_MISS);
        }
 
        Integer LANGUAGE = entity.getLANGUAGE();
        if (LANGUAGE != null) {
            stmt.bindLong(5, LANGUAGE);
        }
 
        Integer IS_SERVICE = entity.getIS_SERVICE();
        if (IS_SERVICE != null) {
            stmt.bindLong(6, IS_SERVICE);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL key returns null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TEMPLATE_TABLE readEntity(Cursor cursor, int offset) {
        // Arguments follow the six-argument constructor order, and each column is null-checked
        // first, so a NULL column becomes a null field rather than a number the cursor reports.
        TEMPLATE_TABLE entity = new TEMPLATE_TABLE(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // USER_ID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // CONTACT_NO
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // MESSAGE_PICK
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // MESSAGE_MISS
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // LANGUAGE
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // IS_SERVICE
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TEMPLATE_TABLE entity, int offset) {
        // Refills an existing entity in place rather than building a new one; the offsets must
        // match the other readEntity.
        entity.setUSER_ID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCONTACT_NO(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMESSAGE_PICK(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMESSAGE_MISS(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLANGUAGE(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIS_SERVICE(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TEMPLATE_TABLE entity, long rowId) {
        // Called after an insert: if SQLite assigned rowid 12, the entity's USER_ID becomes 12 and
        // 12 is returned as its key.
        entity.setUSER_ID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TEMPLATE_TABLE entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUSER_ID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao write the assigned key back through updateKeyAfterInsert.
        return true;
    }
    
}
