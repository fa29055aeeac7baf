/*
 * Maps IGNORE_CONTACT_LIST entities to and from a three-column SQLite table: a contact number that
 * is the integer primary key, a name, and a boolean check flag stored as an integer. greenDAO's
 * AbstractDao drives the class. createTable and dropTable manage the schema, bindValues copies an
 * entity into statement parameters, and readKey and readEntity turn cursor rows back into keys and
 * objects. Property ordinals, the CREATE TABLE column order, the one-based bind indexes and the
 * zero-based cursor offsets must all stay in the same order.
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
 * DAO for table "IGNORE__CONTACT__LIST".
*/
public class IGNORE_CONTACT_LISTDao extends AbstractDao<IGNORE_CONTACT_LIST, Long> {

    /**
     * Table name as used in the SQL, with the doubled underscores that the column names also use.
     */
    public static final String TABLENAME = "IGNORE__CONTACT__LIST";

    /**
     * Properties of entity IGNORE_CONTACT_LIST.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and SQL column
         * name; the ordinal equals the cursor offset that readEntity reads.
         */
        public final static Property CONTACT_NO = new Property(0, Long.class, "CONTACT_NO", true, "CONTACT__NO");
        public final static Property CONTACT_NAME = new Property(1, String.class, "CONTACT_NAME", false, "CONTACT__NAME");
        public final static Property IS_CHECK = new Property(2, Boolean.class, "IS_CHECK", false, "IS__CHECK");
    }


    public IGNORE_CONTACT_LISTDao(DaoConfig config) {
        super(config);
    }
    
    public IGNORE_CONTACT_LISTDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes CONTACT__NO SQLite's rowid, so a row inserted with a null
        // number is given one by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"IGNORE__CONTACT__LIST\" (" +
                "\"CONTACT__NO\" INTEGER PRIMARY KEY ," + // 0: CONTACT_NO
                "\"CONTACT__NAME\" TEXT," + // 1: CONTACT_NAME
                "\"IS__CHECK\" INTEGER);"); // 2: IS_CHECK
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IGNORE__CONTACT__LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IGNORE_CONTACT_LIST entity) {
        // Resets every parameter to NULL, so a value bound earlier on the same statement cannot
        // stay in a column whose field is now null.
        stmt.clearBindings();
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            stmt.bindLong(1, CONTACT_NO);
        }
 
        String CONTACT_NAME = entity.getCONTACT_NAME();
        if (CONTACT_NAME != null) {
            stmt.bindString(2, CONTACT_NAME);
        }
 
        Boolean IS_CHECK = entity.getIS_CHECK();
        if (IS_CHECK != null) {
            // The flag is stored as 1 or 0, and a null flag is left unbound, so it is written as
            // NULL.
            stmt.bindLong(3, IS_CHECK ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IGNORE_CONTACT_LIST entity) {
        stmt.clearBindings();
 
        Long CONTACT_NO = entity.getCONTACT_NO();
        if (CONTACT_NO != null) {
            stmt.bindLong(1, CONTACT_NO);
        }
 
        String CONTACT_NAME = entity.getCONTACT_NAME();
        if (CONTACT_NAME != null) {
            stmt.bindString(2, CONTACT_NAME);
        }
 
        Boolean IS_CHECK = entity.getIS_CHECK();
        if (IS_CHECK != null) {
            stmt.bindLong(3, IS_CHECK ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first cursor column of this entity, and the key is stored in that column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IGNORE_CONTACT_LIST readEntity(Cursor cursor, int offset) {
        // Any nonzero stored flag reads back as true, 0 as false and NULL as null, so the flag
        // keeps three states.
        IGNORE_CONTACT_LIST entity = new IGNORE_CONTACT_LIST(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // CONTACT_NO
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CONTACT_NAME
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // IS_CHECK
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IGNORE_CONTACT_LIST entity, int offset) {
        // Refills an existing entity in place from the same columns as the method above; the two
        // must read the same offsets.
        entity.setCONTACT_NO(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCONTACT_NAME(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIS_CHECK(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IGNORE_CONTACT_LIST entity, long rowId) {
        // After an insert with a null key, SQLite's assigned rowid, for example 7, becomes the
        // entity's CONTACT_NO of 7.
        entity.setCONTACT_NO(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IGNORE_CONTACT_LIST entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getCONTACT_NO();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao pass inserted entities to updateKeyAfterInsert.
        return true;
    }
    
}
