/*
 * Copies the USS files named by the directory containers of a ship list into a zip and records
 * what was copied in a package manifest. The ship list is walked as a flat list of StAX events
 * while tracking the current directory container, whether its start tag has been collected yet,
 * and whether the current events belong to a packaged resource. The collected events are then
 * spliced into the manifest just before its closing root element.
 */
package com.ibm.urbancode.zos.deploytoolkit;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

import org.apache.log4j.Logger;

/**
 * Packages the USS files that the directory containers of a ship list name: each file goes into
 * the package zip as DIRECTORY/NAME (without the leading "/"), and its container and resource into
 * the package manifest.
 */
public class HFSFileProcessor {
    private static final Logger log = Logger.getLogger(HFSFileProcessor.class);

    /**
     * Packages into versionPath/zipName and the manifest (versionPath/packageManifest.xml when
     * manifestPath is null). With append "true", an existing zip and manifest (from the data set
     * packaging) are added to. With a since timestamp (yyyyMMdd-HHmmss), only files changed since
     * then are packaged. A failure ends the process with PackageTools.ERR_REC.
     */
    public void packageHFSFiles(String versionPath, String zipName, String shiplistPath, String manifestPath,
            String append, String sinceTimestamp) {
        try {
            if (manifestPath == null) {
                manifestPath = versionPath + File.separator + PackageTools.PACAKGE_MANIFESTFILE_NAME;
            }
            boolean add = "true".equalsIgnoreCase(append);
            // Long.MIN_VALUE lets every file pass the modification check below when no timestamp
            // is given; a given timestamp is read in the default time zone, and a malformed one
            // throws ParseException, which ends the process.
            long since = sinceTimestamp == null ? Long.MIN_VALUE
                    : new SimpleDateFormat("yyyyMMdd-HHmmss").parse(sinceTimestamp).getTime();
            Path zipPath = new File(versionPath, zipName).toPath().toAbsolutePath();
            if (!add) {
                Files.deleteIfExists(zipPath);
            }
            List<XMLEvent> shiplist = ShipListPreprocessor.readZosXml(shiplistPath);
            List<XMLEvent> packaged = new ArrayList<XMLEvent>();
            // The jar: URI with create=true opens the zip as a file system, creating the file when
            // it is absent and otherwise adding to it; the archive is complete only once it is
            // closed in the finally block.
            FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + zipPath.toUri()),
                    Collections.singletonMap("create", "true"));
            try {
                StartElement container = null;
                boolean containerAdded = false;
                boolean inResource = false;
                // Skips the first and last events, the root element's start and end tags, which
                // readZosXml leaves at the two ends because it drops the document events and
                // whitespace.
                for (XMLEvent event : shiplist.subList(1, shiplist.size() - 1)) {
                    if (event.isStartElement() && "container".equals(event.asStartElement().getName().getLocalPart())) {
                        // A container of any type other than directory sets container to null, so
                        // its resources and end tag match none of the branches below and nothing
                        // of it is packaged.
                        container = "directory".equalsIgnoreCase(ShipListPreprocessor.value(event.asStartElement(),
                                ShipListPreprocessor.TYPE)) ? event.asStartElement() : null;
                        containerAdded = false;
                    } else if (container != null && event.isStartElement()
                            && "resource".equals(event.asStartElement().getName().getLocalPart())) {
                        String dir = ShipListPreprocessor.value(container, ShipListPreprocessor.NAME);
                        String name = ShipListPreprocessor.value(event.asStartElement(), ShipListPreprocessor.NAME);
                        File file = new File(dir, name);
                        if (!file.isFile()) {
                            throw new Exception("File not found: " + file);
                        }
                        // A missing file has already aborted the whole package; here only files
                        // modified at or after since are copied, and inResource also tells the
                        // step at the end of the loop to collect this resource's events.
                        inResource = file.lastModified() >= since;
                        if (inResource) {
                            // Leading slashes are dropped so the entry is relative inside the zip:
                            // container /u/dir and file file.sh give the entry u/dir/file.sh.
                            Path entry = zip.getPath(dir.replaceFirst("^/+", ""), name);
                            if (entry.getParent() != null) {
                                Files.createDirectories(entry.getParent());
                            }
                            Files.copy(file.toPath(), entry, StandardCopyOption.REPLACE_EXISTING);
                            log.debug("Packaged " + file);
                            if (!containerAdded) {
                                // The container's start tag is collected once, just before its
                                // first packaged resource, so a container with no changed files
                                // leaves no trace in the manifest.
                                packaged.add(container);
                                containerAdded = true;
                            }
                        }
                    } else if (container != null && event.isEndElement()
                            && "container".equals(event.asEndElement().getName().getLocalPart())) {
                        if (containerAdded) {
                            packaged.add(event);
                        }
                        container = null;
                    }
                    // Collects every event from a packaged resource's start tag through its end
                    // tag, nested inputs included; inResource turns false once that end tag has
                    // been added.
                    if (container != null && inResource) {
                        packaged.add(event);
                        inResource = !(event.isEndElement()
                                && "resource".equals(event.asEndElement().getName().getLocalPart()));
                    }
                }
            }
            finally {
                zip.close();
            }
            List<XMLEvent> manifest;
            if (add && new File(manifestPath).exists()) {
                manifest = ShipListPreprocessor.readZosXml(manifestPath);
            } else {
                manifest = new ArrayList<XMLEvent>(shiplist.subList(0, 1));
                manifest.add(shiplist.get(shiplist.size() - 1));
            }
            // A new manifest is just the ship list's root start and end tags, keeping the root's
            // attributes; inserting before the last event keeps the closing root tag last, in an
            // appended manifest too.
            manifest.addAll(manifest.size() - 1, packaged);
            ShipListPreprocessor.writeZosXml(manifestPath, manifest);
        }
        catch (Exception e) {
            log.debug(e.getMessage(), e);
            log.error("....Fail to package HFS files: " + e.getMessage());
            System.exit(PackageTools.ERR_REC);
        }
    }
}
