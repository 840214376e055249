// Stand-in for PdfViewPager (es.voghdev.pdfviewpager.library.remote.DownloadFile): the listener a
// RemotePDFViewPager tells how its download goes, on the main thread. Written from the app's
// callers.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
