/*
 * Checks AircraftWarMain's interstitial rescue flow, game-service menu and static ad state under
 * Robolectric. The stub ad posts its callbacks to the main looper, so each test steps that looper
 * to choose when they run. It then compares the captured System.out text, or the clicks the shadow
 * recorded.
 */
package czh.aircraftwar;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.*;
import static org.robolectric.util.ReflectionHelpers.*;

import android.view.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AircraftWarMainTest.ShadowAircraftWarMain.class)
public class AircraftWarMainTest {

	@Implements(AircraftWarMain.class)
	public static class ShadowAircraftWarMain extends ShadowActivity {
		/**
		 * Static because each activity gets its own shadow; newProcess clears it.
		 */
		static final List<Boolean> clicks = new ArrayList<>();

		@Implementation
		public void rescueByInterstitialAdClick(boolean clickAd) {
			clicks.add(clickAd);
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void newProcess() {
		// Each test starts as a new process: the ad lives in static fields.
		setStaticField(AircraftWarMain.class, "sInterstitial", null);
		setStaticField(AircraftWarMain.class, "sAdLoaded", false);
		ShadowAircraftWarMain.clicks.clear();
		// Autoflush, so out.toString() holds every printed line by the time it is asserted.
		System.setOut(new PrintStream(out, true));
	}

	private AircraftWarMain start() {
		AircraftWarMain activity = Robolectric.setupActivity(AircraftWarMain.class);
		// Runs the posted load, so the ad is loaded before the test goes on.
		idleMainLooper();
		return activity;
	}

	@Test
	public void startRequestsAnAdThatLoads() {
		start();
		// The first rescue query comes before the posted load runs, hence false.
		assertEquals("begin request admob ad !\nshow interstitial ad for rescue !\n"
				+ "invoke showInterstitialAdForRescue method: false\nreceive admob ad !\n", out.toString());
	}

	@Test
	public void rescueShowsALoadedAdOnceAndLoadsTheNext() {
		start();
		for (int ad = 0; ad < 2; ad++) {
			assertTrue(AircraftWarMain.showInterstitialAdForRescue());
			// After two single tasks the shown ad is used up, so a call gives false until idling
			// lets the next load land.
			runMainLooperOneTask();
			runMainLooperOneTask();
			assertFalse(AircraftWarMain.showInterstitialAdForRescue());
			idleMainLooper();
		}
	}

	@Test
	public void gameIsToldWhetherTheAdWasClicked() {
		AircraftWarMain activity = start();
		AircraftWarMain.showInterstitialAdForRescue();
		runMainLooperOneTask();
		// Leaving the app while the ad is open marks this rescue as clicked; the second ad closes
		// without it and reports false.
		activity.new MyAdListener().onAdLeftApplication();
		idleMainLooper();
		AircraftWarMain.showInterstitialAdForRescue();
		idleMainLooper();
		assertEquals(List.of(true, false), ShadowAircraftWarMain.clicks);
	}

	@Test
	public void failedLoadIsRequestedAgainAfter5000Ms() {
		start().new MyAdListener().onAdFailedToLoad(3);
		out.reset();
		// One millisecond short of the retry delay, nothing has been requested yet.
		idleMainLooper(4999, TimeUnit.MILLISECONDS);
		assertEquals("", out.toString());
		idleMainLooper(1, TimeUnit.MILLISECONDS);
		// The retry's stub load completes in the same idle.
		assertEquals("receive admob ad !\n", out.toString());
	}

	@Test
	public void gameServiceMenuOpensTheOptionsMenu() {
		AircraftWarMain activity = start();
		List<Integer> opened = new ArrayList<>();
		activity.getWindow().setCallback(new WindowCallbackWrapper(activity) {
			@Override
			public boolean onMenuOpened(int featureId, Menu menu) {
				return opened.add(featureId);
			}
		});
		AircraftWarMain.showGameServiceMenu();
		// Opening the menu is posted, not done inline.
		assertTrue(opened.isEmpty());
		idleMainLooper();
		assertEquals(List.of(Window.FEATURE_OPTIONS_PANEL), opened);
	}

	@Test
	public void recreatedActivityReusesTheAd() {
		Robolectric.buildActivity(AircraftWarMain.class).setup().destroy();
		idleMainLooper();
		assertNull(getStaticField(AircraftWarMain.class, "sInstance"));
		out.reset();
		start();
		// Nothing is printed, because the recreated activity reuses the static ad and makes no new
		// request.
		assertEquals("", out.toString());
	}
}
