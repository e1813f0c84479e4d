/*
 * Supplies a byte payload together with its signature bytes.
 */
package payload;

public interface PayloadSource {
    byte[] getBytes();
    byte[] getSignature();
}
