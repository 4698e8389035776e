/*
 * Robolectric tests for the gallery screen, reached through Host.gallery (permission gate, then
 * home, then its download button). Each test fills a status folder under external storage, and the
 * gallery lists its files as rows. Taps on a row's thumbnail, download and share controls are
 * checked through the intents they start, the files they write and the snackbar text. A content
 * provider registered at the MediaStore authority collects the paths that the media scan reports
 * after a download.
 */
package com.lanvedor.statusdownloaders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A 3000dp-high screen lays out every row, so findViewHolderForAdapterPosition finds a holder for
 * each position instead of null for rows off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class GalleryActivityTest {
    /** Stands for the host's media provider: takes the scan calls that MediaScannerConnection makes. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Blocking so the download test can wait up to five seconds with poll for a path that may
         * arrive after the tap returns; static because the provider instance is made by
         * Robolectric.
         */
        static final BlockingQueue<String> scanned = new LinkedBlockingQueue<>();

        /**
         * The scanned file's path comes in as arg; an empty Bundle is returned so the caller gets
         * a non-null result.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            scanned.add(arg);
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Only call is reached by the scans; the other operations return null or zero.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The folder the gallery lists; missingFolderGivesNoRows deletes it to get an empty list.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "Whatsapp/Media/.Statuses");

    @Before
    public void statusFolder() throws Exception {
        // FileProvider keeps the roots it first read, and each test here has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // mkdirs returns false if the folder already exists, so this also proves each test starts
        // with fresh storage; the empty sub folder is not listed, since four files give four rows.
        assertTrue(new File(statuses, "sub").mkdirs());
        for (String name : new String[]{"a.png", "b.png", "c.mp4", "d.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(statuses, name))) {
                // Every file, the .mp4 one too, holds 4x4 PNG bytes, so only the name decides
                // whether the gallery treats it as a video.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static View row(GalleryActivity gallery, int position) {
        return ((RecyclerView) gallery.findViewById(R.id.files)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int position(GalleryActivity gallery, String suffix) {
        // Rows are found by suffix because the tests do not rely on the gallery's order; with no
        // match the loop runs off the list and get throws.
        for (int i = 0; ; i++) if (gallery.statuses.get(i).getPath().endsWith(suffix)) return i;
    }

    private static Intent tap(GalleryActivity gallery, int position, int view) {
        row(gallery, position).findViewById(view).performClick();
        // The click's posted work runs first, so the intent it starts is recorded before it is
        // read; null comes back when nothing was started.
        Host.idle();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void rowsShowFilesWithPlayMarksAdsAndThumbnails() throws Exception {
        GalleryActivity gallery = Host.gallery();
        List<StatusItem> items = gallery.statuses;
        assertEquals(4, ((RecyclerView) gallery.findViewById(R.id.files)).getAdapter().getItemCount());
        for (int i = 0; i < items.size(); i++) {
            View row = row(gallery, i);
            // The play mark shows on the one .mp4 row only: of the four rows, one is VISIBLE and
            // three are GONE.
            assertEquals(items.get(i).getPath().endsWith(".mp4") ? View.VISIBLE : View.GONE, row.findViewById(R.id.vid).getVisibility());
            // The native ad appears on position 1 alone.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.native_add).getVisibility());
        }
        assertEquals(View.GONE, row(gallery, 1).findViewById(R.id.img_square).getVisibility());
        ViewGroup container = row(gallery, 1).findViewById(R.id.MainContainer);
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText());
        RecyclerView files = gallery.findViewById(R.id.files);
        // Binding row 1 again and idling must leave a single child, so a rebind does not stack a
        // second ad view.
        files.getAdapter().bindViewHolder(files.findViewHolderForAdapterPosition(1), 1);
        Host.idle();
        assertEquals(1, container.getChildCount());

        ImageView thumbnail = row(gallery, position(gallery, ".png")).findViewById(R.id.imageView);
        // The thumbnail loads off the main thread, so this polls up to 100 times at 50 ms, about
        // five seconds, before asserting.
        for (int tries = 0; thumbnail.getDrawable() == null && tries < 100; tries++) {
            Host.idle();
            Thread.sleep(50);
        }
        assertNotNull(thumbnail.getDrawable());
    }

    private static void assertOpensFile(GalleryActivity gallery, Uri uri, String path) throws Exception {
        // Reads the content uri through the resolver, which goes through FileProvider, and
        // compares it byte for byte with the file on disk.
        try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void thumbnailOpensImageOrVideo() throws Exception {
        GalleryActivity gallery = Host.gallery();
        // Each pair is a file suffix and the MIME type the view intent must carry for it.
        for (String[] kind : new String[][]{{".png", "image/*"}, {".mp4", "video/*"}}) {
            int i = position(gallery, kind[0]);
            Intent view = tap(gallery, i, R.id.imageView);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertOpensFile(gallery, view.getData(), gallery.statuses.get(i).getPath());
            assertEquals(kind[1], view.getType());
            // Without the read grant the receiving app could not open the content uri.
            assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        }
    }

    @Test
    public void downloadCopiesScansAndTells() throws Exception {
        // Registered before the gallery opens so the scan after the download reaches
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = Host.gallery();
        int i = position(gallery, ".mp4");
        tap(gallery, i, R.id.download);

        File[] copies = new File(Environment.getExternalStorageDirectory(), "WhatsAppStatus").listFiles();
        assertEquals(1, copies.length);
        // The copy's name is digits followed by the source's extension.
        assertTrue(copies[0].getName().matches("\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(new File(gallery.statuses.get(i).getPath()).toPath()), Files.readAllBytes(copies[0].toPath()));
        assertEquals("Downloaded Successfully", ((TextView) gallery.findViewById(R.id.snackbar_text)).getText().toString());
        // The scan reports the canonical path, so that is what the copy's path is compared
        // against.
        assertEquals(copies[0].getCanonicalPath(), MediaProvider.scanned.poll(5, TimeUnit.SECONDS));

        gallery = Host.gallery();
        i = position(gallery, ".mp4");
        // A fresh gallery whose source file is deleted before the tap: the download must fail,
        // leave the single earlier copy and say so.
        Files.delete(new File(gallery.statuses.get(i).getPath()).toPath());
        tap(gallery, i, R.id.download);
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "WhatsAppStatus").listFiles().length);
        assertEquals("Download Failed", ((TextView) gallery.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void shareSendsFileWithStoreLink() throws Exception {
        GalleryActivity gallery = Host.gallery();
        Intent chooser = tap(gallery, 0, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image!", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        assertOpensFile(gallery, send.getParcelableExtra(Intent.EXTRA_STREAM), gallery.statuses.get(0).getPath());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + gallery.getPackageName()));
    }

    @Test
    public void missingFolderGivesNoRows() throws Exception {
        // listFiles also returns the empty sub folder, which Files.delete removes because it is
        // empty; the status folder has to be empty before its own delete.
        for (File file : statuses.listFiles()) Files.delete(file.toPath());
        Files.delete(statuses.toPath());
        GalleryActivity gallery = Host.gallery();
        assertEquals(0, ((RecyclerView) gallery.findViewById(R.id.files)).getAdapter().getItemCount());
    }
}
