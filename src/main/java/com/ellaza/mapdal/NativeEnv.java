/*
 * Loads the native navigation core and sets it up from an Android Context. init passes the root
 * path, name and dpi to nativeInit, gives the native side the location of every bundled asset
 * under res inside the APK, and then starts the font, map downloader, world and Navi helpers. A
 * Timer fires every 20 ms and posts to a Handler, which calls the native run while holding
 * SyncObject, so native ticks run one at a time on the Handler's thread. cleanup stops the timer
 * and tears down the world, downloader and native state, and mInited keeps init from running twice
 * before a cleanup.
 */
package com.ellaza.mapdal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.ellaza.navi.app.Navi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NativeEnv {
	private static final String TAG = "[NativeEnv]";
	
	/**
	 * The lock held around each native run tick, so code that synchronizes on it never overlaps a
	 * tick.
	 */
	public static Object SyncObject = new Object();
	
    static {
        System.loadLibrary("mapbar_navicore");
    }
    
    /**
     * Passes the APK path plus each asset's offset and length, so native code can read the assets
     * directly out of the APK file. If the package lookup fails, the path is null. If an asset
     * read fails, the array passed on is null or partly filled with null entries.
     */
    private static void updateResFiles(Context context) {
		String apkFilename = "";
	    PackageManager pm = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = pm.getPackageInfo(context.getPackageName(), 0);
	        ApplicationInfo appInfo = packInfo.applicationInfo;
	        apkFilename = appInfo.sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			apkFilename = null;
			
			e.printStackTrace();
		}
		
		AssetManager assMng = context.getAssets();

		MapResFile [] mapResFiles = null;
		try {
			List<String> pathes = new ArrayList<String>();
			pathes.add("res");
			
			List<String> filenames = new ArrayList<String>();
			// Walk the asset tree under "res"; names containing a dot are treated as files
			while (pathes.isEmpty() == false) {
				// Takes paths from the end of the list, so the walk is depth-first.
				int lastPos = pathes.size() - 1;
				String curPath = pathes.get(lastPos);
				pathes.remove(lastPos);
			    String []subDirList = assMng.list(curPath);
			    for (int i=0; i<subDirList.length; ++i) {
			    	String subFullPath = curPath + "/" + subDirList[i];
			    	
					if (subDirList[i].indexOf(".") >= 0) {
						filenames.add(subFullPath);
					}
					else {
						pathes.add(subFullPath);
					}
			    }
			}
			
			mapResFiles = new MapResFile[filenames.size()];
			Iterator<String> it = filenames.iterator();
			int index = 0;
			while(it.hasNext()) {
				String filename = it.next();
				// openFd throws IOException for an asset stored compressed, which stops filling
				// the array at that entry.
				AssetFileDescriptor ad = assMng.openFd(filename);
				mapResFiles[index] = new MapResFile();
				mapResFiles[index].fileName = filename;
				mapResFiles[index].offset = ad.getStartOffset();
				mapResFiles[index].length = ad.getLength();
				
				++index;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        NativeEnv.nativeUpdateResFiles(apkFilename, mapResFiles);
	}
    
    private static void onNativeCrashed() {
        new RuntimeException("Crashed here (Native trace should follow after the Java trace)").printStackTrace();
    }
    
    private static native void nativeInit(String configPath, String name, int dpi);
    private static native void nativeUpdateResFiles(String apkFilename, MapResFile [] mapResFiles);
    private static native void nativeCleanup();

    private static native String getImagePostfix();
    private static native void run();
    
    public static native boolean invokeCallback(int error, long userData, String url, byte[] data, long callback);
    
    private static Navi mNavi = null;
    
    private static String mAppRootDirectory = null;
    private static String mAppName = null;
	private static int mDpi = 0;
    private static boolean mInited = false;
    private static Handler mHandler;
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    
    public static void useNaviCoreNet(boolean useNaviCoreNet){
    	
    }

    /**
     * Runs only once until cleanup. It must be called on a thread that has a Looper, because the
     * no-argument Handler below binds to the calling thread's Looper.
     */
    public static void init(Context context, String path, String name, int dpi) {
        if (!mInited) {
     	   // A trailing slash is trimmed from the stored root. If that directory is missing or not
     	   // writable, the stored root becomes an empty string, while nativeInit still receives
     	   // the path as given.
     	   if (path.endsWith("/")) {
    		   mAppRootDirectory = path.substring(0, path.length()-1);
    	   }
    	   else {
    		   mAppRootDirectory = new String(path);
    	   }

    	   mAppName = new String(name);
    	   
    	   // Creates the cn subfolder under the given path before any native call.
    	   File cnPath = new File(path+"/cn");
    	   if (!cnPath.exists()) {
    		   cnPath.mkdirs();
    	   }
    	   
    	   File destPathDir = new File(mAppRootDirectory);
    	   if (!destPathDir.exists() || !destPathDir.canWrite()) {
    		   mAppRootDirectory = "";
    	   }
    	   
    	   NativeEnv.mDpi = dpi;
           nativeInit( path, name, mDpi);
           
           updateResFiles(context);
           GLFontImp.setContext(context);
           
           MapURLDownloader.init(context);
           MapURLDownloader.enableNaviCoreNet(false);
           
           WorldManager.getInstance().init();
        	   
           mNavi = new Navi(context);
        	   
           mHandler = new Handler() {
                public void handleMessage(Message msg) {
                	synchronized (SyncObject) {
                		run();
                    }
                }
            };
            mTimer = new Timer();  
            mTimerTask = new TimerTask(){  
            	public void run() {
        			mHandler.sendEmptyMessage(0);  
                }
            };
            // The first tick comes after 20 ms and then every 20 ms. The TimerTask runs on the
            // Timer's own thread, so it only posts a message and the native run happens on the
            // Handler's thread.
            mTimer.schedule(mTimerTask, 20, 20); 

            // Set last, so if init throws earlier, mInited stays false and a later call runs init
            // again.
            mInited = true;
        }
    }

    /**
     * Cancels the timer first so no new ticks are posted during teardown; mNavi is kept.
     */
    public static void cleanup() {
    	if (mInited) {
     	   mInited = false;
     	   
     	   mTimerTask.cancel();
     	   mTimer.cancel();
     	   mTimerTask = null;
     	   mTimer = null;
     	   mHandler = null;
     	   
     	   WorldManager.getInstance().cleanup();
     	   
     	   MapURLDownloader.cleanup();
     	   
           nativeCleanup();
    	}
    }
    
    public static boolean isInited() {
    	return mInited;
    }
    
    private static String mSerialNumber = null;
    public static void setSerialNumber(String str) {
    	mSerialNumber = str;
    }
    
    public static String getSerialNumber() {
    	return mSerialNumber;
    }
    
    /**
     * Returns false before init has created mNavi; otherwise it delegates with the stored serial
     * number, which is null until setSerialNumber is called.
     */
    public static boolean check(String crackPath) throws Exception{
        if( mNavi == null ){
       	 return false;
        }
        return mNavi.check(mSerialNumber, crackPath);
   }
    
    /**
     * An empty string when the directory was missing or not writable at init, and null before
     * init.
     */
    public static String getRootDirectory() {
    	return mAppRootDirectory;
    }
    
    public static String getAppName() {
    	return mAppName;
    }
    
    public static int getDpi() {
    	return mDpi;
    }
}
