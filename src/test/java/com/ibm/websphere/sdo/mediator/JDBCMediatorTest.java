package com.ibm.websphere.sdo.mediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.sdo.impl.DynamicEDataObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.OCCException;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Column;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Filter;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.FilterArgument;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Key;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.MetadataFactory;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.OrderBy;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Relationship;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Table;

import commonj.sdo.DataObject;

/**
 * The server core's data access through the SDO JDBC mediator stand-in, on a fresh embedded Derby
 * database made from the RAMSCHEMA resource. The core's own model (SDOPackage) is not in the build
 * yet, so the graphs are of a model with the same class, list and property names, and the metadata
 * is built the way JDBCMetaData builds its asset and asset type queries.
 */
public class JDBCMediatorTest {

	private static Connection con;
	private static final ConnectionWrapper CW = () -> con;
	private static EClass root;

	@BeforeClass
	public static void createSchema() throws Exception {
		con = DriverManager.getConnection("jdbc:derby:memory:mediator;create=true");
		Statement stmt = con.createStatement();
		BufferedReader in = new BufferedReader(new InputStreamReader(JDBCMediatorTest.class.getResourceAsStream("/db2/RAMSCHEMA_DB2.sql"), "UTF-8"));
		StringBuilder sql = new StringBuilder();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (sql.length() == 0 && (line.trim().isEmpty() || line.startsWith("-"))) {
				continue;
			}
			sql.append(line).append(' ');
			if (line.trim().endsWith(";")) {
				stmt.execute(sql.substring(0, sql.lastIndexOf(";")));
				sql.setLength(0);
			}
		}
		// the model: a root with a list of each class, its classes' attributes named as the columns' properties
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		EPackage p = EcoreFactory.eINSTANCE.createEPackage();
		p.setName("sdo");
		p.setEFactoryInstance(new DynamicEDataObjectImpl.FactoryImpl());
		root = eClass(p, "RAMDataRoot");
		EClass asset = modelClass(p, assetTable(mdf), "assets"), assetType = modelClass(p, assetTypeTable(mdf), "assetTypes");
		EReference assets = reference(assetType, "assets", asset, -1), type = reference(asset, "assetType", assetType, 1);
		assets.setEOpposite(type);
		type.setEOpposite(assets);
	}

	/** As JDBCMetaData.createAssetTable builds it. */
	private static Table assetTable(MetadataFactory mdf) {
		Table asset = mdf.createTable();
		asset.setSchemaName("RAMSCHEMA");
		asset.setName("ASSET");
		asset.setPropertyName("Asset_sdo");
		column(asset.addIntegerColumn("REVISION_COUNT"), "revisionCount");
		asset.setPrimaryKey(column(asset.addIntegerColumn("ID"), "id"));
		asset.addForeignKey(column(asset.addIntegerColumn("ASSETTYPEID"), "assetTypeId"));
		asset.addForeignKey(column(asset.addIntegerColumn("STATEID"), "stateId"));
		column(asset.addStringColumn("NAME"), "name");
		column(asset.addStringColumn("VERSION"), "version");
		column(asset.addTimestampColumn("LAST_DIRTY"), "lastDirty");
		column(asset.addTimestampColumn("LAST_MODIFIED"), "lastModified");
		column(asset.addTimestampColumn("LAST_ARTIFACTS_DIRTY"), "lastArtifactsDirty");
		column(asset.addStringColumn("EXTERNALID"), "externalId");
		column(asset.addStringColumn("STORAGE_URI"), "storageURI");
		asset.addForeignKey(column(asset.addIntegerColumn("RESOURCEGROUP"), "resourceGroupId"));
		column(asset.addIntegerColumn("MANAGEMENT_STYLE"), "mgmtStyle");
		column(asset.addIntegerColumn("ROW_VERSION"), "rowVersion");
		column(asset.addIntegerColumn("PERSIST_COUNT"), "persistCount");
		column(asset.addShortColumn("PENDING_CTRL_FLAG"), "pendingControlFlagId");
		column(asset.addShortColumn("PENDING_STATUS"), "pendingId");
		return asset;
	}

	/** As JDBCMetaData.createAssetType builds it, with the configuration. */
	private static Table assetTypeTable(MetadataFactory mdf) {
		Table assetType = mdf.createTable();
		assetType.setSchemaName("RAMSCHEMA");
		assetType.setName("ASSETTYPE");
		assetType.setPropertyName("AssetType");
		assetType.setCollisionColumn(column(assetType.addIntegerColumn("AT_COLLISION"), "collisionCount"));
		assetType.setPrimaryKey(column(assetType.addIntegerColumn("ID"), "id"));
		column(assetType.addStringColumn("NAME"), "name");
		column(assetType.addStringColumn("VERSION"), "version");
		column(assetType.addStringColumn("URI"), "URI");
		column(assetType.addStringColumn("DESCRIPTION"), "description");
		column(assetType.addClobColumn("CONFIGURATION"), "configuration");
		column(assetType.addStringColumn("RESTRICTED"), "restrictedCol");
		column(assetType.addStringColumn("AT_ATTR_CONTAINER"), "containerURI");
		return assetType;
	}

	/** As JDBCMetaData.createAssetsMetaData joins the asset types to the assets, the asset type table as root. */
	private static Metadata assetTypeQuery(String filter, String argument) {
		MetadataFactory mdf = MetadataFactory.eINSTANCE;
		Metadata md = mdf.createMetadata();
		Table asset = assetTable(mdf), assetType = assetTypeTable(mdf);
		md.getTables().add(assetType);
		md.getTables().add(asset);
		md.setRootTable(assetType);
		Relationship r = md.addRelationship(assetType.getPrimaryKey(), (Key) asset.getForeignKeys().get(0));
		r.setName("assets");
		r.setOppositeName("assetType");
		r.setExclusive(false);
		Filter f = mdf.createFilter();
		f.setPredicate(filter);
		FilterArgument arg = mdf.createFilterArgument();
		arg.setName(argument);
		arg.setType(0);
		f.getFilterArguments().add(arg);
		assetType.setFilter(f);
		OrderBy byName = mdf.createOrderBy();
		byName.setColumn(asset.getColumn("NAME"));
		byName.setAscending(false);
		md.getOrderBys().add(byName);
		return md;
	}

	private static DataObject read(Metadata md, String argument, int value) throws Exception {
		JDBCMediator mediator = JDBCMediatorFactory.soleInstance.createMediator(md, root, CW);
		DataObject params = mediator.getParameterDataObject();
		params.setInt(argument, value);
		return mediator.getGraph(params);
	}

	private static void apply(Metadata md, DataObject graph) throws Exception {
		JDBCMediatorFactory.soleInstance.createMediator(md, root, CW).applyChanges(graph);
	}

	@Test
	public void createReadChangeAndDeleteAssetsOfAnAssetType() throws Exception {
		Metadata md = assetTypeQuery("ID = ?", "ASSETTYPE_ID");
		DataObject graph = read(md, "ASSETTYPE_ID", 5);
		assertTrue(graph.getList("assetTypes").isEmpty());
		DataObject type = create(graph, "assetTypes");
		type.setInt("id", 5);
		type.setString("name", "Service");
		type.setString("version", "1.0");
		type.setString("URI", "types/service");
		type.setString("configuration", "<config/>");
		for (int id = 7; id <= 8; id++) {
			DataObject asset = create(graph, "assets");
			asset.setInt("id", id);
			asset.setInt("assetTypeId", 5);
			asset.setString("name", "asset " + id);
			asset.setString("version", "1.0");
			asset.setString("externalId", "{" + id + "}");
			asset.set("lastDirty", new Timestamp(0));
			asset.set("lastModified", new Timestamp(1000));
			asset.setShort("pendingId", (short) 2);
		}
		apply(md, graph);

		graph = read(md, "ASSETTYPE_ID", 5);
		List<?> types = graph.getList("assetTypes"), assets = graph.getList("assets");
		assertEquals(1, types.size());
		type = (DataObject) types.get(0);
		assertEquals("<config/>", type.getString("configuration"));
		assertEquals(2, assets.size());
		DataObject first = (DataObject) assets.get(0);
		assertEquals("asset 8", first.getString("name")); // the ordering: names descending
		assertEquals(2, first.getShort("pendingId"));
		assertEquals(1000, ((java.util.Date) first.get("lastModified")).getTime());
		assertSame(type, first.getDataObject("assetType"));
		assertEquals(2, type.getList("assets").size());

		// a change raises the collision count; a graph read before it collides
		DataObject stale = read(md, "ASSETTYPE_ID", 5);
		type.setString("description", "changed");
		first.setString("name", "renamed");
		apply(md, graph);
		((DataObject) stale.getList("assetTypes").get(0)).setString("description", "late");
		try {
			apply(md, stale);
			fail("a stale change was written");
		}
		catch (OCCException expected) {
			// the row changed since the stale graph read it
		}
		graph = read(md, "ASSETTYPE_ID", 5);
		type = (DataObject) graph.getList("assetTypes").get(0);
		assertEquals("changed", type.getString("description"));
		assertEquals(1, type.getInt("collisionCount"));
		assertEquals("renamed", ((DataObject) graph.getList("assets").get(0)).getString("name"));

		graph.getList("assets").remove(0);
		apply(md, graph);
		assertEquals(1, read(md, "ASSETTYPE_ID", 5).getList("assets").size());
	}

	@Test
	public void filtersJoinsAndOwnSelect() throws Exception {
		Statement stmt = con.createStatement();
		stmt.execute("INSERT INTO RAMSCHEMA.ASSETTYPE (AT_COLLISION, ID, NAME, VERSION, URI) VALUES (0, 1, 'Document', '1', 'types/doc'), (0, 2, 'Model', '1', 'types/model')");
		stmt.execute("INSERT INTO RAMSCHEMA.ASSET (REVISION_COUNT, ID, ASSETTYPEID, STATEID, NAME, VERSION, LAST_DIRTY, LAST_MODIFIED, EXTERNALID, RESOURCEGROUP, MANAGEMENT_STYLE, ROW_VERSION, PERSIST_COUNT, PENDING_CTRL_FLAG, PENDING_STATUS)"
				+ " VALUES (0, 11, 1, 1, 'guide', '1', CURRENT TIMESTAMP, CURRENT TIMESTAMP, '{11}', 3, 0, 0, 0, 0, 0), (0, 12, 2, 1, 'uml', '1', CURRENT TIMESTAMP, CURRENT TIMESTAMP, '{12}', 4, 0, 0, 0, 0, 0)");
		// the root's filter picks the asset types; the assets follow their type
		DataObject graph = read(assetTypeQuery("URI = 'types/doc' OR ID = ?", "ASSETTYPE_ID"), "ASSETTYPE_ID", 2);
		assertEquals(2, graph.getList("assetTypes").size());
		assertEquals(2, graph.getList("assets").size());
		// an external root only joins: the asset types of the assets of resource group 4
		Metadata md = assetTypeQuery("ID > 0", "unused");
		md.getTable("ASSETTYPE").getFilter().getFilterArguments().clear();
		md.setRootTable(md.getTable("ASSET"));
		md.getTable("ASSET").setExternal(true);
		Filter group = MetadataFactory.eINSTANCE.createFilter();
		group.setPredicate("RESOURCEGROUP = ?");
		FilterArgument arg = MetadataFactory.eINSTANCE.createFilterArgument();
		arg.setName("GROUPID");
		group.getFilterArguments().add(arg);
		md.getTable("ASSET").setFilter(group);
		graph = read(md, "GROUPID", 4);
		assertTrue(graph.getList("assets").isEmpty());
		assertEquals(1, graph.getList("assetTypes").size());
		assertEquals("Model", ((DataObject) graph.getList("assetTypes").get(0)).getString("name"));
		// the mediator's own SELECT: its columns go to the tables by name, its markers take the parameters by index
		JDBCMediator mediator = JDBCMediatorFactory.soleInstance.createMediator(assetTypeQuery("ID = ?", "ASSETTYPE_ID"), root,
				"SELECT T.*, A.* FROM RAMSCHEMA.ASSETTYPE T LEFT OUTER JOIN RAMSCHEMA.ASSET A ON T.ID = A.ASSETTYPEID WHERE T.NAME = ?", CW);
		DataObject params = mediator.getParameterDataObject();
		params.setString(0, "Document");
		graph = mediator.getGraph(params);
		DataObject guide = (DataObject) graph.getList("assets").get(0);
		assertEquals(11, guide.getInt("id"));
		assertEquals("Document", guide.getDataObject("assetType").getString("name"));
	}

	private static DataObject create(DataObject graph, String list) {
		EObject o = EcoreUtil.create((EClass) ((EObject) graph).eClass().getEStructuralFeature(list).getEType());
		graph.getList(list).add(o);
		return (DataObject) o;
	}

	private static Column column(Column c, String property) {
		c.setPropertyName(property);
		return c;
	}

	private static EClass eClass(EPackage p, String name) {
		EClass c = EcoreFactory.eINSTANCE.createEClass();
		c.setName(name);
		p.getEClassifiers().add(c);
		return c;
	}

	/** A class with an attribute of each column, held in the root's list of that name. */
	private static EClass modelClass(EPackage p, Table t, String list) {
		EClass c = eClass(p, t.getPropertyName());
		EcorePackage e = EcorePackage.eINSTANCE;
		for (Object o : t.getColumns()) {
			Column column = (Column) o;
			EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
			a.setName(column.getPropertyName());
			int type = column.getType();
			a.setEType(type == Types.INTEGER ? e.getEInt() : type == Types.SMALLINT ? e.getEShort() : type == Types.TIMESTAMP ? e.getEDate() : e.getEString());
			c.getEStructuralFeatures().add(a);
		}
		reference(root, list, c, -1).setContainment(true);
		return c;
	}

	private static EReference reference(EClass from, String name, EClass to, int upper) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(to);
		r.setUpperBound(upper);
		from.getEStructuralFeatures().add(r);
		return r;
	}
}
