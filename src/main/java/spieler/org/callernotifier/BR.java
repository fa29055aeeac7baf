/*
 * Integer ids for data-binding variables; the contacts adapter binds each row through
 * myPersonItem.
 */
package spieler.org.callernotifier;

public class BR {
  public static final int _all = 0;

  public static final int myPersonItem = 1;
}
