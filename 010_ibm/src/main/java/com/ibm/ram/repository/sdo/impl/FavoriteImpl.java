package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.util.LazyLoadFeatureResourceSetAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Favorite</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getId <em>Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getUserId <em>User Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getTitle <em>Title</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getOrder <em>Order</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getTypeId <em>Type Id</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getFavoriteType <em>Favorite Type</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getImageMimeType <em>Image Mime Type</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getDataMimeType <em>Data Mime Type</em>}</li>
 * <li>{@link com.ibm.ram.repository.sdo.impl.FavoriteImpl#getCollision <em>Collision</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class FavoriteImpl extends EDataObjectImpl implements Favorite {
	private static final long serialVersionUID = 1L;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 * 
	 * @see #getId()
	 */
	protected static final int ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 * 
	 * @see #getId()
	 */
	protected int id = ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 * 
	 * @see #getUserId()
	 */
	protected static final int USER_ID_EDEFAULT = -1;

	/**
	 * The cached value of the '{@link #getUserId() <em>User Id</em>}' attribute.
	 * 
	 * @see #getUserId()
	 */
	protected int userId = USER_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * 
	 * @see #getTitle()
	 */
	protected static final String TITLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTitle() <em>Title</em>}' attribute.
	 * 
	 * @see #getTitle()
	 */
	protected String title = TITLE_EDEFAULT;

	/**
	 * The default value of the '{@link #getOrder() <em>Order</em>}' attribute.
	 * 
	 * @see #getOrder()
	 */
	protected static final float ORDER_EDEFAULT = (float) 0.0;

	/**
	 * The cached value of the '{@link #getOrder() <em>Order</em>}' attribute.
	 * 
	 * @see #getOrder()
	 */
	protected float order = ORDER_EDEFAULT;

	/**
	 * The default value of the '{@link #getTypeId() <em>Type Id</em>}' attribute.
	 * 
	 * @see #getTypeId()
	 */
	protected static final int TYPE_ID_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTypeId() <em>Type Id</em>}' attribute.
	 * 
	 * @see #getTypeId()
	 */
	protected int typeId = TYPE_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getFavoriteType() <em>Favorite Type</em>}' attribute.
	 * 
	 * @see #getFavoriteType()
	 */
	protected static final FavoriteType FAVORITE_TYPE_EDEFAULT = FavoriteType.SEARCH_RESULT_LITERAL;

	/**
	 * The default value of the '{@link #getImageMimeType() <em>Image Mime Type</em>}' attribute.
	 * 
	 * @see #getImageMimeType()
	 */
	protected static final String IMAGE_MIME_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getImageMimeType() <em>Image Mime Type</em>}' attribute.
	 * 
	 * @see #getImageMimeType()
	 */
	protected String imageMimeType = IMAGE_MIME_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDataMimeType() <em>Data Mime Type</em>}' attribute.
	 * 
	 * @see #getDataMimeType()
	 */
	protected static final String DATA_MIME_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDataMimeType() <em>Data Mime Type</em>}' attribute.
	 * 
	 * @see #getDataMimeType()
	 */
	protected String dataMimeType = DATA_MIME_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * 
	 * @see #getCollision()
	 */
	protected static final int COLLISION_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getCollision() <em>Collision</em>}' attribute.
	 * 
	 * @see #getCollision()
	 */
	protected int collision = COLLISION_EDEFAULT;

	/**
	 * The reader used to access the data field.
	 * 
	 */
	private Reader dataReader;

	/**
	 * Whether the data reader has been set.
	 * 
	 */
	private boolean dataReaderSet;

	/**
	 * The stream to access the imageData field.
	 * 
	 */
	private InputStream imageStream;

	/**
	 * Whether the stream has been set.
	 * 
	 */
	private boolean imageStreamSet;

	protected FavoriteImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return SDOPackage.Literals.FAVORITE;
	}

	public int getId() {
		return id;
	}

	public void setId(int newId) {
		int oldId = id;
		id = newId;
		if (eNotificationRequired()) {
			// The IDs passed in notifications must match the case numbers in eGet, eSet, eUnset
			// and eIsSet; renumbering one means renumbering all.
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldId, id));
		}
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int newUserId) {
		int oldUserId = userId;
		userId = newUserId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldUserId, userId));
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String newTitle) {
		String oldTitle = title;
		title = newTitle;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTitle, title));
		}
	}

	public float getOrder() {
		return order;
	}

	public void setOrder(float newOrder) {
		float oldOrder = order;
		order = newOrder;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldOrder, order));
		}
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int newTypeId) {
		int oldTypeId = typeId;
		typeId = newTypeId;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldTypeId, typeId));
		}
	}

	public FavoriteType getFavoriteType() {
		// Favorite Type has no field of its own and is derived from typeId. Its changes therefore
		// arrive as feature 4 notifications and never as feature 5.
		return FavoriteType.get(getTypeId());
	}

	public void setFavoriteType(FavoriteType newFavoriteType) {
		// This stores the enum's numeric value in typeId. A null argument throws
		// NullPointerException.
		setTypeId(newFavoriteType.getValue());
	}

	public String getImageMimeType() {
		return imageMimeType;
	}

	public void setImageMimeType(String newImageMimeType) {
		String oldImageMimeType = imageMimeType;
		imageMimeType = newImageMimeType;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldImageMimeType, imageMimeType));
		}
	}

	public String getDataMimeType() {
		return dataMimeType;
	}

	public void setDataMimeType(String newDataMimeType) {
		String oldDataMimeType = dataMimeType;
		dataMimeType = newDataMimeType;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldDataMimeType, dataMimeType));
		}
	}

	public int getCollision() {
		return collision;
	}

	public void setCollision(int newCollision) {
		int oldCollision = collision;
		collision = newCollision;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldCollision, collision));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return new Integer(getId());
		case 1:
			return new Integer(getUserId());
		case 2:
			return getTitle();
		case 3:
			return new Float(getOrder());
		case 4:
			return new Integer(getTypeId());
		case 5:
			return getFavoriteType();
		case 6:
			return getImageMimeType();
		case 7:
			return getDataMimeType();
		case 8:
			return new Integer(getCollision());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			// Each cast expects the wrapper type of that feature; a null or differently typed
			// value throws. Feature IDs 0 to 8 follow the order in the class comment.
			setId(((Integer) newValue).intValue());
			return;
		case 1:
			setUserId(((Integer) newValue).intValue());
			return;
		case 2:
			setTitle((String) newValue);
			return;
		case 3:
			setOrder(((Float) newValue).floatValue());
			return;
		case 4:
			setTypeId(((Integer) newValue).intValue());
			return;
		case 5:
			setFavoriteType((FavoriteType) newValue);
			return;
		case 6:
			setImageMimeType((String) newValue);
			return;
		case 7:
			setDataMimeType((String) newValue);
			return;
		case 8:
			setCollision(((Integer) newValue).intValue());
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setId(ID_EDEFAULT);
			return;
		case 1:
			setUserId(USER_ID_EDEFAULT);
			return;
		case 2:
			setTitle(TITLE_EDEFAULT);
			return;
		case 3:
			setOrder(ORDER_EDEFAULT);
			return;
		case 4:
			setTypeId(TYPE_ID_EDEFAULT);
			return;
		case 5:
			// This writes the numeric value of SEARCH_RESULT_LITERAL into typeId, which need not
			// equal TYPE_ID_EDEFAULT. Case 4 of eIsSet can therefore still report true afterwards.
			setFavoriteType(FAVORITE_TYPE_EDEFAULT);
			return;
		case 6:
			setImageMimeType(IMAGE_MIME_TYPE_EDEFAULT);
			return;
		case 7:
			setDataMimeType(DATA_MIME_TYPE_EDEFAULT);
			return;
		case 8:
			setCollision(COLLISION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return id != ID_EDEFAULT;
		case 1:
			return userId != USER_ID_EDEFAULT;
		case 2:
			return TITLE_EDEFAULT == null ? title != null : !TITLE_EDEFAULT.equals(title);
		case 3:
			// -0.0 equals 0.0 and counts as unset, while NaN never equals the default and always
			// counts as set.
			return order != ORDER_EDEFAULT;
		case 4:
			return typeId != TYPE_ID_EDEFAULT;
		case 5:
			// This compares the derived enum, not typeId, so for the same typeId it can disagree
			// with case 4.
			return getFavoriteType() != FAVORITE_TYPE_EDEFAULT;
		case 6:
			return IMAGE_MIME_TYPE_EDEFAULT == null ? imageMimeType != null : !IMAGE_MIME_TYPE_EDEFAULT.equals(imageMimeType);
		case 7:
			return DATA_MIME_TYPE_EDEFAULT == null ? dataMimeType != null : !DATA_MIME_TYPE_EDEFAULT.equals(dataMimeType);
		case 8:
			return collision != COLLISION_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) {
			return super.toString();
		}

		// Favorite Type is omitted because it is derived from typeId, and the data reader and
		// image stream are not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", userId: ");
		result.append(userId);
		result.append(", title: ");
		result.append(title);
		result.append(", order: ");
		result.append(order);
		result.append(", typeId: ");
		result.append(typeId);
		result.append(", imageMimeType: ");
		result.append(imageMimeType);
		result.append(", dataMimeType: ");
		result.append(dataMimeType);
		result.append(", collision: ");
		result.append(collision);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the value of the '<em><b>Data</b></em>' attribute.
	 * 
	 * @return The value of the '<em>Data</em>' attribute.
	 */
	public Reader getData() {
		// Data is read through the lazy-load adapter, not from dataReader. With no adapter
		// attached this returns null even after setData.
		LazyLoadFeatureResourceSetAdapter lazyAdptr = LazyLoadFeatureResourceSetAdapter.getLazyAdapter(this);
		if (lazyAdptr != null) {
			return (lazyAdptr.getFavorite_Data(this));
		}
		return null;
	}

	/**
	 * Returns the value of the '<em><b>ImageData</b></em>' attribute.
	 * 
	 * @return The value of the '<em>ImageData</em>' attribute.
	 */
	public InputStream getImageData() {
		// This reads through the lazy-load adapter, not imageStream, and returns null when no
		// adapter is attached.
		LazyLoadFeatureResourceSetAdapter lazyAdptr = LazyLoadFeatureResourceSetAdapter.getLazyAdapter(this);
		if (lazyAdptr != null) {
			return (lazyAdptr.getFavorite_ImageData(this));
		}
		return null;
	}

	/**
	 * Get the reader.
	 * 
	 * @return the reader.
	 */
	public Reader getDataReader() {
		// This returns the reader last passed to setData, or null after a reset. It is separate
		// from what getData returns.
		return dataReader;
	}

	/**
	 * Have the dataReader been set?
	 * 
	 * @return true if the dataReader has been set, false otherwise.
	 */
	public boolean isDataReaderSet() {
		// True with a null reader means setData(null) was called, which is not the same as never
		// set.
		return dataReaderSet;
	}

	/**
	 * Reset the dataReader, closing any reader held.
	 */
	public void resetDataReader() {
		dataReaderSet = false;
		if (dataReader != null) {
			try {
				// Note: defensive coding; throw away the member before it.
				Reader tdRdr = dataReader;
				// The field is cleared before close so the object drops the reader even if close
				// throws. The IOException is swallowed and the reset still counts as done.
				dataReader = null;
				tdRdr.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

	/**
	 * Set the value of the '<em><b>Data</b></em>' attribute.
	 * 
	 * @param dataRdr
	 *            the value of data attribute.
	 */
	public void setData(Reader dataRdr) {
		// This must run before the flag and field are set. It clears dataReaderSet and closes any
		// reader already held, so calling it afterwards would undo this call.
		resetDataReader();
		dataReaderSet = true;
		dataReader = dataRdr;

		// A null reader with a mime type clears the mime type, which notifies by itself. In every
		// other case, including null with no mime type, userId is set to its own value so
		// listeners still get a SET notification, because Data has no feature ID of its own here.
		if (dataRdr == null && getDataMimeType() != null) {
			// Wipe out the mime type value
			setDataMimeType(null);
		} else {
			// Fire a change notification for this object
			setUserId(getUserId());
		}
	}

	/**
	 * Get the stream.
	 * 
	 * @return the stream.
	 */
	public InputStream getImageStream() {
		return imageStream;
	}

	/**
	 * Have the imageStream been set?
	 * 
	 * @return true if the imageStream has been set, false otherwise.
	 */
	public boolean isImageStreamSet() {
		return imageStreamSet;
	}

	/**
	 * Reset the imageStream, closing any stream held.
	 */
	public void resetImageStream() {
		imageStreamSet = false;
		if (imageStream != null) {
			try {
				// Note: defensive coding; throw away the member before it.
				InputStream tdStream = imageStream;
				// The field is cleared before close so the stream is dropped even if close throws.
				imageStream = null;
				tdStream.close();
			} catch (IOException ioe) {
				// ignore
			}
		}
	}

	/**
	 * Set the value of the '<em><b>ImageData</b></em>' attribute.
	 * 
	 * @param imageStream
	 *            the value of imageData attribute.
	 */
	public void setImageData(InputStream imageStream) {
		// The same order rules as setData apply. The reset closes any previous stream and clears
		// the flag, so it must come first. A null stream with a mime type clears the image mime
		// type; otherwise userId is set to itself to fire a notification.
		resetImageStream();
		imageStreamSet = true;
		this.imageStream = imageStream;

		if (imageStream == null && getImageMimeType() != null) {
			// Wipe out the mime type value
			setImageMimeType(null);
		} else {
			// Fire a change notification for this object
			setUserId(getUserId());
		}
	}

}
