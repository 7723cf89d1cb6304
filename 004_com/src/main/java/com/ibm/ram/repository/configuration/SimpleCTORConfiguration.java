package com.ibm.ram.repository.configuration;

import java.lang.reflect.InvocationTargetException;

/**
 * A configuration whose value is an object of a type that has a constructor taking the stored text, such
 * as a number or a job time. The text is kept as a {@link SimpleConfiguration} does; a value that the
 * constructor refuses is not stored.
 */
public class SimpleCTORConfiguration<T> extends AbstractConfiguration<T> {

	private final SimpleConfiguration<String> stored;
	private final Class<T> type;

	public SimpleCTORConfiguration(String key, T defaultValue, boolean cacheDB, Class<T> type) {
		this.stored = new SimpleConfiguration<String>(key, true, defaultValue == null ? null : defaultValue.toString(), cacheDB);
		this.type = type;
	}

	/** Makes the value from its text, {@code null} for no text. */
	protected T toValue(String text) throws IllegalArgumentException {
		if (text == null || text.length() == 0)
			return null;
		try {
			return type.getConstructor(String.class).newInstance(text);
		} catch (InvocationTargetException e) {
			throw new IllegalArgumentException(text, e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	@Override
	public String getKey() {
		return stored.getKey();
	}

	/** The value, or {@code null} when the stored text is not one. */
	@Override
	public T getProperty() {
		try {
			return toValue(stored.getProperty());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String getPropertyAsString() {
		return stored.getProperty();
	}

	/** Stores the value's text; a value given as text is checked first. */
	@Override
	protected boolean setProperty(T value) throws RAMConfigurationException {
		String property = value == null ? null : value.toString();
		try {
			toValue(property == null ? null : property.trim());
		} catch (IllegalArgumentException e) {
			throw new RAMConfigurationException(getKey() + ": " + property); //$NON-NLS-1$
		}
		return stored.setProperty(property);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <D> D getDefault() {
		return (D) toValue(stored.getDefaultValue());
	}

	@Override
	public boolean isKeyGlobal() {
		return stored.isKeyGlobal();
	}

	@Override
	public void invalidate() {
		stored.invalidate();
	}

	@Override
	public boolean isPropertySet() {
		return stored.isPropertySet();
	}
}
