/*
 * Registers handlers for named script events on the shared JsbBridgeWrapper. Each handler either
 * reads device or app data and sends it back through EventToScriptUtil under the same event name,
 * or acts on the device through the clipboard, a view intent, the vibrator or a share chooser.
 * initEventListener registers all eleven handlers, each capturing the activity it was given.
 * Reporting handlers ignore the argument, while the copy, open and share handlers take it as plain
 * text, a URI string and a JSON object.
 */
package com.cocos.game;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.baloot.one.R;
import com.cocos.lib.JsbBridgeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AdsHelper  {
    private static final String TAG = "AdsHelper";

    private static AdsHelper sInstance = null;
    public static AdsHelper getInstance() {
        if (sInstance == null) sInstance = new AdsHelper();
        return sInstance;
    }

    /**
     * Cached by GetJsbBridgeWrapper on first use; every registration below goes through it.
     */
    private JsbBridgeWrapper jbw = null;
    public JsbBridgeWrapper GetJsbBridgeWrapper(){
        if(jbw == null)
            jbw = JsbBridgeWrapper.getInstance();
        return jbw;
    }

    public void GetBiosID(AppActivity activity){
        // Replies with ANDROID_ID, the same value getDeviceId falls back to.
        GetJsbBridgeWrapper().addScriptEventListener("Ads_BiosID", arg -> {
            String biosID = getAndroidId(activity);
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_BiosID", biosID);
        });
    }
    public void GetChannel(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_Channel", arg -> {
            // Always replies with the fixed channel string "gwGame", whatever the argument.
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_Channel", "gwGame");
        });
    }
    public void GetCpuID(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_CpuID", arg -> {
            // Replies with Build.MODEL, the same value GetMachineName sends for Ads_MachineName.
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_CpuID", Build.MODEL);
        });
    }
    public void GetHDID(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_HDID", arg -> {
            // The reply can be a telephony ID, an empty string or ANDROID_ID, depending on OS
            // level and permission, as traced in getDeviceId.
            String deviceId = getDeviceId(activity);
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_HDID", deviceId);
        });
    }
    public void GetMacAddress(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_MacAddress", arg -> {
            String MacAddress = getLocalMacAddress(activity);
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_MacAddress", MacAddress);
        });
    }
    public void GetMachineName(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_MachineName", arg -> {
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_MachineName", Build.MODEL);
        });
    }
    public void GetSysVersion(AppActivity activity){
        // The event name is Ads_AppVersion, and the reply is this package's versionName rather
        // than an OS version.
        GetJsbBridgeWrapper().addScriptEventListener("Ads_AppVersion", arg -> {
            PackageInfo packageInfo = getPackageInfo(activity);
            EventToScriptUtil.getInstance().setToScript(activity, "Ads_AppVersion", packageInfo.versionName);
        });
    }
    public void SetCopy(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_Copy", arg -> {
            Log.d(TAG, "SetCopy: "+arg);
            // Empty text is skipped. The clipboard write and the toast run through runOnUiThread,
            // and both use the static AppActivity.nAppActivity rather than the captured activity,
            // so that field must already be set.
            if(!"".equals(arg)){
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ClipboardManager cm = (ClipboardManager) AppActivity.nAppActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("Label", arg));
                        Toast.makeText(AppActivity.nAppActivity, "نسخ بنجاح", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    public void SetOpenUri(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_Open", arg -> {
            Log.d(TAG, "SetOpenUri: "+arg);
            // Any parse or launch failure, such as no app handling the URI, is logged with no
            // feedback to the script.
            try {
                // Any string is accepted, and ACTION_VIEW leaves the choice of app to the system.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(arg);
                intent.setData( uri );
                activity.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }
    public void SetShake(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_Shake", arg -> {
            Log.d(TAG, "SetShake: "+arg);
            try {
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator.hasVibrator()) {
                    // The pattern waits 300 ms and then vibrates for 500 ms; the repeat index -1
                    // plays it once.
                    long[] pattern = {300, 500};
                    vibrator.vibrate(pattern, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    public void SetShare(AppActivity activity){
        GetJsbBridgeWrapper().addScriptEventListener("Ads_Share", arg -> {
            Log.d(TAG, "SetShare: "+arg);
            // An empty argument is ignored; any other value must be a JSON object with title,
            // text, type and filter keys, read by shareGameLink.
            if(!"".equals(arg)){
                shareGameLink(activity,arg);
            }
        });
    }

    /**
     * Registers all eleven handlers, each capturing this activity.
     */
    public void initEventListener(AppActivity activity){
        GetSysVersion(activity);
        GetMachineName(activity);
        GetHDID(activity);
        GetMacAddress(activity);
        GetBiosID(activity);
        GetCpuID(activity);
        GetChannel(activity);
        SetShare(activity);
        SetShake(activity);
        SetCopy(activity);
        SetOpenUri(activity);
    }
    private String getLocalMacAddress(Context context) {
        // Looks up WifiManager on the application context and returns WifiInfo's address
        // unchanged.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }
    private PackageInfo getPackageInfo(Context mContext) {
        PackageInfo pi = null;
        // Returns null if the lookup throws, after printing the stack trace.
        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
    private String getDeviceId(Context context) {
        // Below Android Q it tries the telephony ID. On M and later without READ_PHONE_STATE it
        // returns an empty string with no fallback. With access, a non-null getDeviceId() leads to
        // getImei() on O and later, or to getDeviceId() again before O. A null ID, and any device
        // on Q or later, falls through to ANDROID_ID.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {
                String szImei = telephonyManager.getDeviceId();
                if (szImei != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return telephonyManager.getImei();
                    }
                    return telephonyManager.getDeviceId();
                }
            }
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    private String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    private boolean isFilterPackageName(String packageName, String[] filters) {
        for (int i=0;i<filters.length;i++){
            // A plain substring test over the filter entries: "com.example.app" matches a filter
            // "example", and an empty entry matches every package.
            if(packageName.contains(filters[i])){
                return true;
            }
        }
        return false;
    }
    private void shareGameLink(AppActivity activity,String inputArg){
        try {
            // getString throws when any of the four keys is missing, which ends the whole share in
            // the catch below.
            JSONObject jsonObject = new JSONObject(inputArg);
            String title = jsonObject.getString("title");
            String text = jsonObject.getString("text");
            String type = jsonObject.getString("type");
            // The pipe is escaped because split takes a regular expression, so "a|b" gives ["a",
            // "b"].
            String[] filter = jsonObject.getString("filter").split("\\|");

            Resources resources = activity.getApplicationContext().getResources();
            Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + resources.getResourcePackageName(R.mipmap.ic_launcher)
                    + '/' + resources.getResourceTypeName(R.mipmap.ic_launcher)
                    + '/' + resources.getResourceEntryName(R.mipmap.ic_launcher));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_TEXT,text);
            PackageManager pm = activity.getPackageManager();
            // Finds activities that accept the untargeted ACTION_SEND of the given type. Each
            // package whose name passes the filter gets one targeted intent, and reject_set skips
            // later activities of a package already added.
            List<ResolveInfo> launchables = pm.queryIntentActivities(shareIntent, 0);
            List<Intent> targetShareIntents= new ArrayList<Intent>();
            HashMap<String, Boolean> reject_set = new HashMap<String, Boolean>();
            for (ResolveInfo resolveInfo : launchables) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (reject_set.containsKey(packageName))
                    continue;
                if(!isFilterPackageName(packageName,filter)){
                    continue;
                }
                Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                // Packages whose name contains "facebook" get text/plain instead of the requested
                // type; the text extra is the same for all of them.
                if (packageName.contains("facebook")) {
                    targetedShareIntent.setType("text/plain");
                } else {
                    targetedShareIntent.setType(type);
                }
                targetedShareIntent.setPackage(packageName);
                targetedShareIntent.putExtra(Intent.EXTRA_TEXT,text);
                targetShareIntents.add(targetedShareIntent);
                Log.i("__ADD:::: ", packageName);
                reject_set.put(packageName, true);
            }
            // The first targeted intent becomes the chooser's main intent and the rest go into
            // EXTRA_INITIAL_INTENTS, so three matches give one main entry and two extra ones. With
            // no match, the untargeted intent starts directly with the same request code 1001.
            if (targetShareIntents.size() > 0) {
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), title);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Intent[]{}));
                activity.startActivityForResult(chooserIntent,1001);
            } else {
                activity.startActivityForResult(shareIntent,1001);
            }
        }catch (Exception e){
            // JSON errors and launch failures, such as no activity for the intent, are only
            // printed.
            e.printStackTrace();
        }
    }
}
