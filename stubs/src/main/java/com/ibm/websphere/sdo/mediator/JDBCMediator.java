package com.ibm.websphere.sdo.mediator;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.sdo.EChangeSummary;
import org.eclipse.emf.ecore.sdo.EDataGraph;
import org.eclipse.emf.ecore.sdo.SDOFactory;
import org.eclipse.emf.ecore.sdo.impl.DynamicEDataObjectImpl;
import org.eclipse.emf.ecore.sdo.util.SDOUtil;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.OrderBy;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataObject;

/**
 * Stand-in for WebSphere's SDO JDBC mediator (no registry serves it). It reads the rows that its
 * metadata describes into an SDO data graph of the model's classes, on EMF's SDO layer, and writes
 * the changes that the graph's change summary logged back to the tables.
 * <p>
 * The graph's root is an object of the root class; each table's rows become objects of the class
 * that the table's property name names, held in the root's containment list of that class, their
 * columns the attributes that the columns' property names name. The objects of two tables that a
 * relationship joins are linked through the references named by the relationship.
 * <p>
 * Without a SELECT of its own, the mediator reads each table once: the root table's rows that its
 * filter lets through, then, along the relationships, each related table's rows that belong to rows
 * read before (and that its own filter lets through), sorted by the metadata's orderings. With a
 * SELECT, each column of the result goes to the table that holds a column of that name (the table
 * that the database names for it first), and the SELECT's markers take the parameter object's
 * properties in order.
 */
public class JDBCMediator {

	private final Metadata metadata;
	private final EClass rootClass;
	private final String select;
	private ConnectionWrapper connectionWrapper;
	private final Map<Table, EReference> lists = new LinkedHashMap<Table, EReference>();
	private EClass parameterClass;

	public JDBCMediator(Metadata metadata, EClass rootClass, String select, ConnectionWrapper connectionWrapper) throws InvalidMetadataException {
		this.metadata = metadata;
		this.rootClass = rootClass;
		this.select = select;
		this.connectionWrapper = connectionWrapper;
		if (metadata.getRootTable() == null) {
			throw new InvalidMetadataException("The metadata has no root table");
		}
		for (Object o : metadata.getTables()) {
			Table t = (Table) o;
			EReference list = null;
			for (EReference r : rootClass.getEAllContainments()) {
				if (r.getEReferenceType().getName().equals(t.getPropertyName())) {
					list = r;
				}
			}
			if (list == null) {
				throw new InvalidMetadataException("No list of " + t.getPropertyName() + " in " + rootClass.getName() + " for table " + t.getName());
			}
			for (Object c : t.getColumns()) {
				if (list.getEReferenceType().getEStructuralFeature(((Column) c).getPropertyName()) == null) {
					throw new InvalidMetadataException("No property " + ((Column) c).getPropertyName() + " in " + t.getPropertyName() + " for column " + t.getName() + '.' + ((Column) c).getName());
				}
			}
			lists.put(t, list);
		}
	}

	public void setConnectionWrapper(ConnectionWrapper connectionWrapper) {
		this.connectionWrapper = connectionWrapper;
	}

	/** A new object that holds the arguments of the filters, by name and by index; with a SELECT, those of its markers, by index. */
	public synchronized DataObject getParameterDataObject() {
		if (parameterClass == null) {
			EcoreFactory f = EcoreFactory.eINSTANCE;
			EPackage p = f.createEPackage();
			p.setName("parameters");
			p.setEFactoryInstance(new DynamicEDataObjectImpl.FactoryImpl());
			parameterClass = f.createEClass();
			parameterClass.setName("Parameters");
			p.getEClassifiers().add(parameterClass);
			List<FilterArgument> arguments = filterArguments();
			int count = select == null ? arguments.size() : markers(select);
			for (int i = 0; i < count; i++) {
				EAttribute a = f.createEAttribute();
				FilterArgument arg = select == null ? arguments.get(i) : null;
				a.setName(arg == null ? "arg" + i : arg.getName());
				EcorePackage e = EcorePackage.eINSTANCE;
				a.setEType(arg == null ? e.getEJavaObject() : arg.getType() == 0 ? e.getEIntegerObject() : arg.getType() == 4 ? e.getEString() : arg.getType() == 6 ? e.getELongObject() : e.getEJavaObject());
				parameterClass.getEStructuralFeatures().add(a);
			}
		}
		return (DataObject) EcoreUtil.create(parameterClass);
	}

	/** Reads the graph that the metadata describes, with the filters' arguments taken from the parameter object. */
	public DataObject getGraph(DataObject parameters) throws MediatorException {
		EObject root = EcoreUtil.create(rootClass);
		EDataGraph graph = SDOFactory.eINSTANCE.createEDataGraph();
		graph.setERootObject(root);
		Map<Table, Map<List<Object>, EObject>> rows = new LinkedHashMap<Table, Map<List<Object>, EObject>>();
		Connection con = connectionWrapper.getConnection();
		if (select == null) {
			readTables(con, root, parameters, rows);
		}
		else {
			readSelect(con, root, parameters, rows);
		}
		link(rows);
		EChangeSummary changes = SDOFactory.eINSTANCE.createEChangeSummary();
		graph.setEChangeSummary(changes);
		changes.beginLogging();
		return (DataObject) root;
	}

	/**
	 * Writes the changes that the graph logged since it was read: the deleted objects of the tables'
	 * classes are deleted, the created ones inserted, the changed ones updated. A table with a
	 * collision column updates and deletes a row only where the column still holds the value read,
	 * and raises it by one on update: otherwise OCCException. The logging then starts anew.
	 */
	public void applyChanges(DataObject root) throws MediatorException {
		EChangeSummary changes = SDOUtil.getEDataGraph((EObject) root).getEChangeSummary();
		changes.summarize();
		Map<EClass, Table> tables = new HashMap<EClass, Table>();
		for (Map.Entry<Table, EReference> e : lists.entrySet()) {
			tables.put(e.getValue().getEReferenceType(), e.getKey());
		}
		List<EObject> deleted = new ArrayList<EObject>(), created = new ArrayList<EObject>(), updated = new ArrayList<EObject>();
		for (Object o : changes.getChangedDataObjects()) {
			EObject object = (EObject) o;
			if (tables.containsKey(object.eClass())) {
				(changes.isDeleted((DataObject) o) ? deleted : changes.isCreated((DataObject) o) ? created : updated).add(object);
			}
		}
		// parents are inserted before their children, and deleted after them
		final Map<EClass, Integer> ranks = new HashMap<EClass, Integer>();
		for (int i = 0; i < metadata.getRelationships().size(); i++) {
			for (Object o : metadata.getRelationships()) {
				Relationship r = (Relationship) o;
				EClass parent = lists.get(r.getParentKey().getTable()).getEReferenceType(), child = lists.get(r.getChildKey().getTable()).getEReferenceType();
				int rank = (ranks.containsKey(parent) ? ranks.get(parent).intValue() : 0) + 1;
				if (!ranks.containsKey(child) || ranks.get(child).intValue() < rank) {
					ranks.put(child, Integer.valueOf(rank));
				}
			}
		}
		Comparator<EObject> parentsFirst = new Comparator<EObject>() {
			public int compare(EObject a, EObject b) {
				return (ranks.containsKey(a.eClass()) ? ranks.get(a.eClass()).intValue() : 0) - (ranks.containsKey(b.eClass()) ? ranks.get(b.eClass()).intValue() : 0);
			}
		};
		Collections.sort(created, parentsFirst);
		Collections.sort(deleted, Collections.reverseOrder(parentsFirst));
		Connection con = connectionWrapper.getConnection();
		List<EObject> raised = new ArrayList<EObject>();
		for (EObject o : deleted) {
			Table t = tables.get(o.eClass());
			Map<EAttribute, Object> old = oldValues(changes, o);
			StringBuilder sql = new StringBuilder("DELETE FROM ").append(t.getFullName());
			List<Object[]> values = new ArrayList<Object[]>();
			where(sql, t, o, old, values);
			if (execute(con, sql.toString(), values) == 0 && t.getCollisionColumn() != null) {
				throw new OCCException("Row of " + t.getName() + " changed or deleted by another: " + sql);
			}
		}
		for (EObject o : created) {
			Table t = tables.get(o.eClass());
			copyForeignKeys(o, t);
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(t.getFullName()).append(" (");
			StringBuilder markers = new StringBuilder();
			List<Object[]> values = new ArrayList<Object[]>();
			for (Object c : t.getColumns()) {
				Column column = (Column) c;
				sql.append(values.isEmpty() ? "" : ", ").append(column.getName());
				markers.append(values.isEmpty() ? "?" : ", ?");
				values.add(new Object[] { column, o.eGet(attribute(o, column)) });
			}
			sql.append(") VALUES (").append(markers).append(')');
			execute(con, sql.toString(), values);
		}
		for (EObject o : updated) {
			Table t = tables.get(o.eClass());
			Map<EAttribute, Object> old = oldValues(changes, o);
			StringBuilder sql = new StringBuilder("UPDATE ").append(t.getFullName()).append(" SET ");
			List<Object[]> values = new ArrayList<Object[]>();
			for (Object c : t.getColumns()) {
				Column column = (Column) c;
				if (column != t.getCollisionColumn() && old.containsKey(attribute(o, column))) {
					sql.append(values.isEmpty() ? "" : ", ").append(column.getName()).append(" = ?");
					values.add(new Object[] { column, o.eGet(attribute(o, column)) });
				}
			}
			if (values.isEmpty()) {
				continue;
			}
			Column collision = t.getCollisionColumn();
			if (collision != null) {
				sql.append(", ").append(collision.getName()).append(" = ").append(collision.getName()).append(" + 1");
			}
			where(sql, t, o, old, values);
			if (execute(con, sql.toString(), values) == 0) {
				throw new OCCException("Row of " + t.getName() + " changed or deleted by another: " + sql);
			}
			if (collision != null) {
				raised.add(o);
			}
		}
		changes.endLogging();
		for (EObject o : raised) {
			EAttribute a = attribute(o, tables.get(o.eClass()).getCollisionColumn());
			o.eSet(a, toModel(Integer.valueOf(((Number) o.eGet(a)).intValue() + 1), a.getEAttributeType()));
		}
		changes.beginLogging();
	}

	/**
	 * A new row takes its foreign keys from the objects that its references along the metadata's
	 * relationships name (already inserted, as parents go first).
	 */
	private void copyForeignKeys(EObject child, Table table) {
		for (Object o : metadata.getRelationships()) {
			Relationship r = (Relationship) o;
			if (r.getChildKey().getTable() != table || r.getOppositeName() == null) {
				continue;
			}
			EStructuralFeature toParent = child.eClass().getEStructuralFeature(r.getOppositeName());
			Object parent = toParent instanceof EReference && !toParent.isMany() ? child.eGet(toParent) : null;
			if (parent instanceof EObject) {
				List parentColumns = r.getParentKey().getColumns(), childColumns = r.getChildKey().getColumns();
				for (int i = 0; i < childColumns.size(); i++) {
					child.eSet(attribute(child, (Column) childColumns.get(i)), ((EObject) parent).eGet(attribute((EObject) parent, (Column) parentColumns.get(i))));
				}
			}
		}
	}

	private void readTables(Connection con, EObject root, DataObject parameters, Map<Table, Map<List<Object>, EObject>> rows) throws MediatorException {
		// each table is read once, along the first relationship that reaches it from the tables read before
		Map<Table, Object[]> paths = new LinkedHashMap<Table, Object[]>();
		paths.put(metadata.getRootTable(), null);
		for (boolean grown = true; grown;) {
			grown = false;
			for (Object o : metadata.getRelationships()) {
				Relationship r = (Relationship) o;
				Table parent = r.getParentKey().getTable(), child = r.getChildKey().getTable();
				if (paths.containsKey(parent) && !paths.containsKey(child)) {
					paths.put(child, new Object[] { r, Boolean.TRUE });
					grown = true;
				}
				else if (paths.containsKey(child) && !paths.containsKey(parent)) {
					paths.put(parent, new Object[] { r, Boolean.FALSE });
					grown = true;
				}
			}
		}
		for (Object t : metadata.getTables()) {
			if (!paths.containsKey(t)) {
				paths.put((Table) t, null);
			}
		}
		for (Table t : paths.keySet()) {
			if (t.isExternal()) {
				continue;
			}
			StringBuilder sql = new StringBuilder("SELECT ");
			for (Object c : t.getColumns()) {
				sql.append(c == t.getColumns().get(0) ? "" : ", ").append("T0.").append(((Column) c).getName());
			}
			sql.append(" FROM ").append(t.getFullName()).append(" T0");
			List<Object[]> values = new ArrayList<Object[]>();
			StringBuilder where = new StringBuilder();
			condition(t, 0, paths, parameters, where, values);
			if (where.length() > 0) {
				sql.append(" WHERE ").append(where);
			}
			String order = "";
			for (Object o : metadata.getOrderBys()) {
				OrderBy ob = (OrderBy) o;
				if (ob.getColumn().getTable() == t) {
					order += (order.length() == 0 ? " ORDER BY T0." : ", T0.") + ob.getColumn().getName() + (ob.isAscending() ? "" : " DESC");
				}
			}
			sql.append(order);
			try {
				PreparedStatement stmt = prepare(con, sql.toString(), values);
				try {
					ResultSet rs = stmt.executeQuery();
					while (rs.next()) {
						Object[] row = new Object[t.getColumns().size()];
						for (int i = 0; i < row.length; i++) {
							row[i] = rs.getObject(i + 1);
						}
						add(root, t, row, rows);
					}
				}
				finally {
					stmt.close();
				}
			}
			catch (SQLException e) {
				throw new MediatorException("Query failed: " + sql, new QueryEngineException(sql.toString(), e));
			}
		}
	}

	/** The rows of the table at that depth: its filter, and the link to the rows of the table that it was reached from. */
	private void condition(Table t, int depth, Map<Table, Object[]> paths, DataObject parameters, StringBuilder where, List<Object[]> values) {
		Filter filter = t.getFilter();
		if (filter != null && filter.getPredicate() != null) {
			where.append('(').append(filter.getPredicate()).append(')');
			for (Object a : filter.getFilterArguments()) {
				values.add(new Object[] { null, parameters == null ? null : parameters.get(((FilterArgument) a).getName()) });
			}
		}
		Object[] path = paths.get(t);
		if (path != null) {
			// a table read as a parent holds the rows that the rows of any other table refer to (a post's author as well as its topic's)
			List<Object[]> ways = new ArrayList<Object[]>(Collections.singletonList(path));
			for (Object o : metadata.getRelationships()) {
				Relationship r = (Relationship) o;
				if (depth == 0 && !((Boolean) path[1]).booleanValue() && r != path[0] && r.getParentKey().getTable() == t && !passes(r.getChildKey().getTable(), t, paths)) {
					ways.add(new Object[] { r, Boolean.FALSE });
				}
			}
			where.append(where.length() > 0 ? " AND (" : "(");
			for (Object[] way : ways) {
				Relationship r = (Relationship) way[0];
				boolean child = ((Boolean) way[1]).booleanValue();
				Key own = child ? r.getChildKey() : r.getParentKey(), other = child ? r.getParentKey() : r.getChildKey();
				String alias = "T" + (depth + 1);
				where.append(way == path ? "" : " OR ").append("EXISTS (SELECT 1 FROM ").append(other.getTable().getFullName()).append(' ').append(alias).append(" WHERE ");
				for (int i = 0; i < own.getColumns().size(); i++) {
					where.append(i == 0 ? "" : " AND ").append(alias).append('.').append(((Column) other.getColumns().get(i)).getName()).append(" = T").append(depth).append('.').append(((Column) own.getColumns().get(i)).getName());
				}
				StringBuilder inner = new StringBuilder();
				condition(other.getTable(), depth + 1, paths, parameters, inner, values);
				where.append(inner.length() > 0 ? " AND " : "").append(inner).append(')');
			}
			where.append(')');
		}
	}

	/** Whether the way along which the table is read passes the other table. */
	private static boolean passes(Table table, Table other, Map<Table, Object[]> paths) {
		while (table != other) {
			Object[] path = paths.get(table);
			if (path == null) {
				return false;
			}
			table = ((Boolean) path[1]).booleanValue() ? ((Relationship) path[0]).getParentKey().getTable() : ((Relationship) path[0]).getChildKey().getTable();
		}
		return true;
	}

	private void readSelect(Connection con, EObject root, DataObject parameters, Map<Table, Map<List<Object>, EObject>> rows) throws MediatorException {
		List<Object[]> values = new ArrayList<Object[]>();
		for (int i = 0, n = markers(select); i < n; i++) {
			values.add(new Object[] { null, parameters == null ? null : parameters.get(i) });
		}
		try {
			PreparedStatement stmt = prepare(con, select, values);
			try {
				ResultSet rs = stmt.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				// where each result column goes: its table and the column's position in it
				Map<Table, int[]> places = new LinkedHashMap<Table, int[]>();
				for (Object o : metadata.getTables()) {
					int[] place = new int[((Table) o).getColumns().size()];
					places.put((Table) o, place);
				}
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String label = md.getColumnLabel(i), table = md.getTableName(i);
					Table found = null;
					for (Table t : places.keySet()) {
						Column c = column(t, label);
						if (c != null && (found == null || t.getName().equalsIgnoreCase(table)) && places.get(t)[t.getColumns().indexOf(c)] == 0) {
							found = t;
						}
					}
					if (found != null) {
						places.get(found)[found.getColumns().indexOf(column(found, label))] = i;
					}
				}
				while (rs.next()) {
					for (Map.Entry<Table, int[]> e : places.entrySet()) {
						if (e.getKey().isExternal()) {
							continue;
						}
						Object[] row = new Object[e.getValue().length];
						for (int i = 0; i < row.length; i++) {
							row[i] = e.getValue()[i] == 0 ? null : rs.getObject(e.getValue()[i]);
						}
						add(root, e.getKey(), row, rows);
					}
				}
			}
			finally {
				stmt.close();
			}
		}
		catch (SQLException e) {
			throw new MediatorException("Query failed: " + select, new QueryEngineException(select, e));
		}
	}

	private static Column column(Table t, String label) {
		for (Object c : t.getColumns()) {
			if (((Column) c).getName().equalsIgnoreCase(label)) {
				return (Column) c;
			}
		}
		return null;
	}

	/** Makes the object of a row, once for each key; a row whose key is null (an outer join's gap) makes none. */
	private void add(EObject root, Table t, Object[] row, Map<Table, Map<List<Object>, EObject>> rows) {
		List<Object> key = new ArrayList<Object>();
		for (Object c : t.getPrimaryKey() == null ? t.getColumns() : t.getPrimaryKey().getColumns()) {
			key.add(normal(row[t.getColumns().indexOf(c)]));
		}
		if (key.contains(null) && t.getPrimaryKey() != null) {
			return;
		}
		Map<List<Object>, EObject> objects = rows.get(t);
		if (objects == null) {
			rows.put(t, objects = new LinkedHashMap<List<Object>, EObject>());
		}
		if (objects.containsKey(key)) {
			return;
		}
		EReference list = lists.get(t);
		EObject o = EcoreUtil.create(list.getEReferenceType());
		for (int i = 0; i < row.length; i++) {
			EAttribute a = attribute(o, (Column) t.getColumns().get(i));
			Object value = toModel(row[i], a.getEAttributeType());
			if (value != null) {
				o.eSet(a, value);
			}
		}
		objects.put(key, o);
		((List<Object>) root.eGet(list)).add(o);
	}

	/** Links each child object to the parent object whose key its foreign key holds. */
	private void link(Map<Table, Map<List<Object>, EObject>> rows) {
		for (Object o : metadata.getRelationships()) {
			Relationship r = (Relationship) o;
			Map<List<Object>, EObject> parents = rows.get(r.getParentKey().getTable()), children = rows.get(r.getChildKey().getTable());
			if (parents == null || children == null) {
				continue;
			}
			Map<List<Object>, EObject> byKey = new HashMap<List<Object>, EObject>();
			for (EObject parent : parents.values()) {
				byKey.put(values(parent, r.getParentKey()), parent);
			}
			for (EObject child : children.values()) {
				EObject parent = byKey.get(values(child, r.getChildKey()));
				if (parent != null) {
					EStructuralFeature up = child.eClass().getEStructuralFeature(r.getOppositeName());
					EStructuralFeature down = parent.eClass().getEStructuralFeature(r.getName());
					if (up != null) {
						refer(child, up, parent);
					}
					if (down != null && (up == null || ((EReference) up).getEOpposite() != down)) {
						refer(parent, down, child);
					}
				}
			}
		}
	}

	private static void refer(EObject from, EStructuralFeature reference, EObject to) {
		if (reference.isMany()) {
			List<Object> list = (List<Object>) from.eGet(reference);
			if (!list.contains(to)) {
				list.add(to);
			}
		}
		else {
			from.eSet(reference, to);
		}
	}

	private static List<Object> values(EObject o, Key key) {
		List<Object> values = new ArrayList<Object>();
		for (Object c : key.getColumns()) {
			values.add(normal(o.eGet(attribute(o, (Column) c))));
		}
		return values;
	}

	/** Key values compare alike whatever number class holds them. */
	private static Object normal(Object value) {
		if (value instanceof Enumerator) {
			return Long.valueOf(((Enumerator) value).getValue());
		}
		return value instanceof Number && !(value instanceof Double || value instanceof Float) ? Long.valueOf(((Number) value).longValue()) : value;
	}

	private static EAttribute attribute(EObject o, Column c) {
		return (EAttribute) o.eClass().getEStructuralFeature(c.getPropertyName());
	}

	/** The values that the change summary holds for the object's changed attributes. */
	private static Map<EAttribute, Object> oldValues(EChangeSummary changes, EObject o) {
		Map<EAttribute, Object> old = new HashMap<EAttribute, Object>();
		for (Iterator i = changes.getOldValues((DataObject) o).iterator(); i.hasNext();) {
			ChangeSummary.Setting s = (ChangeSummary.Setting) i.next();
			EStructuralFeature f = o.eClass().getEStructuralFeature(s.getProperty().getName());
			if (f instanceof EAttribute) {
				old.put((EAttribute) f, s.getValue());
			}
		}
		return old;
	}

	/** WHERE the row's key (and collision column) hold the values read. */
	private static void where(StringBuilder sql, Table t, EObject o, Map<EAttribute, Object> old, List<Object[]> values) {
		List<Object> columns = new ArrayList<Object>(t.getPrimaryKey() == null ? t.getColumns() : t.getPrimaryKey().getColumns());
		if (t.getCollisionColumn() != null && !columns.contains(t.getCollisionColumn())) {
			columns.add(t.getCollisionColumn());
		}
		for (int i = 0; i < columns.size(); i++) {
			Column c = (Column) columns.get(i);
			EAttribute a = attribute(o, c);
			sql.append(i == 0 ? " WHERE " : " AND ").append(c.getName()).append(" = ?");
			values.add(new Object[] { c, old.containsKey(a) ? old.get(a) : o.eGet(a) });
		}
	}

	private static int execute(Connection con, String sql, List<Object[]> values) throws MediatorException {
		try {
			PreparedStatement stmt = prepare(con, sql, values);
			try {
				return stmt.executeUpdate();
			}
			finally {
				stmt.close();
			}
		}
		catch (SQLException e) {
			throw new MediatorException("Update failed: " + sql, new QueryEngineException(sql, e));
		}
	}

	/** Binds each value, with the type of its column where one is given. */
	private static PreparedStatement prepare(Connection con, String sql, List<Object[]> values) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int i = 0; i < values.size(); i++) {
			Column c = (Column) values.get(i)[0];
			Object v = values.get(i)[1];
			if (v instanceof Enumerator) {
				v = Integer.valueOf(((Enumerator) v).getValue());
			}
			else if (v instanceof Boolean) {
				v = Integer.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
			}
			else if (v instanceof java.util.Date && !(v instanceof Timestamp)) {
				v = new Timestamp(((java.util.Date) v).getTime());
			}
			if (v == null) {
				stmt.setNull(i + 1, c == null ? Types.VARCHAR : c.getType());
			}
			else if (c == null || c.getType() == Types.CLOB) {
				stmt.setObject(i + 1, v);
			}
			else {
				stmt.setObject(i + 1, v, c.getType());
			}
		}
		return stmt;
	}

	/** A column's value as the attribute's type holds it. */
	private static Object toModel(Object v, EDataType type) throws IllegalArgumentException {
		try {
			if (v instanceof Clob) {
				v = ((Clob) v).getSubString(1, (int) ((Clob) v).length());
			}
		}
		catch (SQLException e) {
			throw new IllegalArgumentException(e);
		}
		if (v == null) {
			return null;
		}
		if (type instanceof EEnum) {
			return ((EEnum) type).getEEnumLiteral(((Number) v).intValue()).getInstance();
		}
		Class<?> c = type.getInstanceClass();
		if (v instanceof Number) {
			Number n = (Number) v;
			if (c == int.class || c == Integer.class) {
				return Integer.valueOf(n.intValue());
			}
			if (c == long.class || c == Long.class) {
				return Long.valueOf(n.longValue());
			}
			if (c == short.class || c == Short.class) {
				return Short.valueOf(n.shortValue());
			}
			if (c == float.class || c == Float.class) {
				return Float.valueOf(n.floatValue());
			}
			if (c == double.class || c == Double.class) {
				return Double.valueOf(n.doubleValue());
			}
			if (c == boolean.class || c == Boolean.class) {
				return Boolean.valueOf(n.intValue() != 0);
			}
		}
		if (v instanceof Timestamp && (c == long.class || c == Long.class)) {
			return Long.valueOf(((Timestamp) v).getTime());
		}
		return v;
	}

	private List<FilterArgument> filterArguments() {
		List<FilterArgument> arguments = new ArrayList<FilterArgument>();
		for (Object t : metadata.getTables()) {
			Filter f = ((Table) t).getFilter();
			if (f != null) {
				arguments.addAll(f.getFilterArguments());
			}
		}
		return arguments;
	}

	/** The count of the markers ("?") outside quotes. */
	private static int markers(String sql) {
		int count = 0;
		boolean quoted = false;
		for (char ch : sql.toCharArray()) {
			if (ch == '\'') {
				quoted = !quoted;
			}
			else if (ch == '?' && !quoted) {
				count++;
			}
		}
		return count;
	}
}
