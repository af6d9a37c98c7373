// Stand-in for the Cocos2d-x engine's activity, which no registry serves: the native engine and
// its GL view are not here, so this is a plain Activity for AppActivity to extend.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Empty here, unlike the Cocos2d-x Cocos2dxActivity, whose onCreate loads the native library and
 * builds its GL view.
 */
public class Cocos2dxActivity extends Activity {
}
