package com.cyterex.kindergartenParents.myres.localdata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The phone's media index for tests: files written to external storage and listed under
 * content://media/external/{images,video,audio,file}, as the media scanner would list them.
 * No SQL: a "LIKE '%.ext'" selection is honoured, other selections are left to the rows stored.
 */
public class PhoneMedia extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "title_key", "mime_type",
            "_size", "date_modified", "width", "height", "kind"};
    private static final List<Object[]> rows = new ArrayList<>();

    /** Mounts external storage and registers the index, empty, for the current test. */
    public static void install() {
        rows.clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
    }

    /** A JPEG (or PNG, by the name) of w×h in DCIM, indexed as an image taken now. */
    public static File photo(String name, int w, int h) throws IOException {
        File f = file(Environment.DIRECTORY_DCIM, name);
        boolean png = name.endsWith(".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), png ? "png" : "jpg", f);
        add("images", f, png ? "image/png" : "image/jpeg", w, h);
        return f;
    }

    /** A file of the given bytes (video or audio), indexed under kind "video" or "audio". */
    public static File media(String kind, String dir, String name, String mime, byte[] bytes) throws IOException {
        File f = file(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        add(kind, f, mime, 0, 0);
        return f;
    }

    private static File file(String dir, String name) {
        File d = Environment.getExternalStoragePublicDirectory(dir);
        d.mkdirs();
        return new File(d, name);
    }

    private static void add(String kind, File f, String mime, int w, int h) {
        String title = f.getName().replaceAll("\\.[^.]*$", "");
        rows.add(new Object[]{rows.size() + 1, f.getAbsolutePath(), f.getName(), title, title, mime, f.length(),
                f.lastModified() / 1000, w, h, kind});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "file";
        String[] cols = projection == null ? COLUMNS : projection;
        MatrixCursor c = new MatrixCursor(cols);
        String like = selection != null && selection.contains("LIKE '%") ? selection.replaceAll(".*LIKE '%([^']*)'.*", "$1") : null;
        for (Object[] row : rows) {
            if (!"file".equals(kind) && !kind.equals(row[10]) || like != null && !((String) row[1]).endsWith(like)) continue;
            Object[] out = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                int at = java.util.Arrays.asList(COLUMNS).indexOf(cols[i]);
                out[i] = at < 0 ? null : row[at];
            }
            c.addRow(out);
        }
        return c;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
