/* Stand-in for the host platform: one resource file (e.g. a plot template). Here it only locates
 * its file: the file name itself when there is no category, else <category>/<fileName> under the
 * folder named by the system property cif.resource.dir (default ~/.cif/resources). Resource type,
 * owner, description and read-only flag are accepted but not needed here. */
package cif.resource;

import java.io.File;

public class ResourceObject {

    private final String fileName;
    private final String category;

    public ResourceObject(String fileName, int resourceType, String category, String owner, String description,
            boolean readOnly) {
        this.fileName = fileName;
        this.category = category;
    }

    public File getFile() {
        if (category == null) {
            return new File(fileName);
        }
        String root = System.getProperty("cif.resource.dir",
                System.getProperty("user.home") + File.separator + ".cif" + File.separator + "resources");
        return new File(new File(root, category), fileName);
    }
}
