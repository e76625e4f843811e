/*
 * Downloads a URL asynchronously with OkHttp and streams the body into a file in the given
 * directory. It reports a percentage through the listener after each chunk and ends with either
 * completion or an error. The listener runs on OkHttp's callback thread, not the UI thread.
 */
package app.pay;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static FileDownloader instance;
    public final OkHttpClient client;

    public interface DownloadListener {
        void onProgress(int progress);
        void onComplete(File file);
        void onError(Exception e);
    }

    public FileDownloader() {
        this.client = new OkHttpClient();
    }

    /**
     * Returns at once, and results arrive only through the listener. A malformed url makes
     * Request.Builder throw right here, on the caller's thread.
     */
    public void downloadFile(String url, String dirPath, String fileName, DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures such as no network or a timeout arrive here, before any
                // directory or file is created.
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fos = null;
                // A 2 KB buffer: each read moves at most this many bytes and triggers one progress
                // callback.
                byte[] bytes = new byte[2048];
                int temp;
                long sum = 0;


                File dir = new File(dirPath);
                // mkdirs also creates missing parent directories. Its result is ignored, so a
                // failure only shows when the FileOutputStream tries to open the file.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // 创建一个新的文件
                File file = new File(dir, fileName);
                try {
                    // The stream is taken before the status check so that the finally block also
                    // closes it for error responses.
                    inputStream = response.body().byteStream();
                    // An error status (404, 500) carries no file: nothing is written.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    // Opening the stream truncates any existing file with the same name.
                    fos = new FileOutputStream(file);
                    while ((temp = inputStream.read(bytes)) != -1) {
                        fos.write(bytes, 0, temp);
                        sum += temp;
                        // Percentage of bytes written so far: 1024 of 4096 gives 25. An unknown
                        // length (-1) reports 0.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // Called only after the whole body has been written and flushed.
                    listener.onComplete(file);
                } catch (Exception e) {
                    // An error status and any failure while reading or writing go here. A partly
                    // written file may be left on disk.
                    listener.onError(e);
                } finally {
                    // Each stream is closed in its own try block, so a failure closing the input
                    // still lets the output close.
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        Log.i("---", e.getMessage());
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        Log.i("---", e.getMessage());
                    }

                }
            }
        });
    }

}
