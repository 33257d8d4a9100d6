/*
 * Mail folder types, each pairing a display label with an integer code.
 */
package it.obrebex.mobile.printinghub.utils;

public enum EmailTypeEnum {
    INBOX("Inbox", 0),
    ALL_MAIL("All Mail", 1),
    DRAFT("Draft",2),
    IMPORTANT("Important", 3),
    SENT("Sent Mail", 4),
    SPAM("Spam", 5);

    private String stringValue;
    private int intValue;

    private EmailTypeEnum(String toString, int value) {
        stringValue = toString;
        intValue = value;
    }

    /**
     * Returns the label, so SENT prints as "Sent Mail" rather than its constant name.
     */
    @Override
    public String toString() {
        return stringValue;
    }
}
