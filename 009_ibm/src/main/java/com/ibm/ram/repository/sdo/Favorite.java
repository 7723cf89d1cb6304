/*
 * Declares the accessors of a favorite record: its identity and owning user, a title, an ordering
 * value, a type, and MIME types for its content. The type is exposed both as an int id and as a
 * FavoriteType object. The text data and the image data travel as a Reader and as an InputStream,
 * and each has its own set, is-set and reset methods alongside its getters.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'Favorite' that FavoriteImpl implements: its features' accessors.
 */
public interface Favorite extends EDataObject {

	int getId();

	void setId(int newId);

	int getUserId();

	void setUserId(int newUserId);

	String getTitle();

	void setTitle(String newTitle);

	/**
	 * The order is a float, so a value can fall between two others, e.g. 1.5 between 1 and 2,
	 * without renumbering them.
	 */
	float getOrder();

	void setOrder(float newOrder);

	int getTypeId();

	void setTypeId(int newTypeId);

	FavoriteType getFavoriteType();

	void setFavoriteType(FavoriteType newFavoriteType);

	String getImageMimeType();

	void setImageMimeType(String newImageMimeType);

	String getDataMimeType();

	void setDataMimeType(String newDataMimeType);

	int getCollision();

	void setCollision(int newCollision);

	Reader getData();

	InputStream getImageData();

	Reader getDataReader();

	boolean isDataReaderSet();

	void resetDataReader();

	void setData(Reader dataRdr);

	InputStream getImageStream();

	boolean isImageStreamSet();

	void resetImageStream();

	void setImageData(InputStream imageStream);
}
