/*
 * An opening screen shows a StartApp splash, then lets the user start MainActivity or open a
 * market link, filling a bottom banner and an interstitial from Amazon with StartApp as fallback.
 * onCreate sets up both ad SDKs, wires the click handlers and requests the Amazon banner.
 * Whichever banner arrives is added to the root layout, and the start button is moved above it
 * through the shared id banner_id_opening. Tapping start launches MainActivity, then requests an
 * Amazon interstitial, shown on load or replaced by the preloaded StartApp ad on failure.
 */
package com.lordavia.valentineloveglobe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.startapp.android.publish.splash.SplashConfig;

public class OpeningActivity extends Activity {

	private static final String LOG_TAG = "OA";
    private Button btOk;
    private TextView openingTitle;
    /**
     * Built with the activity as context at field initialization; loaded in onCreate and shown
     * only when the Amazon interstitial fails to load.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Shared by both banner sources and the start button: the banner that arrives uses
	 * bannerParameters, and the button is then switched to buttonParameters.
	 */
	private RelativeLayout.LayoutParams bannerParameters,buttonParameters;
	private AdLayout amazonAdBanner;
	private InterstitialAd amazonInterstitial;
	private RelativeLayout mainRelativeLayout;
	private Banner startAppBanner;
	private static final String APP_ID="YOUR_STARTAPP_APP_ID";
	private static final String DEVELOPER_ID="YOUR_STARTAPP_DEVELOPER_ID";
	private static final String AMAZON_APP="YOUR_AMAZON_APP_KEY";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		
        //STARTAPP SPLASH
        StartAppAd.init(this,DEVELOPER_ID,APP_ID);
        // Loaded now, so that an interstitial is ready if Amazon's fails to load.
        startAppAd.loadAd();
        StartAppAd.showSplash(this, savedInstanceState,
        		new SplashConfig()
        			.setTheme(SplashConfig.Theme.OCEAN)
        			.setAppName(getString(R.string.app_name))
        			.setLogo(R.drawable.icon_360x360)
        			.setOrientation(SplashConfig.Orientation.PORTRAIT)
        		);
        
        setContentView(R.layout.activity_opening);

		//AMAZON
		amazonInterstitial =new InterstitialAd(this);
		amazonInterstitial.setListener(new AmazonInterstitialAdListener());

        mainRelativeLayout = (RelativeLayout) findViewById(R.id.fondo_layout);
		
        AdRegistration.enableLogging(false);
        
        // Test mode off
        AdRegistration.enableTesting(false);
        
        try {
        	AdRegistration.setAppKey(AMAZON_APP);
        	
        }catch (Exception e) {
            Log.e(LOG_TAG,"Exception thrown: " + e.toString());
    		// If the Amazon key is rejected, the rest of the screen is still set up.
        }
        
    
        TextView tvOtherApps = (TextView) findViewById(R.id.openingOtherApps);
        tvOtherApps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(getString(R.string.market_uri)));
		        startActivity(intent);
			}
		});
        
    
        
        /**
         * El botón abre la actividad principal
         */
        btOk=(Button)findViewById(R.id.openingStartButton);
        openingTitle = (TextView) findViewById(R.id.openingTitle);
        
        // Starts MainActivity before requesting the interstitial, so navigation does not wait on
        // the ad; the ad is shown later from AmazonInterstitialAdListener.
        btOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					Intent i = new Intent(OpeningActivity.this, MainActivity.class);
					startActivity(i);
					
					loadInterstitialAd();
					
			}
		});

		//Creo Layout para las Ads
	    bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	    //Layout Parameters para el botón, encima del banner
	    buttonParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    // ABOVE points at banner_id_opening, which both the Amazon and StartApp banner views take
	    // as their id, so one rule serves either; until a banner is added, the button keeps its
	    // layout-file placement.
	    buttonParameters.addRule(RelativeLayout.ABOVE,R.id.banner_id_opening);
	    buttonParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

		buttonParameters.bottomMargin= (int) getResources().getDimension(R.dimen.ad_button_margin);

		//AMAZON AD BANNER
		amazonAdBanner = new AdLayout(this);
		amazonAdBanner.setId(R.id.banner_id_opening);
		amazonAdBanner.setListener(new AmazonBannerListener());
		amazonAdBanner.setLayoutParams(bannerParameters);
		// The banner is not attached here; only AmazonBannerListener.onAdLoaded adds it to the
		// layout, so a failed load leaves no empty view at the bottom.
		loadBannerAd();
    }

    @Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
    
    @Override
    public void onBackPressed() {
    	startAppAd.onBackPressed();
    	super.onBackPressed();
    }
    
    @Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
    
    public void loadBannerAd(){

    	AdTargetingOptions adOptions = new AdTargetingOptions();

    	adOptions.enableGeoLocation(true);
        amazonAdBanner.loadAd(adOptions);
    }
    private void loadInterstitialAd() {
        amazonInterstitial.loadAd();
    }
	private void showInterstitialAd() {
		amazonInterstitial.showAd();

	}

	class AmazonBannerListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			// The banner view is added before the button gets buttonParameters, so the ABOVE rule
			// resolves against a view that is already in the layout.
			mainRelativeLayout.addView(amazonAdBanner);
			btOk.setLayoutParams(buttonParameters);

		}
		
		@Override
		public void onAdCollapsed(Ad ad) {
			
		}

		@Override
		public void onAdExpanded(Ad ad) {

			
		}
		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
	
			//Banner de StartApp
			 startAppBanner = new Banner(OpeningActivity.this);
			 startAppBanner.setId(R.id.banner_id_opening);
			 startAppBanner.setBannerListener(new BannerListener() {

				@Override
				public void onReceiveAd(View view) {

					// As with the Amazon banner, the view joins the layout only once an ad is
					// received; a failure leaves the button where it was.
					mainRelativeLayout.addView(startAppBanner);
					btOk.setLayoutParams(buttonParameters);
				}

				@Override
				public void onFailedToReceiveAd(View view) {

				}

				@Override
				public void onClick(View view) {
					
				}
	        	 
	         });
	         
	         startAppBanner.setLayoutParams(bannerParameters);
		}

    }

    class AmazonInterstitialAdListener extends DefaultAdListener{


		@Override
		public void onAdCollapsed(Ad ad) {
			
		}

		@Override
		public void onAdExpanded(Ad ad) {

		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {


			//StartApp Interstitial
			startAppAd.showAd();
		    startAppAd.loadAd();


		}

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			// Displayed as soon as it loads, so each tap on the start button can produce one
			// interstitial.
			showInterstitialAd();

		}
    }
    
}
