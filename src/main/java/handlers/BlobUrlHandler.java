package handlers;

/**
 * Takes a blob: link that the navigation policy does not load in the WebView
 * (DownloadHandler::openBlob).
 */
public interface BlobUrlHandler {
    void handle(String url);
}
