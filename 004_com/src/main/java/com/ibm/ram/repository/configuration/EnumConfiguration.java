package com.ibm.ram.repository.configuration;

/**
 * A configuration that holds a constant of the given enum, stored by its name.
 */
public class EnumConfiguration<E extends Enum<E>> extends SimpleCTORConfiguration<E> {

	private final Class<E> enumType;

	public EnumConfiguration(String key, E defaultValue, boolean cacheDB, Class<E> enumType) {
		super(key, defaultValue, cacheDB, enumType);
		this.enumType = enumType;
	}

	@Override
	protected E toValue(String text) throws IllegalArgumentException {
		return text == null || text.length() == 0 ? null : Enum.valueOf(enumType, text);
	}

	/** @return the constant of that name, {@code null} for an empty or unknown name */
	public static <E extends Enum<E>> E toEnum(String name, Class<E> enumType) {
		try {
			return name == null || name.length() == 0 ? null : Enum.valueOf(enumType, name.trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
