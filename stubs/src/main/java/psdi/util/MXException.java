// Plain stand-in for the management application's framework (psdi, not served by any registry): its exception,
// named by a message group and key.
package psdi.util;

public class MXException extends Exception {
	private final String errorGroup;
	private final String errorKey;

	public MXException(String errorGroup, String errorKey) {
		this(errorGroup, errorKey, null);
	}

	public MXException(String errorGroup, String errorKey, Throwable cause) {
		super(errorGroup + "#" + errorKey, cause);
		this.errorGroup = errorGroup;
		this.errorKey = errorKey;
	}

	public String getErrorGroup() {
		return errorGroup;
	}

	public String getErrorKey() {
		return errorKey;
	}
}
