package com.ibm.ram.repository.configuration;

import java.lang.reflect.InvocationTargetException;

/**
 * A configuration whose value is an object of a type that has a constructor taking the stored text, such
 * as a number or a job time. The text is kept as a {@link SimpleConfiguration} keeps it (with its
 * invalidation listeners); a value that the constructor refuses is not stored.
 */
public class SimpleCTORConfiguration<T> extends SimpleConfiguration<T> {

	private final Class<T> type;

	public SimpleCTORConfiguration(String key, T defaultValue, boolean cacheDB, Class<T> type) {
		super(key, true, defaultValue == null ? null : defaultValue.toString(), cacheDB);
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

	/** The value, or {@code null} when the stored text is not one. */
	@Override
	public T getProperty() {
		try {
			return toValue(getPropertyAsString());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The stored text. */
	@Override
	public String getPropertyAsString() {
		return (String) (Object) super.getProperty();
	}

	/** Stores the value's text; a value given as text is checked first. */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean setProperty(T value) throws RAMConfigurationException {
		String property = value == null ? null : value.toString();
		try {
			toValue(property == null ? null : property.trim());
		} catch (IllegalArgumentException e) {
			throw new RAMConfigurationException(getKey() + ": " + property); //$NON-NLS-1$
		}
		return super.setProperty((T) property);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <D> D getDefault() {
		return (D) toValue(getDefaultValue());
	}
}
