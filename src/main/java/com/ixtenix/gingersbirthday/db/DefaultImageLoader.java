/*
 * Loads PNG images from the app's assets and decodes them into Bitmaps. Each public method adds a
 * game-specific folder prefix to its argument, and the candle method also adds a frame suffix.
 * They all hand the result to loadBitmap, which appends ".png", opens the file through the main
 * activity's AssetManager and decodes it. A missing asset is logged rather than thrown.
 */
package com.ixtenix.gingersbirthday.db;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.gingersbirthday.GingersBirthdayApplication;

import java.io.IOException;
import java.io.InputStream;

public class DefaultImageLoader {
    
    private static final String DOT_PNG = ".png";        
    private static final String PATH_TO_CANDLE_GAME_ASSETS = "candlegame/";    
    private static final String PATH_TO_SNACK_GAME_ASSETS = "snackgame/";    
    
    public static Bitmap loadCandleBitmap(String candleName0001){
        // For example, "candleFat" becomes "candlegame/candleFat0001", and loadBitmap then opens
        // "candlegame/candleFat0001.png".
        String completePath = PATH_TO_CANDLE_GAME_ASSETS+candleName0001+"0001";
        
        Bitmap resultBitmap = loadBitmap(completePath);
              
        return resultBitmap;
    }
    
    public static Bitmap loadUnMutableCandleMaskBitmap(String filename){
        // Unlike loadCandleBitmap, no frame suffix is added here, so the caller passes the file
        // name without only the ".png" extension.
        String completePath = PATH_TO_CANDLE_GAME_ASSETS+filename;
        
        Bitmap resultBitmap = loadBitmap(completePath);
              
        return resultBitmap;
    }
    
    private static Bitmap loadBitmap(String completePath){
        InputStream is = null;
        
        try {
            is = GingersBirthdayApplication.getMainActivity().getResources().getAssets().open(completePath+DOT_PNG, AssetManager.ACCESS_BUFFER);
            
        } catch (IOException e) {
            // When the open fails, the stream stays null and execution still reaches the decode
            // step below, so nothing is thrown to the caller.
            Logger.error("Couldn't find resource with name: %s", completePath, e.getMessage());
            is = null;
        }
        
        Options o = new Options();
        // With inScaled off, the bitmap keeps the asset's pixel size instead of being scaled for
        // the screen density; the next two flags let the system reclaim pixel memory and decode
        // again from the shared input.
        o.inScaled = false;       
        o.inInputShareable = true;
        o.inPurgeable = true;
                
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, o);
        
        return bitmap;
    }
    
    public static Bitmap loadSnackBitmap(String imagePath){
        // For example, "apple" resolves to the asset "snackgame/apple.png".
        String completePath = PATH_TO_SNACK_GAME_ASSETS+imagePath;
        
        Bitmap bitmap = loadBitmap(completePath);
               
        return bitmap;
    }
    
    
}
