/*
 * Main game activity that schedules hideSp 5000 ms after each resume and needs two back presses
 * close together to exit.
 */
package com.ixtenix.gingersbirthday;

import android.os.Bundle;

public class MainActivity extends Main {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        mHandler.postDelayed(this::hideSp, 5000);
    }

    @Override
    public void onBackPressed() {

        // A press more than 2000 ms after the last recorded one shows a toast and records the
        // time; a second press within 2000 ms, for example at 1500 ms, kills the process.
        if (System.currentTimeMillis() - exitTime > 2000) {

            showToast("再按一次退出游戏");
            exitTime = System.currentTimeMillis();
        } else {
            killAppProcess();
            super.onBackPressed();

        }
    }
}
