package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.model.RelationshipAssetTreeModel;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The relationships of an asset as a tree: the asset, the assets related to it, and theirs.
 */
public class RelationshipAssetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** How many levels of related assets the tree shows below the asset. */
	private static final int DEPTH = 2;

	public RelationshipAssetPanel(SearchAssetInformationSO root, URL serverURL, RAMCredentials creds) {
		super(new BorderLayout());
		RelationshipAssetTreeModel model = new RelationshipAssetTreeModel(root, DEPTH, serverURL, creds);
		model.generate();
		add(new JScrollPane(new JTree(model)), BorderLayout.CENTER);
	}
}
