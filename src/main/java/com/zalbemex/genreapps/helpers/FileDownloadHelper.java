package com.zalbemex.genreapps.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadHelper {

    /**
     * Downloads url into file on the calling thread; call it off the main thread. A failed download
     * deletes the file, so that no broken copy is taken for a finished one, and prints the error.
     */
    public static void downloadFile(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) > 0) {
                    output.write(buffer, 0, count);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            file.delete();
            e.printStackTrace();
        }
    }

}
