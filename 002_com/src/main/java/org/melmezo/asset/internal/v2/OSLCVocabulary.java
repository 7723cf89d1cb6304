/*
 * Defines fixed Jena RDF terms for several vocabularies, with one nested class per namespace, so
 * other code can build and read RDF graphs without retyping URIs. Each nested class holds a
 * namespace string, usually a short prefix string, and constants made by joining that namespace
 * with a local name. Every Resource and Property constant comes from one shared Model kept in a
 * private static field. Creating a constant adds no statements to that model, so the model acts
 * only as a factory. A nested class builds its constants in its static initializer the first time
 * it is used.
 */
package org.melmezo.asset.internal.v2;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;

public class OSLCVocabulary {

    /**
     * Shared factory for every constant below. Nested classes read it during their own static
     * initialization, and Java initializes the outer class before that first read, so it is always
     * set in time. Jena resources compare by URI node, so a constant still matches a resource with
     * the same URI parsed into a different model.
     */
    private static Model model = ModelFactory.createDefaultModel();

    /**
     * OSLC core terms: class-like resources first, then plain string values, then properties.
     * NS_PREFIX is only a string here; nothing in this file registers it on the model.
     */
    public static class Core {
        public static final String NS = "http://open-services.net/ns/core#";
        public static final String NS_PREFIX = "oslc";

        /**
         * Each resource URI is NS followed by the local name, so ServiceProviderCatalog is the
         * core namespace ending in #ServiceProviderCatalog.
         */
        public static final Resource ServiceProviderCatalog = model.createResource(NS + "ServiceProviderCatalog");
        public static final Resource ServiceProvider = model.createResource(NS + "ServiceProvider");
        public static final Resource Service = model.createResource(NS + "Service");
        public static final Resource Publisher = model.createResource(NS + "Publisher");
        public static final Resource CreationFactory = model.createResource(NS + "CreationFactory");
        public static final Resource QueryCapability = model.createResource(NS + "QueryCapability");
        public static final Resource Dialog = model.createResource(NS + "Dialog");
        public static final Resource PrefixDefinition = model.createResource(NS + "PrefixDefinition");
        public static final Resource ResponseInfo = model.createResource(NS + "ResponseInfo");
        public static final Resource ResourceShape = model.createResource(NS + "ResourceShape");
        /**
         * This field is named Property, and a later field is named Resource. The declarations
         * after them still compile because a declared field type is read as a type name. Outside
         * code that writes Core.Property or Core.Resource gets these Resource constants, not the
         * Jena types.
         */
        public static final Resource Property = model.createResource(NS + "Property");
        /**
         * The occurrence terms keep the hyphen in the URI, as in Exactly-one, while the Java names
         * drop it. Match them by URI, not by field name.
         */
        public static final Resource ExactlyOne = model.createResource(NS + "Exactly-one");
        public static final Resource ZeroOrOne = model.createResource(NS + "Zero-or-one");
        public static final Resource ZeroOrMany = model.createResource(NS + "Zero-or-many");
        public static final Resource OneOrMany = model.createResource(NS + "One-or-many");
        public static final Resource AnyResource = model.createResource(NS + "AnyResource");
        public static final Resource LocalResource = model.createResource(NS + "LocalResource");
        public static final Resource Resource = model.createResource(NS + "Resource");
        public static final Resource Reference = model.createResource(NS + "Reference");
        public static final Resource Inline = model.createResource(NS + "Inline");
        public static final Resource Either = model.createResource(NS + "Either");
        
        /**
         * Unlike the members around them, these two are plain String URIs, not Resources.
         * VALUE_DEFAULT lies in the core namespace; SHAPE_FOAF_PERSON lies outside NS entirely.
         */
        public static final String VALUE_DEFAULT = NS + "default";
        public static final String SHAPE_FOAF_PERSON = "http://example.com/oslc/shapes/Person";
        
        /**
         * createProperty(NS, local) gives the same URI as NS + local, so serviceProvider is the
         * core namespace ending in #serviceProvider.
         */
        public static final Property serviceProvider = model.createProperty(NS, "serviceProvider");
        public static final Property service = model.createProperty(NS, "service");
        public static final Property icon = model.createProperty(NS, "icon");
        public static final Property label = model.createProperty(NS, "label");
        public static final Property dialog = model.createProperty(NS, "dialog");
        public static final Property domain = model.createProperty(NS, "domain");
        public static final Property creationFactory = model.createProperty(NS, "creationFactory");
        public static final Property queryCapability = model.createProperty(NS, "queryCapability");
        public static final Property selectionDialog = model.createProperty(NS, "selectionDialog");
        public static final Property creationDialog = model.createProperty(NS, "creationDialog");
        /**
         * creation is a property in the core namespace. TRS.Creation is a Resource in another
         * namespace with a different case, so the two never match.
         */
        public static final Property creation = model.createProperty(NS, "creation");
        public static final Property resourceShape = model.createProperty(NS, "resourceShape");
        public static final Property instanceShape = model.createProperty(NS, "instanceShape");
        public static final Property queryBase = model.createProperty(NS, "queryBase");
        public static final Property resourceType = model.createProperty(NS, "resourceType");
        public static final Property usage = model.createProperty(NS, "usage");
        public static final Property hintWidth = model.createProperty(NS, "hintWidth");
        public static final Property hintHeight = model.createProperty(NS, "hintHeight");
        public static final Property prefixDefinition = model.createProperty(NS, "prefixDefinition");
        public static final Property prefix = model.createProperty(NS, "prefix");
        public static final Property prefixBase = model.createProperty(NS, "prefixBase");
        public static final Property totalCount = model.createProperty(NS, "totalCount");
        /**
         * Core.nextPage and TRS.nextPage share a local name but differ in namespace, so they are
         * distinct properties and cannot be used in place of each other.
         */
        public static final Property nextPage = model.createProperty(NS, "nextPage");
        public static final Property describes = model.createProperty(NS, "describes");
        public static final Property property = model.createProperty(NS, "property");
        public static final Property name = model.createProperty(NS, "name");
        public static final Property propertyDefinition = model.createProperty(NS, "propertyDefinition");
        public static final Property valueType = model.createProperty(NS, "valueType");
        public static final Property occurs = model.createProperty(NS, "occurs");
        public static final Property range = model.createProperty(NS, "range");
        public static final Property valueShape = model.createProperty(NS, "valueShape");
        public static final Property representation = model.createProperty(NS, "representation");
        public static final Property readOnly = model.createProperty(NS, "readOnly");
    }

    /**
     * This namespace ends in a slash rather than a hash, so local names follow the slash directly:
     * contextRoot becomes .../discovery/1.0/contextRoot.
     */
    public static class JazzDiscovery {
        public static final String NS = "http://jazz.net/xmlns/prod/jazz/discovery/1.0/";
        public static final String NS_PREFIX = "jd";

        public static final Resource Application = model.createResource(NS + "Application");

        public static final Property contextRoot = model.createProperty(NS, "contextRoot");
        public static final Property rootServices = model.createProperty(NS, "rootServices");
    }
    
    /* Vocabulary for OSLC access control terms */
    public static class ACC {
        public static final String NS = "http://open-services.net/ns/access#";
        public static final String NS_PREFIX = "oslc_acc";

        /**
         * accessControl is the only term built in this namespace, and the class declares no
         * Resource constants.
         */
        public static final Property accessControl = model.createProperty(NS, "accessControl");
    }
    
    /**
     * The tracked resource set namespace sits under the core path but is its own URI, so none of
     * these terms equal a Core term.
     */
    public static class TRS {
        public static final String NS = "http://open-services.net/ns/core/trs#";
        public static final String NS_PREFIX = "oslc_trs";
        
        // Resource
        public static final Resource TrackedResourceSetProvider = model.createResource(NS + "TrackedResourceSetProvider");
        public static final Resource TrackedResourceSet = model.createResource(NS + "TrackedResourceSet");
        public static final Resource Base = model.createResource(NS + "Base");
        public static final Resource ChangeLog = model.createResource(NS + "ChangeLog");
        /**
         * Creation, Modification and Deletion are Resources in the TRS namespace. They are
         * separate from the Core property creation.
         */
        public static final Resource Creation = model.createResource(NS + "Creation");
        public static final Resource Modification = model.createResource(NS + "Modification");
        public static final Resource Deletion = model.createResource(NS + "Deletion");
        
        // Properties
        public static final Property trackedResourceSet = model.createProperty(NS, "trackedResourceSet");
        public static final Property base = model.createProperty(NS, "base");
        public static final Property changeLog = model.createProperty(NS, "changeLog");
        public static final Property cutoffEvent = model.createProperty(NS, "cutoffEvent");
        public static final Property changes = model.createProperty(NS, "changes");
        public static final Property previous = model.createProperty(NS, "previous");
        public static final Property changed = model.createProperty(NS, "changed");
        public static final Property order = model.createProperty(NS, "order");
        public static final Property nextPage = model.createProperty(NS, "nextPage");
    }
    
    /**
     * This namespace also ends in a slash, and only properties are declared for it.
     */
    public static class RAMAsset {
        public static final String NS = "http://jazz.net/xmlns/prod/ram/2.0/";
        public static final String NS_PREFIX = "ram_asset";

        public static final Property revisionCount = model.createProperty(NS, "revisionCount");
        public static final Property community = model.createProperty(NS, "community");
        public static final Property tag = model.createProperty(NS, "tag");
    }
    
    
    public static class Asset {
        public static final String NS = "http://open-services.net/ns/asset#";
        public static final String NS_PREFIX = "oslc_asset";

        /**
         * Every initializer in this class names OSLCVocabulary.model in full because the field
         * named model near the end of Asset hides the outer field. An unqualified model here would
         * refer to that Property, which has no createResource or createProperty method, and would
         * not compile.
         */
        public static final Resource Asset = OSLCVocabulary.model.createResource(NS + "Asset");
        public static final Resource Artifact = OSLCVocabulary.model.createResource(NS + "Artifact");
        public static final Resource ArtifactFactory = OSLCVocabulary.model.createResource(NS + "ArtifactFactory");

        public static final Property guid = OSLCVocabulary.model.createProperty(NS, "guid");
        public static final Property version = OSLCVocabulary.model.createProperty(NS, "version");
        public static final Property state = OSLCVocabulary.model.createProperty(NS, "state");
        public static final Property categorization = OSLCVocabulary.model.createProperty(NS, "categorization");
        public static final Property artifact = OSLCVocabulary.model.createProperty(NS, "artifact");
        public static final Property artifactFactory = OSLCVocabulary.model.createProperty(NS, "artifactFactory");
        public static final Property content = OSLCVocabulary.model.createProperty(NS, "content");
        public static final Property size = OSLCVocabulary.model.createProperty(NS, "size");

        /**
         * The related* properties share the Asset namespace, but each has its own URI, so a lookup
         * on one never returns statements made with another.
         */
        public static final Property relatedAsset = OSLCVocabulary.model.createProperty(NS, "relatedAsset");
        public static final Property relatedChangeRequest = OSLCVocabulary.model.createProperty(NS, "relatedChangeRequest");
        public static final Property relatedRequirement = OSLCVocabulary.model.createProperty(NS, "relatedRequirement");
        public static final Property relatedAutomationPlan = OSLCVocabulary.model.createProperty(NS, "relatedAutomationPlan");
        public static final Property relatedAutomationRequest = OSLCVocabulary.model.createProperty(NS, "relatedAutomationRequest");
        public static final Property relatedAutomationResult = OSLCVocabulary.model.createProperty(NS, "relatedAutomationResult");
        public static final Property relatedTestPlan = OSLCVocabulary.model.createProperty(NS, "relatedTestPlan");
        public static final Property relatedTestCase = OSLCVocabulary.model.createProperty(NS, "relatedTestCase");
        public static final Property relatedTestResult = OSLCVocabulary.model.createProperty(NS, "relatedTestResult");
        public static final Property relatedTestExecutionRecord = OSLCVocabulary.model.createProperty(NS, "relatedTestExecutionRecord");
        public static final Property relatedTestScript = OSLCVocabulary.model.createProperty(NS, "relatedTestScript");
        public static final Property relatedArchitectureManagement = OSLCVocabulary.model.createProperty(NS, "relatedArchitectureManagement");

        public static final Property relationshipType = OSLCVocabulary.model.createProperty(NS, "relationshipType");

        public static final Property manufacturer = OSLCVocabulary.model.createProperty(NS, "manufacturer");
        /**
         * This field has the same name as the outer factory field, which is why the whole class
         * must use the qualified name.
         */
        public static final Property model = OSLCVocabulary.model.createProperty(NS, "model");
        public static final Property serialNumber = OSLCVocabulary.model.createProperty(NS, "serialNumber");
    }

    public static class AssetCustomProperties {
        /**
         * This string is not a complete namespace. Its leading {0} slot has to be filled before it
         * names one, and the class builds no terms from it.
         */
        public static final String NS = "{0}custom_properties#";
        public static final String NS_PREFIX = "ram_asset_custom_properties";

    }

    public static class RDFSyntax {
        /**
         * Unlike the OSLC classes, neither this class nor XMLSchema declares an NS_PREFIX.
         */
        public static final String NS = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

        public static final Resource XMLLiteral = model.createResource(NS + "XMLLiteral");
    }

    /**
     * Fields named Boolean, Double, Float, Integer and String hide the java.lang names only in
     * expressions. NS therefore stays a java.lang.String, while XMLSchema.String from outside is a
     * Resource.
     */
    public static class XMLSchema {
        public static final String NS = "http://www.w3.org/2001/XMLSchema#";

        // Resource
        public static final Resource Boolean = model.createResource(NS + "boolean");
        /**
         * Each datatype URI is NS plus the lower-case XML Schema name, so DateTime becomes the
         * schema namespace ending in #dateTime.
         */
        public static final Resource DateTime = model.createResource(NS + "dateTime");
        public static final Resource Decimal = model.createResource(NS + "decimal");
        public static final Resource Double = model.createResource(NS + "double");
        public static final Resource Float = model.createResource(NS + "float");
        public static final Resource Integer = model.createResource(NS + "integer");
        public static final Resource String = model.createResource(NS + "string");
    }

}
