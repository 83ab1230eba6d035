/*
 * Reads 16-bit values from a ByteBuffer at byte position offset plus i, returning 0 once i reaches
 * length; constructing one also creates the shared Session instance if none exists.
 */
package app.buffer;

import java.nio.ByteBuffer;

import session.Session;

public class ShortBufferReader
{
    public int count;
    public ByteBuffer buffer;
    public int offset;
    public int length;

    public ShortBufferReader()
    {
        if (Session.instance == null)
        {
            Session.instance = new Session();
        }
    }

    public final int getShortAt(int i)
    {
        return i < length ? buffer.getShort(offset + i) : 0;
    }
}
