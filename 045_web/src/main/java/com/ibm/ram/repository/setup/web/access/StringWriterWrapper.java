package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;

/**
 * Substitutes the StringWriter class, and uses the IReportProgress to write
 * contents to a string buffer.
 */
public class StringWriterWrapper implements IReportProgress {

	private StringWriter stringWriter = new StringWriter();

	private LogAccessBean logAccessBean;

    public StringWriterWrapper(LogAccessBean logAccessBean) {
        super();
        this.logAccessBean = logAccessBean;
    }

    @Override
    public void println(String text) {
        stringWriter.write(text);
        // Line ending is always CRLF, whatever the platform.
        stringWriter.write("\r\n");
    }

	@Override
	public void printlnError(String text) {
        // MessageFormat drops the single quotes, so the tag comes out as COLOR=red.
        String errorMessageFormat = "<FONT COLOR='red'>{0}</FONT>"; //$NON-NLS-1$
        text = MessageFormat.format(errorMessageFormat, text);

        println(text);
	}

	@Override
	public void write(String text) {
		stringWriter.write(text);
	}

	public void print(String text) {
		stringWriter.write(text);
	}

	@Override
    public void println() {
        stringWriter.write("\r\n");
    }

	public LogAccessBean getLogAccessBean() {
		return logAccessBean;
	}

	/**
	 * @return a UTF-8 input stream representation of this String writer
	 * @throws UnsupportedEncodingException If the encoding failed
	 */
	public InputStream getInputStream() throws UnsupportedEncodingException {

		// This is a snapshot of the text written so far, encoded as UTF-8. Later writes do not
		// reach a stream that has already been returned.
		return new BufferedInputStream(new ByteArrayInputStream(stringWriter
				.toString().getBytes("UTF-8"))); //$NON-NLS-1$
	}
}
