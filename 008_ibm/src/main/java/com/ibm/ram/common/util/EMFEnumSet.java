package com.ibm.ram.common.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * A set of the literals of an EMF enumeration, kept as a bitmap of their values, as an EnumSet
 * keeps Java enums. The enumeration class lists its literals in its static VALUES list; values
 * must lie between 0 and 63.
 */
public class EMFEnumSet<E extends Enumerator> extends AbstractSet<E> {

	private final Class<E> type;

	private long bitmap;

	private EMFEnumSet(Class<E> type) {
		this.type = type;
	}

	public static <E extends Enumerator> EMFEnumSet<E> noneOf(Class<E> type) {
		return new EMFEnumSet<E>(type);
	}

	@SuppressWarnings("unchecked")
	public static <E extends Enumerator> EMFEnumSet<E> of(E first, E... rest) {
		EMFEnumSet<E> set = new EMFEnumSet<E>((Class<E>) first.getClass());
		set.add(first);
		for (E literal : rest)
			set.add(literal);
		return set;
	}

	/**
	 * A set of the given literals; the collection must not be empty.
	 */
	@SuppressWarnings("unchecked")
	public static <E extends Enumerator> EMFEnumSet<E> copyOf(Collection<E> literals) {
		if (literals.isEmpty())
			throw new IllegalArgumentException("Collection is empty"); //$NON-NLS-1$
		EMFEnumSet<E> set = new EMFEnumSet<E>((Class<E>) literals.iterator().next().getClass());
		set.addAll(literals);
		return set;
	}

	/**
	 * A set of the literals of the same enumeration that the given set lacks.
	 */
	public static <E extends Enumerator> EMFEnumSet<E> complimentOf(EMFEnumSet<E> literals) {
		EMFEnumSet<E> set = new EMFEnumSet<E>(literals.type);
		for (Object literal : literals.literals())
			set.add(literals.type.cast(literal));
		set.bitmap &= ~literals.bitmap;
		return set;
	}

	public long getBitmap() {
		return bitmap;
	}

	public void setBitmap(long bitmap) {
		this.bitmap = bitmap;
	}

	private static long bit(Object literal) {
		return 1L << ((Enumerator) literal).getValue();
	}

	@Override
	public boolean add(E literal) {
		long old = bitmap;
		bitmap |= bit(literal);
		return bitmap != old;
	}

	@Override
	public boolean remove(Object literal) {
		if (!type.isInstance(literal))
			return false;
		long old = bitmap;
		bitmap &= ~bit(literal);
		return bitmap != old;
	}

	@Override
	public boolean contains(Object literal) {
		return type.isInstance(literal) && (bitmap & bit(literal)) != 0;
	}

	@Override
	public void clear() {
		bitmap = 0;
	}

	@Override
	public int size() {
		return Long.bitCount(bitmap);
	}

	@Override
	public Iterator<E> iterator() {
		List<E> members = new ArrayList<E>(size());
		for (Object literal : literals()) {
			if ((bitmap & bit(literal)) != 0)
				members.add(type.cast(literal));
		}
		final Iterator<E> it = members.iterator();
		return new Iterator<E>() {
			private E last;

			public boolean hasNext() {
				return it.hasNext();
			}

			public E next() {
				return last = it.next();
			}

			public void remove() {
				EMFEnumSet.this.remove(last);
			}
		};
	}

	private List<?> literals() {
		try {
			return (List<?>) type.getField("VALUES").get(null); //$NON-NLS-1$
		} catch (Exception e) {
			throw new IllegalStateException(type.getName() + " lists no VALUES", e); //$NON-NLS-1$
		}
	}
}
