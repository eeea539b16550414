package com.ixtenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixtenix.engine.animation.AnimatingThread;

import java.util.Random;

/**
 * Stand-in for the framework's utilities.
 */
public class Util {

    private static final Random random = new Random();

    public static boolean isAnimationRunning(AnimatingThread animation) {
        return animation != null && animation.isRunning();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A random order of 0 to n - 1. */
    public static int[] getRandomPermutation(int n) {
        int[] permutation = new int[n];
        for (int i = 0; i < n; i++) {
            int j = random.nextInt(i + 1);
            permutation[i] = permutation[j];
            permutation[j] = i;
        }
        return permutation;
    }
}
