package app.storage;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's storage: one base folder that holds the report pages, their data files and the PDFs.
 */
public final class AppInitializer {

    /**
     * Null until init runs. Until then prepare does nothing and getBasePath returns null.
     */
    private static String basePath;

    public static void init(Context context) {
        // Null when shared storage is not available; the app's internal files folder is used
        // instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        basePath = dir.getAbsolutePath();
    }

    public static String getBasePath() {
        return basePath;
    }

    /**
     * Makes sure the base folder exists before data is computed and written, and removes the report
     * PDFs made from the old data, so that the next report is made from the new figures.
     */
    public static void prepare() {
        if (basePath != null) {
            new File(basePath).mkdirs();
            // listFiles returns null when "share" is missing or is not a folder, as on a first
            // run, hence the check below.
            File[] pdfs = new File(basePath, "share").listFiles((dir, name) -> name.endsWith(".pdf"));
            if (pdfs != null) {
                for (File pdf : pdfs) {
                    pdf.delete();
                }
            }
        }
    }

    /**
     * Copies the asset folder assetFolder, with its sub-folders, into the folder dest.
     */
    public static void prepareFolder(Context context, String assetFolder, String dest) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetFolder);
            // An asset file lists no children, so an empty listing is taken as a file and copied
            // byte for byte.
            if (names == null || names.length == 0) {
                try (InputStream in = assets.open(assetFolder)) {
                    createFile(dest);
                    // FileOutputStream truncates, so a file already at dest is replaced, not
                    // appended to.
                    try (OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                return;
            }
            new File(dest).mkdirs();
            for (String name : names) {
                prepareFolder(context, assetFolder + "/" + name, dest + "/" + name);
            }
        } catch (IOException e) {
            // A failure is only printed. Because each recursive call catches its own exception,
            // the copy goes on with the next name in the parent folder.
            e.printStackTrace();
        }
    }

    /**
     * Creates the file and its folders when missing; true when the file is there afterwards.
     */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // A file that already exists counts as success.
        return file.exists() || file.createNewFile();
    }

    /**
     * Writes the text into the file at path, replacing what was there.
     */
    public static void writeFile(String content, String path) {
        try {
            // False means the file could not be made, so nothing is written.
            if (!createFile(path)) {
                return;
            }
            try (OutputStream out = new FileOutputStream(path)) {
                // String.valueOf writes the text "null" for a null content instead of throwing.
                out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
