/*
 * Runs a Cocos2d-x game activity backed by the native "game" library and offers one interstitial
 * ad as a rescue. onCreate builds a single shared ad on first creation and stores the static
 * context, handler and instance, so it must run before the static methods are called. Those
 * methods post their work to that handler. The listener keeps static flags in step with the ad
 * and, on close, reports to native code whether the user clicked, then loads the next ad.
 */
package czh.aircraftwar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AircraftWarMain extends Cocos2dxActivity{

	/**
	 * True from a finished load until the ad opens; this gates showing.
	 */
	private static boolean sAdLoaded = false;
	private static boolean sAdShowing = false;
	/**
	 * Set when the user leaves the app from the ad; consumed and cleared on close.
	 */
	private static boolean sAdClick = false;
    private static InterstitialAd sInterstitial;
    private static Context sAppContext;
    private static Handler sHandler;
	private static AircraftWarMain sInstance;
    private final static int PENDING_ACHIEVEMENT_INTENT = 1;
    private final static int PENDING_LEADERBOARD_INTENT = 2;
    private final static int PENDING_LEADERBOARD_CLASSIC_INTENT = 3;
    private int mPendingGameServiceIntent;
	
	static {
		// Runs when the class initializes, so both native methods below are linked before use.
		System.loadLibrary("game");
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The static guard keeps a recreated activity from building and loading a second ad.
    	if(sInterstitial == null) {
            MobileAds.initialize(this, "经典飞机大战");
            sInterstitial = new InterstitialAd(this);
            sInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            sInterstitial.setAdListener(new MyAdListener());
            AdRequest adRequest = new AdRequest.Builder().build();
            sInterstitial.loadAd(adRequest);
            System.out.println("begin request admob ad !");
        }
    	sAppContext = getApplicationContext();
    	// Bound to the thread running onCreate; static callers post here so showing the ad and
    	// opening the menu happen on that thread.
    	sHandler = new Handler();
    	sInstance = this;
    	
    	try {
    		Class clazz = Class.forName("czh.aircraftwar.AircraftWarMain");
    		Method showMethod = clazz.getMethod("showInterstitialAdForRescue",new Class[0]);
			// Asked only while no ad is loaded, so a start never shows one.
			if(!sAdLoaded) System.out.println("invoke showInterstitialAdForRescue method: " + showMethod.invoke(null, new Object[0]));
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
//退出程序调用
    public void  onDestroy(){            
    	super.onDestroy();
    	// Cleared so a later showGameServiceMenu skips the menu instead of touching a destroyed
    	// activity.
    	sInstance = null;
    }

    public class MyAdListener extends AdListener {
    	@Override
    	public void onAdLoaded() {
    		System.out.println("receive admob ad !");
            sAdLoaded = true;
        }
    	
    	@Override
    	public void onAdFailedToLoad(int errorCode) {
    		System.out.println("failed to receive admob ad: " + errorCode);
    		// Retries after 5000 ms, and again after each further failure.
    		sHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AdRequest adRequest = new AdRequest.Builder().build();
		    		sInterstitial.loadAd(adRequest);
				}
    		}, 5000);
    	}
    	
    	@Override
    	public void onAdOpened() {
    		System.out.println("open admob ad !");
    		// Cleared on open so a second rescue request returns false rather than reshowing this
    		// ad.
    		sAdLoaded = false;
    	}
    	
    	@Override
    	public void onAdClosed() {
    		System.out.println("close admob ad !");
    		// The click flag is read before it is reset and the next ad is requested.
    		rescueByInterstitialAdClick(sAdClick);
    		sAdClick = false;
    		sInterstitial.loadAd(new AdRequest.Builder().build());
    		sAdShowing = false;
    	}
    	
    	@Override
    	public void onAdLeftApplication() {
    		sAdClick = true;
    	}
    }
    
    public static boolean showInterstitialAdForRescue() {
    	System.out.println("show interstitial ad for rescue !");
    	// The result reflects the loaded flag at call time; the actual show runs later on the
    	// handler.
    	final boolean isShowing = sAdLoaded;
    	if(isShowing) {
    		sHandler.post(new Runnable() {
				@Override
				public void run() {
					sInterstitial.show();
					sAdShowing = true;
				}
    		});
    	}
    	return isShowing;
    }

	public native void rescueByInterstitialAdClick(boolean clickAd);
	
	public static void showGameServiceMenu() {
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				// Null after onDestroy, so no menu opens then.
				if(sInstance != null) sInstance.openOptionsMenu();
			}
		});
	}
	
	public native String localStr(String str);

}
