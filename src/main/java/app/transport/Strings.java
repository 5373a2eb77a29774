/*
 * Holds one shared zero-length String array constant.
 */
package app.transport;

public final class Strings {

    public static final String[] EMPTY_STRINGS = new String[0];
}
