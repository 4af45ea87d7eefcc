// Stand-in for the FFmpegCommand library (not served): hands the work to Debian's ffmpeg and ffprobe.
// Commands run without a prompt (-y -nostdin) and in the calling thread; callbacks come from that thread.
package com.coder.ffmpeg.jni;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FFmpegCommand {
    private FFmpegCommand() {
    }

    /** Of the first video stream: type 1 width, 2 height, 4 frame rate; null when unknown. */
    public static @org.jetbrains.annotations.Nullable Integer getMediaInfo(String path, int type) {
        String key = type == 1 ? "width" : type == 2 ? "height" : type == 4 ? "r_frame_rate" : null;
        if (key == null) return null;
        try {
            Result r = run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=" + key, "-of", "default=noprint_wrappers=1:nokey=1", path));
            String value = r.output.trim();
            if (r.exitCode != 0 || value.isEmpty()) return null;
            String[] parts = value.split("\\R")[0].split("/");
            double v = Double.parseDouble(parts[0]) / (parts.length > 1 ? Double.parseDouble(parts[1]) : 1);
            return Double.isFinite(v) ? (int) Math.round(v) : null;
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /** The command as one line; quoted parts may hold spaces. */
    public static void runCmd(String cmd, CommonCallBack callBack) {
        List<String> args = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(cmd);
        while (m.find()) args.add(m.group(1) != null ? m.group(1) : m.group(2));
        runCmd(args.toArray(new String[0]), callBack);
    }

    /**
     * Unlike the FFmpegCommand library, which runs ffmpeg through its bundled native code and
     * reports progress, this stub starts an outside ffmpeg process and never calls onProgress or
     * onCancel. A nonzero exit code gives onError with ffmpeg's combined output as the message.
     */
    public static void runCmd(String[] cmd, CommonCallBack callBack) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        args.addAll(1, Arrays.asList("-y", "-nostdin", "-loglevel", "error"));
        callBack.onStart();
        try {
            Result r = run(args);
            if (r.exitCode == 0) {
                callBack.onComplete();
            } else {
                callBack.onError(r.exitCode, r.output);
            }
        } catch (IOException e) {
            callBack.onError(-1, e.getMessage());
        }
    }

    private static Result run(List<String> args) throws IOException {
        Process p = new ProcessBuilder(args).redirectErrorStream(true).start();
        try (InputStream in = p.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new Result(p.waitFor(), out.toString(StandardCharsets.UTF_8));
        } catch (InterruptedException e) {
            p.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted", e);
        }
    }

    private static final class Result {
        final int exitCode;
        final String output;

        Result(int exitCode, String output) {
            this.exitCode = exitCode;
            this.output = output;
        }
    }
}
