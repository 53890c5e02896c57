/*
 * Shows a fixed, ordered list of drip effect names as icon tiles loaded from assets, keeps one
 * tile highlighted, and reports a tapped effect through IDripItemClick. A tap first shows a
 * non-cancelable dialog that holds a native ad loaded through the Facebook ad SDK. After a delay,
 * the dialog is dismissed, the highlight moves from currentImageView to the tapped tile and the
 * listener gets the effect name. currentSelection and currentImageView are shared between binding
 * and the delayed click work, so a rebound tile gets its highlight back. mContext must be an
 * Activity, because the delayed task casts it to one.
 */
package com.torrovik.photodripeffect.dripeffectmodule.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.torrovik.photodripeffect.R;
import com.torrovik.photodripeffect.dripeffectmodule.utils.LG_DripUtils;

import java.util.ArrayList;
import java.util.List;

public class LG_DripEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Listener interface
    public interface IDripItemClick {
        /**
         * Receives the tapped tile's ImageView and its effect name, for example "none" or
         * "dripeffect_7".
         */
        void onclick(ImageView item, String dripItem);
    }
    /**
     * Holds the latest dialog built by AdDialogBox, and each tap replaces it. The click handler
     * copies it into a local first, so each delayed dismiss acts on the dialog its own tap opened.
     */
    public Dialog dialog;

    /**
     * List order is display order. Index 0 is "none", which getFirst returns and which is
     * highlighted before any tap.
     */
    public ArrayList<String> dripItemList = new ArrayList<>();
    /**
     * The tile that currently has the selected background. The delayed click resets this tile to
     * unselected before it highlights the new one.
     */
    public ImageView currentImageView = null;
    public RecyclerView recyclerView;
    public Context mContext;

    public IDripItemClick dripItemClick;
    /**
     * Set by setItem to the ImageView showing the "none" entry, and null until that entry is
     * bound.
     */
    public ImageView noneImage = null;

    public LG_DripEffectAdapter(IDripItemClick itemClickListener, Context context) {
        dripItemClick = itemClickListener;
        mContext = context;
        // Each entry is an asset base name: setItem appends "_icon.png" to load its icon, and the
        // bare name is what the listener receives.
        dripItemList.add("none");
        dripItemList.add("dripeffect_7");
        dripItemList.add("dripeffect_4");
        dripItemList.add("dripeffect_5");
        dripItemList.add("dripeffect_3");
        dripItemList.add("dripeffect_6");
        dripItemList.add("dripeffect_2");
        dripItemList.add("dripeffect_1");
        dripItemList.add("dripeffect_8");
        dripItemList.add("dripeffect_33");
        dripItemList.add("dripeffect_9");
        dripItemList.add("dripeffect_10");
        dripItemList.add("dripeffect_11");
        dripItemList.add("dripeffect_12");
        dripItemList.add("dripeffect_14");
        dripItemList.add("dripeffect_15");
        dripItemList.add("dripeffect_21");
    }

    /**
     * Returns the "none" entry that the constructor adds first.
     */
    public String getFirst(){
        return dripItemList.get(0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the inflater does not apply the layout_* attributes of
        // the layout's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_drip_recyclerview,null);
        return new ViewHolder(view);
    }

    /**
     * Adapter position of the highlighted tile. The value -1 means no choice yet, and
     * onBindViewHolder turns it into 0 when position 0 is bound.
     */
    private int currentSelection = -1;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // setItem loads the icon and returns the tile's ImageView, which the steps below and the
        // click closure then use.
        final ImageView item = ((ViewHolder)holder).setItem(dripItemList.get(position));
        // 배경 설정
        setBackgroundDrawable(item, true);
        // Holders are recycled, so every tile is first reset to unselected. Only the tile at
        // currentSelection gets the selected background back and becomes currentImageView.
        if(currentSelection == position) {
            setBackgroundDrawable(item, false);
            currentImageView = item;
        }
        // Before any tap, binding position 0 makes it the selection. With 17 entries and no tap,
        // the "none" tile at index 0 is the highlighted one.
        if(currentSelection == -1 && position == 0){
            setBackgroundDrawable(item, false);
            currentImageView = item;
            currentSelection = 0;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog appears at once, while the selection change waits for the posted
                // task.
                AdDialogBox();
                final Dialog adDialog = dialog;
                android.os.Handler handler = new android.os.Handler();
                // Selection and callback run 4000 ms after the click, unless the activity is
                // destroyed by then. position and item are the values captured when this holder
                // was bound.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns early once the Activity is destroyed, so neither the dialog nor
                        // the tiles are touched after that.
                        if (((Activity) mContext).isDestroyed()) {
                            return;
                        }
                        adDialog.dismiss();
                        Log.i("2016","click drip");
                        // 이전 클릭되었던 Item 배경 원상태 복구
                        if(currentImageView != null) {
                            setBackgroundDrawable(currentImageView, true);
                        }
                        // 배경 설정
                        setBackgroundDrawable(item, false);
                        // Setting both fields keeps later binds in step: when this position
                        // scrolls back into view, onBindViewHolder highlights it again.
                        currentSelection = position;
                        currentImageView = item;
                        // The name comes from the captured position, so tapping position 1 passes
                        // "dripeffect_7".
                        dripItemClick.onclick(item, dripItemList.get(position));
                    }
                }, 4000);
            }
        });
    }

    /**
     * true applies select_rect_trans and false applies select_rect. Below API 16 the older
     * setBackgroundDrawable is used, since setBackground only exists from API 16.
     */
    public void setBackgroundDrawable(ImageView target, boolean unselected) {
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (unselected) {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                target.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_rect_trans));
            } else {
                target.setBackground(ContextCompat.getDrawable(mContext, R.drawable.select_rect_trans));
            }
        } else {
            if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                target.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_rect));
            } else {
                target.setBackground(ContextCompat.getDrawable(mContext, R.drawable.select_rect));
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return dripItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.drip_image_view_icon);
        }

        public ImageView setItem(String item) {
            // The icon file is the effect name plus "_icon.png" in assets, and getBitmapFromAsset
            // returns null when that file cannot be opened.
            imageView.setImageBitmap(LG_DripUtils.getBitmapFromAsset(mContext, item + "_icon.png"));
            // The "none" tile gets the selected background here, but onBindViewHolder then sets
            // the background again from currentSelection right after setItem returns.
            if("none".equals(item)){
                noneImage = imageView;
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                    imageView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.select_rect));
                else
                    imageView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.select_rect));
            }
            return imageView;
        }
    }

    /**
     * Builds a modal with no title and a transparent window that ignores back and outside touches.
     * It is kept in the dialog field, from which the click handler takes it for the delayed dismiss.
     */
    public void AdDialogBox(){

        // Each call builds a new Dialog. Only the local copy taken in the click handler dismisses
        // an earlier one.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.lg_drip_native_ad);

        final NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.native_ad_container_fb);

        // The ad loads asynchronously. The dialog shows at once and stays empty until onAdLoaded
        // fills the container or the delayed task dismisses it.
        showfbNative(mContext,nativeAdLayout);
        dialog.show();
    }


    /**
     * Requests one native ad using the placement id from the facebook_native_id string. On load it
     * inflates ad_unit_facebook into nativeAdLayout and fills its fields. The context parameter is
     * used for inflation and the options view, and mContext for the ad itself.
     */
    public void showfbNative(final Context context,final NativeAdLayout nativeAdLayout){


        final NativeAd nativeAd = new NativeAd(mContext,mContext.getString(R.string.facebook_native_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Detaches the ad from any views it was registered with before it is bound to the
                // new layout.
                nativeAd.unregisterView();

                LayoutInflater inflater = LayoutInflater.from(context);

                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_facebook, nativeAdLayout, false);

                nativeAdLayout.addView(adView);

                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

                AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
                // Clearing the container first leaves exactly one options view in it.
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);

                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);

                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);

                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);

                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);

                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);

                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


                nativeAdTitle.setText(nativeAd.getAdvertiserName());

                nativeAdBody.setText(nativeAd.getAdBodyText());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());

                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button are listed as clickable. The media
                // and icon views are passed separately below.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Hands the ad view, media view, icon view and clickable list to the SDK, which
                // fills the media and icon and handles taps on the listed views.
                nativeAd.registerViewForInteraction(
                        adView,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // The listener is attached in the load config, so every callback above comes back through
        // it.
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());



    }
}
