// Plain stand-in for the management application's framework (psdi, not served by any registry): a property that
// a router handler's end point takes (masked: a password).
package psdi.iface.router;

public class RouterPropsInfo {
	private final String name;
	private final boolean masked;

	public RouterPropsInfo(String name) {
		this(name, false);
	}

	public RouterPropsInfo(String name, boolean masked) {
		this.name = name;
		this.masked = masked;
	}

	public String getName() {
		return name;
	}

	public boolean isMasked() {
		return masked;
	}
}
