// Stand-in for Luban (not served): compresses an image to JPEG in the target folder.
package top.zibin.luban;

public interface CompressionPredicate {
    /** Whether the file at the path is to be compressed. */
    boolean apply(String path);
}
