/*
 * Acts as the click listener for the three buttons and as the listener for its own native ad.
 * onCreate first constructs an AdManager so the shared static context is set. It then initializes
 * the Facebook SDK and registers the test device before any ad is requested. Only after that does
 * it ask AdManager for an interstitial, which on a first call just starts loading one. The native
 * ad result arrives later through onAdLoaded, which swaps the placeholder image for the rendered
 * ad.
 */
package com.lanvedor.statusdownloaders;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.appevents.AppEventsLogger;

/**
 * Home screen. Three buttons open the tutorial, the gallery or the com.lanvedor app. A native ad
 * replaces the square placeholder when it arrives.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdListener {

    /**
     * Must run after setContentView, because the buttons are looked up in the inflated layout;
     * every click goes to onClick below.
     */
    private void bindViews(){
        tutsButton = (LinearLayout) findViewById(R.id.tuts);
        downloadButton = (LinearLayout) findViewById(R.id.download);
        whatsAppButton = (LinearLayout) findViewById(R.id.whatsApp);

        tutsButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        whatsAppButton.setOnClickListener(this);
    }

    LinearLayout tutsButton;
    LinearLayout downloadButton;
    LinearLayout whatsAppButton;
    /**
     * Static, so it can be reached from other classes, and each onCreate replaces it.
     */
    public static NativeAd nativeAd;
    FrameLayout adContainer;
    ImageView squareImage;
    AlertDialog.Builder dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The instance is discarded; constructing it only stores this activity as AdManager's
        // static context, which the interstitial load below requires.
        new AdManager(this);

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AdManager.fbTestDeviceId);

        AdManager.showInterstitial();
        squareImage = (ImageView) findViewById(R.id.img_square);
        adContainer = (FrameLayout) findViewById(R.id.MainContainer);

        nativeAd = new NativeAd(this, AdManager.nativeAdPlacementId);
        // This activity takes the ad callbacks. onAdLoaded adds the view only for the configured
        // placement.
        nativeAd.setAdListener(this);
        nativeAd.loadAd();
        bindViews();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The callback may receive any ad this activity listens to, so only the configured
        // placement is rendered.
        if (ad.getPlacementId().equals(AdManager.nativeAdPlacementId)) {
            View view = NativeAdView.render(this, nativeAd, NativeAdView.Type.HEIGHT_300);
            Log.e("Native Ad", "Loaded");
            // Hiding the placeholder lets the rendered ad take its place on screen.
            squareImage.setVisibility(View.GONE);
            adContainer.addView(view);
        }
    }

    /**
     * A failed native ad leaves the square placeholder showing.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onClick(View view) {
        // Each case matches a button id wired in bindViews; the two targets outside this app ask
        // for confirmation first.
        switch (view.getId()) {
            case R.id.tuts:
                dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Redirecting to YouTube. Are you Sure to Continue?");
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TutorialLinks.tutorialUrl)));
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.download:
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                break;
            case R.id.whatsApp:
                dialog = new AlertDialog.Builder(this);
                dialog.setTitle("Redirecting to WhatsApp Status. Are you Sure to Continue?");
                dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getLaunchIntentForPackage returns null when no app with that package is
                        // installed; the else branch then opens the store page for the package
                        // through a market URI.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lanvedor");
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(launchIntent);//null pointer check in case package name was not found
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id=" + "com.lanvedor"));
                            startActivity(intent);
                        }
                    }
                });
                dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            default:
                break;
        }
    }
}
