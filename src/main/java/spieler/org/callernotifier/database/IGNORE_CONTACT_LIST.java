/*
 * Holds a contact entry with a Long number key, a name and a Boolean flag, all of which can be
 * null.
 */
package spieler.org.callernotifier.database;

public class IGNORE_CONTACT_LIST {
    private Long CONTACT_NO;
    private String CONTACT_NAME;
    /**
     * Boxed Boolean, so null is a third state distinct from false.
     */
    private Boolean IS_CHECK;

    public IGNORE_CONTACT_LIST() {
    }

    /**
     * Key-only form leaves the name and flag null.
     */
    public IGNORE_CONTACT_LIST(Long CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    public IGNORE_CONTACT_LIST(Long CONTACT_NO, String CONTACT_NAME,
            Boolean IS_CHECK) {
        this.CONTACT_NO = CONTACT_NO;
        this.CONTACT_NAME = CONTACT_NAME;
        this.IS_CHECK = IS_CHECK;
    }

    public Long getCONTACT_NO() {
        return CONTACT_NO;
    }

    public void setCONTACT_NO(Long CONTACT_NO) {
        this.CONTACT_NO = CONTACT_NO;
    }

    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }

    public void setCONTACT_NAME(String CONTACT_NAME) {
        this.CONTACT_NAME = CONTACT_NAME;
    }

    public Boolean getIS_CHECK() {
        return IS_CHECK;
    }

    public void setIS_CHECK(Boolean IS_CHECK) {
        this.IS_CHECK = IS_CHECK;
    }

}
