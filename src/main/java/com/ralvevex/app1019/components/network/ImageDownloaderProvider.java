package com.ralvevex.app1019.components.network;

/**
 * Lets an implementer hand out its ImageDownloader on request.
 */
public interface ImageDownloaderProvider {

    ImageDownloader getImageDownloader();
}
