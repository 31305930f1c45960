/*
 * Body whose content is held in full as a byte array.
 */
package app.http4;

abstract public class ByteBody extends Body{
    abstract public byte[] getBytes();
}
