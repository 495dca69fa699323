/*
 * Stand-in for the WMA 2.0 (JSR 205) interface, which no served jar holds: the MIDlet only tests
 * for it and casts to it, so it has no members.
 */
package javax.wireless.messaging;

public interface MultipartMessage extends Message {
}
