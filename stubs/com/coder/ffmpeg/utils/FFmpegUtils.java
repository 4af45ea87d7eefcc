// Stand-in for the FFmpegCommand library (not served): hands the work to Debian's ffmpeg and ffprobe.
package com.coder.ffmpeg.utils;

public final class FFmpegUtils {
    private FFmpegUtils() {
    }

    /** A command that converts the audio file into the format of the target's extension. */
    public static String transformAudio(String source, String target) {
        return "ffmpeg -i \"" + source + "\" -vn \"" + target + "\"";
    }
}
