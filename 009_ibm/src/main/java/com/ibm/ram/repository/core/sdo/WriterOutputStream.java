package com.ibm.ram.repository.core.sdo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

/**
 * Output stream that writes data to a {@link Writer}.
 */
public class WriterOutputStream
extends OutputStream
{

    private Writer writer;
    private CharsetDecoder decoder;
    private CharBuffer chars;
    private ByteBuffer bytes;

    /**
     * Bytes buffered before decoding. The char buffer holds this times the decoder's maximum chars
     * per byte (1000 * 1 = 1000 chars for UTF-8).
     */
    private static final int DEFAULT_CHAR_BUFFER_SIZE = 1000;

    /**
     * Constructor. This assumes the name of the encoding passed is known to be
     * valid.
     * 
     * @param writer writer to write to
     * @param encoding encoding used in bytes written to output stream
     */
    public WriterOutputStream(Writer writer, String encoding)
    {
        this.writer = writer;
        this.decoder = Charset.forName(encoding).newDecoder().onMalformedInput(
                CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        this.chars = CharBuffer.allocate(DEFAULT_CHAR_BUFFER_SIZE * (int) this.decoder.maxCharsPerByte());
        this.bytes = ByteBuffer.allocate(DEFAULT_CHAR_BUFFER_SIZE);
        this.chars.clear();
        this.bytes.clear();
    }

    // OutputStream methods

    public void close() throws IOException
    {
        // endOfInput is true only here, so a trailing incomplete sequence is decoded with
        // replacement before the writer is closed.
        dumpBuffer(true, true);
        this.writer.close();
        super.close();
    }

    public void flush() throws IOException
    {
        // Writes out decoded characters and flushes the writer. An incomplete multi-byte sequence
        // stays in the byte buffer.
        dumpBuffer(false, true);
        super.flush();
    }

    public void write(int c) throws IOException
    {
        // Bytes are decoded only once the buffer is full.
        this.bytes.put((byte) c);
        if (!this.bytes.hasRemaining())
        {
            dumpBuffer(false, false);
        }
    }

    public void write(byte[] sourceBytes, int offset, int length)
    throws IOException
    {
        if (sourceBytes == null)
        {
            throw new NullPointerException();
        }
        else if (offset < 0 || offset > sourceBytes.length || length < 0
                || (offset + length) > sourceBytes.length || (offset + length) < 0)
        {
            throw new IndexOutOfBoundsException();
        }
        else if (length == 0)
        {
            return;
        }
        while (length > 0)
        {
            int amount = Math.min(length, this.bytes.remaining());
            this.bytes.put(sourceBytes, offset, amount);
            offset += amount;
            length -= amount;
            if (!this.bytes.hasRemaining())
            {
                dumpBuffer(false, false);
            }
        }
    }


    /**
     * Dump bytes from the byte buffer into the character buffer.
     * 
     * @param endOfInput true if there is no more input
     * @param flush true if characters should be written
     * @throws IOException if decoding or writing characters fails
     */
    private void dumpBuffer(boolean endOfInput, boolean flush)
    throws IOException
    {
        // Switches bytes to reading. The compact at the end switches it back to filling.
        this.bytes.flip();
        // With endOfInput set, the loop runs even when no bytes are left, until the decoder
        // reports underflow.
        while (this.bytes.hasRemaining() || endOfInput)
        {
            // Overflow means chars is full. Its content is written out and decoding resumes on the
            // remaining bytes.
            CoderResult result = this.decoder.decode(this.bytes, this.chars,
                    endOfInput);
            if (result.isOverflow())
            {
                // Need to flush them out into the output stream
                this.chars.flip();
                this.writer.write(this.chars.array(), 0, this.chars.limit());
                this.chars.clear();
            }
            else if (result.isUnderflow())
            {
                // Input consumed, just exit
                break;
            }
            else
            {
                // Assume an error occurred
                result.throwException();
            }
        }
        // Without flush, decoded characters stay in chars until it overflows or a later flush
        // writes them.
        if (flush)
        {
            this.chars.flip();
            this.writer.write(this.chars.array(), 0, this.chars.limit());
            this.writer.flush();
            this.chars.clear();
        }
        // Keep any incomplete multi-byte sequence for the next decode
        this.bytes.compact();
    }

}
