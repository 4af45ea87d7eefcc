// Stand-in for Luban (not served): compresses an image to JPEG in the target folder.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
