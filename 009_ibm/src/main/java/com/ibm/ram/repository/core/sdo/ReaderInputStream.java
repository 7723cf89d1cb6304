package com.ibm.ram.repository.core.sdo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Input stream that reads data from a {@link Reader} and converts what it reads
 * to the correct text encoding.
 */
public class ReaderInputStream
extends InputStream
{

    /**
     * Reader that is read from.
     */
    private Reader reader;

    /**
     * Encoder to use for encoding characters to bytes.
     */
    private CharsetEncoder encoder;

    /**
     * Buffer used to hold the characters while they are being encoded.
     */
    private CharBuffer chars;

    /**
     * The encoded bytes that need to be returned from this stream.
     */
    private ByteBuffer bytes;

    /**
     * Characters read per fill. The byte buffer holds this times the encoder's maximum bytes per
     * character (1000 * 3 = 3000 bytes for UTF-8), so the characters of one fill always fit.
     */
    private static final int DEFAULT_CHAR_BUFFER_SIZE = 1000;

    /**
     * Constructor.
     * 
     * @param reader reader to read from
     * @param encoding name of Java encoding to convert to
     */
    public ReaderInputStream(Reader reader, String encoding)
    {
        this.reader = reader;
        // Malformed and unmappable characters are replaced rather than reported, so bad input does
        // not make encoding throw.
        this.encoder = Charset.forName(encoding).newEncoder().onMalformedInput(
                CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.chars = CharBuffer.allocate(DEFAULT_CHAR_BUFFER_SIZE);
        this.chars.limit(0);
        this.bytes = ByteBuffer.allocate(DEFAULT_CHAR_BUFFER_SIZE * (int) this.encoder.maxBytesPerChar());
        // The buffer starts empty, so the first read triggers a fill.
        this.bytes.limit(0);
    }

    // InputStream methods

    public int read() throws IOException
    {
        if (!this.bytes.hasRemaining())
        {
            fillBuffer();
        }
        return this.bytes.hasRemaining() ? this.bytes.get() & 0xFF : -1;
    }

    public int read(byte[] targetBytes, int offset, int length)
    throws IOException
    {
        if (targetBytes == null)
        {
            throw new NullPointerException();
        }

        if (offset < 0 || offset > targetBytes.length || length < 0
                || (offset + length) > targetBytes.length || (offset + length) < 0)
        {
            throw new IndexOutOfBoundsException();
        }

        if (length == 0)
        {
            // Quick bypass if we don't need to move anything
            return 0;
        }

        int ret = 0;
        // At end of source this returns the partial count. It returns -1 only when no byte was
        // copied.
        while (length > 0)
        {
            if (!this.bytes.hasRemaining())
            {
                fillBuffer();
                if (!this.bytes.hasRemaining())
                {
                    // End of source
                    if (ret == 0)
                    {
                        // Couldn't get any bytes at all before end of source
                        return -1;
                    }
                    else
                    {
                        // Got some bytes before the end of the source
                        return ret;
                    }
                }
            }

            int amount = Math.min(length, this.bytes.remaining());
            this.bytes.get(targetBytes, offset, amount);
            offset += amount;
            length -= amount;
            ret += amount;
        }

        return ret;
    }

    /**
     * Fill the current byte buffer from the character buffer.
     * 
     * @throws IOException if reading from character source fails or writing to
     *         byte buffer fails
     */
    private void fillBuffer() throws IOException
    {
        this.bytes.clear();

        // chars is null once end of file has been encoded, so every later fill yields an empty
        // buffer and reads return -1.
        if (this.chars == null)
        {
            // No characters left to convert
            this.bytes.limit(0);
            return;
        }
        this.chars.compact();
        // The reader fills the backing array after any characters the encoder left unconsumed.
        int amount = this.reader.read(this.chars.array(), this.chars.position(),
                this.chars.remaining());
        boolean endOfFile = amount == -1;
        if (!endOfFile)
        {
            this.chars.position(this.chars.position() + amount);
        }
        this.chars.flip();

        CoderResult result = this.encoder.encode(this.chars, this.bytes,
                endOfFile);
        if (endOfFile)
        {
            // Dropping chars here makes this the last encode this stream ever performs.
            this.chars = null;
        }
        // Only an encoding error reaches throwException.
        if (!result.isUnderflow() && !result.isOverflow())
        {
            result.throwException();
        }

        if (endOfFile)
        {
            // The encoder is flushed exactly once, after the final encode with endOfInput true.
            this.encoder.flush(this.bytes);
        }
        this.bytes.flip();
    }

    public void close() throws IOException
    {
        this.reader.close();
        super.close();
    }

}
