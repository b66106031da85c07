/* Stand-in for Luban's OnCompressListener (top.zibin:Luban, a JCenter artifact not served by any
   registry): the callbacks of one compression, called on the main thread. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
