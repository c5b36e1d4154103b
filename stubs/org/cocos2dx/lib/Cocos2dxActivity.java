// Stand-in for the cocos2d-x engine activity, not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here; the engine's real activity sets up its GL view.
 */
public class Cocos2dxActivity extends Activity {
}
