/*
 * Shows the stored original photo, cuts its subject out with a background crop task, and
 * composites the trimmed subject bottom-centred on a solid-colour base bitmap. Over that it draws
 * an overlay band tinted with the chosen colour and fills everything below and beside the band
 * with the same colour. Touch drags move the band and pinches resize it; the overlay list and the
 * colour swatches change the overlay image and the tint, and accepting stores the result and opens
 * the share screen. The isReady flag keeps paintBitmaps and the touch handler idle until the crop
 * task finishes. The band position in offsetX, offsetY, leftDx and underHeight is shared between
 * paintBitmaps and the touch and click handlers.
 */
package com.torrovik.photodripeffect.dripeffectmodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.torrovik.photodripeffect.R;
import com.torrovik.photodripeffect.activities.LG_ShareSaveActivity;
import com.torrovik.photodripeffect.dripeffectmodule.adapter.LG_DripEffectAdapter;
import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_ColorUtils;
import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_Compatibility;
import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_DripUtils;
import com.torrovik.photodripeffect.editormodule.LG_ImageViewTouchBase;
import com.torrovik.photodripeffect.editormodule.LG_ImageViewTouch;
import com.torrovik.photodripeffect.module.utils.LG_CropAsyncTask;
import com.torrovik.photodripeffect.module.utils.LG_OnCropTaskCompleted;
import com.torrovik.photodripeffect.utils.LG_StoreManager;
import com.torrovik.photodripeffect.utils.LG_Utils;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class LG_DripEffectActivity extends AppCompatActivity {

    /**
     * One shared 30 x 30 dp params object is given to every colour swatch view, so the margins set
     * below apply to all of them.
     */
    public final static LinearLayout.LayoutParams LAYOUT_PARAMS = new LinearLayout.LayoutParams(LG_Utils.dpToPx(30), LG_Utils.dpToPx(30));

    static{
        int dm = LG_Utils.dpToPx(5);
        LAYOUT_PARAMS.setMargins(dm,dm,dm,dm);
    }

    /**
     * Inserts the bitmap into the device image gallery through MediaStore under the title "Title"
     * and returns the resulting content string parsed as a Uri.
     */
    public static Uri getImageUri(Activity inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public LG_DripEffectAdapter dripEffectAdapter;
    private LinearLayout ll_styles;
    private LG_ImageViewTouch imageViewCenter;
    private ImageView mainImage;
    private ImageView helpGif;
    /**
     * Subject photo loaded from LG_StoreManager when the activity is created; the white base
     * bitmap is scaled to its size.
     */
    public Bitmap original;
    private Dialog exitDialog;
    private Dialog adLoadingDialog;
    private InterstitialAd fb_interstitialAd;
    public RecyclerView rvDripFilters;
    /**
     * Swatch colours read from the eye_lash_colors2 array resource; a swatch's integer tag indexes
     * into it.
     */
    private int[] COLORS;
    public float pivotX =-1;
    public float pivotY =-1;
    /**
     * Top-left corner of the overlay band in base-bitmap pixels; reset by a non-moving paint and
     * accumulated by drags.
     */
    private float offsetX =0;
    private float offsetY =0;
    public Bitmap bWhite = null;
    /**
     * Tint for the overlay and the fill paths; Color.WHITE is the int -1, the same value the
     * default swatch stores.
     */
    private int currentColor = Color.WHITE;
    public Bitmap currentOverlay= null;
    private int initCount=0;

    public boolean isReady=false;
    public boolean isShowHelp=false;
    private View lastSelectedColor=null;
    /**
     * leftDx and underHeight add up the horizontal and vertical drag since the last reset; leftDx
     * widens the right fill path.
     */
    private int mLeft,mTop,leftDx=0;
    public int mCount = 0;
    /**
     * mCropped is the trimmed subject from the crop task, and mainBitmap is the last composited
     * image, which the accept action stores.
     */
    private Bitmap mCropped = null,mainBitmap = null;
    public Bitmap mainBitmapColor = null;
    /**
     * Within this class the matrix is read only for its X-scale entry in paintBitmaps, which sizes
     * the overlay; it starts as the same object as the centre view's image matrix.
     */
    public Matrix matrix = null;
    private  Matrix imageViewCenterMatrix = null;
    public PointF mid = new PointF();
    /**
     * 0 means idle, 1 a one-finger drag and 2 a two-finger pinch, as set in onMainImageTouch.
     */
    private int mode = 0;
    private float oldDist = 1f , rotationDelta = -1;
    public float fingerDistanceX,startRotation,newRot;
    public Matrix savedMatrix = new Matrix();
    private float[] lastEvent;
    /**
     * Last pinch ratio; onMainImageTouch passes its negation on finger up, so an unscaled value of
     * 1 arrives as -1 and resets the matrix.
     */
    private float scale = 1f;
    public PointF start = new PointF();
    public PointF startMove = new PointF();
    private int underHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lg_drip_effect);

        fb_interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_id));
        loadFbInterstitial();

        ll_styles = findViewById(R.id.styles);
        rvDripFilters = findViewById(R.id.rvDripFilters);
        ProgressBar progressBarLG=findViewById(R.id.crop_progress_bar);

        Toolbar toolbar = findViewById(R.id.drip_effect_toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.close_icon));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared changed flag before onClose shows the exit dialog.
                LG_Utils.isChanged=false;
                onClose();
            }
        });

        imageViewCenter = findViewById(R.id.imageViewCenter);
        mainImage = findViewById(R.id.mainImage);
        helpGif = findViewById(R.id.helpGif);

        original= LG_StoreManager.getCurrentOriginalBitmap(this);
        // Also inserts a copy of the original into the gallery; the returned Uri is only logged.
        Uri tempUri = getImageUri(this,LG_StoreManager.getCurrentOriginalBitmap(this));
        Log.i("juju2",String.valueOf(tempUri));
        imageViewCenter.setImageBitmap(original);
        imageViewCenter.setDisplayType(LG_ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // An overlay click loads the asset named after the item and repaints with the band reset
        // to its default place. "none" paints with -3, which leaves the overlay out. Any other
        // name paints with -4, which draws the green guide line, and after 600 ms repaints with
        // -5. Because dx and dy are zero there, the line is hidden.
        dripEffectAdapter = new LG_DripEffectAdapter(new LG_DripEffectAdapter.IDripItemClick() {
            @Override
            public void onclick(ImageView img, String name) {
                currentOverlay = LG_DripUtils.getBitmapFromAsset(LG_DripEffectActivity.this,name+".png");
                if("none".equals(name)){
                    paintBitmaps(0,0,false,-1,-3,mainBitmapColor,mCropped);
                }else{
                    paintBitmaps(0,0,false,-1,-4,mainBitmapColor,mCropped);
                    new CountDownTimer(600, 100) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            paintBitmaps(0,0,false,-1,-5,mainBitmapColor,mCropped);
                        }
                    }.start();
                }
            }
        },this);

        rvDripFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvDripFilters.setAdapter(dripEffectAdapter);

        showColorPicker();

        // Runs once after the first layout, when the centre view has fitted the original and its
        // image matrix is known. The listener removes itself and initCount is checked as well.
        imageViewCenter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageViewCenter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    imageViewCenter.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if(initCount==0) {
                    // The white asset is stretched to the original's exact size so that the
                    // composite has the same pixel size as the photo.
                    bWhite = Bitmap.createScaledBitmap(LG_DripUtils.getBitmapFromAsset(LG_DripEffectActivity.this, "white_image.png"), original.getWidth(), original.getHeight(), true);
                    mainBitmapColor = bWhite;
                    mainImage.setImageBitmap(mainBitmapColor);
                    mainImage.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View v, MotionEvent event) {
                            onMainImageTouch(v, event);
                            return true;
                        }
                    });
                    imageViewCenterMatrix = imageViewCenter.getImageViewMatrix();
                    initCount++;
                    // Giving the overlay view and the help animation the centre view's matrix
                    // lines them up with the fitted original underneath.
                    mainImage.setImageMatrix(imageViewCenterMatrix);
                    Glide.with(LG_DripEffectActivity.this)
                            .load(R.raw.ez)
                            .into(new GlideDrawableImageViewTarget(helpGif));
                    helpGif.setImageMatrix(imageViewCenterMatrix);
                    if(matrix==null)
                        matrix=imageViewCenterMatrix;
                    progressBarLG.setVisibility(View.VISIBLE);
                    // Simulated progress while the crop runs: each one-second tick adds 5 while
                    // the bar is at 90 or less. Tick 18 sets 90 and tick 19 sets 95, after which
                    // the bar stops changing.
                    new CountDownTimer(21000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            mCount++;
                            if(progressBarLG.getProgress()<=90)
                                progressBarLG.setProgress((mCount*5));
                        }
                        public void onFinish() {
                        }
                    }.start();

                    new LG_CropAsyncTask(new LG_OnCropTaskCompleted() {
                        // On success the trimmed subject is stored and painting is enabled. The
                        // first paint uses -3, so only the subject on the base colour is shown
                        // until an overlay item is chosen. A null result leaves isReady false, so
                        // touches and repaints stay ignored.
                        public void onTaskCompleted(Bitmap result, int left, final int top) {
                            if (result != null) {
                                mCropped = LG_DripUtils.TrimBitmap(result);
                                mLeft = left;
                                mTop = top;
                                isReady = true;

                                String firstOverlayName= dripEffectAdapter.getFirst();
                                currentOverlay = LG_DripUtils.getBitmapFromAsset(LG_DripEffectActivity.this,firstOverlayName+".png");
                                paintBitmaps(0,0,false,-1,-3,mainBitmapColor,mCropped);
                            }
                        }
                    },LG_DripEffectActivity.this,progressBarLG).execute();
                }
            }
        });
    }

    /**
     * Rebuilds the whole composite from mainBitmapColor on every call, so earlier drawings never
     * accumulate. remove=false puts the band back at its default place, while remove=true moves it
     * by dx and dy. A scale of -1 replaces the matrix with the identity. An up value of -3 skips
     * the overlay and fills. When up is -5 and there is no movement, the green guide line is left
     * out.
     */
    private void paintBitmaps(int dx,int dy,boolean remove, float scale,int up,Bitmap mainBitmapColor,Bitmap mCropped){
        if(!isReady){
            return;
        }
        // Drawing happens on a mutable ARGB_8888 copy, so the base bitmap passed in stays
        // unchanged for later repaints.
        Bitmap mutableBitmap =mainBitmapColor.copy(Bitmap.Config.ARGB_8888, true);
        final Canvas canvas = new Canvas(mutableBitmap);
        int mainHeight = mutableBitmap.getHeight();
        int scrapHeight = mCropped.getHeight();
        int mainWidth = mutableBitmap.getWidth();
        // The subject is centred horizontally and bottom-aligned. For a 1000 x 1200 base and a 600
        // x 800 crop it is drawn at (200, 400).
        int scrapX = (mainWidth - mCropped.getWidth())/2;
        int scrapY = mainHeight - scrapHeight;
        canvas.drawBitmap(mCropped, scrapX, scrapY, null);
        if(currentColor==-1){
            currentColor = Color.parseColor("#FFFFFF");
        }
        final Paint p = new Paint();
        // SRC_IN keeps the overlay's alpha shape but replaces all its colours with currentColor.
        ColorFilter filter = new PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is read before a -1 request resets the matrix, and then overridden with 1 so
        // the overlay falls back to its natural size.
        float matrixScale = values[0];
        if(scale==-1){
            matrix = new Matrix();
            matrixScale = 1;
        }
        Bitmap scaledOverlay = null;
        if(currentOverlay!=null){
            // The overlay spans the full width and 30% of the subject height, both times matrixScale;
            // it is skipped if either side would be 10 dp or less. For width 1000, crop height 800
            // and matrixScale 1 it becomes 1000 x 240.
            if((mainWidth*matrixScale)>LG_Utils.dpToPx(10)){
                int tw = (int)(mainWidth*matrixScale);
                double th = (scrapHeight*0.3)*(matrixScale);
                if((th)>LG_Utils.dpToPx(10))
                    scaledOverlay = Bitmap.createScaledBitmap(currentOverlay, tw, (int)th, true);
            }
        }
        // The default band top is set only at scale 1: base height minus 30% of the crop height.
        // For base height 1200 and crop height 800 that is 1200 - 240 = 960, so the band's bottom
        // meets the image bottom.
        if(!remove){
            offsetX = 0;
            if(matrixScale==1){
                int mutualHeight = mainHeight - (int)(scrapHeight*0.3);
                offsetY = mutualHeight;
            }
            underHeight = 0;
            leftDx =0;
        }else{
            offsetX+=dx;
            offsetY+=dy;
            leftDx+=dx;
            underHeight+=dy;
            Log.d("dxx==",""+dx);
            // After a vertical drag, a paint with no usable scaled overlay returns before updating
            // the view, so the previous image stays on screen.
            if(underHeight!=0&&scaledOverlay==null){
                return;
            }
        }
        // The overlay is drawn at the band offset. Three paths in the tint colour then cover the
        // area below the band, the strip left of offsetX and the strip right of the band down to
        // the image bottom. As a result, the photo under and beside the drip is hidden.
        if(scaledOverlay!=null&&up!=-3){
            Log.d("wwwwwwwidth",""+"="+scaledOverlay.getWidth());
            Log.d("wwwwwwwidth2scale2",""+"="+matrixScale);
            Path pathOverlay = new Path();
            pathOverlay.reset();
            canvas.drawBitmap(scaledOverlay,offsetX,offsetY,p);
            float overlayHeight = scaledOverlay.getHeight();
            pathOverlay.moveTo(offsetX, offsetY+overlayHeight);
            pathOverlay.lineTo(mutableBitmap.getWidth(), offsetY+overlayHeight);
            pathOverlay.lineTo(mutableBitmap.getWidth(), mutableBitmap.getHeight());
            pathOverlay.lineTo(offsetX, mutableBitmap.getHeight());
            pathOverlay.lineTo(offsetX, offsetY+overlayHeight);

            Path pathL = new Path();
            pathL.reset();
            pathL.moveTo(0, offsetY);
            pathL.lineTo(offsetX, offsetY);
            pathL.lineTo(offsetX, mutableBitmap.getHeight());
            pathL.lineTo(0, mutableBitmap.getHeight());
            pathL.lineTo(0, offsetY);

            Path pathR = new Path();
            pathR.reset();
            int overlayWidth = scaledOverlay.getWidth();
            pathR.moveTo(offsetX+overlayWidth, offsetY);
            // The right strip reaches past the bitmap edge by the total horizontal drag, so a band
            // dragged left still leaves no gap on the right.
            pathR.lineTo(mutableBitmap.getWidth()+Math.abs(leftDx), offsetY);
            pathR.lineTo(mutableBitmap.getWidth()+Math.abs(leftDx), mutableBitmap.getHeight());
            pathR.lineTo(offsetX+overlayWidth, mutableBitmap.getHeight());
            pathR.lineTo(offsetX+overlayWidth, offsetY);

            Paint paint = new Paint();
            paint.setColor(currentColor);
            paint.setStyle(Paint.Style.FILL);
            // True in every case except up == -5 with both dx and dy zero; the green line marks
            // the band's top edge while it is being changed.
            if(up==-4||dx!=0||dy!=0||up!=-5){
                Paint line = new Paint();
                line.setColor(Color.GREEN);
                line.setStrokeWidth(LG_Utils.dpToPx(5));
                canvas.drawLine(0, offsetY, mutableBitmap.getWidth(), offsetY, line);
            }
            canvas.drawPath(pathOverlay, paint);
            canvas.drawPath(pathL, paint);
            canvas.drawPath(pathR, paint);
        }
        mainBitmap = mutableBitmap;
        mainImage.setImageBitmap(mutableBitmap);

    }

    /**
     * Touch points are mapped through the inverse of the view's image matrix, so x and y are in
     * base-bitmap pixels and drag deltas move the band in those units. Pointer-down starts a pinch
     * (mode 2) and a single down starts a drag (mode 1). Any finger lift ends the gesture and
     * repaints without the guide line.
     */
    public boolean onMainImageTouch(View v, MotionEvent event) {
        if(!isReady){
            return true;
        }
        // Set on the first touch after the crop is ready; it is not read within this class.
        isShowHelp = true;
        Matrix invertMatrix = new Matrix();
        mainImage.getImageMatrix().invert(invertMatrix);
        float[] eventXY = new float[] { event.getX(), event.getY()};
        invertMatrix.mapPoints(eventXY);
        int x = (int) eventXY[0];
        int y = (int) eventXY[1];
        ImageView view = (ImageView) v;
        Log.d("hhhhhhhhhhh3=",""+view.getHeight());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                startMove.set(x, y);
                mode = 1;
                break;
            case MotionEvent.ACTION_UP:
           case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                // Passing -scale means an unscaled gesture (scale 1) sends -1 and resets the
                // matrix to identity before repainting.
                paintBitmaps(0,0,true,-scale,-5,mainBitmapColor,mCropped);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The start distance, midpoint and angle recorded here are what later MOVE events
                // compare against; savedMatrix keeps the matrix at the gesture start.
                oldDist = spacing(event); 
                fingerDistanceX = event.getX(0) - event.getX(1);
                savedMatrix.set(matrix);
                midPoint(mid, event);
                mode = 2;
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {

                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY()
                            - start.y);
                    // Deltas are measured from the previous MOVE, not the gesture start, because
                    // start and startMove are updated after each paint. The band therefore moves
                    // incrementally through the accumulating offsets.
                    int dx = x - (int) startMove.x;
                    int dy = y - (int) startMove.y;

                    paintBitmaps(dx,dy,true,scale,-4,mainBitmapColor,mCropped);

                    start.set(event.getX(), event.getY());
                    startMove.set(x, y);
                } else if (mode == 2) {
                    float newDist = spacing(event);
                    // Spans of 10 px or less are ignored, which avoids huge or unstable ratios
                    // when the fingers are almost together. Fingers that go from 200 px to 300 px
                    // apart give a scale of 1.5.
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        scale = (newDist / oldDist);

                        pivotX = mid.x;
                        pivotY = mid.y;
                        matrix.postScale(scale, scale,mid.x,mid.y);
                        if (lastEvent != null) {
                            newRot = rotation(event);
                            rotationDelta = newRot - startRotation;
                            // Rotation turns around the view centre, not the finger midpoint. It
                            // changes the matrix's X-scale entry by the cosine of the angle, and
                            // with it the overlay width.
                            matrix.postRotate(rotationDelta, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                        }
                        float newFingerDistanceX = event.getX(0) - event.getX(1);
                        paintBitmaps(0,0,true,scale,-4,mainBitmapColor,mCropped);
                        fingerDistanceX = newFingerDistanceX;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Returns the angle of the line from the second pointer to the first, in degrees between -180
     * and 180, using atan2 on the y and x differences.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }
    /**
     * Returns the straight-line distance in pixels between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return  (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers' positions into the given point, so that no new
     * object is made on each event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drip_menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // When an interstitial ad is loaded, the result is saved and the share screen opened only
        // from that ad's dismiss callback. Otherwise both happen here, followed by a full-screen
        // ad from the second ad library.
        if (id == R.id.action_accept) {
            if (fb_interstitialAd.isAdLoaded()) {
                fbInterShow();
            } else{
                // mainBitmap is null until the first successful paint, and in that case the stored
                // bitmaps are left as they were.
                if (mainBitmap != null) {
                    LG_StoreManager.setCurrentBitmap(this,mainBitmap);
                    LG_StoreManager.setCurrentEffectedBitmap(this,mainBitmap);
                }

                startActivity(new Intent(LG_DripEffectActivity.this, LG_ShareSaveActivity.class));
                StartAppAd.showAd(getApplicationContext());
            }
        }

        return true;
    }


    public void loadFbInterstitial() {
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The next ad is requested right away, reusing this listener, so a later accept
                // can show an ad again.
                fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                if (mainBitmap != null) {
                    LG_StoreManager.setCurrentBitmap(LG_DripEffectActivity.this,mainBitmap);
                    LG_StoreManager.setCurrentEffectedBitmap( LG_DripEffectActivity.this,
                            mainBitmap);
                }
                startActivity(new Intent(LG_DripEffectActivity.this, LG_ShareSaveActivity.class));
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        fb_interstitialAd.loadAd(fb_interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Builds a full-screen exit dialog that back presses and outside touches cannot cancel. The
     * rate and message views are hidden and a native ad is loaded into it. Tapping the backdrop
     * only dismisses it; the cancel button dismisses it and finishes the activity.
     */
    public void onClose() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);

        exitDialog.setContentView(R.layout.lg_dialog_exit);
        exitDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        RelativeLayout exitLayout = exitDialog.findViewById(R.id.exitLayout);
        RelativeLayout no = exitDialog.findViewById(R.id.cancel);
        RelativeLayout yes = exitDialog.findViewById(R.id.rateus);
        View view = exitDialog.findViewById(R.id.mass);
        view.setVisibility(View.GONE);
        yes.setVisibility(View.GONE);
        TextView exit = exitDialog.findViewById(R.id.exit);
        exit.setText(getString(R.string.LG_blur_image_save));

        TextView NoTxt = exitDialog.findViewById(R.id.no);
        TextView YesTxt = exitDialog.findViewById(R.id.yes);
        NoTxt.setText("No");
        YesTxt.setText("Yes");

        NativeAdLayout frameLayout = exitDialog.findViewById(R.id.native_ad_container_fb1);
        FBNativeBack(this,frameLayout);

        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                finish();
            }
        });

        exitDialog.show();
    }

    private final View.OnClickListener colorClickListener= new View.OnClickListener() {
        @SuppressLint("NewApi")
        public void onClick(View v) {
            // The default swatch carries the tag "-2" and maps to -1, opaque white. Other tags
            // index COLORS directly.
            int index =Integer.parseInt(v.getTag().toString());
            if(index==-2){
                currentColor=-1;
            }else{
                currentColor=COLORS[index];
            }
            // The previous swatch's highlight is cleared before the new one is set, so only one
            // swatch shows selected; the API check picks the old or new background setter.
            if(lastSelectedColor!=null){
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
                    lastSelectedColor.setBackgroundDrawable(ContextCompat.getDrawable(LG_DripEffectActivity.this,R.drawable.select_circle_trans));
                }else{
                    lastSelectedColor.setBackground(ContextCompat.getDrawable(LG_DripEffectActivity.this,R.drawable.select_circle_trans));
                }
            }
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
                v.setBackgroundDrawable(ContextCompat.getDrawable(LG_DripEffectActivity.this,R.drawable.select_circle));
            }else{
                v.setBackground(ContextCompat.getDrawable(LG_DripEffectActivity.this,R.drawable.select_circle));
            }
            // The tint is applied to the white base, so earlier tints never stack. Then a repaint
            // with zero movement keeps the band where the user left it and hides the guide line.
            mainBitmapColor = LG_DripUtils.changeBitmapColor(bWhite, currentColor);
            paintBitmaps(0,0,true,scale,-5,mainBitmapColor,mCropped);
            lastSelectedColor = v;
        }
    };

    /**
     * Fills the style row with the default swatch followed by one tinted circle per colour, in
     * array order. Each view's tag is what the click listener parses back into a colour.
     */
    private void showColorPicker(){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int dm = LG_Utils.dpToPx(5);
        params.setMargins(dm,dm,dm,dm);
        Drawable circleDrawable = LG_Compatibility.getDrawable(this, R.drawable.circle);
        COLORS = LG_ColorUtils.obtainColorArray(getResources(), R.array.eye_lash_colors2);
        ImageView iv_default = new ImageView(this);
        iv_default.setLayoutParams(LAYOUT_PARAMS);
        iv_default.setImageResource(R.drawable.color_default);
        iv_default.setTag("-2");
        ll_styles.addView(iv_default);
        iv_default.setOnClickListener(colorClickListener);
        for(int i=0;i<COLORS.length;i++){
            // The circle is mutated and then cloned through its constant state, so each swatch
            // gets its own drawable and the colour filters don't affect one another.
            Drawable coloredDrawable = circleDrawable.mutate().getConstantState().newDrawable();
            coloredDrawable.setColorFilter(COLORS[i], PorterDuff.Mode.SRC_ATOP);
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(LAYOUT_PARAMS);
            iv.setImageDrawable(coloredDrawable);
            iv.setTag(Integer.valueOf(i));
            ll_styles.addView(iv);
            iv.setOnClickListener(colorClickListener);
        }
    }

    /**
     * Shows a loading dialog for 1.5 seconds and then shows the loaded interstitial ad; saving and
     * navigation follow in the ad's dismiss callback.
     */
    private void fbInterShow() {
        adLoadingDialog = new Dialog(LG_DripEffectActivity.this);
        adLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        adLoadingDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        adLoadingDialog.setContentView(R.layout.lg_ad_dialog);
        adLoadingDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adLoadingDialog.dismiss();
                fb_interstitialAd.show();
            }
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial ad with the activity so that its listener no longer calls back
        // into it.
        if (fb_interstitialAd != null) {
            fb_interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        onClose();
    }

    /**
     * Requests a native ad and, once it loads, fills the given container. The layout is inflated,
     * the ad-options view is added, the text fields are set from the ad, and only the title and
     * call-to-action are registered as clickable. Errors leave the container empty.
     */
    public void FBNativeBack(Context context, NativeAdLayout nativeAdLayout) {
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.facebook_native_id));
// Set the Listeners for the Ad
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
// Native ad finished downloading all assets

            }

            @Override
            public void onError(Ad ad, AdError adError) {
// Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unregisters views from any earlier registration before the new views are
                // attached.
                nativeAd.unregisterView();
// Add the Ad view into the ad container
                LayoutInflater inflater = LayoutInflater.from(context);

                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_facebook, nativeAdLayout, false);
                nativeAdLayout.addView(adView);
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

// Create native UI using the ad metadata.
                MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

// Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // The call-to-action button is hidden without being removed from the layout when
                // the ad has none, so the row keeps its size.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

// Create a list of clickable views
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

// Register the Title and CTA button to listen for clicks.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
// Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
// Native ad impression
            }
        };

// Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

}
