// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.util.FileUtil): the file name a
// downloaded PDF is kept under. Written from the app's callers.
package es.voghdev.pdfviewpager.library.util;

public final class FileUtil {

    private FileUtil() {
    }

    /** "http://h/a/b.pdf?x=1" gives "b.pdf". */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int fragment = path.indexOf('#');
        if (fragment >= 0) path = path.substring(0, fragment);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
