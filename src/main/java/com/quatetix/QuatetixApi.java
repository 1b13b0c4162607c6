/*
 * Exposes device-control operations as static calls that mostly build an Intent with a fixed
 * action string and optional extras, then broadcast it through the caller's Context. The actual
 * work is left to whatever receivers handle those actions. A few methods read or write
 * Settings.System or Settings.Global values directly instead. Saving a screenshot to a chosen path
 * runs screencap through a su shell via executeCMD. The GPIO readers all go through read_file,
 * which reads one line of a sysfs node, and each picks one value from that line; the class keeps
 * no state, so calls need no particular order.
 */
package com.quatetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Only constants live here; every method receives what it needs as arguments. The int mode values
 * and the ETHERNET strings are forwarded unchanged by any method that receives them, since none of
 * the methods validates its input.
 */
public class QuatetixApi {
    public static final int BLACKLIST_MODE = 2;
    public static final int DISABLED_MODE = 0;
    /**
     * These are Strings rather than ints because switchStaticAndDhcp takes its mode as a String
     * extra.
     */
    public static final String ETHERNET_DHCP = "0";
    public static final String ETHERNET_STATIC = "1";
    public static final int WHITELIST_MODE = 1;

    /**
     * sendBroadcast is asynchronous, so this returns as soon as the intent is queued, with no
     * confirmation that any receiver acted on it.
     */
    public static void rebootDevice(Context context){
        Intent intent = new Intent();
        intent.setAction("ads.android.setreboot.action");
        context.sendBroadcast(intent);
    }

    public static void shutdownDevice(Context context){
        Intent intent = new Intent();
        intent.setAction("ads.android.setpoweroff.action");
        context.sendBroadcast(intent);
    }

    /**
     * All time fields are sent as Strings and are not checked here, so their format is whatever
     * the receiver parses; null values are put as null extras.
     */
    public static void setPowerOffTime(Context context, String offHour, String offMin, String offWeek, boolean enable){
        Intent intent = new Intent("rk.android.turnofftime.action");
        intent.putExtra("offHour", offHour);
        intent.putExtra("offMin", offMin);
        intent.putExtra("offWeek", offWeek);
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

    /**
     * The week extra is keyed "onWeek", unlike the other keys that echo the parameter names.
     * Receivers match the exact key strings, so renaming any key stops the value from arriving.
     */
    public static void setPowerOnTime(Context context, String turnonhour, String turnonmin, String turnonweek, boolean turnonenable){
        Intent intent = new Intent("rk.android.turnontime.action");
        intent.putExtra("turnonhour", turnonhour);
        intent.putExtra("turnonmin", turnonmin);
        intent.putExtra("onWeek", turnonweek);
        intent.putExtra("turnonenable", turnonenable);
        context.sendBroadcast(intent);
    }

    /**
     * Unlike the power-on and power-off timers, this sends no week extra, only the hour, the
     * minute and the enable flag.
     */
    public static void setReboot(Context context, String rebootHour, String rebootMin, boolean rebootEnable) {
        Intent intent = new Intent("rk.android.reboottime.action");
        intent.putExtra("rebootHour", rebootHour);
        intent.putExtra("rebootMin", rebootMin);
        intent.putExtra("rebootEnable", rebootEnable);
        context.sendBroadcast(intent);
    }

    public static void sleep(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.realsleepmode.action");
        context.sendBroadcast(intent);
    }

    public static void wakeup(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.wakeupmode.action");
        context.sendBroadcast(intent);
    }

    public static void screenShot(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.screenshot.ACTION");
        context.sendBroadcast(intent);
    }

    public static void screenRotation(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.screenrotation.action");
        context.sendBroadcast(intent);
    }

    /**
     * Stores 1 or 0 under the system setting key. Writing Settings.System requires the caller to
     * hold the system-settings write permission; otherwise the platform throws a
     * SecurityException.
     */
    public static void autoLogCatch(Context context, boolean isOpen){
        Settings.System.putInt(context.getContentResolver(), "auto_catch_system_log", isOpen ? 1 : 0);
    }

    public static void cleanSystemAuto(Context context, boolean isOpen){
        Settings.System.putInt(context.getContentResolver(), "clear_system_cache", isOpen ? 1 : 0);
    }

    /**
     * The value goes out as a String under the extra key exactly as written, so the receiver must
     * use the same key.
     */
    public static void rotation(Context context, String value){
        Intent intent = new Intent();
        intent.setAction("com.itemp.orierntion.changer");
        intent.putExtra("orierntion",value);
        context.sendBroadcast(intent);
    }

    public static void systemTime(Context context, String hourOfDay, String minute){
        Intent intent = new Intent("rk.android.setsystemtime.action");
        intent.putExtra("hourOfDay", hourOfDay);
        intent.putExtra("minute", minute);
        context.sendBroadcast(intent);
    }

    public static void systemDate(Context context, String year, String month, String day){
        Intent intent = new Intent("rk.android.setsystemdate.action");
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        intent.putExtra("day", day);
        context.sendBroadcast(intent);
    }

    /**
     * The intent is sent even when packages is null or empty, but then it carries no "intallBlock"
     * bundle, so the mode is not sent either.
     */
    public static void intallBlock(Context context, String[] packages, int mode){
        Intent intent = new Intent("rk.android.setinstallpackage.action");
        if(packages != null && packages.length > 0) {
            StringBuilder sb = new StringBuilder();
            // Every name gets a trailing ';', e.g. {"a.b","c.d"} becomes "a.b;c.d;".
            for (int i = 0; i < packages.length; i++) {
                sb.append(packages[i] + ";");
            }
            Bundle bundle = new Bundle();
            bundle.putString("intallBlockPackages", sb.toString());
            bundle.putInt("intallBlockMode", mode);
            intent.putExtra("intallBlock", bundle);
        }
        context.sendBroadcast(intent);
    }

    public static void wtg(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.intent.itemp.set.wtg");
        context.sendBroadcast(intent);
    }

    public static void disableTimeSwitch(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.rtc.closeAll");
        context.sendBroadcast(intent);
    }

    public static void enableTimeSwitch(Context context){
        Intent intent = new Intent();
        intent.setAction("rk.android.rtc.catAll");
        context.sendBroadcast(intent);
    }

    /**
     * Creates the directory if it is missing, ignoring whether mkdirs succeeds. Failures are only
     * logged, and because executeCMD does not wait, the file may not exist yet when this returns.
     */
    public static void screenShotForYourPath(String filePath, String fileName) {
        File directory = new File(filePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        //创建文件，保存截图
        File file = new File(filePath, fileName);
        try {
            // quote the path so it is passed to the root shell as a single argument
            String command = "screencap -p '" + file.getAbsolutePath().replace("'", "'\\''") + "'";
            Log.d("yu", "========"+file.getAbsolutePath());
            // Runs through su, so it only works where a su binary is on the path and grants
            // access.
            executeCMD("su", command);
        } catch (Exception e) {
            Log.d("yu", "======================"+e.toString());
        }
    }


    // Starts the given shell and writes one command followed by exit to its stdin.
    private static void executeCMD(String shell, String command) {
        try {
            // Starts the shell and feeds it the command followed by exit, so the shell ends after
            // that one command.
            Process p = Runtime.getRuntime().exec(shell);
            DataOutputStream ds = new DataOutputStream(p.getOutputStream());
            ds.writeBytes(command + "\n");
            ds.writeBytes("exit\n");
            ds.flush();
            // The process is never waited on and its output and exit status are never read, so the
            // caller learns nothing about success.
            ds.close();
        } catch (IOException e) {
            Log.d("yu", "======================"+e.toString());
            e.printStackTrace();
        }
    }

    public static void memoryFlashClean(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.intent.itemp.set.memoryclean");
        context.sendBroadcast(intent);
    }

    public static void switchHdmi_1(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.hdmi1_in");
        context.sendBroadcast(intent);
    }

    public static void switchHdmi_2(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.hdmi2_in");
        context.sendBroadcast(intent);
    }

    public static void controlSystemBarShow(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.sysbar.show");
        context.sendBroadcast(intent);
    }

    public static void controlSystemBarHide(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.sysbar.hide");
        context.sendBroadcast(intent);
    }

    public static void controlWolEnable(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.wol.enable");
        context.sendBroadcast(intent);
    }

    public static void controlWolDisable(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.itemp.wol.disable");
        context.sendBroadcast(intent);
    }

    /**
     * The boolean only picks which of two argument-free actions is broadcast.
     */
    public static void controlStatusShowHide(Context context, boolean enable) {
        if(enable) {
            Intent intent = new Intent();
            intent.setAction("com.itemp.statusbar.show");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.itemp.statusbar.hide");
            context.sendBroadcast(intent);
        }
    }

    public static void controlSoundEnableDisable(Context context, boolean enable) {
        if(enable) {
            Intent intent = new Intent();
            intent.setAction("com.itemp.sound.enable");
            context.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.itemp.sound.disable");
            context.sendBroadcast(intent);
        }
    }

    /**
     * The brightness is passed as a String under "value" with no range check here.
     */
    public static void controlScreenBrightness(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.brightness");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    /**
     * Each GPIO line has separate set and direction actions. Both kinds send their argument as a
     * String under "value" and leave its meaning to the receiver.
     */
    public static void controlGpioA0Set(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a0.set");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    public static void controlGpioA1Set(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a1.set");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    public static void controlGpioA2Set(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a2.set");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    public static void controlGpioA0Direction(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a0.direction");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    public static void controlGpioA1Direction(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a1.direction");
        setI.putExtra("value",value);
        context.sendBroadcast(setI);
    }

    public static void controlGpioA2Direction(Context context, String value){
        Intent setI = new Intent();
        setI.setAction("android.intent.item.gpio.a2.direction");
        setI.putExtra("value", value);
        context.sendBroadcast(setI);
    }

    /**
     * Returns the text before the first comma, e.g. "1,0,1" gives "1", or the whole line when it
     * has no comma, such as read_file's "1024".
     */
    public static String read_gpioA0(){
        String result = read_file();
        int commaIndex = result.indexOf(",");
        return commaIndex < 0 ? result : result.substring(0,commaIndex);
    }

    /**
     * Removes all punctuation and whitespace, then takes the second character. For example,
     * "1,0,1" becomes "101" and gives "0", and the fallback "1024" also gives "0". At least two
     * characters must remain, or substring throws StringIndexOutOfBoundsException.
     */
    public static String read_gpioA1(){
        String result = read_file();
        result = result.replaceAll("[\\p{Punct}\\p{Space}]+","");
        return result.substring(1,2);
    }

    /**
     * Same stripping, then the third character: "1,0,1" gives "1", and the fallback "1024" gives
     * "2". At least three characters must remain.
     */
    public static String read_gpioA2(){
        String result = read_file();
        result = result.replaceAll("[\\p{Punct}\\p{Space}]+","");
        return result.substring(2,3);
    }

    /**
     * Returns only the first line of the sysfs node; the finally block closes the reader before
     * that value reaches the caller. If the file is empty, readLine yields null, which is returned
     * as is.
     */
    public static String read_file() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/mynode_class/mynode_device/gpiovalue"));
            return reader.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // Reached only after FileNotFoundException or IOException, whose stack traces are printed.
        // Callers cannot tell this value from a real line with the same text.
        return "1024";
    }

    /**
     * Any String is forwarded under "static_dhcp"; the ETHERNET_DHCP ("0") and ETHERNET_STATIC
     * ("1") constants are Strings of this type.
     */
    public static void switchStaticAndDhcp(Context context, String static_dhcp) {
        Intent intent = new Intent("com.itemp.adb.switch.static.ip");
        intent.putExtra("static_dhcp", static_dhcp);
        context.sendBroadcast(intent);
    }

    /**
     * All five address strings go out unvalidated as separate extras; the receiver parses them.
     */
    public static void setStaticIp(Context context, String ipAddr, String gateway, String netMask, String dns1, String dns2) {
        Intent intent = new Intent("com.itemp.adb.static.ip");
        intent.putExtra("ipAddr", ipAddr);
        intent.putExtra("gateway", gateway);
        intent.putExtra("netMask", netMask);
        intent.putExtra("dns1", dns1);
        intent.putExtra("dns2", dns2);
        context.sendBroadcast(intent);
    }

    public static void setUsbDebug(Context context, boolean enable) {
        Intent intent = new Intent("android.rk.system.usb_debugging");
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

    /**
     * Reads the global "adb_enabled" value, treating a missing entry as 0 and returning true only
     * for exactly 1. Because setUsbDebug only broadcasts, reading right after it may still show
     * the old value.
     */
    public static boolean getUsbDebugStatus(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0) == 1;
    }

    public static void setNetworkDebug(Context context, boolean enable) {
        Intent intent = new Intent("android.rk.system.network_debugging");
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }

    /**
     * Reads the system "adbport_show" value, defaulting to 0 when absent, with true only for 1.
     */
    public static boolean getNetworkDebugStatus(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "adbport_show", 0) == 1;
    }

    public static void setNtpServer(Context context, String value) {
        // Writes the setting directly rather than by broadcast. Writing Settings.Global needs the
        // secure-settings write permission, or the platform throws a SecurityException.
        Settings.Global.putString(context.getContentResolver(), "ntp_server", value);
    }

    public static void setTimezone(Context context, String timeZone) {
        // The time zone string goes out under "value" without validation.
        Intent intent = new Intent("com.android.itemp.set_timezone");
        intent.putExtra("value", timeZone);
        context.sendBroadcast(intent);
    }

    public static void setLanguage(Context context, String value) {
        Intent intent = new Intent("com.android.itemp.set_language");
        intent.putExtra("value", value);
        context.sendBroadcast(intent);
    }

    /**
     * Only a boolean flag is sent; which HDMI output it affects is decided by the receiver.
     */
    public static void setHDMIout(Context context, boolean enable) {
        Intent intent = new Intent("com.android.itemp.set_hdmi_out");
        intent.putExtra("enable", enable);
        context.sendBroadcast(intent);
    }
}
