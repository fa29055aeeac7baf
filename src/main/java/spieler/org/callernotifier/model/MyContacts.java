/*
 * Pairs a contact with one of its phone numbers on top of the inherited checked flag; equality and
 * hashing look only at the number string, so entries sharing a number collapse into one in sets
 * and maps.
 */
package spieler.org.callernotifier.model;

import com.github.tamir7.contacts.Contact;
import com.github.tamir7.contacts.PhoneNumber;

public class MyContacts extends BaseT {

    private Contact person;
    private PhoneNumber person_number;

    public MyContacts(Contact person, PhoneNumber person_number) {
        this.person = person;
        this.person_number = person_number;
    }

    public Contact getPerson() {
        return this.person;
    }

    public void setPerson(Contact person) {
        this.person = person;
    }

    public PhoneNumber getPerson_number() {
        return person_number;
    }

    public void setPerson_number(PhoneNumber person_number) {
        this.person_number = person_number;
    }

    /**
     * Two entries are equal when their number strings match exactly; the contact and the checked
     * flag are ignored, and a null phone number on either side throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        boolean same = false;
        if (obj instanceof MyContacts) {
            MyContacts myContacts = (MyContacts) obj;
            String mobileNumber = getPerson_number().getNumber();
            String number = myContacts.getPerson_number().getNumber();
            if(mobileNumber.equals(number))
                same=true;
        }
        return same;
    }

    @Override
    public int hashCode() {
        return getPerson_number().getNumber().hashCode();
    }

}
