/* Stand-in for the host platform: the platform's resource catalogue. Here it builds the
 * ResourceObject of a resource type, category and file name. */
package cif.resource;

public final class ResourceUtilities {

    private static final ResourceUtilities DEFAULT = new ResourceUtilities();

    private ResourceUtilities() {
    }

    public static ResourceUtilities getDefault() {
        return DEFAULT;
    }

    public ResourceObject getResourceObject(int type, String category, String fileName) {
        return new ResourceObject(fileName, type, category, null, null, false);
    }
}
