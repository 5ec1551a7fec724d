/*
 * Declares one operation that opens a resource by name and returns its contents as an InputStream.
 */
package app.resources;

import java.io.InputStream;

public interface ResourceStreamSource {

    InputStream openResource(String name);
}
