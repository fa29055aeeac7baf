/*
 * Holds one row of TEMPLATE__TABLE as plain fields with getters and setters. TEMPLATE_TABLEDao
 * builds instances from cursor rows and reads these fields back when it binds insert and update
 * statements.
 */
package spieler.org.callernotifier.database;

public class TEMPLATE_TABLE {

    /**
     * Primary key; it may be null before the first insert, after which the DAO sets it to the
     * rowid SQLite assigns.
     */
    private Long USER_ID;
    private Long CONTACT_NO;
    private String MESSAGE_PICK;
    private String MESSAGE_MISS;
    /**
     * LANGUAGE and IS_SERVICE are Integer rather than int, so a NULL column stays null instead of
     * becoming a number.
     */
    private Integer LANGUAGE;
    private Integer IS_SERVICE;

    public TEMPLATE_TABLE() {
    }

    public TEMPLATE_TABLE(Long USER_ID) {
        this.USER_ID = USER_ID;
    }

    /**
     * The parameter order is the column order that TEMPLATE_TABLEDao.readEntity passes, so
     * reordering it means changing that call too.
     */
    public TEMPLATE_TABLE(Long USER_ID, Long CONTACT_NO, String MESSAGE_PICK, String MESSAGE_MISS, Integer LANGUAGE, Integer IS_SERVICE) {
        this.USER_ID = USER_ID;
        this.CONTACT_NO = CONTACT_NO;
        this.MESSAGE_PICK = MESSAGE_PICK;
        this.MESSAGE_MISS = MESSAGE_MISS;
        this.LANGUAGE = LANGUAGE;
        this.IS_SERVICE = IS_SERVICE;
    }

    public Long getUSER_ID() {
        return this.USER_ID;
    }

    public void setUSER_ID(Long USER_ID) {
        this.USER_ID = USER_ID;
    }

    public Long getCONTACT_NO() {
        return this.CONTACT_NO;
    }

    public void setCONTACT_NO(Long CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    public String getMESSAGE_PICK() {
        return this.MESSAGE_PICK;
    }

    public void setMESSAGE_PICK(String MESSAGE_PICK) {
        this.MESSAGE_PICK = MESSAGE_PICK;
    }

    public String getMESSAGE_MISS() {
        return this.MESSAGE_MISS;
    }

    public void setMESSAGE_MISS(String MESSAGE_MISS) {
        this.MESSAGE_MISS = MESSAGE_MISS;
    }

    public Integer getLANGUAGE() {
        return this.LANGUAGE;
    }

    public void setLANGUAGE(Integer LANGUAGE) {
        this.LANGUAGE = LANGUAGE;
    }

    public Integer getIS_SERVICE() {
        return this.IS_SERVICE;
    }

    public void setIS_SERVICE(Integer IS_SERVICE) {
        this.IS_SERVICE = IS_SERVICE;
    }


}
