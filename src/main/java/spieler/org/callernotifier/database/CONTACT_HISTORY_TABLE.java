/*
 * Holds one row of per-contact call history: the contact number as key, integer flags for ringing,
 * off-hook and idle states, SMS sent and online status, a call type code and an optional
 * timestamp. CONTACT_HISTORY_TABLEDao reads and writes it column by column through these getters,
 * setters and the full constructor.
 */
package spieler.org.callernotifier.database;

public class CONTACT_HISTORY_TABLE {
    /**
     * Key. It is null until the row is stored, when the DAO's updateKeyAfterInsert fills it with
     * the SQLite row id.
     */
    private Long CONTACT_NO;
    private int STATE_RINGING;
    private int STATE_OFFHOOK;
    private int STATE_IDLE;
    private int SMS_SENT;
    private int IS_ONLINE;
    private int CALLTYPE;
    /**
     * Boxed, unlike the int flags, so it can be null, which the DAO stores as a NULL column. Each
     * int maps to a NOT NULL column and defaults to 0.
     */
    private Long TIMESTAMP;

    public CONTACT_HISTORY_TABLE() {
    }

    /**
     * Key-only form: every int field stays 0 and TIMESTAMP stays null.
     */
    public CONTACT_HISTORY_TABLE(Long CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    /**
     * Argument order matches the column order that the DAO's readEntity passes from the cursor,
     * offsets 0 through 7.
     */
    public CONTACT_HISTORY_TABLE(Long CONTACT_NO, int STATE_RINGING,
            int STATE_OFFHOOK, int STATE_IDLE, int SMS_SENT, int IS_ONLINE,
            int CALLTYPE, Long TIMESTAMP) {
        this.CONTACT_NO = CONTACT_NO;
        this.STATE_RINGING = STATE_RINGING;
        this.STATE_OFFHOOK = STATE_OFFHOOK;
        this.STATE_IDLE = STATE_IDLE;
        this.SMS_SENT = SMS_SENT;
        this.IS_ONLINE = IS_ONLINE;
        this.CALLTYPE = CALLTYPE;
        this.TIMESTAMP = TIMESTAMP;
    }

    public Long getCONTACT_NO() {
        return CONTACT_NO;
    }

    public void setCONTACT_NO(Long CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    public int getSTATE_RINGING() {
        return STATE_RINGING;
    }

    public void setSTATE_RINGING(int STATE_RINGING) {
        this.STATE_RINGING = STATE_RINGING;
    }

    public int getSTATE_OFFHOOK() {
        return STATE_OFFHOOK;
    }

    public void setSTATE_OFFHOOK(int STATE_OFFHOOK) {
        this.STATE_OFFHOOK = STATE_OFFHOOK;
    }

    public int getSTATE_IDLE() {
        return STATE_IDLE;
    }

    public void setSTATE_IDLE(int STATE_IDLE) {
        this.STATE_IDLE = STATE_IDLE;
    }

    public int getSMS_SENT() {
        return SMS_SENT;
    }

    public void setSMS_SENT(int SMS_SENT) {
        this.SMS_SENT = SMS_SENT;
    }

    public int getIS_ONLINE() {
        return IS_ONLINE;
    }

    public void setIS_ONLINE(int IS_ONLINE) {
        this.IS_ONLINE = IS_ONLINE;
    }

    public int getCALLTYPE() {
        return CALLTYPE;
    }

    public void setCALLTYPE(int CALLTYPE) {
        this.CALLTYPE = CALLTYPE;
    }

    public Long getTIMESTAMP() {
        return TIMESTAMP;
    }

    public void setTIMESTAMP(Long TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    @Override
    public String toString() {
        return "CONTACT_HISTORY_TABLE{" +
                "CONTACT_NO=" + CONTACT_NO +
                ", STATE_RINGING=" + STATE_RINGING +
                ", STATE_OFFHOOK=" + STATE_OFFHOOK +
                ", STATE_IDLE=" + STATE_IDLE +
                ", SMS_SENT=" + SMS_SENT +
                ", IS_ONLINE=" + IS_ONLINE +
                ", CALLTYPE=" + CALLTYPE +
                ", TIMESTAMP=" + TIMESTAMP +
                '}';
    }
}
