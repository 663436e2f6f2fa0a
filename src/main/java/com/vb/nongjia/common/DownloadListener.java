/*
 * Callbacks for a download: file size, progress size, completion and failure.
 */
package com.vb.nongjia.common;

public interface DownloadListener {

    public void onDownloadFinish();

    public void onDownloadSize(int size);

    public void onDownloadFailure();

    public void onGetFileSize(int fileSize );

}
