package com.donkingliang.imageselector.progress;

/**
 * 监听进度的接口
 */
public interface ProgressListener {
    /**
     * 监听进度
     * @param bytesWrite        已经上传的总字节大小
     * @param contentLength     总字节大小
     * @param done              是否结束上次
     */
    void progress(long bytesWrite, long contentLength, boolean done);
}
