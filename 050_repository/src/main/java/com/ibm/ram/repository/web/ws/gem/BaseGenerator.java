/*
 * Builds a RubyGems index file by merging Ruby-marshalled data from many assets and writes the
 * result, plain and gzipped, into a draft asset. Subclasses only name the two files. addAsset is
 * called once per asset and accumulates into rubyObject. generateFile then marshals that object
 * under getFileName. generateGZFile must run after generateFile, because it reads that written
 * file back and compresses it under getZFileName.
 */
package com.ibm.ram.repository.web.ws.gem;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.Logger;
import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyHash;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.runtime.builtin.Variable;
import org.jruby.runtime.marshal.MarshalStream;
import org.jruby.runtime.marshal.UnmarshalStream;

public abstract class BaseGenerator {

	/**
	 * Accumulated result. It stays null until the first array or Gem::SourceIndex is added, and
	 * that first value decides what later merges apply to.
	 */
	IRubyObject rubyObject = null;

	Ruby runtime = null;

	private static final Logger logger = Logger.getLogger(BaseGenerator.class);

	public BaseGenerator(Ruby runtime) {
		this.runtime = runtime;
	}

	public abstract String getFileName();

	public abstract String getZFileName();

	/**
	 * In here we get the Ruby object that the supplied artifact represents, if
	 * there is one. If there is one then we append it to the existing Ruby
	 * object that we have in memory. If this is the first time called, this
	 * will create it.
	 * 
	 * @param asset
	 * @param user
	 */
	public void addAsset(IAsset asset, IUser user) {
		IRubyObject object = getRubyObject(asset, user);
		// Objects of any other Ruby class are ignored, as is a null result when the artifact could
		// not be read.
		if (object != null) {
			if (object instanceof RubyArray) {
				if (this.rubyObject == null) {
					this.rubyObject = object;
				} else {
					((RubyArray) this.rubyObject)
							.addAll(((RubyArray) object));
				}
			} else { // for a Gem::SourceIndex, add to the hash of specs
						// rather than overwrite it
				if ("Gem::SourceIndex".equals(object.getMetaClass().getName())) {
					if (this.rubyObject == null) {
						this.rubyObject = object;
					} else {
						// Each instance variable of the incoming source index is merged by name
						// into the one already held, rather than replacing it.
						if (object.getVariableList() != null) {
							List<Variable<Object>> variableEntries = object.getVariableList();
							if (variableEntries != null) {
								for (Variable<Object> entry : variableEntries) {
									String name = entry.getName();
									Object value = entry.getValue();
									addEntries(name, value);
								}
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the held variable with the same name. It merges only when both values are hashes
	 * (putAll, so equal keys take the incoming value) or both are arrays (appended). An unmatched
	 * name or mismatched types drop the value.
	 */
	private void addEntries(String name, Object value) {
		if (rubyObject != null) {
			List<Variable<Object>> variableEntries = rubyObject
					.getVariableList();
			if (variableEntries != null) {
				for (Variable<Object> entry : variableEntries) {
					String entryName = entry.getName();
					Object entryObject = entry.getValue();
					if (entryName.equals(name)) {
						if (value instanceof RubyHash
								&& entryObject instanceof RubyHash) {
							RubyHash hash = (RubyHash) entryObject;
							hash.putAll(((RubyHash) value));
							return;
						} else if (value instanceof RubyArray
								&& entryObject instanceof RubyArray) {
							RubyArray array = (RubyArray) entryObject;
							array.addAll(((RubyArray) value));
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Downloads the named artifact from the asset's transient gem folder and unmarshals one Ruby
	 * object from it. Any Throwable is logged and null is returned, so an asset without the file
	 * is skipped. The stream is closed in every case.
	 */
	private IRubyObject getRubyObject(IAsset asset, IUser user) {
		InputStreamInformation info = null;
		try {
			info = AssetManager.getInstance().downloadArtifact(
					user,
					asset,
					GemConstants.FILES_PATH,
					getFileName(),
					RequestStatus.ALWAYS_RETURN_STATUS,false); 
			UnmarshalStream unmarshalStream = new UnmarshalStream(this.runtime,
					info.getIs(), null, false,false);
			return unmarshalStream.unmarshalObject();
		} catch (Throwable t) {
			logger.error("Error downloading artifact '" + getFileName()
					+ "' from asset " + asset.toString(), t);
		} finally {
			if (info != null) {
				info.closeIs();
			}
		}
		return null;
	}

	protected void generate(OutputStream out) throws IOException {
		MarshalStream marshal = new MarshalStream(this.runtime, out, 100);
		// When no asset was merged, an empty Ruby array is written so the file is still valid
		// marshal data.
		marshal.dumpObject(this.rubyObject != null ? this.rubyObject
				: (IRubyObject) RubyArray.newArray(this.runtime));
	}

	public void generateFile(PersistDraftAssetDescriptor pdad)
			throws IOException, PersistDraftAssetDescriptor.ConflictException {
		OutputStream os = null;
		try {
			os = pdad.persistDraftAssetFile(GemConstants.GEM_PATH,
					getFileName(), true);
			generate(os);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void generateGZFile(PersistDraftAssetDescriptor pdad)
			throws IOException, PersistDraftAssetDescriptor.ConflictException,
			PersistDraftAssetDescriptor.NotFoundException {
		InputStreamInformation fisInfo = null;
		OutputStream os = null;
		GZIPOutputStream gos = null;
		try {
			fisInfo = pdad.getDraftAssetFile(GemConstants.GEM_PATH,
					getFileName(), false);
			os = pdad.persistDraftAssetFile(GemConstants.GEM_PATH,
					getZFileName(), true);
			gos = new GZIPOutputStream(os);
			UtilitiesCommon.copyStreams(fisInfo.getIs(), gos, null, false,false);
			// Closing the gzip stream finishes the compressed data and also closes os. Both are
			// then nulled so the finally block only closes them after a failure.
			gos.close();
			gos = null;
			os = null;
		} finally {
			if (fisInfo != null) {
				fisInfo.closeIs();
			}
			if (gos != null) {
				try {
					gos.close();
				} catch (IOException e) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
