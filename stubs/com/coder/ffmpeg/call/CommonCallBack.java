// Stand-in for the FFmpegCommand library (not served): hands the work to Debian's ffmpeg and ffprobe.
package com.coder.ffmpeg.call;

public interface CommonCallBack {
    void onStart();

    void onComplete();

    void onCancel();

    void onProgress(int progress, long pts);

    void onError(int code, String msg);
}
