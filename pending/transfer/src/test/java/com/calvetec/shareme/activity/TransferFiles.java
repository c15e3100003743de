package com.calvetec.shareme.activity;

import android.content.Context;
import android.net.Uri;

import com.calvetec.shareme.model.Shareable;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Files of different types to send, and waiting on the transfer threads while the main looper runs. */
final class TransferFiles {
    private TransferFiles() {
    }

    static List<Shareable> make(Context context, String folder) throws IOException {
        // outside the app's folders, whose paths name the app: these are the phone's own files
        File dir = Files.createTempDirectory(folder).toFile();
        String[][] files = {{"photo.jpg", "image/jpeg", "150000"}, {"notes.pdf", "application/pdf", "70000"},
                {"song.mp3", "audio/mpeg", "220000"}};
        List<Shareable> list = new ArrayList<>();
        Random random = new Random(folder.hashCode());
        for (String[] f : files) {
            byte[] data = new byte[Integer.parseInt(f[2])];
            random.nextBytes(data);
            File file = new File(dir, f[0]);
            Files.write(file.toPath(), data);
            list.add(new Shareable(list.size() + 1, f[0], f[0], f[1], file.lastModified(), data.length,
                    Uri.fromFile(file), file.getAbsolutePath(), false));
        }
        return list;
    }

    static byte[] bytes(Shareable shareable) throws IOException {
        return Files.readAllBytes(new File(shareable.path).toPath());
    }

    /** Runs the main looper (and its clock) until the condition holds or 20 s have passed. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        return condition.getAsBoolean();
    }

    /** Lets the transfer threads and the main looper run for this long. */
    static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) in.transferTo(out);
            return connection.getResponseCode() < 400 ? out.toByteArray() : null;
        } finally {
            connection.disconnect();
        }
    }
}
