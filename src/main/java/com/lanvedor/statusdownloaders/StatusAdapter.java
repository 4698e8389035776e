/*
 * Binds each StatusItem to a row with a Glide thumbnail and a video marker for .mp4 paths; rows
 * flagged as ad rows also get a fresh Facebook native ad. Clicking the thumbnail opens the file in
 * an external viewer and share sends it through a chooser. Download copies it into a folder on
 * external storage and has the media scanner index the copy. Each clickable view carries its row
 * position as a string tag set at bind time, and the listeners read it back. The download listener
 * stores the file's extension in a field that copyFile then reads, so those two must run in that
 * order.
 */
package com.lanvedor.statusdownloaders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Adapter over the status list. Each row shows a thumbnail with download and share buttons. Rows
 * whose item has the ad-row flag also request a native ad.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.ViewHolder> {
    List<StatusItem> items;
    Context context;
    /**
     * Set by the download listener just before copyFile runs, and read there to name the copy; it
     * keeps the leading dot, as in '.jpg'.
     */
    String extension;
    public StatusAdapter(Context context, List<StatusItem> items) {
        this.context = context;
        this.items = items;
        // The SDK is initialized and the test device registered before any row binds, since
        // onBindViewHolder requests native ads.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        AdSettings.addTestDevice(AdManager.fbTestDeviceId);
    }

    /** A content URI that the viewing or receiving app can open, served by the manifest's FileProvider. */
    private Uri statusUri(String path) {
        // The authority is the package name plus '.statuses'; getUriForFile throws
        // IllegalArgumentException when no provider path covers the file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".statuses", new File(path));
    }

    private void shareImage(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The wildcard type lets the chooser offer targets for both images and videos; the
            // text extra adds a store link to this app.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, "Download App From here : https://play.google.com/store/apps/details?id=" + context.getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Image!"));

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Copies inputPath + inputFile into outputPath under a timestamp name plus the current
     * extension. inputFile must start with "/" because the two parts are joined directly.
     * Exceptions are logged, not rethrown, and false is returned.
     */
    private boolean copyFile(String inputPath, String inputFile, String outputPath) {

        InputStream in;
        OutputStream out;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }


            // The copy is named by the current time in milliseconds plus the extension, so
            // repeated downloads of one status get distinct names unless two fall in the same
            // millisecond.
            long fileName = System.currentTimeMillis();
            in = new FileInputStream(inputPath + inputFile);
            // Only the output side adds its own '/'; the input path and file name are joined
            // exactly as given.
            out = new FileOutputStream(outputPath + "/" + fileName+ extension);

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();


            // write the output file
            out.flush();
            out.close();
            //Media Scanner
            new MediaScannerClient(context, new File(outputPath + "/" + fileName + extension));
            return true;

        } catch (FileNotFoundException fnfe) {
            Log.e("tag", fnfe.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // One row per item, ad rows included; an ad appears inside a flagged item's row, not as an
        // extra row.
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the ad area is shown or hidden on each bind.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_showfiles, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout downloadButton;
        LinearLayout shareButton;
        FrameLayout adContainer;
        RelativeLayout rootLayout;
        ImageView videoIcon;
        /**
         * Replaced on each bind of an ad row; the ad listener compares against it, so an older ad
         * that finishes loading late is ignored.
         */
        NativeAd nativeAd;
        ImageView squareImage;
        FrameLayout mainContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
            downloadButton = (LinearLayout) itemView.findViewById(R.id.download);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            shareButton = (LinearLayout) itemView.findViewById(R.id.share);
            adContainer = (FrameLayout) itemView.findViewById(R.id.native_add);
            videoIcon = (ImageView) itemView.findViewById(R.id.vid);
            squareImage = (ImageView) itemView.findViewById(R.id.img_square);
            mainContainer = (FrameLayout) itemView.findViewById(R.id.MainContainer);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //Image Set
        Glide.with(context).load(items.get(position).getPath()).centerCrop().into(holder.thumbnail);

        // The position is stored as a string tag and parsed back in the click listeners, so a
        // recycled holder acts on the item it was last bound to.
        holder.rootLayout.setTag("" + position);

        if (items.get(position).isAdRow()) {
            holder.adContainer.setVisibility(View.VISIBLE);
            // A new native ad is requested on every bind of a flagged row, including rebinds after
            // scrolling.
            holder.nativeAd = new NativeAd(context, AdManager.nativeAdPlacementId);
            holder.nativeAd.setAdListener(new AdListener() {
                @Override public void onAdLoaded(Ad ad) {
                    // Native ad finished downloading all assets
                    if (ad == holder.nativeAd && ad.getPlacementId().equals(AdManager.nativeAdPlacementId)) {
                        // The view is added only for the holder's latest ad and the configured
                        // placement. It replaces an earlier bind's ad view, and the square
                        // placeholder is hidden in its place.
                        View view = NativeAdView.render(context, holder.nativeAd, NativeAdView.Type.HEIGHT_300);
                        Log.e("Native Ad", "Loaded");
                        holder.squareImage.setVisibility(View.GONE);
                        holder.mainContainer.removeAllViews();
                        holder.mainContainer.addView(view);
                    }
                }

                @Override public void onError(Ad ad, AdError adError) {

                }

                @Override public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            holder.nativeAd.loadAd();
        } else {
            // Hiding the container keeps a holder reused from an ad row from still showing its old
            // ad.
            holder.adContainer.setVisibility(View.GONE);
        }

        holder.downloadButton.setTag("" + position);
        holder.shareButton.setTag("" + position);

        // Open the status in a viewer
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the row tag at click time, not captured from the bind
                // call.
                int i = Integer.parseInt(String.valueOf(holder.rootLayout.getTag()));
                // Only the .mp4 suffix is treated as video; every other file opens with an image
                // type.
                if(items.get(i).getPath().endsWith(".mp4")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, statusUri(items.get(i).getPath()));
                    intent.setDataAndType(statusUri(items.get(i).getPath()), "video/*");
                    // The read grant lets the viewer open the content URI, which this app's
                    // provider serves.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW, statusUri(items.get(i).getPath()));
                    intent.setDataAndType(statusUri(items.get(i).getPath()), "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                }

            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press also advances the interstitial cycle: a first press starts a load and
                // a later press shows the loaded ad.
                AdManager.showInterstitial();
                int i = Integer.parseInt(String.valueOf(view.getTag()));
                File file = new File(items.get(i).getPath());
                // Keeps the dot, so 'clip.mp4' gives '.mp4'; the file name must contain a dot.
                extension = file.getName().substring(file.getName().lastIndexOf("."), file.getName().length());
                // The target folder sits at the top of external storage; copyFile also creates it
                // if it is missing.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "/WhatsAppStatus/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                // The parent folder and '/' plus the name are passed separately because copyFile
                // joins them with no separator.
                if (copyFile(file.getParent(),"/"+file.getName(),folder.toString())) {
                    Snackbar.make(holder.downloadButton, "Downloaded Successfully", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(holder.downloadButton, "Download Failed", Snackbar.LENGTH_LONG).show();
                }

            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = Integer.parseInt(String.valueOf(view.getTag()));
                shareImage(statusUri(items.get(i).getPath()));
            }
        });

        // Set on every bind in both states, because a recycled holder may still show the icon from
        // a video row.
        if (items.get(position).getPath().endsWith(".mp4")) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

    }
}
