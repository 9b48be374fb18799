/*
 * Appends into the caller's builder, so "dir/" + "a" + ".mp4" returns "dir/a.mp4" and also leaves
 * that text in prefix.
 */
package app.text;

/**
 * Builds a file path from a prefix (the folder and a slash), a name and an extension.
 */
public final class FilePathBuilder {

    public static String build(StringBuilder prefix, String name, String extension) {
        prefix.append(name);
        prefix.append(extension);
        return prefix.toString();
    }
}
